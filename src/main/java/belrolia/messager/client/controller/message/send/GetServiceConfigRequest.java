/*
 * Sends a getServiceConfig request consisting of the header alone, with the declared length equal
 * to headerSize since no payload is written.
 */
package belrolia.messager.client.controller.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.controller.message.ControllerSendMessage;

public class GetServiceConfigRequest extends ControllerSendMessage {
	private static final long serialVersionUID = -4812639136087537969L;

	public GetServiceConfigRequest() {
		super(getServiceConfig, headerSize);
	}

	@Override
	public void sendMessage(TCPClient tcpClient)
			throws PeerDisconnectedException, NotConnectedException,
			IndyIOException {
		// Only the header goes out; adding a payload here would also require raising the length
		// passed in the constructor.
		sendHeader(tcpClient);
	}

}
