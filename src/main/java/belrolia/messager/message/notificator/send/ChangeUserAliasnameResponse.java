/*
 * Announces a user's alias change: a fixed-width, NUL-terminated user ID followed by the alias as
 * variable-length bytes. Both overloads write the header, the user ID, one skip byte and the
 * alias.
 */
package belrolia.messager.message.notificator.send;

import org.indy.TCPClient;
import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.message.notificator.NotificatorSendMessage;

public class ChangeUserAliasnameResponse extends NotificatorSendMessage
{
	private static final long serialVersionUID = -9129952771460120503L;

	private String userID;
	private String userAliasname;
	
	public ChangeUserAliasnameResponse(String userID, String  userAliasname)
	{
		// The +1 counts the single skip byte written after the user ID. The alias adds its
		// default-charset byte count, and a null alias throws NullPointerException here.
		super(changeUserAliasname, headerSize + 
															   userIDSize +
															   userAliasname.getBytes().length + 1);
		
		this.userID = userID + '\0';
		// The alias gets no NUL; its end follows from messageSize.
		this.userAliasname = userAliasname;
	}
		
	public String getUserAliasname()
	{
		return this.userAliasname;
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
		writeString (tcpClient, this.userAliasname, this.userAliasname.getBytes().length);
	}

	@Override
	public void sendMessage(TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException
	{
		sendHeader(serverConnection);
		
		writeString(serverConnection, this.userID, userIDSize);
		writeSkip(serverConnection, 1);
		writeString (serverConnection, this.userAliasname, this.userAliasname.getBytes().length);
	}
}
