/*
 * Receive message for the clientUpgradeVersion type, whose body is a single version string. The
 * constructor reads that string, and processMessage passes the message to the acceptor.
 */
package belrolia.messager.client.common.message.recv;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.common.CommonMessageAcceptor;
import belrolia.messager.client.common.message.CommonRecvMessage;

public class ClientUpgradeVersionResponse extends CommonRecvMessage
{
	
	private static final long serialVersionUID = -3945252967931069327L;
	private String version;

	public ClientUpgradeVersionResponse(int messageSize, TCPClient client) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException
	{
		super(clientUpgradeVersion, messageSize);
		// messageParse has already consumed the header, so the string fills the rest of the frame:
		// a size of headerSize + 5 reads a 5-byte string.
		this.version = readString(client, messageSize - headerSize);
	}
	
	public String getVersion()
	{
		return version;
	}

	@Override
	public void processMessage(CommonMessageAcceptor acceptor, TCPClient tcpClient)
	{
		acceptor.accept(this, tcpClient);
	}
	
}
