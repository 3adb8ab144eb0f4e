/*
 * Builds a fixed-size message of four fixed-width strings. Its size is the header plus the four
 * widths, so it does not vary with the values. Unlike several neighbouring messages, it appends no
 * NUL to the strings and writes no alignment filler. Both overloads write the host name, ID,
 * telephone number and phone kind in that order.
 */
package belrolia.messager.message.notificator.send;

import org.indy.TCPClient;
import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.message.notificator.NotificatorSendMessage;

/**
 * IPPhoneAddUserResponse
 * <br>
 * 사용자의 호스트명, ID, 전화번호, 전화 장치 종류를 보내는 메시지.
 */
public class IPPhoneAddUserResponse extends NotificatorSendMessage {

	private static final long serialVersionUID = -1439473132652371370L;

	private String	userHostName;
	private String	userID;
	private String	userTel;
	private String	phoneKind;
	
	
	/**
	 * IPPhoneAddUserResponse 생성자.
	 */
	public IPPhoneAddUserResponse(String userHostName, String userID, String userTel, String phoneKind) {
		// 12001
		super(ipphoneAddUser, headerSize + hostNameSize + userIDSize + telNumSize + phoneKindSize);
		
		// Values are kept as given, so the getters return them without a trailing NUL.
		this.userHostName	= userHostName;
		this.userID			= userID;
		this.userTel		= userTel;
		this.phoneKind		= phoneKind;
	}
	
	public String getUserHostName() {
		return userHostName;
	}
	
	public String getUserID() {
		return userID;
	}
	
	public String getUserTel() {
		return userTel;
	}
	
	public String getPhoneKind() {
		return phoneKind;
	}
	
	@Override
	public void sendMessage(TCPClient client) throws PeerDisconnectedException, NotConnectedException, IndyIOException {
		this.sendHeader(client);
		// These widths must add up to the size given in the constructor; otherwise the size
		// declared in the header and the bytes actually sent disagree.
		this.writeString(client, this.userHostName	, this.hostNameSize);
		this.writeString(client, this.userID		, this.userIDSize);
		this.writeString(client, this.userTel		, this.telNumSize);
		this.writeString(client, this.phoneKind		, this.phoneKindSize);
	}

	@Override
	public void sendMessage(TCPServerConnection conn) throws NotConnectedException, IndyIOException {
		this.sendHeader(conn);
		this.writeString(conn, this.userHostName	, this.hostNameSize);
		this.writeString(conn, this.userID			, this.userIDSize);
		this.writeString(conn, this.userTel			, this.telNumSize);
		this.writeString(conn, this.phoneKind		, this.phoneKindSize);
	}
}
