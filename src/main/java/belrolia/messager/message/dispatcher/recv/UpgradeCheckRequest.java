/*
 * Parses an upgrade-check request whose entire body is a single version string, then lets
 * processMessage hand it to the acceptor.
 */
package belrolia.messager.message.dispatcher.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.dispatcher.DispatcherRecvMessage;
import belrolia.messager.server.dispatcher.DispatcherMessageAcceptor;

public class UpgradeCheckRequest extends DispatcherRecvMessage 
{
	private static final long serialVersionUID = -7715624255419747238L;
	
	private String version;
	
	public UpgradeCheckRequest(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException
	{
		super(upgradeCheck, messageSize);
		
		// Everything after the header is the version; e.g. messageSize 24 with headerSize 8 reads
		// a 16-byte string, and a header-only message gives a size of 0.
		int size = messageSize - headerSize;
		
		version = readString(serverConnection, size);
	}
	
	public String getVersion() 
	{
		return version;
	}
	

	@Override
	public void processMessage(DispatcherMessageAcceptor acceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException 
	{
		acceptor.accept(this, serverConnection);
	}

}
