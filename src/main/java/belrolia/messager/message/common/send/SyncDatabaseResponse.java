/*
 * Reply that carries a sync type int and an SQL key string, written in that order after the
 * header; the size given to super is headerSize plus clientIntSize plus the key's byte length.
 */
package belrolia.messager.message.common.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.common.CommonSendMessage;

public class SyncDatabaseResponse extends CommonSendMessage{
	
	private static final long serialVersionUID = 8903460937502432310L;
	private int syncDataType;
	private String sqlKey;
	
	public SyncDatabaseResponse(int syncDataType ,String sqlKey){
		super(syncDatabase, headerSize+clientIntSize+sqlKey.getBytes().length);
		this.syncDataType =syncDataType;
		this.sqlKey = sqlKey;
	}

	public int getSyncDataType() {
		return this.syncDataType;
	}
	public String getSqlKey() {
		return this.sqlKey;
	}

	@Override
	public void sendMessage(TCPServerConnection serverConnection)
			throws NotConnectedException, IndyIOException {
		sendHeader(serverConnection);
		writeInt(serverConnection, this.syncDataType);
		// The length passed is the same byte count used in the constructor, so the body written
		// matches the declared size.
		writeString(serverConnection, this.sqlKey, sqlKey.getBytes().length);
	}

}
