/*
 * Request whose body is an int followed by a string, stored as syncDataType and sqlKey.
 * processMessage forwards it to the listener.
 */
package belrolia.messager.message.common.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.common.CommonRecvMessage;
import belrolia.messager.server.CommonExecuteListener;

public class SyncDatabaseRequest extends CommonRecvMessage {

	private static final long serialVersionUID = 5189156281568731262L;

	private int syncDataType;
	
	private String sqlKey;
	
	public SyncDatabaseRequest(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		
		super(belrolia.messager.message.common.CommonMessage.syncDatabase, messageSize);

		// The int must be read first, because the string's length is worked out on the assumption
		// that the int has already been consumed.
		syncDataType = readInt(serverConnection);
		
		// String length = total − header − one int. For example, a size of headerSize +
		// clientIntSize + 12 reads a 12-byte sqlKey.
		sqlKey = readString(serverConnection, messageSize - (headerSize + clientIntSize));
	}

	public int getSyncDataType() {
		return syncDataType;
	}

	public String getSqlKey() {
		return sqlKey;
	}

	@Override
	public void processMessage(CommonExecuteListener acceptor, TCPServerConnection serverConnection) {
		
		acceptor.accept(this, serverConnection);
	}
}
