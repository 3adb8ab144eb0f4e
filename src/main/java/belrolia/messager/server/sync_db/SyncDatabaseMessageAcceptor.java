/*
 * Adds to MessageAcceptor the callback for messages the sync parser could not type, which
 * SyncDatabaseExecuteListener parses again as common messages.
 */
package belrolia.messager.server.sync_db;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.sync_database.recv.UnkownedMessage;
import belrolia.messager.server.MessageAcceptor;

public interface SyncDatabaseMessageAcceptor extends MessageAcceptor{
	public void accept(UnkownedMessage message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
}
