/*
 * Result object reporting why a fetcher query did not yield a normal result, pairing an ErrorType
 * and message with the request's identity (user, key, db kind), row count, paging and DML
 * indicators, and the hash code of the connection the error should be sent to. All fields are set
 * once in the constructor and only read afterwards.
 */
package belrolia.messager.server.fetcher.db;

public class FetcherQueryExecuteError extends FetcherResultStruct {

    /**
     * Classifies the failure so that a receiver can react by category rather than by parsing the
     * message text.
     */
    public enum ErrorType {
        noSQL,
        notDBConnect,
        error,
        queryError,
        noData,
        busy
    }

    private String message;
    private ErrorType errorType;
    private String userID;
    private String key;
    private int dbKind;
    private int rowCount;
    private int rowOrPage;
    private int dml;
    /**
     * The -1 initializer is always replaced, since the only constructor assigns the connection
     * hash code from its argument.
     */
    private int connectionHashcode = -1;

    public FetcherQueryExecuteError(String message, ErrorType errorType, String userID, String key, int dbKind, int rowCount, int rowOrPage, int dml, int connectionHashcode) {
        this.message = message;
        this.errorType = errorType;
        this.userID = userID;
        this.key = key;
        this.dbKind = dbKind;
        this.rowCount = rowCount;
        this.rowOrPage = rowOrPage;
        this.dml = dml;
        this.connectionHashcode = connectionHashcode;
    }

    public String getMessage() {
        return this.message;
    }

    public ErrorType getErrorType() {
        return this.errorType;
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

    public int getRowCount() {
        return this.rowCount;
    }

    public int getRowOrPage() {
        return rowOrPage;
    }

    public int getDml() {
        return dml;
    }

    public int getConnectionHashcode() {
        return this.connectionHashcode;
    }
}
