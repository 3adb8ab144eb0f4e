/*
 * Sends a service name as variable-length bytes after the header, unlike the clean-and-stop-all
 * request, which uses a fixed-width field.
 */
package belrolia.messager.client.controller.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.controller.message.ControllerSendMessage;

public class GetServiceInfoRequest extends ControllerSendMessage {
	private static final long serialVersionUID = -5283188447915414257L;
	private String serviceName;

	public GetServiceInfoRequest(String serviceName) {
		// The length grows with the name's encoded size, e.g. "db" adds two bytes in a single-byte
		// charset; an empty name adds none, leaving a header-only length.
		super(getServiceInfo, headerSize
				+ serviceName.getBytes().length);
		this.serviceName = serviceName;
	}

	public String getServiceName() {
		return serviceName;
	}

	@Override
	public void sendMessage(TCPClient tcpClient)
			throws PeerDisconnectedException, NotConnectedException,
			IndyIOException {
		sendHeader(tcpClient);

		writeString(tcpClient, serviceName, serviceName.getBytes().length);
	}
}
