/*
 * Wraps the boolean outcome of a database step in a QueryResultStruct so callers can read it
 * through getResult.
 */
package belrolia.messager.server.notificatior.inertdb.node;

import belrolia.messager.common.db.execute.QueryResultStruct;

/**
 * 쿼리 실행 결과를 담는 구조체
 */
public class InsertDBResultStruct extends QueryResultStruct {
    protected boolean result;
    public InsertDBResultStruct(boolean result) {
        this.result = result;
    }
    public boolean getResult() {
        return result;
    }
}
