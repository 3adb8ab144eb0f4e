/*
 * A message of type stateList with no body fields and a size of -1. Both send overloads are empty,
 * so sending it writes no bytes, not even a header.
 */
package belrolia.messager.message.notificator.send;

import org.indy.TCPClient;
import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.message.notificator.NotificatorSendMessage;

public class ChangeStateResponse extends NotificatorSendMessage
{
	private static final long serialVersionUID = 1588015636464055481L;

	public ChangeStateResponse()
	{
		super(stateList, -1);
	}

	@Override
	public void sendMessage(TCPClient tcpClient) throws PeerDisconnectedException, NotConnectedException, IndyIOException
	{
	}

	@Override
	public void sendMessage(TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException
	{
	}

}
