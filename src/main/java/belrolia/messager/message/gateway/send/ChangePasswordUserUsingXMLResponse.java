/*
 * Sends an XML string as a changePasswordUserUsingXML message: the header, then the encoded XML
 * bytes, whose count is included in the size passed to the superclass.
 */
package belrolia.messager.message.gateway.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.gateway.GatewaySendMessage;

public class ChangePasswordUserUsingXMLResponse extends GatewaySendMessage {
	private static final long serialVersionUID = 4134179873297636944L;
	
	private String xml;
	
	public ChangePasswordUserUsingXMLResponse(String xml) {
		// An empty xml adds 0, leaving a size of just headerSize.
		super(changePasswordUserUsingXML, headerSize + xml.getBytes().length);
		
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
