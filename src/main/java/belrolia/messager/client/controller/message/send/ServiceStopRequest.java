/*
 * Sends a serviceStop request made of the header and the service name's bytes, declaring a length
 * of headerSize plus that byte count.
 */
package belrolia.messager.client.controller.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.controller.message.ControllerSendMessage;

public class ServiceStopRequest extends ControllerSendMessage {
	private static final long serialVersionUID = 3329600987280658526L;
	private String serviceName;

	public ServiceStopRequest(String serviceName) {
		super(serviceStop, headerSize + serviceName.getBytes().length);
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

		// Writing after sendHeader puts the payload behind the header; a name of "web" adds three
		// bytes in a single-byte charset.
		writeString(tcpClient, serviceName, serviceName.getBytes().length);
	}

}
