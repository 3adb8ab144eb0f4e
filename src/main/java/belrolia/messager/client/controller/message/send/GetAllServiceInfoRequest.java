/*
 * Sends a getAllServiceInfo request that is header only; the declared length is headerSize and
 * sendMessage writes nothing more.
 */
package belrolia.messager.client.controller.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.controller.message.ControllerSendMessage;

public class GetAllServiceInfoRequest extends ControllerSendMessage {
	private static final long serialVersionUID = 3494953096303856865L;

	public GetAllServiceInfoRequest() {
		// The constructor takes no arguments, so every instance is built with the same type and
		// length.
		super(getAllServiceInfo, headerSize);
	}

	@Override
	public void sendMessage(TCPClient tcpClient)
			throws PeerDisconnectedException, NotConnectedException,
			IndyIOException {
		sendHeader(tcpClient);
	}

}
