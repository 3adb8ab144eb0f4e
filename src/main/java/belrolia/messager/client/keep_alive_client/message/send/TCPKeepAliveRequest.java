/*
 * Keep-alive request made of a header alone: its type is tcpKeepAlive, its size is headerSize, and
 * sendMessage writes only that header.
 */
package belrolia.messager.client.keep_alive_client.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.keep_alive_client.message.KeepAlive4SyncSendMessage;

public class TCPKeepAliveRequest extends KeepAlive4SyncSendMessage
{
	private static final long serialVersionUID = 5741339735475152404L;

	public TCPKeepAliveRequest()
	{
		// The size equals headerSize because no payload follows the header.
		super(tcpKeepAlive, headerSize);
	}

	@Override
	public void sendMessage(TCPClient tcpClient) throws PeerDisconnectedException, NotConnectedException, IndyIOException
	{
		sendHeader(tcpClient);
	}
}
