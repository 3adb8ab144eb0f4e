/*
 * Keeps an in-memory set of user IDs that already have a row in tbl_mobile_connect_temp, so each
 * user's mobile connection is recorded once. At class load the singleton reads every stored
 * user_id into the set. After that, insertConnectionInfo checks the set, queues a
 * ConnectionInfoSaveNode on DefaultSaveDBThread for an unseen user, and marks that user as seen.
 * The row is written later by whichever of the node's two database-specific insert methods is
 * invoked.
 */
package belrolia.messager.common.repository.temp;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;

import org.apache.log4j.Logger;

import belrolia.messager.common.db.DBConnectionPoolManager;
import belrolia.messager.common.db.save.DefaultSaveDBThread;
import belrolia.messager.common.db.save.SaveNode;

/**
 * 모바일 접속정보를 인메모리 형식으로 관리한다.
 * */
public class MobileConnectionTable {

	/** singleton instance */
	private static MobileConnectionTable instance;
	/** logging */
	private Logger logger = Logger.getLogger("belrolia_log");
	/** db에 검색 및 저장시 필요한 타입 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
	
	/**
	 * Holds user IDs that are already stored or queued; init fills it and insertConnectionInfo
	 * grows it, and the shown code never removes entries.
	 */
	private HashSet<String> userIDSet = null;
			
	static {
		// Built eagerly in the static initializer, so the database query in init runs at class
		// load, before getInstance can return.
		instance = new MobileConnectionTable();
	}

	private MobileConnectionTable() {
		userIDSet = new HashSet<String>();
		
		// init must run after userIDSet is created, because it adds every loaded ID to that set.
		init();
	}

	public static MobileConnectionTable getInstance() {
		return instance;
	}
	
	private void init(){
		logger.debug("call init()");
		Connection checkConnection = null;
		
		try {
			checkConnection = DBConnectionPoolManager.getInstance().getDefaultConnection();
						
			Statement statement = null;			
			statement = checkConnection.createStatement();
						
			//userIDSet 에 값을 초기화한다.
			String selectQuery = "SELECT user_id FROM tbl_mobile_connect_temp";
			
			ResultSet rs = null;
			
			rs = statement.executeQuery(selectQuery);
			while (rs.next()) {
				String userID = DBConnectionPoolManager.getString(rs, "user_id", null);
				userIDSet.add(userID);
			}
			
			rs.close();
			statement.close();
			
		} catch (SQLException sqle) {
			// Errors are only logged, so a failed load leaves the set empty or partial, and those
			// users can be queued again.
			logger.error(sqle);
		} catch (Exception e) {
			logger.error(e);
		}finally{
			if (checkConnection != null) {
				try {
					checkConnection.close();
				} catch (SQLException e) {
					logger.error(e);
				}
			}
		}
	}
	
	public void insertConnectionInfo(String connectType, String userID, String deviceID) {

		// A user already in the set is skipped, so a second call with a different connectType or
		// deviceID records nothing.
		if(userIDSet.contains(userID)){
			logger.debug("has userIDSet (userID : " + userID + ")");
			return;
		}
		
		DefaultSaveDBThread dbThread = DefaultSaveDBThread.getInstance();
		ConnectionInfoSaveNode node = new ConnectionInfoSaveNode(getCurrentDateString(), connectType, userID, deviceID);
		dbThread.putSaveNode(node);
		
		// The user is marked after queuing rather than after a confirmed write, so a save that
		// later fails still blocks further attempts for that user.
		userIDSet.add(userID);
	}
	
	/**
	 * Produces a 17-digit timestamp: year 4, then month, day, hour, minute and second at 2 each,
	 * then milliseconds 3.
	 */
	private static String getCurrentDateString() {
		Date d = new Date();
		return dateFormat.format(d);
	}
	
	/**
	 * 데이터 베이스에 저장하기 위한 node class
	 */
	public class ConnectionInfoSaveNode extends SaveNode {
		/* postgresSQL */
		private static final String insertPostgresSQL = "INSERT INTO tbl_mobile_connect_temp "
				+ "(event_date, connect_type, user_id, device_id) " + "VALUES (?,?,?,?)";
		/* MS SQL */
		private static final String insertMSSQL = "INSERT INTO tbl_mobile_connect_temp "
				+ "(event_date, connect_type, user_id, device_id) " + "VALUES (?,?,?,?)";;

		private String eventDate;
		private String connectType;
		private String userID;
		private String deviceID;

		/**
		 * Values are captured when the node is queued, so event_date reflects the call time, not
		 * the write time.
		 */
		ConnectionInfoSaveNode(String eventDate, String connectType, String userID, String deviceID) {
			this.eventDate = eventDate;
			this.connectType = connectType;
			this.userID = userID;
			this.deviceID = deviceID;
		}

		@Override
		protected void saveDBPostgres(Connection dbCon) throws SQLException {
			logger.debug("insertConnectionInfo (userID : " + this.userID + ")");
			
			PreparedStatement pst = dbCon.prepareStatement(insertPostgresSQL);

			// Parameters are bound in the column order of the insert: event_date, connect_type,
			// user_id, device_id.
			pst.setString(1, this.eventDate);
			pst.setString(2, this.connectType);
			pst.setString(3, this.userID);
			pst.setString(4, this.deviceID);
			

			pst.execute();
			pst.clearBatch();
			pst.close();
		}

		@Override
		protected void saveDBMSSQL(Connection dbCon) throws SQLException {
			logger.debug("insertConnectionInfo (userID : " + this.userID + ")");
			
			// The MS SQL statement text is identical to the Postgres one, so both paths write the
			// same row.
			PreparedStatement pst = dbCon.prepareStatement(insertMSSQL);

			pst.setString(1, this.eventDate);
			pst.setString(2, this.connectType);
			pst.setString(3, this.userID);
			pst.setString(4, this.deviceID);
			
			pst.execute();
			pst.clearBatch();
			pst.close();
		}
	}
}
