/*
 * Contract for closing a server connection; may throw IndyIOException.
 */
package belrolia.messager.server;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;

public interface MessageAcceptor {

	public abstract void disconnect(
			TCPServerConnection serverConnection) throws IndyIOException;

	
}
