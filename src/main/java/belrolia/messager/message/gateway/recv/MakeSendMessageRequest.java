/*
 * Parses a send-message request laid out like the chat request: a fixed-width user ID, then a
 * destination-ID string sized to whatever the message has left. The parsed request is handed on to
 * the acceptor.
 */
package belrolia.messager.message.gateway.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.gateway.GatewayRecvMessage;
import belrolia.messager.server.gateway.GatewayMessageAcceptor;

public class MakeSendMessageRequest extends GatewayRecvMessage {

	private static final long serialVersionUID = 1923189909861700128L;
	
	private String userID;
	private String destIDs;
	
	public MakeSendMessageRequest(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(makeSendMessage, messageSize);
		userID = readString(serverConnection, userIDSize);
		// The user ID must be read first, because the second length subtracts its width from
		// messageSize along with the header.
		destIDs = readString(serverConnection, messageSize - (headerSize + userIDSize));
	}
	
	public String getUserID() {
		return userID;
	}
	
	public String getDestIDs() {
		return destIDs;
	}

	@Override
	public void processMessage(GatewayMessageAcceptor acceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		acceptor.accept(this, serverConnection);
	}

}
