/*
 * Sends an XML string as a controller request: the header first, then the XML bytes, with the
 * declared length covering both parts.
 */
package belrolia.messager.client.controller.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.controller.message.ControllerSendMessage;

public class AddClassRequest extends ControllerSendMessage {
	private static final long serialVersionUID = 8122035176565695787L;
	private String xml;

	public AddClassRequest(String xml) {
		// The size counts encoded bytes, not characters, so a character encoded in two bytes adds
		// two; a null xml throws here from getBytes.
		super(addClass, headerSize + xml.getBytes().length);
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

		writeString(tcpClient, xml, xml.getBytes().length);

	}
}
