/*
 * Wraps one string as a makeChatMessage message: the header followed by the string's raw bytes,
 * with no terminator or length prefix, so the body length is known only from the size in the
 * header.
 */
package belrolia.messager.message.notificator.send;

import org.indy.TCPClient;
import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.message.notificator.NotificatorSendMessage;

public class MakeChatMessageResponse extends NotificatorSendMessage
{
	private static final long serialVersionUID = -15776276241861408L;

	private String data;

	public MakeChatMessageResponse(String data)
	{
		// The size is headerSize plus data's byte length in the default charset; a null data
		// throws NullPointerException before super runs.
		super(makeChatMessage,headerSize + data.getBytes().length);
		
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
		// The byte count here matches the one in the constructor, so the body fills exactly the
		// size announced in the header.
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
