/*
 * Wraps an XML string as an addClass gateway message, sent as the header followed by the XML bytes
 * with no length prefix.
 */
package belrolia.messager.message.gateway.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.gateway.GatewaySendMessage;

public class AddClassResponse extends GatewaySendMessage {
	private static final long serialVersionUID = 3135597886162557024L;
	
	private String xml;
	
	public AddClassResponse(String xml) {
		// The size counts encoded bytes, not characters, so it matches the length that sendMessage
		// writes.
		super(addClass, headerSize + xml.getBytes().length);
		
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
