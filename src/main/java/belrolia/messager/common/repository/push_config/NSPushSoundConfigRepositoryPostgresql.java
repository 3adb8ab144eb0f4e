/*
 * Loads stored push sound choices from tbl_push_sound into the base repository's memory and hands
 * later inserts and updates to DefaultSaveDBThread as save nodes. The eagerly created single
 * instance triggers loadPushSoundUserInfo from the base constructor, so the table is read once
 * when the class initializes.
 */
package belrolia.messager.common.repository.push_config;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import belrolia.messager.common.db.DBConnectionPoolManager;
import belrolia.messager.common.db.save.DefaultSaveDBThread;
import belrolia.messager.common.db.save.node.PushSoundInsertNode;
import belrolia.messager.common.db.save.node.PushSoundUpdateNode;

public class NSPushSoundConfigRepositoryPostgresql extends AbstractPushSoundRepository {
	private static NSPushSoundConfigRepositoryPostgresql instance = new NSPushSoundConfigRepositoryPostgresql();
	
	private static final String pushSoundSQL = "SELECT user_id, device_id, sound_file_name FROM tbl_push_sound";
	
	public static AbstractPushSoundRepository getInstance(){
		return instance;
	}
	
	private NSPushSoundConfigRepositoryPostgresql(){}
	
	@Override
	protected void loadPushSoundUserInfo() {
		Connection con = null;
		ResultSet measureRs = null;
		Statement measureStatement = null;
		try{
			con = DBConnectionPoolManager.getInstance().getDefaultConnection();
			measureStatement = con.createStatement();
			measureRs = measureStatement.executeQuery(pushSoundSQL);
			int counter = 0;
			while(measureRs.next()){
				String userID = DBConnectionPoolManager.getString(measureRs, "user_id", null);
				String deviceID = DBConnectionPoolManager.getString(measureRs, "device_id", null);
				String soundFileName = DBConnectionPoolManager.getString(measureRs, "sound_file_name", null);
				// WithOutInsert rebuilds memory only, so rows already stored are not queued for
				// insertion again.
				setPushSoundWithOutInsert(userID, deviceID, soundFileName);
				counter++;
			}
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
	protected void insertDB(String userID, String deviceID, String soundFileName) {
		DefaultSaveDBThread dbt = DefaultSaveDBThread.getInstance();
		// A new user and device pair becomes an insert node, passed to the save thread rather than
		// executed here.
		dbt.putSaveNode(new PushSoundInsertNode(userID, deviceID, soundFileName));
	}

	@Override
	protected void updateDB(String userID, String deviceID, String soundFileName) {
		DefaultSaveDBThread dbt = DefaultSaveDBThread.getInstance();
		// Pairs already in memory become an update node instead.
		dbt.putSaveNode(new PushSoundUpdateNode(userID, deviceID, soundFileName));
	}
	
}
