/*
 * Sends a database sync request: after the header, an int giving the sync data type, then the SQL
 * key string as raw bytes with no count before it.
 */
package belrolia.messager.client.controller.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.controller.message.ControllerSendMessage;

public class SyncDatabaseRequest extends ControllerSendMessage {
	private static final long serialVersionUID = 5969525502725079869L;
	private int syncDataType;
	private String sqlKey;

	public SyncDatabaseRequest(int syncDataType, String sqlKey) {
		// One int plus the key's byte count is added, e.g. a six-byte key gives headerSize +
		// clientIntSize + 6.
		super(syncDatabase, headerSize + clientIntSize + sqlKey.getBytes().length);
		this.syncDataType = syncDataType;
		this.sqlKey = sqlKey;
	}

	public int getSyncDataType() {
		return syncDataType;
	}

	public String getSqlKey() {
		return sqlKey;
	}

	@Override
	public void sendMessage(TCPClient tcpClient) throws PeerDisconnectedException, NotConnectedException, IndyIOException {
		sendHeader(tcpClient);
		
		writeInt(tcpClient, syncDataType);
		writeString(tcpClient, sqlKey, sqlKey.getBytes().length);
	}
}
