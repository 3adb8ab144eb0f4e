/*
 * Decodes the userClassMappingResult reply. The body is an int result followed by a serviceName
 * that fills the remaining bytes. processMessage routes the decoded reply to the acceptor's
 * overload for this class.
 */
package belrolia.messager.message.gateway.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.gateway.GatewayRecvMessage;
import belrolia.messager.server.gateway.GatewayMessageAcceptor;

public class UserClassMappingResultRequest extends GatewayRecvMessage {
	
	private static final long serialVersionUID = 6351094807747413600L;
	private int result;
	private String serviceName;
	
	public UserClassMappingResultRequest(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(userClassMappingResult, messageSize);
		
		// The result comes first on the wire, ahead of the name, so the reads must keep this
		// order.
		this.result = readInt(serverConnection);
		// Gets the name size by removing the header and one int from messageSize. For example,
		// messageSize = headerSize + clientIntSize + 8 reads 8 bytes.
		this.serviceName = readString(serverConnection, (messageSize - (headerSize + clientIntSize)));
	}

	public int getResult() {
		return result;
	}

	public String getServiceName() {
		return serviceName;
	}

	@Override
	public void processMessage(GatewayMessageAcceptor acceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		acceptor.accept(this, serverConnection);
	}
}
