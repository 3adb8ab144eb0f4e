/*
 * Loads stored push-off settings from tbl_push_off_devices into the base repository's memory, and
 * turns each later change into a save node handed to DefaultSaveDBThread. The single instance is
 * built eagerly when the class initializes, and the base constructor runs loadPushConfigInfo
 * during that construction, so the table is read once per class loading.
 */
package belrolia.messager.common.repository.push_config;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import belrolia.messager.common.db.DBConnectionPoolManager;
import belrolia.messager.common.db.save.DefaultSaveDBThread;
import belrolia.messager.common.db.save.node.PushConfigDeleteNode;
import belrolia.messager.common.db.save.node.PushConfigInsertNode;

public class NSPushConfigRepositoryPostgresql extends AbstractPushConfigRepository {
	private static NSPushConfigRepositoryPostgresql instance = new NSPushConfigRepositoryPostgresql();
	
	private static final String pushConfigSQL = "SELECT user_id, room_key, device_id FROM tbl_push_off_devices";
	
	/**
	 * Returns the base type, so callers only see the in-memory API and its WithOutDB variants.
	 */
	public static AbstractPushConfigRepository getInstance(){
		return instance;
	}
	
	private NSPushConfigRepositoryPostgresql(){}
	
	@Override
	protected void loadPushConfigInfo() {
		Connection con = null;
		ResultSet measureRs = null;
		Statement measureStatement = null;
		try{
			con = DBConnectionPoolManager.getInstance().getDefaultConnection();
			measureStatement = con.createStatement();
			measureRs = measureStatement.executeQuery(pushConfigSQL);
			int counter = 0;
			
			while(measureRs.next()){
				String userID = DBConnectionPoolManager.getString(measureRs, "user_id", null);
				String roomKey = DBConnectionPoolManager.getString(measureRs, "room_key", null);
				String deviceID = DBConnectionPoolManager.getString(measureRs, "device_id", null);
				// Uses the WithOutInsert path so rows read from storage are not queued for
				// insertion again.
				setPushOffWithOutInsert(userID, deviceID, roomKey);
				counter++;
			}
			logger.info("push config roading (counter : "+counter+")");
		}catch(SQLException e){
			logger.error(e);
    	}finally{
    		if(con != null){
    			try {
					con.close();
					con = null;
				} catch (SQLException e) {
					logger.error(e);
				}
    		}
    	}
	}

	@Override
	protected void insertDB(String userID, String deviceID, String roomKey) {
		DefaultSaveDBThread dbt = DefaultSaveDBThread.getInstance();
		// The write is not performed here; a node describing it is passed to DefaultSaveDBThread
		// through putSaveNode.
		dbt.putSaveNode(new PushConfigInsertNode(userID, deviceID, roomKey));
	}

	@Override
	protected void deleteDB(String userID, String deviceID, String roomKey) {
		DefaultSaveDBThread dbt = DefaultSaveDBThread.getInstance();
		dbt.putSaveNode(new PushConfigDeleteNode(userID, deviceID, roomKey));
	}

	@Override
	protected void deleteDB(String userID, String deviceID) {
		DefaultSaveDBThread dbt = DefaultSaveDBThread.getInstance();
		// Paired with setPushOn(userID, deviceID), which clears every room of the device in
		// memory; this node carries no room key.
		dbt.putSaveNode(new PushConfigDeleteNode(userID, deviceID));
	}
	
}
