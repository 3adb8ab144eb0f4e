/*
 * Sends a user's badge counts: chat, message and five further counters. The constructor takes the
 * values directly, computes the padding that aligns the counters after the fixed-width user ID,
 * and sets a messageSize that does not depend on the input. Both send overloads write the header,
 * user ID, padding and seven ints in the same order.
 */
package belrolia.messager.message.notificator.send;

import org.indy.TCPClient;
import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.message.notificator.NotificatorSendMessage;

public class BadgeCountResponse extends NotificatorSendMessage
{
	private static final long serialVersionUID = -1512100004782819178L;

	private String userID;
	/**
	 * The initial 0 is always replaced in the constructor.
	 */
	private int skipSize = 0;
	private int chatCount;
	private int messageCount;
	private int etc1Count;
	private int etc2Count;
	private int etc3Count;
	private int etc4Count;
	private int etc5Count;
	
	public BadgeCountResponse(String userID, int chatCount, int messageCount, int etc1Count, int etc2Count, int etc3Count, int etc4Count, int etc5Count)
	{
		super(badgeCount, -1);

		// For example, if the header and user ID field total 70 and clientIntSize is 4, then 70 %
		// 4 = 2, so skipSize is 2 and the counters start at 72.
		int tempSize = headerSize
			+ userIDSize;
			
    	if ( tempSize % clientIntSize != 0)
    		this.skipSize = clientIntSize - (tempSize % clientIntSize); 
    	else 
    		this.skipSize = 0;
		
		// Unlike the other fixed-width IDs in this package, userID gets no NUL appended here and
		// is written as given into its userIDSize field.
		this.userID = userID;
		this.chatCount = chatCount;
		this.messageCount = messageCount;
		this.etc1Count = etc1Count;
		this.etc2Count = etc2Count;
		this.etc3Count = etc3Count;
		this.etc4Count = etc4Count;
		this.etc5Count = etc5Count;
		
		// Header, user ID field, padding and seven ints.
		this.messageSize = headerSize + 
			userIDSize +
			this.skipSize + 
			clientIntSize * 7;
	}

	
	public String getUserID()
	{
		return this.userID;
	}

	public int getChatCount()
	{
		return this.chatCount;
	}

	public int getMessageCount()
	{
		return this.messageCount;
	}

	public int getEtc1Count()
	{
		return this.etc1Count;
	}
	
	public int getEtc2Count()
	{
		return this.etc2Count;
	}
	
	public int getEtc3Count()
	{
		return this.etc3Count;
	}
	
	public int getEtc4Count()
	{
		return this.etc4Count;
	}
	
	public int getEtc5Count()
	{
		return this.etc5Count;
	}

	@Override
	public void sendMessage(TCPClient tcpClient) throws PeerDisconnectedException, NotConnectedException, IndyIOException
	{
		sendHeader(tcpClient);

		// The write order matches the size sum: ID, padding, then the counters in constructor
		// order.
		writeString(tcpClient, this.userID, userIDSize);
		writeSkip(tcpClient, skipSize);
		writeInt(tcpClient, chatCount);
		writeInt(tcpClient, messageCount);	
		writeInt(tcpClient, etc1Count);	
		writeInt(tcpClient, etc2Count);	
		writeInt(tcpClient, etc3Count);	
		writeInt(tcpClient, etc4Count);	
		writeInt(tcpClient, etc5Count);	
	}

	@Override
	public void sendMessage(TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException
	{
		sendHeader(serverConnection);

		writeString(serverConnection, this.userID, userIDSize);
		writeSkip(serverConnection, skipSize);
		writeInt(serverConnection, chatCount);
		writeInt(serverConnection, messageCount);	
		writeInt(serverConnection, etc1Count);	
		writeInt(serverConnection, etc2Count);	
		writeInt(serverConnection, etc3Count);	
		writeInt(serverConnection, etc4Count);	
		writeInt(serverConnection, etc5Count);	
	}

}
