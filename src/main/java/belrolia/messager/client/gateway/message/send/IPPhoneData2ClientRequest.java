/*
 * Sends IP phone data to a client: a fixed-width user ID followed by an XML string at its byte
 * length. The constructor sums the header, userIDSize and that byte count.
 */
package belrolia.messager.client.gateway.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.gateway.message.GatewaySendMessage;

public class IPPhoneData2ClientRequest extends GatewaySendMessage {

	private static final long serialVersionUID = -67119928815812454L;
	private String userID;
	private String xml;
	
	public IPPhoneData2ClientRequest(String pUserID, String pXML) {
		super(ipPhoneData2Client,  
				  headerSize 				// header size 
				+ userIDSize 				// userID 
				+ pXML.getBytes().length);	// xml
		
		userID = pUserID;
		xml = pXML;
	}

	public String getUserID() {
		return userID;
	}

	public String getXML() {
		return xml;
	}

	@Override
	public void sendMessage(TCPClient pTCPClient)
		throws PeerDisconnectedException, NotConnectedException, IndyIOException {
		
		this.sendHeader(pTCPClient);
		this.writeString(pTCPClient, this.userID, super.userIDSize);
		// The XML is the last part, and no separate length value for it is written in the body.
		this.writeString(pTCPClient, this.xml, this.xml.getBytes().length);
	}	
}
