/*
 * Sends a header-only tcpKeepAlive message, declaring headerSize as the length since nothing
 * follows the header.
 */
package belrolia.messager.client.controller.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.controller.message.ControllerSendMessage;

public class TCPKeepAliveRequest extends ControllerSendMessage {
	private static final long serialVersionUID = 5191301976333894594L;

	public TCPKeepAliveRequest() { 
		super(tcpKeepAlive, headerSize);
	}
	
	@Override
	public void sendMessage(TCPClient tcpClient)
			throws PeerDisconnectedException, NotConnectedException,
			IndyIOException {
		// Only the header is written, so each keep-alive message has the smallest length any
		// request in this family declares.
		sendHeader(tcpClient);
	}
}
