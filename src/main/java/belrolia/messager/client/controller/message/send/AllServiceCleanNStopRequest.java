/*
 * Sends a service name in a fixed-width field of serverNameSize bytes after the header, so the
 * declared length stays the same whatever the name's actual length.
 */
package belrolia.messager.client.controller.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.controller.message.ControllerSendMessage;

public class AllServiceCleanNStopRequest extends ControllerSendMessage {
	private static final long serialVersionUID = 4710751270438151414L;
	private String serviceName;

	public AllServiceCleanNStopRequest(String serviceName) {
		super(allServiceCleanNStop, headerSize + serverNameSize);
		this.serviceName = serviceName;
	}

	public String getServiceName() {
		return serviceName;
	}

	@Override
	public void sendMessage(TCPClient tcpClient) throws PeerDisconnectedException, NotConnectedException, IndyIOException {
		sendHeader(tcpClient);
		
		// The field width, not the name's byte count, is passed, which keeps the payload equal to
		// the serverNameSize added in the constructor.
		writeString(tcpClient, serviceName, serverNameSize);
	}
}
