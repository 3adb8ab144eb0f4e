/*
 * Sends a phoneStateList message whose body is one string: the header, followed by the string's
 * raw bytes in the default charset, with no terminator or length field, so the header size alone
 * marks where the body ends.
 */
package belrolia.messager.message.notificator.send;

import org.indy.TCPClient;
import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.message.notificator.NotificatorSendMessage;

public class PhoneStateListResponse extends NotificatorSendMessage
{
	private static final long serialVersionUID = 7296587227148343552L;

	private String data;

	public PhoneStateListResponse(String data)
	{
		// The size adds data's byte length, not its character count, to headerSize; a null data
		// throws NullPointerException before super completes.
		super(phoneStateList,headerSize + data.getBytes().length);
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
		// The body length written here equals the one counted in the constructor, keeping the
		// header size accurate.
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
