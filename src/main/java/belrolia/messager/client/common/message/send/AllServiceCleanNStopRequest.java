/*
 * Send message for the allServiceCleanNStop type. It has no body, so sendMessage writes only the
 * header.
 */
package belrolia.messager.client.common.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.common.message.CommonSendMessage;

public class AllServiceCleanNStopRequest extends CommonSendMessage
{

	private static final long serialVersionUID = -5161648118578132341L;

	public AllServiceCleanNStopRequest()
	{
		// The size is the header alone because sendMessage writes nothing after it; the declared
		// size must match the bytes that are written.
		super(allServiceCleanNStop, headerSize);
	}

	@Override
	public void sendMessage(TCPClient tcpClient) throws PeerDisconnectedException, NotConnectedException, IndyIOException
	{
		sendHeader(tcpClient);
	}

}
