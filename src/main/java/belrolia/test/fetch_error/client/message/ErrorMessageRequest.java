/*
 * Builds and writes one type-25014 request with the same layout and size computation as the fetch
 * test request. It differs in its user ID, its key, a non-empty sqlName and the SQL text. The
 * field order in sendMessage must match the order summed into messageSize.
 */
package belrolia.test.fetch_error.client.message;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.message.SendMessage;

	public class ErrorMessageRequest extends SendMessage{
	
	private static final long serialVersionUID = -6610197800063803183L;
	
	private String userID;
	private String key;
	
	private String sqlName;
	private String sqlWhereData;
	private String sqlWhereKind;
	
	private int dbKind;
	private int rowCount;
	private int rowOrPage;
	private int dml;
	
	private int sqlSize;
	private String sql;
	
	private int skipLength = 0;

	public ErrorMessageRequest() 
	{
		super(25014, -1);
		
		userID = "10000001";
		key = "GET_MSG_LIST_MSG_RECV_10000002_20170125152336243";
		// sqlName holds a non-empty value here, while the two where fields hold one NUL character
		// each.
		sqlName = "sqlWhereData";
		sqlWhereData = "\0";
		sqlWhereKind = "\0";
		
		dbKind = 2;
		rowCount = 0;
		rowOrPage = 0;
		dml = 1;
		
		sql = "SELECT a.msg_read_date, b.msg_key, b.msg_gubun, b.msg_subject, b.msg_send_id, b.msg_send_name, b.msg_send_date, b.msg_recv_ids, b.msg_recv_name, b.msg_file_list, b.msg_etc1   FROM tbl_msg_recv as a, tbl_message as b   WHERE (a.msg_key = b.msg_key)   AND msg_user_id = '10000002'    AND (a.msg_read_date = '000000000000000000')  ORDER BY b.msg_send_date DESC, b\ufffd@S^E_subject  LIMIT 100 OFFSET 0";
		// The SQL contains a non-ASCII character, so its byte length differs from its character
		// count and depends on the default charset. sqlSize uses the byte length.
		sqlSize = sql.getBytes().length;
		
		// pad the fixed-size string fields up to a multiple of the int size
		if( ((userIDSize + fetchSqlKeySize + sqlNameSize + sqlDataSize + sqlFieldSize)%clientIntSize) != 0)
		{
			// When the five widths are already a multiple of clientIntSize, the remainder is 0.
			// The else branch then keeps skipLength at 0 instead of padding a full clientIntSize.
			skipLength = clientIntSize - ((userIDSize + fetchSqlKeySize + sqlNameSize + sqlDataSize + sqlFieldSize)%clientIntSize);
		}
		else
		{
			skipLength = 0;
		}
		
		
		messageSize = headerSize + userIDSize + fetchSqlKeySize + sqlNameSize + sqlDataSize + sqlFieldSize + skipLength + (clientIntSize * 5) + sqlSize;
	}

	@Override
	public void sendMessage(TCPClient tcpClient) throws PeerDisconnectedException, NotConnectedException, IndyIOException {
		
		sendHeader(tcpClient);
		
		writeString(tcpClient, userID, userIDSize);
		writeString(tcpClient, key, fetchSqlKeySize);
		writeString(tcpClient, sqlName, sqlNameSize);
		writeString(tcpClient, sqlWhereData, sqlDataSize);
		writeString(tcpClient, sqlWhereKind, sqlFieldSize);
		
		writeSkip(tcpClient, skipLength);
		
		writeInt(tcpClient, dbKind);
		writeInt(tcpClient, rowCount);
		writeInt(tcpClient, rowOrPage);
		writeInt(tcpClient, dml);
		
		writeInt(tcpClient, sqlSize);
		
		writeString(tcpClient, sql, sqlSize);
	}
}
