/*
 * Sends a user ID in a fixed-width slot, followed by an XML block with the connection IP, peer IP
 * and MAC. The five-argument constructor also adds a device ID. Both constructors compute the same
 * alignment filler and set messageSize from the header, ID, filler and XML bytes. No length int
 * comes before the XML, so its extent shows only in messageSize.
 */
package belrolia.messager.message.notificator.send;

import org.indy.TCPClient;
import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.message.notificator.NotificatorSendMessage;

public class DupUserResponse extends NotificatorSendMessage {

	private static final long	serialVersionUID = 7567136308317882744L;

	private String	userID;
	private int		skipLength;
	private String	xml;
	
	public DupUserResponse(String userID, String ip, String peerip, String mac) {
		// 3099
		super(dupUser, -1);

		// The ID is stored as given, with no NUL appended, and it is also embedded in the XML.
		this.userID = userID;
		this.xml = "<dupuser><userid>" + userID + "</userid><connect_ip>" + ip+ "</connect_ip><connect_peerip>" + peerip + "</connect_peerip><connect_mac>" + mac +"</connect_mac></dupuser>";
		// The filler is 0 when header plus ID already ends on a clientIntSize boundary. For
		// example, with clientIntSize 4 and a sum of 37, it is 4 - 1 = 3.
		if(((headerSize + userIDSize) % this.clientIntSize) != 0) {
			this.skipLength	= this.clientIntSize - ((headerSize + this.userIDSize) %  this.clientIntSize);
		} else {
			this.skipLength = 0;
		}
		// The XML length uses the platform default charset, which matches the byte count the
		// overloads write.
		this.messageSize = headerSize + userIDSize + this.skipLength + xml.getBytes().length;
	}
	
	/**
	 * Same as the four-argument form, plus a device_id element. The padding and size logic is
	 * repeated here, so any change must be made in both constructors.
	 */
	public DupUserResponse(String userID, String ip, String peerip, String mac, String deviceId) {
		// 3099
		super(dupUser, -1);

		this.userID = userID;
		this.xml = "<dupuser><userid>" + userID + "</userid><connect_ip>" + ip+ "</connect_ip><connect_peerip>" + peerip + "</connect_peerip><connect_mac>" + mac +"</connect_mac><device_id>" + deviceId +"</device_id></dupuser>";
		if(((headerSize + userIDSize) % this.clientIntSize) != 0) {
			this.skipLength	= this.clientIntSize - ((headerSize + this.userIDSize) %  this.clientIntSize);
		} else {
			this.skipLength = 0;
		}
		this.messageSize = headerSize + userIDSize + this.skipLength + xml.getBytes().length;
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
		this.writeSkip(client, this.skipLength);
		this.writeString(client, this.xml, this.xml.getBytes().length);
	}

	@Override
	public void sendMessage(TCPServerConnection conn) throws NotConnectedException, IndyIOException {
		this.sendHeader(conn);
		this.writeString(conn, this.userID, this.userIDSize);
		this.writeSkip(conn, this.skipLength);
		this.writeString(conn, this.xml, this.xml.getBytes().length);
	}
	
}
