/*
 * Reply that consists of the header alone under the serviceStop code. The size given to the
 * superclass is exactly headerSize, matching sendMessage, which writes only the header.
 */
package belrolia.messager.message.gateway.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.gateway.GatewaySendMessage;

public class ServiceStopResponse extends GatewaySendMessage {

	private static final long serialVersionUID = 3649117934261455280L;

	public ServiceStopResponse() {
		super(serviceStop, headerSize);
	}

	@Override
	public void sendMessage(TCPServerConnection serverConnection)
			throws NotConnectedException, IndyIOException {
		sendHeader(serverConnection);
	}

}
