package belrolia.messager.common.db.save;

import java.sql.Connection;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 데이터베이스에 저장할 작업 하나. 저장 스레드가 DB 종류에 맞는 메소드를 호출한다.
 */
public abstract class SaveNode {

	protected abstract void saveDBPostgres(Connection dbCon) throws SQLException;

	protected abstract void saveDBMSSQL(Connection dbCon) throws SQLException;

	/**
	 * event_date 에 저장하는 현재 시각 (yyyyMMddHHmmssSSS, 17자리).
	 */
	protected String getDateString() {
		// A new formatter is built per call because SimpleDateFormat is not thread-safe; it uses
		// the JVM default time zone.
		return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
	}
}
