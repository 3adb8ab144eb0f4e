/*
 * Declares the two callbacks a parsed fetcher message dispatches to: one for database requests and
 * one for anything else. Both receive the connection the message arrived on.
 */
package belrolia.messager.server.fetcher;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.fetcher.recv.SQLRequest;
import belrolia.messager.message.fetcher.recv.UnkownedMessage;
import belrolia.messager.server.MessageAcceptor;

public interface FetcherMessageAcceptor extends MessageAcceptor{

	public void accept(SQLRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;

	public void accept(UnkownedMessage message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
}
