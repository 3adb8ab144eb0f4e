/*
 * Parses the body of an sqlRequest message straight after its header. The body holds five
 * fixed-width strings, then padding up to a multiple of the client int size, then five ints, and
 * last a SQL string whose byte length is the fifth int. The constructor does all of the reading,
 * so the fields are fixed once the object exists. processMessage hands this request to the
 * acceptor, which can attach a query result through setQueryResultStruct for later code to read.
 */
package belrolia.messager.message.fetcher.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.common.db.execute.QueryResultStruct;
import belrolia.messager.message.fetcher.FetcherRecvMessage;
import belrolia.messager.server.fetcher.FetcherMessageAcceptor;

public class SQLRequest extends FetcherRecvMessage{

	private static final long serialVersionUID = 8829788187654619969L;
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
	
	/**
	 * Stays null until setQueryResultStruct is called, so readers must handle a missing result.
	 */
	private QueryResultStruct resultStruct = null;

	public SQLRequest(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(sqlRequest,  messageSize);
		
		userID = readString(serverConnection, userIDSize);
		key = readString(serverConnection, fetchSqlKeySize);
		sqlName = readString(serverConnection, sqlNameSize);
		sqlWhereData = readString(serverConnection, sqlDataSize);
		sqlWhereKind = readString(serverConnection, sqlFieldSize);
		// align the following int fields to the client int size
		int skipLength = 0;
		if((userIDSize + fetchSqlKeySize + sqlNameSize + sqlDataSize + sqlFieldSize) % clientIntSize != 0){
			// Example: if the five widths summed to 130 and clientIntSize were 4, then 130 % 4 =
			// 2, so 4 - 2 = 2 bytes are skipped and the ints start at offset 132.
			skipLength = clientIntSize - (userIDSize + fetchSqlKeySize + sqlNameSize + sqlDataSize + sqlFieldSize) % clientIntSize;
			readSkip(serverConnection, skipLength);
		}
		dbKind = readInt(serverConnection);
		rowCount = readInt(serverConnection);
		rowOrPage = readInt(serverConnection);
		dml = readInt(serverConnection);
		// sqlSize must be read before sql, because it is the byte length that readString consumes
		// next.
		sqlSize = readInt(serverConnection);
		sql = readString(serverConnection, sqlSize);
	}

	public String getUserID() {
		return userID;
	}

	public String getKey() {
		return key;
	}

	public String getSqlName() {
		return sqlName;
	}

	public String getSqlWhereData() {
		return sqlWhereData;
	}

	public String getSqlWhereKind() {
		return sqlWhereKind;
	}

	public int getDbKind() {
		return dbKind;
	}

	public int getRowCount() {
		return rowCount;
	}

	public int getRowOrPage() {
		return rowOrPage;
	}

	public int getDml() {
		return dml;
	}

	public int getSqlSize() {
		return sqlSize;
	}

	public String getSql() {
		return sql;
	}
	
	public void setQueryResultStruct(QueryResultStruct resultStruct){
		this.resultStruct = resultStruct;
	}
	
	public QueryResultStruct getQueryResultStruct(){
		return this.resultStruct;
	}
	
	@Override
	public void processMessage(FetcherMessageAcceptor acceptor, TCPServerConnection serverConnection)
			throws NotConnectedException, IndyIOException {
		acceptor.accept(this, serverConnection);
	}
	
}
