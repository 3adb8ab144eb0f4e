/*
 * Adds to MessageAcceptor a callback that takes an unclassified IP phone message and the TCP
 * connection it came on; it may throw Indy connection errors.
 */
package belrolia.messager.server.ipphone;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.ipphone.recv.UnkownedMessage;
import belrolia.messager.server.MessageAcceptor;

public interface IPPhoneMessageAcceptor extends MessageAcceptor
{	
	public void accept(UnkownedMessage message, TCPServerConnection conn) throws NotConnectedException, IndyIOException;
}
