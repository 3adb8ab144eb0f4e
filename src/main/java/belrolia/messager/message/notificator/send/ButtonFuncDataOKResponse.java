/*
 * Acknowledges button function data for a group by sending its group code and version. Both are
 * NUL-terminated strings in fixed-width fields, so the frame length is constant. Both send
 * overloads write the header and then the two fields.
 */
package belrolia.messager.message.notificator.send;

import org.indy.TCPClient;
import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.message.notificator.NotificatorSendMessage;

public class ButtonFuncDataOKResponse extends NotificatorSendMessage
{
	private static final long serialVersionUID = 1698706292618797402L;

	// variable
	private String groupCode;
	private String version;

	// constructor
	public ButtonFuncDataOKResponse(String groupCode, String version)
	{
		// The group code takes a hashCodeSize-wide field, and sendMessage writes it with that same
		// width.
		super(buttonFuncDataOK, headerSize +
			hashCodeSize	+
			versionSize);
			
		// The trailing NUL marks where each value ends inside its fixed field.
		this.groupCode   =      groupCode + '\0';
		this.version	 =      version   + '\0';
	}

	// getter
	public String getGroupCode()
	{
		return this.groupCode;
	}
	public String getVersion()
	{
		return this.version;
	}

	@Override
	public void sendMessage(TCPClient tcpClient) throws PeerDisconnectedException, NotConnectedException, IndyIOException
	{
		sendHeader(tcpClient);

		writeString(tcpClient, this.groupCode,   hashCodeSize);
		writeString(tcpClient, this.version,	 versionSize);
	}

	@Override
	public void sendMessage(TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException
	{
		sendHeader(serverConnection);

		writeString(serverConnection, this.groupCode,   hashCodeSize);
		writeString(serverConnection, this.version,	 versionSize);
	}
}
