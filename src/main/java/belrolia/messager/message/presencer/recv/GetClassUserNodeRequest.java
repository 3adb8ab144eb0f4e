/*
 * Reads a class-user-node request: two fixed-width group codes, padding to an int boundary, an int
 * class ID, and a user ID taking the remaining bytes. It then routes itself to the acceptor
 * through processMessage.
 */
package belrolia.messager.message.presencer.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.presencer.PresencerRecvMessage;
import belrolia.messager.server.presencer.PresencerMessageAcceptor;

public class GetClassUserNodeRequest extends PresencerRecvMessage {
	private static final long serialVersionUID = 5284140920041490114L;
	private String orgGroupCode;
	private String groupCode;
	private int classID;
	private String userID;
	public GetClassUserNodeRequest(int messageSize,	TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(getClassUserNode, messageSize);
		orgGroupCode = readString(serverConnection, orgGroupCodeSize);
		groupCode = readString(serverConnection, groupCodeSize);
		// The skip count brings the stream to a clientIntSize boundary before the class ID; a
		// remainder of 0 skips nothing.
		if (((headerSize + orgGroupCodeSize + groupCodeSize) % clientIntSize) != 0) {
			readSkip(serverConnection, clientIntSize - ((headerSize + orgGroupCodeSize + groupCodeSize) % clientIntSize));
		}
		
		this.classID = readInt(serverConnection);
		// The user ID length is messageSize minus the header, both codes and one int. For
		// instance, a messageSize of 60 with those fields totalling 48 bytes gives a 12-byte user
		// ID.
		userID = readString(serverConnection, messageSize - (headerSize + orgGroupCodeSize + groupCodeSize + clientIntSize));
	}
	
	public int getClassID() {
		return classID;
	}
	
	public String getGroupCode() {
		return groupCode;
	}
	
	public String getOrgGroupCode() {
		return orgGroupCode;
	}
	
	public String getUserID() {
		return userID;
	}
	
	/**
	 * Overload resolution on this selects the acceptor's handler for class-user-node requests.
	 */
	@Override
	public void processMessage(PresencerMessageAcceptor acceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		acceptor.accept(this, serverConnection);
	}
}
