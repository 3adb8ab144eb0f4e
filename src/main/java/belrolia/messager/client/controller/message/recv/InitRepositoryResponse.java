/*
 * Reply to the repository reload request (messageParse routes reloadRepository here). It holds a
 * result int followed by a service name that uses the remaining body bytes.
 */
package belrolia.messager.client.controller.message.recv;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.controller.ControllerMessageAcceptor;
import belrolia.messager.client.controller.message.ControllerRecvMessage;

public class InitRepositoryResponse extends ControllerRecvMessage{

	private static final long serialVersionUID = -718923947424730691L;

	private int result;
	private String serviceName;
	
	public InitRepositoryResponse(int messageSize, TCPClient tcpClient) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException{
		
		super(reloadRepository, messageSize);
		
		this.result = readInt(tcpClient);
		// The remaining length is messageSize minus (headerSize + clientIntSize). The result must
		// be read first so that the name read starts at the right offset.
		this.serviceName = readString(tcpClient, messageSize - (headerSize + clientIntSize));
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
