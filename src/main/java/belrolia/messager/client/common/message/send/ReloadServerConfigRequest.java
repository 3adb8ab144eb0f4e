/*
 * Send message for the reloadServerConfig type. It has no body, and sendMessage writes only the
 * header.
 */
package belrolia.messager.client.common.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.common.message.CommonSendMessage;

public class ReloadServerConfigRequest extends CommonSendMessage
{
	
	private static final long serialVersionUID = 5813317717953870710L;

	public ReloadServerConfigRequest()
	{
		// Only the header is ever written, so headerSize is the whole frame.
		super(reloadServerConfig, headerSize);
	}

	@Override
	public void sendMessage(TCPClient tcpClient) throws PeerDisconnectedException, NotConnectedException, IndyIOException
	{
		sendHeader(tcpClient);
	}

}
