/*
 * Parses a rule-codes loading request whose whole body, after the header, is one string of user
 * IDs, and dispatches it to the acceptor.
 */
package belrolia.messager.message.gateway.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.gateway.GatewayRecvMessage;
import belrolia.messager.server.gateway.GatewayMessageAcceptor;

public class LoadingRuleCodesRequest extends GatewayRecvMessage {

	private static final long serialVersionUID = 8784781354423844394L;
	
	private String userIDs;

	public LoadingRuleCodesRequest(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(loadingRuleCodes, messageSize);
		
		// The string length is messageSize minus headerSize, so a message with no body asks for
		// zero bytes. For example, messageSize 30 with a header of 8 reads 22.
		userIDs = readString(serverConnection, messageSize - headerSize);
	}

	public String getUserIDs() {
		return userIDs;
	}

	@Override
	public void processMessage(GatewayMessageAcceptor acceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		acceptor.accept(this, serverConnection);
	}

}
