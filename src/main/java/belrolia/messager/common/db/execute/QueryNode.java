package belrolia.messager.common.db.execute;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * SQL문 저장 Class <br><br>
 *
 * SQL문을 저장하고 실행한다 하는 추상 메소드 정의 Class<br><br>
 */
public abstract class QueryNode {

	protected static Logger logger = Logger.getLogger("belrolia_log");

	/**
	 * Each implementation runs its statement for one database type on a connection it does not own
	 * and must not close.
	 */
	protected abstract QueryResultStruct executeDBPostgres(Connection con) throws InterruptedException;
	protected abstract QueryResultStruct executeDBMSSQL(Connection con) throws InterruptedException;
	/**
	 * Builds the result that is passed to the listener when execution fails or the database type
	 * is not supported.
	 */
	protected abstract QueryResultStruct executeDBError(SQLException e);
	protected abstract QueryResultStruct executeDBError(Exception e);
}
