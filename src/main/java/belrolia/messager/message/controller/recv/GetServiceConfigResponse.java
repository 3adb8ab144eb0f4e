/*
 * Builds and sends the reply that carries a service configuration as XML: the constructor sizes
 * the message as header plus the XML's byte count, and sendMessage writes the header first and
 * then those XML bytes.
 */
package belrolia.messager.message.controller.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.controller.ControllerSendMessage;

public class GetServiceConfigResponse extends ControllerSendMessage {

	private static final long serialVersionUID = -6948087567329080823L;

	private String xml;
	
	public GetServiceConfigResponse(String xml) { 
		// The byte count comes from getBytes() in the platform default charset, and the same
		// expression is passed to writeString, so the declared size and the written body agree.
		super(getServiceConfig, headerSize + xml.getBytes().length);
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
