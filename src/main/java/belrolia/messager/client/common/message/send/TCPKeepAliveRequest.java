/*
 * Send message for the tcpKeepAlive type. It has no body, so sendMessage writes only the header.
 */
package belrolia.messager.client.common.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.common.message.CommonSendMessage;

public class TCPKeepAliveRequest extends CommonSendMessage
{

	private static final long serialVersionUID = -1819279927100172464L;

	public TCPKeepAliveRequest()
	{
		// Nothing follows the header, so the frame size is headerSize alone.
		super(tcpKeepAlive, headerSize);
	}

	@Override
	public void sendMessage(TCPClient tcpClient) throws PeerDisconnectedException, NotConnectedException, IndyIOException
	{
		sendHeader(tcpClient);
	}

}
