/*
 * Parses a user-connection message from the gateway stream into a user ID, three ints (user state,
 * connect type and a server-connection hash code) and a trailing device ID. Every field is read in
 * wire order inside the constructor, so the object is complete once built and processMessage only
 * routes it to the acceptor.
 */
package belrolia.messager.message.gateway.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.gateway.GatewayRecvMessage;
import belrolia.messager.server.gateway.GatewayMessageAcceptor;

public class ConnectionUserRequest extends GatewayRecvMessage {

    private static final long serialVersionUID = -1591255715137808799L;
    
	private String userID;
	
	private int	userState;
	
	private int	connectType;
		
	private int    serverConnectionHashcode;
	
	private String	deviceID;

	public ConnectionUserRequest(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(connectionUser, messageSize);
		// The order of these reads is the wire layout, and swapping any two would shift every
		// later field.
		userID = readString(serverConnection, userIDSize);
		userState = readInt(serverConnection);
		connectType = readInt(serverConnection);
		// These three int reads are the clientIntSize * 3 subtracted below when sizing the device
		// ID. For example, with messageSize 100, headerSize 10, userIDSize 20 and clientIntSize 4,
		// the device ID gets 100 - (10 + 20 + 12) = 58.
		serverConnectionHashcode = readInt(serverConnection);
		// the rest of the message holds the device ID
		deviceID = readString(serverConnection, messageSize - (headerSize + userIDSize + clientIntSize * 3));
	}

	public String getUserID() {
		return userID;
	}
	
	public int getUserState() {
		return userState;
	}

	public int getConnectType() {
		return this.connectType;
	}

	public int getServerConnectionHashcode() {
		return this.serverConnectionHashcode;
	}

	public String getDeviceID()
	{
		return this.deviceID;
	}
	
	@Override
	public void processMessage(GatewayMessageAcceptor acceptor,	TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException 
	{
		acceptor.accept(this, serverConnection);
	}
}
