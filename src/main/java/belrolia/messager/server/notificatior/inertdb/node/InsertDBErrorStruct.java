/*
 * Holds the error text from a failed database step so callers receive it as a QueryResultStruct.
 */
package belrolia.messager.server.notificatior.inertdb.node;

import belrolia.messager.common.db.execute.QueryResultStruct;

/**
 * Error를 담을 구조체.
 */
public class InsertDBErrorStruct extends QueryResultStruct {
    protected String message;
    public InsertDBErrorStruct(String message) {
        this.message = message;
    }
    public String getMessage() {
        return message;
    }
}
