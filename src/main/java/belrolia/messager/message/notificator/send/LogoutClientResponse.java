/*
 * Sends a logout-client message that consists of the header alone: the size given to the parent is
 * exactly headerSize, and both sendMessage overloads write only the header.
 */
package belrolia.messager.message.notificator.send;

import org.indy.TCPClient;
import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.message.notificator.NotificatorSendMessage;

public class LogoutClientResponse extends NotificatorSendMessage
{
	private static final long serialVersionUID = -3751468070519195602L;

	public LogoutClientResponse()
	{
		// The logoutClient type and headerSize are all the header carries; the message has no body
		// fields.
		super(logoutClient,headerSize);
	}
		
	@Override
	public void sendMessage(TCPClient tcpClient)
		throws PeerDisconnectedException, NotConnectedException, IndyIOException
	{
		sendHeader(tcpClient);
	}

	@Override
	public void sendMessage(TCPServerConnection serverConnection)
			throws NotConnectedException, IndyIOException 
	{
		sendHeader(serverConnection);
	}
}
