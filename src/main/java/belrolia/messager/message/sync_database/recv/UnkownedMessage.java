/*
 * Represents every message that SyncDatabaseRecvMessage.messageParse returns, holding only the
 * header type and size, and forwards itself to the acceptor when processed.
 */
package belrolia.messager.message.sync_database.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.sync_database.SyncDatabaseRecvMessage;
import belrolia.messager.server.sync_db.SyncDatabaseMessageAcceptor;

public class UnkownedMessage extends SyncDatabaseRecvMessage
{
	private static final long serialVersionUID = -7079828855771105235L;
	
	
	public UnkownedMessage(int messageType, int messageSize)
	{
		super(messageType, messageSize);
	}
	
	/**
	 * Calling accept with this typed as UnkownedMessage selects the acceptor's overload for that
	 * type; nothing is read or written on the connection here.
	 */
	public void processMessage(SyncDatabaseMessageAcceptor messageAcceptor, TCPServerConnection serverConnection)
	 throws NotConnectedException, IndyIOException
	{
		messageAcceptor.accept(this, serverConnection);
	}
}
