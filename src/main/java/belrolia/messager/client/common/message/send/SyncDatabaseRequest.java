/*
 * Send message for the syncDatabase type that carries an int data type and an SQL key string. The
 * constructor sizes the frame from both, and sendMessage writes the header, then the int, then the
 * key.
 */
package belrolia.messager.client.common.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.common.message.CommonSendMessage;

public class SyncDatabaseRequest extends CommonSendMessage
{
	
	private static final long serialVersionUID = 1683572558360415076L;
	private int syncDataType;
	private String sqlKey;

	public SyncDatabaseRequest(int syncDataType, String sqlKey)
	{
		// For example, a 12-byte key gives headerSize + clientIntSize + 12. The bytes come from
		// the default charset, and a null key throws here.
		super(syncDatabase, headerSize + clientIntSize + sqlKey.getBytes().length);
		this.syncDataType = syncDataType;
		this.sqlKey = sqlKey;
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
	public void sendMessage(TCPClient tcpClient) throws PeerDisconnectedException, NotConnectedException, IndyIOException
	{
		sendHeader(tcpClient);
		// The int must come before the key, because that is the order in which
		// SyncDatabaseResponse reads this type's body.
		writeInt(tcpClient, syncDataType);
		writeString(tcpClient, sqlKey, sqlKey.getBytes().length);
	}
	
}
