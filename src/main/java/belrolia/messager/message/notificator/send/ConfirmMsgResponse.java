/*
 * Echoes the key, gubun, recipient ID, sender ID and send date of a received ConfirmMsgRequest
 * back as a fixed-size message. The constructor copies each value and appends a NUL. Each
 * sendMessage overload writes the values in fixed-width slots whose widths add up to the size
 * passed to the parent, so that size does not change with the values' lengths.
 */
package belrolia.messager.message.notificator.send;

import org.indy.TCPClient;
import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.message.notificator.NotificatorSendMessage;
import belrolia.messager.message.notificator.recv.ConfirmMsgRequest;

public class ConfirmMsgResponse extends NotificatorSendMessage {

	private static final long serialVersionUID = -7459711898870426611L;

	private String key;
	private String gubun;
	private String recvID;
	private String sendID;
	private String sendDate;
	
	public ConfirmMsgResponse(ConfirmMsgRequest recvMessage) {
		// 4018
		super(confirmMsg, headerSize + keySize + gubunSize + userIDSize + userIDSize + sendDateSize);
		// Each value gets a trailing NUL, and the getters below return it with that NUL included.
		this.key		= recvMessage.getKey()		+ "\0";
		this.gubun		= recvMessage.getGubun()	+ "\0";
		this.recvID		= recvMessage.getRecvID()	+ "\0";
		this.sendID		= recvMessage.getSendID()	+ "\0";
		this.sendDate	= recvMessage.getSendDate()	+ "\0";

	}
	
	public String getGubun() {
		return gubun;
	}
	
	public String getKey() {
		return key;
	}
	
	public String getRecvID() {
		return recvID;
	}
	
	public String getSendDate() {
		return sendDate;
	}
	
	public String getSendID() {
		return sendID;
	}
	
	@Override
	public void sendMessage(TCPClient client) throws PeerDisconnectedException, NotConnectedException, IndyIOException {
		// Field order and widths must match the size sum in the constructor. recvID comes before
		// sendID, even though both use userIDSize.
		this.sendHeader(client);
		this.writeString(client, this.key		, this.keySize);
		this.writeString(client, this.gubun		, this.gubunSize);
		this.writeString(client, this.recvID	, this.userIDSize);
		this.writeString(client, this.sendID	, this.userIDSize);
		this.writeString(client, this.sendDate	, this.sendDateSize);
	}

	@Override
	public void sendMessage(TCPServerConnection conn) throws NotConnectedException, IndyIOException {
		this.sendHeader(conn);
		this.writeString(conn, this.key		, this.keySize);
		this.writeString(conn, this.gubun	, this.gubunSize);
		this.writeString(conn, this.recvID	, this.userIDSize);
		this.writeString(conn, this.sendID	, this.userIDSize);
		this.writeString(conn, this.sendDate, this.sendDateSize);
	}
	
}
