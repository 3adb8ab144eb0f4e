/*
 * Parses a keep-alive message that is either bare or carries two ints (svrSeq, connectType) and
 * two user IDs; a bare one keeps the defaults the fields start with. processMessage then routes it
 * to the acceptor.
 */
package belrolia.messager.message.dispatcher.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.dispatcher.DispatcherRecvMessage;
import belrolia.messager.server.dispatcher.DispatcherMessageAcceptor;

public class TCPKeepAliveRequest extends DispatcherRecvMessage 
{
	private static final long serialVersionUID = -1478732041747750261L;
	
	/**
	 * Callers see these -1 and null defaults for a bare keep-alive, so they show that no body was
	 * read.
	 */
	private int svrSeq = -1;
	private int connectType = -1;
	private String userID = null;	
	private String sendID = null;	
	
	public TCPKeepAliveRequest(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException 
	{
		super(tcpKeepAlive, messageSize);
		
		// header-only keep-alive carries no body
		if( messageSize == (clientIntSize*2) )
			return;
		
		svrSeq = readInt(serverConnection);
		connectType = readInt(serverConnection);
		userID = readString(serverConnection, userIDSize);
		sendID = readString(serverConnection, userIDSize);
		
		// Skips whatever follows the two ints and two IDs; e.g. size 64 with header 8, ints of 4
		// and IDs of 20 gives 64 - (8 + 8 + 40) = 8.
		int skipLength = messageSize - (headerSize + (clientIntSize*2) + (userIDSize*2) );
		readSkip(serverConnection, skipLength);
	}
	
	public int getConnectType() 
	{
		return connectType;
	}

	public String getSendID() 
	{
		return sendID;
	}
	
	public int getSvrSeq() 
	{
		return svrSeq;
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
