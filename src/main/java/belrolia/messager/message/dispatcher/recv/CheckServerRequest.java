/*
 * Represents a server-check request with no body: the constructor takes only the size and reads
 * nothing from the connection, and processMessage passes the object to the acceptor's
 * CheckServerRequest overload.
 */
package belrolia.messager.message.dispatcher.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.dispatcher.DispatcherRecvMessage;
import belrolia.messager.server.dispatcher.DispatcherMessageAcceptor;

public class CheckServerRequest extends DispatcherRecvMessage 
{
	private static final long serialVersionUID = -1223393646409634249L;
	
	public CheckServerRequest(int messageSize)
	{
		super(checkServer, messageSize);
	}
	
	@Override
	public void processMessage(DispatcherMessageAcceptor acceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException
	{
		acceptor.accept(this, serverConnection);
	}

}
