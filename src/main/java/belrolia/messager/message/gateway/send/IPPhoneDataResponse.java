/*
 * Sends a user ID at the fixed width userIDSize and then an XML string at its byte width, under
 * the IP-phone data code.
 */
package belrolia.messager.message.gateway.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.gateway.GatewaySendMessage;

public class IPPhoneDataResponse extends GatewaySendMessage {

	/**
	 * <pre>
	 * 	Major	: 1073
	 *	BODY	:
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
	private static final long serialVersionUID = -1064392170706846062L;

	private String userID;
	private String xml;
	
	public IPPhoneDataResponse(String userID, String xml) {
		// The fixed-width user ID comes before the variable XML, so the XML always starts
		// userIDSize bytes into the body. For example, 50 bytes of XML add 50 to the length.
		super(ipPhoneData, headerSize + userIDSize + xml.getBytes().length);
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
		// This is the same byte count as in the constructor, since the field is never reassigned.
		this.writeString(serverConnection, xml, xml.getBytes().length);
	}
	
	
}
