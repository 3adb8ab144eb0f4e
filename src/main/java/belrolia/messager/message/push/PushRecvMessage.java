/*
 * Base for messages received on the push connection. messageParse reads a type and a size from the
 * header and wraps them, and each subclass's processMessage passes itself on to a
 * PushMessageAcceptor. Only the two header ints are read, and no body bytes are consumed.
 */
package belrolia.messager.message.push;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.RecvMessage;
import belrolia.messager.message.push.recv.UnkownedMessage;
import belrolia.messager.server.push.PushMessageAcceptor;

public abstract class PushRecvMessage extends RecvMessage implements PushMessage
{
	private static final long serialVersionUID = -7259989701301964614L;
	
	/*
	 * inherited constructor (under RecvMessage)
	 */
	public PushRecvMessage(int messageType, int messageSize)
	{
		super(messageType, messageSize);
	}
	
	public static PushRecvMessage messageParse(TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException
	{
		// The type is read before the size because they arrive in that order.
		int messageType = PushRecvMessage.readInt4Header(serverConnection);
		int messageSize = PushRecvMessage.readInt4Header(serverConnection);
		// Every type, known or not, becomes an UnkownedMessage.
		return new UnkownedMessage(messageType, messageSize);
	}
	
	public abstract void processMessage(PushMessageAcceptor PushMessageAcceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
}
