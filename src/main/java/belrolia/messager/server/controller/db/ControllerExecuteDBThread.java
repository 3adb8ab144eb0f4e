/*
 * Queues controller SQL work on one shared SingleExecuteDBThread bound to the default pool, with
 * finished results handed to a ResultStruectSendListener. putQuery wraps its arguments in a
 * ControllerQueryNode, and its row argument becomes that node's rowSize.
 */
package belrolia.messager.server.controller.db;

import belrolia.messager.common.db.DBConnectionPoolManager;
import belrolia.messager.common.db.execute.SingleExecuteDBThread;

public class ControllerExecuteDBThread extends SingleExecuteDBThread{
	private static ControllerExecuteDBThread instance = new ControllerExecuteDBThread();
	public static ControllerExecuteDBThread getInstance(){
		return instance;
	}

	private ControllerExecuteDBThread(){
		super(DBConnectionPoolManager.getInstance().getDefaultConnectionPool(), new ResultStruectSendListener());
	}
	
	public void putQuery(int connectionHash, int row, String sql, int sqlType, String key){
		super.putQueryNode(new ControllerQueryNode(connectionHash, row, sql, sqlType, key));
	}
}
