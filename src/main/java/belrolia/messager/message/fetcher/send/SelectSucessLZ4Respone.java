/*
 * Builds and writes a selectSuccess response whose result is a byte array instead of a string. Its
 * layout and size arithmetic match SQLResponse: the header, two fixed-width strings, alignment
 * padding, five ints and then the raw bytes. resultSize is taken directly from the array length.
 */
package belrolia.messager.message.fetcher.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.fetcher.FetcherSendMessage;

public class SelectSucessLZ4Respone extends FetcherSendMessage{

	private static final long serialVersionUID = 2141222520698310475L;
	private String userID;
	private String key;
	private int dbKIND;
	private int dml;
	private int rowOrPage;
	private int returnRow;
	private int resultSize;
	private byte[] result;
	private int skipLength;

	public SelectSucessLZ4Respone(String userID, String key, int dbKIND, int dml, int rowOrPage, int returnRow, byte[] result) {
		// Passes -1 as a placeholder, and messageSize is set at the end of the constructor once
		// the array length is known.
		super(selectSuccess, -1);
		
		this.userID = userID;
		this.key = key;
		this.dbKIND = dbKIND;
		this.dml = dml;
		this.rowOrPage = rowOrPage;
		this.returnRow = returnRow;
		this.result = result;
		// A null array throws NullPointerException here. An empty array gives resultSize 0, and no
		// bytes follow the ints.
		this.resultSize = this.result.length;
		
		if((userIDSize + fetchSqlKeySize) % clientIntSize != 0 ){
			this.skipLength = clientIntSize - (userIDSize + fetchSqlKeySize) % clientIntSize;
		} else {
			this.skipLength = 0;
		}
		// clientIntSize*5 covers the five ints written after the padding: dbKIND, dml, rowOrPage,
		// returnRow and resultSize.
		this.messageSize = headerSize + userIDSize + fetchSqlKeySize + skipLength + (clientIntSize*5) + resultSize;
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


	public int getRetrunRow() {
		return returnRow;
	}
	
	public int getResultSize() {
		return resultSize;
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
		writeInt(serverConnection, resultSize);
		// Writes resultSize bytes from the array, which is its whole length as set in the
		// constructor.
		writeByte(serverConnection, result, resultSize);
	
	}
	
}
