/*
 * Send message for the serviceCleanNStop type. It has no body; sendMessage logs a debug line and
 * then writes only the header.
 */
package belrolia.messager.client.common.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.common.message.CommonSendMessage;

public class ServiceCleanNStopRequest extends CommonSendMessage
{

	private static final long serialVersionUID = -7361325797303820025L;

	public ServiceCleanNStopRequest()
	{
		// The size is the header alone because sendMessage writes nothing after the header.
		super(serviceCleanNStop, headerSize);
	}


	@Override
	public void sendMessage(TCPClient tcpClient) throws PeerDisconnectedException, NotConnectedException, IndyIOException
	{
		// The debug line is written before any bytes are sent, so it appears even if sendHeader
		// then fails.
		logger.debug("sendMessage ============================= ");
		sendHeader(tcpClient);
	}

}
