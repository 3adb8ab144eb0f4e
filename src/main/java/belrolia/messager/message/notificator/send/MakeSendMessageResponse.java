/*
 * Wraps one string as a makeSendMessage message: the header, then the string's raw bytes without a
 * terminator or length field, so the receiver relies on the header size to find the body's end.
 */
package belrolia.messager.message.notificator.send;

import org.indy.TCPClient;
import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.message.notificator.NotificatorSendMessage;

public class MakeSendMessageResponse extends NotificatorSendMessage
{
	private static final long serialVersionUID = -2351933355953719299L;

	private String data;
	
	public MakeSendMessageResponse(String data)
	{
		// Counts data in bytes, not characters, using the default charset; a null data fails here
		// with NullPointerException.
		super(makeSendMessage,headerSize + data.getBytes().length);
		
		this.data = data;
	}
	
	public String getData()
	{
		return data;
	}

	@Override
    public void sendMessage(TCPClient tcpClient)
		throws PeerDisconnectedException, NotConnectedException, IndyIOException
	{
		// The header must precede the body, and the length written equals the one folded into
		// messageSize.
		sendHeader(tcpClient);
		writeString(tcpClient, data, data.getBytes().length);
	}

	@Override
	public void sendMessage(TCPServerConnection serverConnection)
			throws NotConnectedException, IndyIOException 
	{
		sendHeader(serverConnection);
		writeString(serverConnection, data, data.getBytes().length);
	}
}
