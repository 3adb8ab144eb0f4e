/*
 * Send message carrying one int repository type. It uses the reloadRepository type code, and
 * sendMessage writes the header followed by that int.
 */
package belrolia.messager.client.common.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.common.message.CommonSendMessage;

public class InitRepositoryRequest extends CommonSendMessage
{
	
	private static final long serialVersionUID = -1654266057664615122L;
	private int repositoryType;
	
	public InitRepositoryRequest(int repositoryType)
	{
		// messageParse maps this same type code to ReloadRepositoryResponse on the receive side.
		// The body is exactly one int, hence headerSize + clientIntSize.
		super(reloadRepository, headerSize + clientIntSize);
		this.repositoryType = repositoryType;
	}
	
	public int getRepositoryType()
	{
		return repositoryType;
	}

	@Override
	public void sendMessage(TCPClient tcpClient) throws PeerDisconnectedException, NotConnectedException, IndyIOException
	{
		sendHeader(tcpClient);
		// The int goes after the header, so the declared size covers it exactly.
		writeInt(tcpClient, repositoryType);
	}

}
