/*
 * Writes a fixed-width user ID, alignment filler, the XML's byte length as an int, and then the
 * XML bytes. The constructor computes the total size from those same parts before storing the
 * values. The filler length is a static value, computed once from constants and shared by every
 * instance.
 */
package belrolia.messager.message.notificator.send;

import org.indy.TCPClient;
import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.message.notificator.NotificatorSendMessage;

/**
 * IPPhoneRecvDataResponse
 * <br>
 * 사용자 ID와 XML 데이터를 보내는 12006 번 메시지.<br>
 */
public class IPPhoneRecvDataResponse extends NotificatorSendMessage {

	private static final long	serialVersionUID	= 8004574488667094820L;

	private String	userID;
	// 사용자 ID 뒤를 clientIntSize boundary에 맞추기 위한 skip 길이
	private static int	skipLength = clientIntSize - ((headerSize + userIDSize) % clientIntSize);
	private int		xmlSize;
	private String	xml;
	
	/**
	 * IPPhoneRecvDataResponse 생성자. 
	 * <br>
	 * message size는 생성자에서 설정.<br>
	 * @param userID 사용자 ID
	 * @param xml 보낼 XML 데이터
	 */
	public IPPhoneRecvDataResponse(String userID, String xml) {
		// 12006
		super(ipphoneRecvData, headerSize + userIDSize + skipLength + clientIntSize + xml.getBytes().length);
		
		this.userID	= userID;
		// Takes the XML byte length again in the platform default charset, matching the length
		// used in the size; a null xml has already failed at the size computation.
		this.xmlSize = xml.getBytes().length;
		this.xml	= xml;
	}
	
	public String getUserID() {
		return userID;
	}
	
	public String getXML() {
		return xml;
	}
	
	@Override
	public void sendMessage(TCPClient client) throws PeerDisconnectedException, NotConnectedException, IndyIOException {
		this.sendHeader(client);
		this.writeString(client, this.userID, this.userIDSize);
		// The static filler is always written, which puts the length int on a clientIntSize
		// boundary after the header and ID.
		this.writeSkip(client, skipLength);
		this.writeInt(client, this.xmlSize);
		this.writeString(client, this.xml, this.xmlSize);
	}

	@Override
	public void sendMessage(TCPServerConnection conn) throws NotConnectedException, IndyIOException {
		this.sendHeader(conn);
		this.writeString(conn, this.userID, this.userIDSize);
		this.writeSkip(conn, skipLength);
		this.writeInt(conn, this.xmlSize);
		this.writeString(conn, this.xml, this.xmlSize);
	}
}
