/*
 * Represents any message type that messageParse has no case for, keeping the received type and
 * size without reading a body.
 */
package belrolia.messager.message.filer.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.filer.FilerRecvMessage;
import belrolia.messager.server.filer.FilerMessageAcceptor;

public class UnkownedMessage extends FilerRecvMessage
{
	private static final long serialVersionUID = 5480332242833232706L;

	public UnkownedMessage(int messageType, int messageSize)
	{
		super(messageType, messageSize);
	}

	@Override
	public void processMessage(FilerMessageAcceptor messageAcceptor, TCPServerConnection server) throws NotConnectedException, IndyIOException
	{
		// All unrecognised types reach the acceptor through this single overload, whatever their
		// type value.
		messageAcceptor.accept(this, server);
	}
}
