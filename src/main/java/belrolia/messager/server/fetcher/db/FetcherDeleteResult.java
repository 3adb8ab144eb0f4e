/*
 * Immutable value object carrying the outcome of a delete statement: who asked, the request key,
 * which database it ran on, paging and DML indicators, the deleted row count and the hash code of
 * the client connection the answer belongs to.
 */
package belrolia.messager.server.fetcher.db;

public class FetcherDeleteResult extends FetcherResultStruct {

    private String userID;
    private String key;
    private int dbKind;
    private int rowOrPage;
    private int dml;
    private int deleteRowCount;
    private int connectionHashcode;

    /**
     * The connection hash code is the first argument even though it is stored last; callers must
     * keep this order.
     */
    public FetcherDeleteResult(int connectionHashcode, String userID, String key, int dbKind, int rowOrPage, int dml, int deleteRowCount) {
        this.userID = userID;
        this.key = key;
        this.dbKind = dbKind;
        this.rowOrPage = rowOrPage;
        this.dml = dml;
        this.deleteRowCount = deleteRowCount;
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

    public int getDeleteRowCount() {
        return this.deleteRowCount;
    }

    public int getConnectionHashcode() {
        return connectionHashcode;
    }
}
