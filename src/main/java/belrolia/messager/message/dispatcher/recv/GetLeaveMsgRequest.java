/*
 * Parses a leave-message request: the constructor keeps a fixed-width user ID and drops the
 * remaining body bytes, and processMessage then hands the object to the acceptor.
 */
package belrolia.messager.message.dispatcher.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.dispatcher.DispatcherRecvMessage;
import belrolia.messager.server.dispatcher.DispatcherMessageAcceptor;

public class GetLeaveMsgRequest extends DispatcherRecvMessage
{
	private static final long serialVersionUID = -2895095407413507996L;
	
	private String userID;
	
	
	public GetLeaveMsgRequest(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException 
	{
		super(getLeaveMsg, messageSize);
	
		userID = readString(serverConnection, userIDSize);
		
		// Skipping the rest of the frame keeps reads aligned; whatever trails the ID, e.g. 50 - (8
		// + 20) = 22 bytes, is consumed and not stored.
		int skipLength = messageSize - (headerSize + userIDSize);
		
		readSkip(serverConnection, skipLength);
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
