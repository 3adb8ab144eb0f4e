/*
 * Sends a serviceStart request naming one service: the header followed by the name's bytes, with
 * no length field between them.
 */
package belrolia.messager.client.controller.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.controller.message.ControllerSendMessage;

public class ServiceStartRequest extends ControllerSendMessage {
	private static final long serialVersionUID = -5009552637828504892L;
	private String serviceName;

	public ServiceStartRequest(String serviceName) {
		super(serviceStart, headerSize	+ serviceName.getBytes().length);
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
		// The byte count passed must match the one in the constructor, since it was added to the
		// declared length; both come from getBytes on the same string.
		writeString(tcpClient, serviceName, serviceName.getBytes().length);
	}
}
