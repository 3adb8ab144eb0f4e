/*
 * Sends a header-only reloadServerConfig request; the declared length is headerSize because
 * sendMessage writes no payload after the header.
 */
package belrolia.messager.client.controller.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.controller.message.ControllerSendMessage;

public class ReloadServerConfigRequest extends ControllerSendMessage {
	private static final long serialVersionUID = 304289010708195843L;

	public ReloadServerConfigRequest() {
		super(reloadServerConfig, headerSize);
	}

	@Override
	public void sendMessage(TCPClient tcpClient)
			throws PeerDisconnectedException, NotConnectedException,
			IndyIOException {
		// Nothing follows the header, which keeps the bytes sent equal to the headerSize given to
		// the superclass.
		sendHeader(tcpClient);
	}

}
