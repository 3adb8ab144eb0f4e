/*
 * Sends a count for one system to a user, as a small XML document after a fixed-width user ID. The
 * constructor builds the XML and records its byte length. It then sets messageSize to the header,
 * the ID, the alignment filler, one length int and the XML bytes. Both overloads write those parts
 * in the same order.
 */
package belrolia.messager.message.notificator.send;

import org.indy.TCPClient;
import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.message.notificator.NotificatorSendMessage;

public class CountUserPutDataResponse extends NotificatorSendMessage {
	private static final long serialVersionUID = -2839215977541684090L;

	private String	userID;
	private int		skipLength;
	private int		dataSize = -1;
	private String	data;
	
	/**
	 * CountUserPutDataResponse 생성자.
	 * <br>
	 * message size는 생성자에서 설정.<br>
	 * @param systemName 시스템 명
	 * @param systemCount 총 카운트 수
	 * @param userID 사용자 ID
	 */
	public CountUserPutDataResponse(String systemName, int systemCount, String userID) {
		// 11002
		super(countUserPutData, -1);
		this.userID		= userID;
		// data size를 clientIntSize boundary에 맞추기 위한 skip 길이 계산.
		// 계산한 후 이 변수가 0이면 skip 데이터를 보내지 않음.
		this.skipLength	= clientIntSize - ((headerSize + userIDSize) % clientIntSize);
		// For example, systemName "A" and count 3 yield <count_info><system_name value="A"
		// count="3" /></count_info>.
		this.data = "<count_info>"
						+ "<system_name value=\""
							+ systemName
							+ "\" count=\"" + systemCount + "\" /></count_info>";
		// Byte length in the platform default charset. The same length is sent as an int before
		// the XML and sets how many XML bytes are written.
		this.dataSize	= this.data.getBytes().length;
		// Takes the XML byte length again instead of reading dataSize; both give the same value.
		this.messageSize = this.headerSize + this.userIDSize + this.skipLength + this.clientIntSize + this.data.getBytes().length;
	}
	
	public String getUserID() {
		return userID;
	}
	
	public String getData() {
		return data;
	}
	
	public int getDataSize() {
		return dataSize;
	}
	
	@Override
	public void sendMessage(TCPClient client) throws PeerDisconnectedException, NotConnectedException, IndyIOException {
		this.sendHeader(client);
		this.writeString(client, this.userID, this.userIDSize);
		if(this.skipLength != 0) {
			this.writeSkip(client, this.skipLength);
		}
		this.writeInt(client, this.dataSize);
		this.writeString(client, this.data, this.dataSize);
	}

	@Override
	public void sendMessage(TCPServerConnection conn) throws NotConnectedException, IndyIOException {
		this.sendHeader(conn);
		this.writeString(conn, this.userID, this.userIDSize);
		if(this.skipLength != 0) {
			this.writeSkip(conn, this.skipLength);
		}
		this.writeInt(conn, this.dataSize);
		this.writeString(conn, this.data, this.dataSize);
	}
	
}
