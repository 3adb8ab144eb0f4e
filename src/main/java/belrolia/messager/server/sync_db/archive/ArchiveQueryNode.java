/*
 * Base for the archive query nodes. It adds a helper that gives today's date as yyyyMMdd text and
 * a helper that runs one SQL string on a connection and closes the statement it prepared.
 */
package belrolia.messager.server.sync_db.archive;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import belrolia.messager.common.db.execute.QueryNode;

public abstract class ArchiveQueryNode extends QueryNode {

	private static SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMdd");
	/**
	 * 현재 날짜의 년월일을 작성한 문자열을 얻는다.
	 * @return yyyyMMdd 형식의 문자열
	 */
	protected static String getYYMMdd() {
		Date toDay = Calendar.getInstance().getTime();
		return dateFormatter.format(toDay);
	}
	
	/**
	 * Unlike the subclasses' execute methods, this lets SQLException propagate to the caller.
	 */
	protected boolean executeSQL(String sql, Connection dbCon) throws SQLException{
		PreparedStatement statement = dbCon.prepareStatement(sql);
		try {
			return statement.execute();
		} finally {
			statement.close();			
		}
	}
}
