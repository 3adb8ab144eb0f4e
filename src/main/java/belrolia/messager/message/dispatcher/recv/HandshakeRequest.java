/*
 * Reads a handshake request made of four fixed-width strings (user ID, pukCertKey, challenge,
 * session) and then drops any body bytes beyond them. A size of zero is replaced by a default
 * before the trailing length is worked out. processMessage routes the parsed request to the
 * acceptor.
 */
package belrolia.messager.message.dispatcher.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.dispatcher.DispatcherRecvMessage;
import belrolia.messager.server.dispatcher.DispatcherMessageAcceptor;

public class HandshakeRequest extends DispatcherRecvMessage
{
		private static final long serialVersionUID = -7079802085799020683L;
		
		private String userID;
		private String pukCertKey;
		private String challenge;
		private String session;
		
		public HandshakeRequest(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException 
		{
			super(handshake, messageSize);
			
			// a zero size falls back to the default packet length
			if(messageSize == 0)	messageSize = 640;
			
			// The replacement above happens after the super call, so the base class still receives
			// the original size and only the skip computation below sees 640.
			userID = readString(serverConnection, userIDSize);
			pukCertKey = readString(serverConnection, pukCertKeySize);
			challenge = readString(serverConnection, challengeSize);			
			session = readString(serverConnection, sessionSize);
			
			// When the frame holds exactly the four fields, nothing is skipped; otherwise the
			// excess over header plus field widths is consumed.
			if(messageSize - (headerSize + userIDSize + pukCertKeySize + challengeSize + sessionSize) != 0)
			{
				int skipLength = messageSize - (headerSize + userIDSize + pukCertKeySize + challengeSize + sessionSize);
				
				readSkip(serverConnection, skipLength);
			}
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
