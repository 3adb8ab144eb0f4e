/*
 * Immutable value object carrying the outcome of an insert statement: requesting user, request
 * key, target database kind, paging and DML indicators, inserted row count and the hash code of
 * the client connection the result is meant for.
 */
package belrolia.messager.server.fetcher.db;

public class FetcherInsertResult extends FetcherResultStruct {

    private String userID;
    private String key;
    private int dbKind;
    private int rowOrPage;
    private int dml;
    private int insertRowCount;
    private int connectionHashcode;

    /**
     * The connection hash code comes first in the argument list though it is assigned last; keep
     * callers in this order.
     */
    public FetcherInsertResult(int connectionHashcode, String userID, String key, int dbKind, int rowOrPage, int dml, int insertRowCount) {
        this.userID = userID;
        this.key = key;
        this.dbKind = dbKind;
        this.rowOrPage = rowOrPage;
        this.dml = dml;
        this.insertRowCount = insertRowCount;
        this.connectionHashcode = connectionHashcode;
    }


    public String getUserID() {
        return this.userID;
    }

    public String getKey() {
        return this.key;
    }

    public int getDBKind() {
        return this.dbKind;
    }

    public int getRowOrPage() {
        return rowOrPage;
    }

    public int getDml() {
        return dml;
    }

    public int getInsertRowCount() {
        return this.insertRowCount;
    }

    public int getConnectionHashcode() {
        return connectionHashcode;
    }
}
