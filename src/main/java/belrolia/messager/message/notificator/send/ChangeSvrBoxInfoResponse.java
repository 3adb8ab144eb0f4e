/*
 * Carries only a user ID, sent NUL-terminated in a userIDSize-wide field, so the frame length is
 * the header plus that one field. Both send overloads write the header and then the ID.
 */
package belrolia.messager.message.notificator.send;

import org.indy.TCPClient;
import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.message.notificator.NotificatorSendMessage;

public class ChangeSvrBoxInfoResponse extends NotificatorSendMessage
{
	private static final long serialVersionUID = -9079996104580394219L;

	private String userID;
	
	public ChangeSvrBoxInfoResponse(String userID)
	{
		super(changeSvrBoxInfo, headerSize + userIDSize);
		
		// The trailing NUL marks the end of the ID inside its fixed field.
		this.userID = userID + '\0';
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
	}

	@Override
	public void sendMessage(TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException
	{
		sendHeader(serverConnection);
		
		writeString(serverConnection, this.userID, userIDSize);
	}
}
