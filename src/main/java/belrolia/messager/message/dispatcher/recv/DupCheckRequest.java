/*
 * Reads a duplicate-check request that carries one fixed-width user ID and forwards it to the
 * acceptor through processMessage.
 */
package belrolia.messager.message.dispatcher.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.dispatcher.DispatcherRecvMessage;
import belrolia.messager.server.dispatcher.DispatcherMessageAcceptor;

public class DupCheckRequest extends DispatcherRecvMessage 
{
	private static final long serialVersionUID = -6225546193026423040L;
	
	private String userID;
	
	public DupCheckRequest(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException
	{
		super(dupCheck, messageSize);
		// Only userIDSize bytes are consumed here; the constructor reads nothing beyond this
		// field.
		userID = readString(serverConnection, userIDSize);
	}
	
	public String getUserID()
	{
		return userID;
	}

	/**
	 * Passing this with its static type selects the accept overload for this class, which is why
	 * each subclass repeats the same one-line override.
	 */
	@Override
	public void processMessage(DispatcherMessageAcceptor acceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException 
	{
		acceptor.accept(this, serverConnection);
	}

}
