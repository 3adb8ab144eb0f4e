/*
 * Sends a user deletion described by an XML string, written after the header at its
 * default-charset byte length, the same count added to headerSize in the constructor.
 */
package belrolia.messager.client.gateway.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.gateway.message.GatewaySendMessage;

public class DeleteUserUsingXMLRequest extends GatewaySendMessage {

	private static final long serialVersionUID = 343830577568302956L;
	
	private String xml;
	
	public DeleteUserUsingXMLRequest(String pXML) {
		super(deleteUserUsingXML, headerSize + pXML.getBytes().length);
		xml = pXML;
	}

	public String getXML() {
		return xml;
	}
	
	@Override
	public void sendMessage(TCPClient pTCPClient) 
		throws PeerDisconnectedException, NotConnectedException, IndyIOException {
		this.sendHeader(pTCPClient);
		// Multi-byte characters count as more than one byte here, so the width is not the XML
		// string's character count.
		this.writeString(pTCPClient, this.xml, this.xml.getBytes().length);
	}	
}
