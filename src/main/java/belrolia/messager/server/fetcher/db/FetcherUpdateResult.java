/*
 * Holds the outcome of an update query: the affected row count, which the executing node takes
 * from getUpdateCount after execute, plus the request fields copied in, all fixed at construction
 * and read through plain getters.
 */
package belrolia.messager.server.fetcher.db;

public class FetcherUpdateResult extends FetcherResultStruct{
	// recv 로 받은 쿼리정보 내용
	private int connectionHashcode;
	private String userID;
	private String key;
	private int dbKind;		// 1 = memory, 2 = disk
	private int rowOrPage;
	private int dml;
	
	/**
	 * Taken straight from getUpdateCount, so it is -1 when the statement returned a result set
	 * instead of a count.
	 */
	private int updateRowCount;
	
	public FetcherUpdateResult(int connectionHashcode, String userID, String key,
			int dbKind, int rowOrPage, int dml, int updateRowCount) {
		this.userID = userID;
		this.key = key;
		this.dbKind = dbKind;
		this.rowOrPage = rowOrPage;
		this.dml = dml;
		this.updateRowCount = updateRowCount;
		this.connectionHashcode = connectionHashcode;
	}
	
	public String getUserID() {
		return userID;
	}
	public String getKey() {
		return key;
	}
	public int getDBKind() {
		return dbKind;
	}
	public int getRowOrPage() {
		return rowOrPage;
	}
	public int getDml() {
		return dml;
	}
	public int getUpdateRowCount() {
		return updateRowCount;
	}
	public int getConnectionHashcode() {
		return connectionHashcode;
	}
}
