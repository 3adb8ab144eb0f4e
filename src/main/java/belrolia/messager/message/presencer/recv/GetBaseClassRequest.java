/*
 * Reads a base-class request body of two fixed-width group codes, alignment padding and an int
 * class ID, then routes itself to the acceptor. No field here is sized from messageSize.
 */
package belrolia.messager.message.presencer.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.presencer.PresencerRecvMessage;
import belrolia.messager.server.presencer.PresencerMessageAcceptor;

public class GetBaseClassRequest extends PresencerRecvMessage {
	private static final long serialVersionUID = -8177941475904896478L;
	private String orgGroupCode;
	private String groupCode;
	private int classID;
	public GetBaseClassRequest(int messageSize,	TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(getBaseClass, messageSize);
		orgGroupCode = readString(serverConnection, orgGroupCodeSize);
		groupCode = readString(serverConnection, groupCodeSize);
		// Skips to the next multiple of clientIntSize from the message start so readInt lands on
		// the class ID. When the header and codes already end on a boundary, nothing is skipped.
		if (((headerSize + orgGroupCodeSize + groupCodeSize) % clientIntSize) != 0) {
			readSkip(serverConnection, clientIntSize - ((headerSize + orgGroupCodeSize + groupCodeSize) % clientIntSize));
		}
		
		this.classID = readInt(serverConnection);
		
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
	
	/**
	 * Passing this, typed as its own class, lets Java's overload resolution pick the acceptor's
	 * matching accept method.
	 */
	@Override
	public void processMessage(PresencerMessageAcceptor acceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		acceptor.accept(this, serverConnection);
	}
}
