/*
 * Carries only a caller-supplied message type and size: the constructor reads nothing from the
 * connection, and processMessage passes the object to the acceptor's UnkownedMessage overload.
 */
package belrolia.messager.message.dispatcher.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.dispatcher.DispatcherRecvMessage;
import belrolia.messager.server.dispatcher.DispatcherMessageAcceptor;

public class UnkownedMessage extends DispatcherRecvMessage
{
	private static final long serialVersionUID = 3123548858687063994L;

	public UnkownedMessage(int messageType, int messageSize) 
	{
		super(messageType, messageSize);
	}

	@Override
	public void processMessage(DispatcherMessageAcceptor acceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException 
	{
		acceptor.accept(this, serverConnection);
	}

}
