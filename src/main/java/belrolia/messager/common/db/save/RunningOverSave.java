/*
 * A node that writes nothing: on either database path it waits about ten seconds and then calls
 * setRunningOver on the SyncDatabaseExecuteListener singleton.
 */
package belrolia.messager.common.db.save;

import java.sql.Connection;
import java.sql.SQLException;

import belrolia.messager.server.sync_db.SyncDatabaseExecuteListener;

public class RunningOverSave extends SaveNode {

	
    @Override
    protected void saveDBPostgres(Connection dbCon) throws SQLException {
        try {
            // An interrupt ends the wait early and is swallowed, so setRunningOver still follows.
            Thread.sleep(10000);
        } catch (InterruptedException e) {}
        SyncDatabaseExecuteListener executeListener = SyncDatabaseExecuteListener.getInstance();
        executeListener.setRunningOver();
    }
    
    @Override
    protected void saveDBMSSQL(Connection dbCon) throws SQLException {
        try {
            Thread.sleep(10000);
        } catch (InterruptedException e) {}
        SyncDatabaseExecuteListener executeListener = SyncDatabaseExecuteListener.getInstance();
        executeListener.setRunningOver();
    }

}
