/*
 * Send message for the userLogoutByInit type carrying one user ID. The body is a fixed-width
 * userIDSize field whatever the ID's actual length, and sendMessage writes the header followed by
 * that field.
 */
package belrolia.messager.client.common.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.common.message.CommonSendMessage;

public class UserLogoutByInitRequest extends CommonSendMessage
{
	
	private static final long serialVersionUID = -6207549708680834853L;
	
	private String userID;

	public UserLogoutByInitRequest(String userID)
	{
		// The size uses the fixed field width rather than the ID's byte length, so every frame of
		// this type has the same total size.
		super(userLogoutByInit, headerSize + userIDSize);
		this.userID = userID;
	}

	public String getUserID()
	{
		return userID;
	}

	@Override
	public void sendMessage(TCPClient tcpClient) throws PeerDisconnectedException, NotConnectedException, IndyIOException
	{
		sendHeader(tcpClient);
		// The string is written with the fixed width userIDSize so that the byte count matches the
		// declared size.
		writeString(tcpClient, userID, userIDSize);
	}

}
