/*
 * Records one mobile access: the constructor captures the user, device, device type and a write
 * date already formatted by the caller, and each save path binds those four values as strings into
 * an INSERT on tbl_mobile_accept.
 */
package belrolia.messager.common.db.save.node;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import belrolia.messager.common.db.save.SaveNode;

/** 메신저접속 */
public class AcceptMobileInsertNode extends SaveNode {
	
	/**
	 * Same text as insertMSSQL, so both paths fill the same four columns in the same order.
	 */
	private static final String insertPostgresSQL = "INSERT INTO tbl_mobile_accept (user_id, device_id, device_type, write_date) VALUES (?, ?, ?, ?)";
	
	private static final String insertMSSQL = "INSERT INTO tbl_mobile_accept (user_id, device_id, device_type, write_date) VALUES (?, ?, ?, ?)";
	
	private String userID;
	
	private String deviceID;
	
	private String deviceType;
	
	private String writeDate;

	public AcceptMobileInsertNode(String userID, String deviceID, String deviceType, String writeDate){
		
		this.userID = userID;
		
		this.deviceID = deviceID;
		
		this.deviceType = deviceType;
		
		this.writeDate = writeDate;
		
	}
	
	@Override
	protected void saveDBPostgres(Connection dbCon) throws SQLException {
		
		// Indexes 1 to 4 follow the SQL's column order: user_id, device_id, device_type,
		// write_date. A new column needs a placeholder and a matching index in both methods.
		PreparedStatement statement = dbCon.prepareStatement(insertPostgresSQL);
		
		statement.setString(1, this.userID);
		statement.setString(2, this.deviceID);
		statement.setString(3, this.deviceType);
		statement.setString(4, this.writeDate);
		
		statement.execute();
		statement.clearBatch();
		statement.close();
		
	}

	@Override
	protected void saveDBMSSQL(Connection dbCon) throws SQLException {
		
		PreparedStatement statement = dbCon.prepareStatement(insertMSSQL);
		
		statement.setString(1, this.userID);
		statement.setString(2, this.deviceID);
		statement.setString(3, this.deviceType);
		statement.setString(4, this.writeDate);
		
		statement.execute();
		statement.clearBatch();
		statement.close();
		
	}

}
