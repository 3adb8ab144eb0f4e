/*
 * Reads the header of an incoming port-sync message and wraps it in a message object that
 * dispatches itself to an acceptor. messageParse consumes only the type and size ints from the
 * connection and always yields an UnkownedMessage, whatever the type value is. Subclasses
 * implement processMessage to call back into a SyncPortSIPMessageAcceptor with the connection.
 */
package belrolia.messager.message.sync_portsip;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.RecvMessage;
import belrolia.messager.message.sync_portsip.recv.UnkownedMessage;
import belrolia.messager.server.sync_portsip.SyncPortSIPMessageAcceptor;

public abstract class SyncPortSIPRecvMessage extends RecvMessage implements SyncPortSIPMessage
{
	private static final long serialVersionUID = 6477346221634390906L;
	
	
	public static SyncPortSIPRecvMessage messageParse(TCPServerConnection serverConnection)
		throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException
	{
		// Type is read before size, so the peer must write them in that order; any bytes after the
		// header stay unread here.
		final int messageType = readInt4Header(serverConnection);
		final int messageSize = readInt4Header(serverConnection);
		
		return new UnkownedMessage(messageType, messageSize);
	}
	
	public SyncPortSIPRecvMessage(int messageType, int messageSize)
	{
		super(messageType, messageSize);
	}
	
	/**
	 * Implementations pass themselves with their own static type, so the acceptor overload chosen
	 * is the one for that subclass.
	 */
	abstract public void processMessage(SyncPortSIPMessageAcceptor messageAcceptor, TCPServerConnection serverConnection)
	 throws NotConnectedException, IndyIOException;
}
