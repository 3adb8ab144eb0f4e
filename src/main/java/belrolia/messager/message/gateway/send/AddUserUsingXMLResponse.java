/*
 * Sends an XML document as an addUserUsingXML message: the header, then the XML bytes, whose count
 * is already folded into the size given to the superclass.
 */
package belrolia.messager.message.gateway.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.gateway.GatewaySendMessage;

public class AddUserUsingXMLResponse extends GatewaySendMessage {
	private static final long serialVersionUID = -3478758645573283348L;
	
	private String xml;
	
	public AddUserUsingXMLResponse(String xml) {
		// A null xml throws NullPointerException here, before any field is set.
		super(addUserUsingXML, headerSize + xml.getBytes().length);
		
		this.xml = xml;
	}
	
	public String getXML() {
		return xml;
	}
	
	public void sendMessage(TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		sendHeader(serverConnection);
		
		writeString(serverConnection, xml, xml.getBytes().length);
	}
}
