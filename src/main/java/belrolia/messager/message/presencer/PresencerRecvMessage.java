/*
 * Turns one incoming presencer message on a server connection into a request object that routes
 * itself to an acceptor. messageParse reads the type and size header, picks the request class by
 * type, and that class's constructor reads the rest of the body from the same connection. The
 * caller then invokes processMessage with a PresencerMessageAcceptor. The class implements
 * PresencerMessage so the case labels can use the codes unqualified.
 */
package belrolia.messager.message.presencer;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.RecvMessage;
import belrolia.messager.message.presencer.recv.GetAllUsersRequest;
import belrolia.messager.message.presencer.recv.GetBaseClassRequest;
import belrolia.messager.message.presencer.recv.GetChildClassGroupRequest;
import belrolia.messager.message.presencer.recv.GetChildClassRequest;
import belrolia.messager.message.presencer.recv.GetClassUserNodeRequest;
import belrolia.messager.message.presencer.recv.GetClassUserRequest;
import belrolia.messager.message.presencer.recv.GetConditionRequest;
import belrolia.messager.message.presencer.recv.GetFriendsUsersRequest;
import belrolia.messager.message.presencer.recv.GetUsersInfoLZ4Request;
import belrolia.messager.message.presencer.recv.GetUsersInfoRequest;
import belrolia.messager.message.presencer.recv.UnkownedMessage;
import belrolia.messager.server.presencer.PresencerMessageAcceptor;

public abstract class PresencerRecvMessage extends RecvMessage implements PresencerMessage{
	private static final long serialVersionUID = 8257800795263707485L;
	/**
	 * Type is read before size, and the size is handed on so each constructor can work out how
	 * many body bytes remain after its fixed fields.
	 */
	public static PresencerRecvMessage messageParse(TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException{
		int messageType = PresencerRecvMessage.readInt4Header(serverConnection);
		int messageSize = PresencerRecvMessage.readInt4Header(serverConnection);
		
		switch (messageType) {
		case getUsersInfo:
			return new GetUsersInfoRequest(messageSize, serverConnection);
		case getCondition:
			return new GetConditionRequest(messageSize, serverConnection);
		case getBaseClass:
			return new GetBaseClassRequest(messageSize, serverConnection);
		case getChildClass:
			return new GetChildClassRequest(messageSize, serverConnection);
		case getAllUsers:
			return new GetAllUsersRequest(messageSize, serverConnection);
		case getFriendsUsers:
			return new GetFriendsUsersRequest(messageSize, serverConnection);
		case getClassUser:
			return new GetClassUserRequest(messageSize, serverConnection);
		case getClassUserNode:
			return new GetClassUserNodeRequest(messageSize, serverConnection);
		case getChildClassGroup:
			return new GetChildClassGroupRequest(messageSize, serverConnection);
		case getUsersInfoLZ4:
			return new GetUsersInfoLZ4Request(messageSize, serverConnection);
		// Any other code ends here, including serverOk (6998) and serverBusy (6999), which have no
		// case above. UnkownedMessage is built without the connection, so this branch reads no
		// body bytes.
		default:
			return new UnkownedMessage(messageType, messageSize);
		}
	}
	
	
	public PresencerRecvMessage(int messageType, int messageSize) {
		super(messageType, messageSize);
	}
	/**
	 * Each subclass implements this by passing itself to the acceptor.
	 */
	public abstract void processMessage(PresencerMessageAcceptor acceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
}
