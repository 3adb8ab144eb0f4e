/*
 * Sends a service name as its raw bytes after the header, sizing the message by the name's byte
 * count rather than a fixed field width.
 */
package belrolia.messager.client.controller.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.controller.message.ControllerSendMessage;

public class ServiceCleanNStopRequest extends ControllerSendMessage {
	private static final long serialVersionUID = 197822371579773012L;
	private String serviceName;

	public ServiceCleanNStopRequest(String serviceName) {
		// A null name throws here from getBytes before any message exists; an empty name yields a
		// header-only length.
		super(serviceCleanNStop, headerSize + serviceName.getBytes().length);
		this.serviceName = serviceName;
	}

	public String getServiceName() {
		return serviceName;
	}

	@Override
	public void sendMessage(TCPClient tcpClient) throws PeerDisconnectedException, NotConnectedException, IndyIOException {
		sendHeader(tcpClient);
		
		writeString(tcpClient, serviceName, serviceName.getBytes().length);
	}
}
