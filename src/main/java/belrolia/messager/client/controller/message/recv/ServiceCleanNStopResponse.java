/*
 * Reply to a clean-and-stop service request whose body is one result int. The constructor reads it
 * from a client already positioned just past the header.
 */
package belrolia.messager.client.controller.message.recv;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.controller.ControllerMessageAcceptor;
import belrolia.messager.client.controller.message.ControllerRecvMessage;

public class ServiceCleanNStopResponse extends ControllerRecvMessage{
	
	private static final long serialVersionUID = 4651071910942526456L;

	private int result;
	
	public ServiceCleanNStopResponse(int messageSize, TCPClient tcpClient) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException{
		
		super(serviceCleanNStop, messageSize);
		
		this.result = readInt(tcpClient);
	}
	
	public int getResult() {
		return result;
	}
	
	@Override
	public void processMessage(ControllerMessageAcceptor acceptor) {
		
		// Passes the parsed result to the acceptor through the ServiceCleanNStopResponse overload,
		// which the static type of this selects.
		acceptor.accept(this);
	}
}
