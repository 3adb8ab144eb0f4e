/*
 * Parses a user-info loading request that carries a single user-ID string taking up the rest of
 * the message, then passes itself to the acceptor.
 */
package belrolia.messager.message.gateway.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.gateway.GatewayRecvMessage;
import belrolia.messager.server.gateway.GatewayMessageAcceptor;

public class LoadingUserInfoRequest extends GatewayRecvMessage {
	
	private static final long serialVersionUID = -1951370289326821816L;
	
	private String userIDs;

	public LoadingUserInfoRequest(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(loadingUserInfo, messageSize);
		
		userIDs = readString(serverConnection, messageSize - headerSize);
	}

	public String getUserIDs() {
		return userIDs;
	}

	@Override
	public void processMessage(GatewayMessageAcceptor acceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		// Calling accept with this picks, at compile time, the acceptor overload whose parameter
		// type is LoadingUserInfoRequest, so each request class reaches its own handler.
		acceptor.accept(this, serverConnection);
	}

}
