/*
 * Parses a set-session request that holds the same four fixed-width strings as the handshake
 * request (user ID, pukCertKey, challenge, session) and skips the bytes that follow them.
 * processMessage then routes the object to the acceptor.
 */
package belrolia.messager.message.dispatcher.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.dispatcher.DispatcherRecvMessage;
import belrolia.messager.server.dispatcher.DispatcherMessageAcceptor;

public class SetSessionRequest extends DispatcherRecvMessage
{
	private static final long serialVersionUID = -8408744399149862605L;
	
	private String userID;
	private String pukCertKey;
	private String challenge;
	private String session;
	
	public SetSessionRequest(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException 
	{
		super(setSession, messageSize);
		
		userID = readString(serverConnection, userIDSize);
		pukCertKey = readString(serverConnection, pukCertKeySize);
		challenge = readString(serverConnection, challengeSize);			
		session = readString(serverConnection, sessionSize);
		
		// Unlike the handshake request, there is no zero-size default or zero check here, so
		// readSkip is called even when the excess is 0; e.g. size 300 with header and fields
		// totalling 260 skips 40.
		int skipLength = messageSize - (headerSize + userIDSize + pukCertKeySize + challengeSize + sessionSize);
		
		readSkip(serverConnection, skipLength);
	}
	
	public String getChallenge()
	{
		return challenge;
	}
	
	public String getPukCertKey()
	{
		return pukCertKey;
	}
	
	public String getSession()
	{
		return session;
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
