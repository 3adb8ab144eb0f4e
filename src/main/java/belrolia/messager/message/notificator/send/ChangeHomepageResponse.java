/*
 * Announces a user's homepage change: a fixed-width, NUL-terminated user ID followed by the
 * homepage as variable-length bytes. Both overloads write the header, the user ID, one skip byte
 * and the homepage.
 */
package belrolia.messager.message.notificator.send;

import org.indy.TCPClient;
import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.message.notificator.NotificatorSendMessage;

public class ChangeHomepageResponse extends NotificatorSendMessage
{
	private static final long serialVersionUID = -8984179604764260212L;

	private String userID;
	private String homepage;
	
	public ChangeHomepageResponse(String userID, String  homepage)
	{
		// The +1 counts the single skip byte written after the user ID. The homepage adds its
		// default-charset byte count, and a null homepage throws NullPointerException here.
		super(changeHomepage, headerSize + 
															   userIDSize +
															   homepage.getBytes().length + 1);
		
		this.userID = userID + '\0';
		// The homepage gets no NUL; its end follows from messageSize.
		this.homepage = homepage;
	}
			
	public String getHomepage()
	{
		return this.homepage;
	}

	public String getUserID()
	{
		return this.userID;
	}

	@Override
	public void sendMessage(TCPClient tcpClient) throws PeerDisconnectedException, NotConnectedException, IndyIOException
	{
		sendHeader(tcpClient);
		
		writeString(tcpClient, this.userID, userIDSize);
		// This is the one padding byte counted by the +1 in the constructor.
		writeSkip(tcpClient, 1);
		writeString (tcpClient, this.homepage, this.homepage.getBytes().length);
	}

	@Override
	public void sendMessage(TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException
	{
		sendHeader(serverConnection);
		
		writeString(serverConnection, this.userID, userIDSize);
		writeSkip(serverConnection, 1);
		writeString (serverConnection, this.homepage, this.homepage.getBytes().length);
	}
}
