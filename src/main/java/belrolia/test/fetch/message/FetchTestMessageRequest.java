/*
 * Builds one fixed request of message type 25014 that carries a user ID, a key, three short string
 * fields, four ints and a SQL text, and writes it to a connection. The constructor sets every
 * field and computes the total size before any send. sendMessage writes the fields in the same
 * order the size adds them up.
 */
package belrolia.test.fetch.message;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.message.SendMessage;

public class FetchTestMessageRequest extends SendMessage{
	
	private static final long serialVersionUID = 9188791271703385726L;
	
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

	public FetchTestMessageRequest() 
	{
		// messageSize is overwritten at the end of this constructor, once the SQL byte length is
		// known.
		super(25014, -1);
		
		userID = "testuser1";
		key = "GET_TBL_CHAT_RECV_LINE_testuser1_20180416160840062";
		sqlName = "";
		sqlWhereData = "\0";
		sqlWhereKind = "\0";
		
		dbKind = 2;
		rowCount = 0;
		rowOrPage = 0;
		dml = 1;
		
		sql = "SELECT b.room_key, a.read_count, b.unread_count, b.line_key, b.line_number, b.line_num_date, b.chat_entry_ids, b.chat_entry_names, b.chat_send_id, b.chat_send_name, b.chat_send_date, b.chat_type,        b.chat_font_name, b.chat_font_size, b.chat_font_color, b.chat_font_style,b.chat_encrypt_key, b.chat_contents  FROM tbl_chat_recv AS a, tbl_chat_line AS b WHERE ((a.chat_user_id  = 'testuser1') OR (a.chat_user_id  = 'testuser1')) AND a.room_key = 'ED76014B1722282833649A3BF3CAE5DD7B1D3885' AND a.room_key = b.room_key AND a.line_key = b.line_key ORDER BY a.line_num_date, a.line_number  LIMIT 3 OFFSET 0";
		// This is a byte count in the platform default charset, not a character count. It is sent
		// as the length int and also used as the width of the final string, so the two always
		// agree.
		sqlSize = sql.getBytes().length;
		
		// pad the fixed-size string fields up to a multiple of the int size
		if( ((userIDSize + fetchSqlKeySize + sqlNameSize + sqlDataSize + sqlFieldSize)%clientIntSize) != 0)
		{
			// Example: if the five widths sum to 150 and clientIntSize is 4, then 150 % 4 = 2, so
			// skipLength is 2 and the ints that follow begin 152 bytes after the header.
			skipLength = clientIntSize - ((userIDSize + fetchSqlKeySize + sqlNameSize + sqlDataSize + sqlFieldSize)%clientIntSize);
		}
		else
		{
			skipLength = 0;
		}
		
		
		// The five ints are dbKind, rowCount, rowOrPage, dml and sqlSize. This sum must match,
		// byte for byte, what sendMessage writes.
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
