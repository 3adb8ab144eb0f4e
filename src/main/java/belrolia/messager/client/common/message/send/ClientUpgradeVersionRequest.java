/*
 * Send message for the clientUpgradeVersion type carrying a version string. The constructor sizes
 * the frame from the string's bytes, and sendMessage writes the header followed by the version.
 */
package belrolia.messager.client.common.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.common.message.CommonSendMessage;

public class ClientUpgradeVersionRequest extends CommonSendMessage
{
	
	private static final long serialVersionUID = -4241849459027583282L;
	private String version;

	public ClientUpgradeVersionRequest(String version)
	{
		// The body length is the byte count in the default charset, so a 5-byte version gives a
		// total of headerSize + 5. A null version throws here.
		super(clientUpgradeVersion, headerSize + version.getBytes().length);
		this.version = version;
	}

	public String getVersion()
	{
		return version;
	}

	@Override
	public void sendMessage(TCPClient tcpClient) throws PeerDisconnectedException, NotConnectedException, IndyIOException
	{
		sendHeader(tcpClient);
		// The version must follow the header directly, because the receiver reads the whole body
		// as the string.
		writeString(tcpClient, version, version.getBytes().length);
	}

}
