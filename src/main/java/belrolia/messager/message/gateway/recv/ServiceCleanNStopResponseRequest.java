/*
 * Decodes a gateway reply for serviceCleanNStop4GW. The body is an int result followed by a
 * message string that fills the rest of the body. processMessage forwards the decoded reply to the
 * acceptor.
 */
package belrolia.messager.message.gateway.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.gateway.GatewayRecvMessage;
import belrolia.messager.server.gateway.GatewayMessageAcceptor;

public class ServiceCleanNStopResponseRequest extends GatewayRecvMessage {
	
	private static final long serialVersionUID = 5623756101541353532L;
	private int result;
	private String message;
	
	public ServiceCleanNStopResponseRequest(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(serviceCleanNStop4GW, messageSize);
		
		// The result int comes first on the wire and must be read before the string.
		this.result = readInt(serverConnection);
		// Reads the text length as whatever remains after the header and the result int. No lower
		// bound is checked here, so messageSize is taken to cover at least those two.
		this.message = readString(serverConnection, (messageSize - (headerSize + clientIntSize)));
	}

	public int getResult() {
		return result;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public void processMessage(GatewayMessageAcceptor acceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		acceptor.accept(this, serverConnection);
	}
}
