/*
 * Reply to a service stop request, parsed as a result int followed by a service name that fills
 * the rest of the body after the header.
 */
package belrolia.messager.client.controller.message.recv;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.controller.ControllerMessageAcceptor;
import belrolia.messager.client.controller.message.ControllerRecvMessage;

public class ServiceStopResponse extends ControllerRecvMessage{
	
	private static final long serialVersionUID = 6045163931256875932L;

	private int result;
	private String serviceName;
		
	public ServiceStopResponse(int messageSize, TCPClient tcpClient) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException{
		
		super(serviceStop, messageSize);
		
		this.result = readInt(tcpClient);
		// The result int must be read before the name, and its clientIntSize is subtracted here.
		// For example, headerSize + clientIntSize + 9 leaves 9 bytes for the name.
		this.serviceName = readString(tcpClient, messageSize - headerSize - clientIntSize);
	}
	
	public int getResult() {
		return result;
	}
	
	public String getServiceName() {
		return serviceName;
	}
	
	@Override
	public void processMessage(ControllerMessageAcceptor acceptor) {
		
		acceptor.accept(this);
	}
}
