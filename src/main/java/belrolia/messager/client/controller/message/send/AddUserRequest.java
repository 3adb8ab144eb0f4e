/*
 * Sends an XML string under the addUser message type, writing the header and then exactly as many
 * XML bytes as the constructor counted into the length.
 */
package belrolia.messager.client.controller.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.controller.message.ControllerSendMessage;

public class AddUserRequest extends ControllerSendMessage {
	private static final long serialVersionUID = -40672688667385108L;
	private String xml;
	
	public AddUserRequest(String xml) {
		super(addUser,  headerSize + xml.getBytes().length);
		this.xml = xml;
	}
 
	public String getXML() {
		return xml;
	}

	@Override
	public void sendMessage(TCPClient tcpClient)
			throws PeerDisconnectedException, NotConnectedException,
			IndyIOException {
		sendHeader(tcpClient);
		
		// The byte count is taken again from getBytes and must equal the one given to the
		// superclass, or the declared length and the bytes written would differ.
		writeString(tcpClient, xml, xml.getBytes().length);
	}
}
