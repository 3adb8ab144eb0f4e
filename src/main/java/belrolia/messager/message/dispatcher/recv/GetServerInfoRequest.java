/*
 * Parses a server-info request whose body is one int, which is read and dropped, followed by a
 * user ID whose length is whatever the frame has left.
 */
package belrolia.messager.message.dispatcher.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.dispatcher.DispatcherRecvMessage;
import belrolia.messager.server.dispatcher.DispatcherMessageAcceptor;

public class GetServerInfoRequest extends DispatcherRecvMessage
{

	private static final long serialVersionUID = -3902110160113820353L;
	
	private String userID;
	
	public GetServerInfoRequest(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException 
	{
		super(getServerInfo, messageSize);
		
		// This local hides the inherited userIDSize inside the constructor; e.g. messageSize 40,
		// headerSize 8 and clientIntSize 4 give a 28-byte ID, read through readStringNoTrim.
		int userIDSize = messageSize - (headerSize + clientIntSize);

		// leading int is read and discarded
		readInt(serverConnection);
		
		userID = readStringNoTrim(serverConnection, userIDSize);
	}
	
	
	public String getUserID()
	{
		return userID;
	}

	@Override
	public void processMessage(DispatcherMessageAcceptor acceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException
	{
		acceptor.accept(this, serverConnection);
	}
}
