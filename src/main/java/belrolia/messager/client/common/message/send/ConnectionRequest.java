/*
 * Send message that opens a session. It sends only a header carrying a literal type code.
 */
package belrolia.messager.client.common.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.common.message.CommonSendMessage;

public class ConnectionRequest extends CommonSendMessage
{

	private static final long serialVersionUID = -2767002424271691902L;

	public ConnectionRequest()
	{
		// The type code is given as a literal, and the size is the header alone because there is
		// no body.
		super(21000, headerSize);
	}
	
	@Override
	public void sendMessage(TCPClient tcpClient) throws PeerDisconnectedException, NotConnectedException, IndyIOException
	{
		sendHeader(tcpClient);
	}
	
}
