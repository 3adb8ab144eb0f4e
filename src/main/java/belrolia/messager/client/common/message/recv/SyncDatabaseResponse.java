/*
 * Receive message for the syncDatabase type, whose body is an int data type followed by an SQL key
 * string. The constructor reads the two fields in wire order, and processMessage passes the
 * message to the acceptor.
 */
package belrolia.messager.client.common.message.recv;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.common.CommonMessageAcceptor;
import belrolia.messager.client.common.message.CommonRecvMessage;

public class SyncDatabaseResponse extends CommonRecvMessage
{

	private static final long serialVersionUID = 6574299444935199694L;
	
	private int syncDataType;
	private String sqlKey;
	
	public SyncDatabaseResponse(int messageSize, TCPClient client) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException
	{
		super(syncDatabase, messageSize);
		// The int precedes the string on the wire, so swapping these two reads would corrupt both
		// values.
		this.syncDataType = readInt(client);
		// The key takes whatever follows the header and the int: a size of headerSize +
		// clientIntSize + 12 yields a 12-byte key.
		this.sqlKey = readString(client, messageSize - (headerSize + clientIntSize));
	}
	
	public int getSyncDataType()
	{
		return syncDataType;
	}
	
	public String getSqlKey()
	{
		return sqlKey;
	}
	
	@Override
	public void processMessage(CommonMessageAcceptor acceptor, TCPClient tcpClient)
	{
		acceptor.accept(this, tcpClient);
	}
	

}
