/*
 * Sends a user ID at the fixed width userIDSize, followed by an XML string at its byte width, for
 * the IP-phone data-to-client message. Its body layout and length formula match the IP-phone data
 * message; only the message code passed to the superclass differs.
 */
package belrolia.messager.message.gateway.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.gateway.GatewaySendMessage;

public class IPPhoneData2ClientResponse extends GatewaySendMessage {
	/**
	 * <pre>
	 * 	Major	: 1074
	 * 	BODY	:
	 *  =====================================
	 *	||1||	===================================
	 *			||MSG HEADER||
	 *			===================================
	 *			===================================
	 *	||1||	||USER ID||  XML
	 *			===================================
	 * ====================================
	 * </pre>
	 */
	private static final long serialVersionUID = 7031343249790780108L;
	
	private String userID;
	private String xml;
	
	public IPPhoneData2ClientResponse(String userID, String xml) {
		// For example, 200 bytes of XML give headerSize + userIDSize + 200. A null xml throws
		// NullPointerException here.
		super(ipPhoneData2Client, headerSize + userIDSize + xml.getBytes().length);
		this.userID = userID;
		this.xml = xml;
	}

	public String getUserID() {
		return userID;
	}

	public String getXML() {
		return xml;
	}

	@Override
	public void sendMessage(TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		this.sendHeader(serverConnection);
		this.writeString(serverConnection, userID, userIDSize);
		// The XML is last and has no size prefix, so its extent follows from the total length.
		this.writeString(serverConnection, xml, xml.getBytes().length);
	}
	
	
}
