/*
 * Parses a call request made of two fixed-width strings, a user ID and a telephone number, and
 * forwards it to the acceptor.
 */
package belrolia.messager.message.gateway.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.gateway.GatewayRecvMessage;
import belrolia.messager.server.gateway.GatewayMessageAcceptor;

public class MakeCallRequest extends GatewayRecvMessage {

	private static final long serialVersionUID = 8483072855804380710L;
	
	private String userID;
	private String telNumber;
	
	public MakeCallRequest(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(makeCall, messageSize);
		
		// Both widths are fixed sizes from the superclass and are not derived from messageSize, so
		// the two reads must stay in this order to match the wire layout.
		this.userID = readString(serverConnection, userIDSize);
		this.telNumber = readString(serverConnection, telNumSize);
	}
	public String getUserID() {
		return userID;
	}
	public String getTelNumber() {
		return telNumber;
	}

	@Override
	public void processMessage(GatewayMessageAcceptor acceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		// The overload of accept is chosen by the static type of this.
		acceptor.accept(this, serverConnection);
	}

}
