/*
 * Sends a header-only dbInit request: no payload follows, so the declared length is exactly
 * headerSize and sendMessage writes nothing after sendHeader.
 */
package belrolia.messager.client.controller.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.controller.message.ControllerSendMessage;

public class DBInitRequest extends ControllerSendMessage {
	private static final long serialVersionUID = -5463331296425744323L;

	public DBInitRequest() {
		super(dbInit, headerSize);
	}

	@Override
	public void sendMessage(TCPClient tcpClient)
			throws PeerDisconnectedException, NotConnectedException,
			IndyIOException {
		sendHeader(tcpClient);
	}

}
