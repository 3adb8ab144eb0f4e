/*
 * Decodes a database sync request. The constructor reads an int sync data type and then reads the
 * rest of the body as the SQL key string. processMessage dispatches the request to the acceptor.
 */
package belrolia.messager.message.controller.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.controller.ControllerRecvMessage;
import belrolia.messager.server.controller.ControllerMessageAcceptor;

public class SyncDatabaseRequest extends ControllerRecvMessage {

	private static final long serialVersionUID = -2127822874949762407L;

	private int syncDataType;
	private String sqlKey;
	
	public SyncDatabaseRequest(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException  {
		
		super(syncDatabase, messageSize);
		
		syncDataType = readInt(serverConnection);
		// The key length is the body minus the int just read, so messageSize = headerSize +
		// clientIntSize + 20 reads a 20-byte key. This order of reads fixes the layout the sender
		// must use.
		sqlKey = readString(serverConnection, messageSize - ( headerSize + clientIntSize ));
	}
	
	public int getSyncDataType() {
		return syncDataType;
	}
	
	public String getSqlKey() {
		return sqlKey;
	}
	
	public void processMessage(ControllerMessageAcceptor acceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		acceptor.accept(this, serverConnection);
	}
}
