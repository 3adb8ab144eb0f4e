/*
 * Request for message type logout (7012); it carries only the header, so nothing beyond the type
 * and size is read from the connection.
 */
package belrolia.messager.message.filer.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.filer.FilerRecvMessage;
import belrolia.messager.server.filer.FilerMessageAcceptor;

public class LogoutRequest extends FilerRecvMessage
{
	private static final long serialVersionUID = 4566356246578423971L;

	/**
	 * server is accepted only to match the shared constructor signature used by messageParse and
	 * is never read.
	 */
	public LogoutRequest(int messageSize, TCPServerConnection server)
	{
		super(logout, messageSize);
	}
	
	@Override
	public void processMessage(FilerMessageAcceptor messageAcceptor, TCPServerConnection server) throws NotConnectedException, IndyIOException
	{
		// Dispatches to the acceptor overload for LogoutRequest.
		messageAcceptor.accept(this, server);
	}
}
