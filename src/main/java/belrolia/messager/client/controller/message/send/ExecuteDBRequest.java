/*
 * Sends an SQL execution request whose payload is three ints (row size, SQL byte length, SQL
 * type), a fixed-width key field of dbExecuteKeySize bytes and then the SQL text. The SQL byte
 * length is stored in sqlSize and sent ahead of the text, so the text's length travels inside the
 * payload as well as in the total.
 */
package belrolia.messager.client.controller.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.controller.message.ControllerSendMessage;

public class ExecuteDBRequest extends ControllerSendMessage {
	private static final long serialVersionUID = -1697951048732357214L;
	private int rowSize;
	private int sqlSize;
	private int sqlType;
	private String key;
	private String sql;

	public ExecuteDBRequest(int rowSize, String sql, String key, int sqlType) {
		// Three ints, the 128-byte key and the SQL are counted here, matching the bytes written.
		super(executeDB, headerSize + (clientIntSize * 3) + dbExecuteKeySize
				+ sql.getBytes().length);
		this.rowSize = rowSize;
		this.sqlType = sqlType;
		this.key = key;

		// Computed after the super call because a constructor must call super before assigning
		// fields; it equals the byte count used in the total, e.g. "SELECT 1" gives 8.
		sqlSize = sql.getBytes().length;
		this.sql = sql;
	}

	public int getRowSize() {
		return rowSize;
	}

	public String getSql() {
		return sql;
	}

	public int getSqlSize() {
		return sqlSize;
	}

	public int getSqlType() {
		return sqlType;
	}

	public String getKey() {
		return key;
	}

	@Override
	public void sendMessage(TCPClient tcpClient)
			throws PeerDisconnectedException, NotConnectedException,
			IndyIOException {
		sendHeader(tcpClient);

		writeInt(tcpClient, rowSize);
		writeInt(tcpClient, sqlSize);
		writeInt(tcpClient, sqlType);
		writeString(tcpClient, key, dbExecuteKeySize);
		writeString(tcpClient, sql, sqlSize);
	}
}
