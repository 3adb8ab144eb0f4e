/*
 * Reply describing one service: a length-prefixed service name, followed by process information
 * that fills the rest of the body.
 */
package belrolia.messager.client.controller.message.recv;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.controller.ControllerMessageAcceptor;
import belrolia.messager.client.controller.message.ControllerRecvMessage;

public class GetServiceInfoResponse extends ControllerRecvMessage{

	private static final long serialVersionUID = -1566510932656718533L;

	private String serviceName;
	private String processInfo;
	
	public GetServiceInfoResponse(int messageSize, TCPClient tcpClient) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException{
		
		super(getServiceInfo, messageSize);

		// The name carries its own length prefix because a second string follows it.
		int serviceNameLength = readInt(tcpClient);
		this.serviceName = readString(tcpClient, serviceNameLength);
		// The remainder is messageSize minus the header, the prefix int and the name. For example,
		// messageSize = headerSize + clientIntSize + 10 + 40 with a name length of 10 leaves 40
		// bytes.
		this.processInfo = readString(tcpClient, messageSize - headerSize - clientIntSize - serviceNameLength);
	}

	public String getProcessInfo() {
		return processInfo;
	}
	
	public String getServiceName() {
		return serviceName;
	}
	
	@Override
	public void processMessage(ControllerMessageAcceptor acceptor) {
		
		acceptor.accept(this);
	}
}
