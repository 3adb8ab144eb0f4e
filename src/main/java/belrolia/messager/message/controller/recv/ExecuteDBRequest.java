/*
 * Receives an executeDB frame laid out as three ints, a fixed-size key and a variable-length SQL
 * string, then forwards itself to the acceptor.
 */
package belrolia.messager.message.controller.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.controller.ControllerRecvMessage;
import belrolia.messager.server.controller.ControllerMessageAcceptor;

/**
 * Controller ExecuteDBRequest.
 */
public class ExecuteDBRequest extends ControllerRecvMessage{

	private static final long serialVersionUID = 1810086717880568203L;
	
	private int rowSize;
	private int sqlSize;
	private int sqlType;
	private String key;
	private String sql;

	public ExecuteDBRequest(int messageSize, TCPServerConnection serverConnection)
			throws PeerDisconnectedException, ReadTimedOutException,
			NotConnectedException, IndyIOException {
		super(executeDB, messageSize);
		// The field order on the wire is rowSize, sqlSize, sqlType, key, sql; swapping any two
		// reads misassigns every later value.
		this.rowSize = readInt(serverConnection);
		this.sqlSize = readInt(serverConnection);
		this.sqlType = readInt(serverConnection);
		// The key always takes dbExecuteKeySize bytes, whatever its content.
		this.key = readString(serverConnection, dbExecuteKeySize);
		// The SQL length comes from the embedded sqlSize, not messageSize, which is why sqlSize is
		// read first; for example, sqlSize 30 reads the 30 bytes after the key.
		this.sql = readString(serverConnection, sqlSize);
	}
	
	public int getRowSize(){
		return this.rowSize;
	}
	public String getSql(){
		return this.sql;
	}
	public int getSqlSize(){
		return this.sqlSize;
	}
	public int getSqlType(){
		return this.sqlType;
	}
	public String getKey(){
		return this.key;
	}

	@Override
	public void processMessage(ControllerMessageAcceptor acceptor,
			TCPServerConnection serverConnection) throws NotConnectedException,
			IndyIOException {
		acceptor.accept(this, serverConnection);
	}
}
