package belrolia.messager.server.notificatior.inertdb.node;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import belrolia.messager.common.db.execute.QueryNode;

public abstract class InsertAndUpdateDBQueryNode extends QueryNode {
	/**
	 * SimpleDateFormat is not thread safe, and this one instance is shared by every node built on
	 * any thread, so each use is synchronized on it.
	 */
	private static SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
	static {
		// "Greenwich" resolves to UTC, so times are independent of the server zone; e.g.
		// 2024-01-02 03:04:05.006 UTC gives 20240102030405006.
		TimeZone timeZone = TimeZone.getTimeZone("Greenwich");
		dateFormatter.setTimeZone(timeZone);
	}
	
	/**
	 * Called in constructors, so the stamp is when the node was built, not when it runs.
	 */
	protected static String getCurrentUTCDate(){
		Date toDay = Calendar.getInstance().getTime();
		synchronized (dateFormatter) {
			return dateFormatter.format(toDay);
		}
	}
}
