/*
 * Builds and writes a fetcher response that carries a text result. The constructor adds the fixed
 * widths, the alignment padding and the result's byte count into messageSize. sendMessage then
 * writes the header, two fixed-width strings, the padding, five ints and the result, in an order
 * that must match the computed size. Subclasses only choose the type code.
 */
package belrolia.messager.message.fetcher.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.fetcher.FetcherSendMessage;

public abstract class SQLResponse extends FetcherSendMessage{
	
	private static final long serialVersionUID = -2873563655060780715L;
	private String userID;
	private String key;
	private int dbKIND;
	private int dml;
	private int rowOrPage;
	private int returnRow;
	private int resultSize;
	private String result;
	private int skipLength;
	
	public SQLResponse(int messageType, String userID, String key, int dbKIND, int dml, int rowOrPage, int returnRow, String result) {
		// Passes -1 because the size depends on the result, and the real value is assigned at the
		// end of this constructor.
		super(messageType, -1);
		
		this.userID = userID;
		this.key = key;
		this.dbKIND = dbKIND;
		this.dml = dml;
		this.rowOrPage = rowOrPage;
		this.returnRow = returnRow;
		this.result = result;
		// getBytes() uses the platform default charset, and a null result throws
		// NullPointerException here.
		this.resultSize = this.result.getBytes().length;
		
		if((userIDSize + fetchSqlKeySize) % clientIntSize != 0 ){
			this.skipLength = clientIntSize - (userIDSize + fetchSqlKeySize) % clientIntSize;
		} else {
			this.skipLength = 0;
		}
		// Example with userIDSize 20, fetchSqlKeySize 30 and clientIntSize 4: 50 % 4 = 2 gives
		// skipLength 2, so the size is headerSize + 52 + 20 + resultSize.
		this.messageSize = headerSize + userIDSize + fetchSqlKeySize + skipLength + (clientIntSize*5) + this.resultSize;
	}

	
	public String getUserID() {
		return userID;
	}

	public String getKey() {
		return key;
	}

	public int getDbKind() {
		return dbKIND;
	}

	public int getDml() {
		return dml;
	}

	public int getRowOrPage() {
		return rowOrPage;
	}


	public int getReturnRow() {
		return returnRow;
	}


	public int getResultSize() {
		return resultSize;
	}


	public String getResult() {
		return result;
	}


	@Override
	public void sendMessage(TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {

		sendHeader(serverConnection);
		
		writeString(serverConnection, userID, userIDSize);	
		writeString(serverConnection, key, fetchSqlKeySize);
		writeSkip(serverConnection, skipLength);
		writeInt(serverConnection, dbKIND);
		writeInt(serverConnection, dml);
		writeInt(serverConnection, rowOrPage);
		writeInt(serverConnection, returnRow);
		// The length is sent before the result so that the receiver knows how many bytes follow.
		writeInt(serverConnection, resultSize);
		writeString(serverConnection, result, resultSize);
	
	}


}
