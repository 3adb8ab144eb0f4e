/*
 * Sends IP phone data with the same layout as IPPhoneData2ClientRequest (fixed-width user ID, then
 * XML at its byte length), differing only in the ipPhoneData message type passed to the
 * superclass.
 */
package belrolia.messager.client.gateway.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.gateway.message.GatewaySendMessage;

public class IPPhoneDataRequest extends GatewaySendMessage {

	private static final long serialVersionUID = -8557904456962621783L;
	private String userID;
	private String xml;
	
	public IPPhoneDataRequest(String pUserID, String pXML) {
		// For a 100-byte XML string the total is headerSize + userIDSize + 100.
		super(ipPhoneData,  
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
		this.writeString(pTCPClient, this.xml, this.xml.getBytes().length);
	}	
}
