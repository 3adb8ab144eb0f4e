/*
 * Hands each finished query result to the ControllerExecuteListener singleton. The cast to
 * ResultStruct, QueryStruct or ErrorStruct picks the matching sendResultStruct overload at compile
 * time. Any other QueryResultStruct, or null, gets no call.
 */
package belrolia.messager.server.controller.db;

import belrolia.messager.common.db.execute.DBExecuteListener;
import belrolia.messager.common.db.execute.QueryResultStruct;
import belrolia.messager.server.controller.ControllerExecuteListener;

public class ResultStruectSendListener implements DBExecuteListener{
	@Override
	public void executeDB(QueryResultStruct rs) {
		ControllerExecuteListener controllerListener = ControllerExecuteListener.getInstance();
		if(rs instanceof ResultStruct){
			controllerListener.sendResultStruct((ResultStruct)rs);
		}else if(rs instanceof QueryStruct){
			controllerListener.sendResultStruct((QueryStruct)rs);
		}else if(rs instanceof ErrorStruct){
			controllerListener.sendResultStruct((ErrorStruct)rs);
		}
	}
}
