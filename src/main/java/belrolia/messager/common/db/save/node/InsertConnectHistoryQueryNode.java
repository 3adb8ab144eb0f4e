/*
 * Abstract base for one connection-history row. The constructor turns the numeric connect type
 * into text and derives an OS label from it, and both save paths bind the thirteen values as
 * strings into the same INSERT on tbl_connect_history. Being abstract, it is created only through
 * a subclass, which passes up the event type and the connection details. The event date is fixed
 * when the object is built, not when the row is written.
 */
package belrolia.messager.common.db.save.node;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import belrolia.messager.common.db.save.SaveNode;

abstract public class InsertConnectHistoryQueryNode extends SaveNode {
	
	private static final String insertUserConnectInfoPostgresSQL = "INSERT INTO tbl_connect_history (event_date, event_type, user_id, connect_type, connect_ip, connect_mac, connect_mobile_key, connect_mobile_model, connect_mobile_OS, connect_mobile_name, connect_mobile_phone_number, client_version, os_version) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
	private static final String insertUserConnectInfoMSSQL = "INSERT INTO tbl_connect_history (event_date, event_type, user_id, connect_type, connect_ip, connect_mac, connect_mobile_key, connect_mobile_model, connect_mobile_OS, connect_mobile_name, connect_mobile_phone_number, client_version, os_version) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
	
	/**
	 * Field initializers run before the constructor body, so this date comes from SaveNode's
	 * getDateString at construction. A node that is queued and saved later still carries the time
	 * it was created.
	 */
	private String eventDate = getDateString();
	private String eventType;
	private String userID;

	private String connectType;
	private String connectIP;
	private String connectMac;

	private String connectMobileKey;
	private String connectMobileModel;
	private String connectMobileOS;
	private String connectMobileName;
	private String connectMobilePhoneNumber;

	private String clientVersion;
	private String osVersion;

	/**
	 * There is no mobile OS parameter; connectMobileOS is derived from connectType below.
	 */
	public InsertConnectHistoryQueryNode(String eventType, String userID, int connectType, String connectIP, String connectMac,
			String mobileKey, String mobileModel, String mobileName, String mobilePhoneNumber,
			String clientVersion, String osVersion) {

		this.eventType = eventType;
		this.userID = userID;

		this.connectIP = connectIP;
		this.connectType = Integer.toString(connectType);
		this.connectMac = connectMac;

		this.connectMobileKey = mobileKey;
		this.connectMobileModel = mobileModel;
		this.connectMobilePhoneNumber = mobilePhoneNumber;

		// 1 maps to Windows, 4 and 5 to ANDROID, 6 and 7 to IOS, and any other value, such as 2 or
		// 3, to an empty string. For connectType 5 the row gets connect_type "5" and
		// connect_mobile_OS "ANDROID".
		if(connectType == 1)
			this.connectMobileOS = "Windows";
		else if(connectType == 4)
			this.connectMobileOS = "ANDROID";
		else if(connectType == 5)
			this.connectMobileOS = "ANDROID";
		else if(connectType == 6)
			this.connectMobileOS = "IOS";
		else if(connectType == 7)
			this.connectMobileOS = "IOS";
		else	
			this.connectMobileOS = "";
		this.connectMobileName = mobileName;
		
		this.clientVersion = clientVersion;
		this.osVersion = osVersion;
		
	}

	@Override
	protected void saveDBPostgres(Connection dbCon) throws SQLException {
		PreparedStatement pst = dbCon.prepareStatement(
				insertUserConnectInfoPostgresSQL);

		// Indexes 1 to 13 follow the SQL's column list. Adding a column means a new placeholder, a
		// matching index here and the same change in saveDBMSSQL.
		pst.setString(1, this.eventDate);
		pst.setString(2, this.eventType);
		pst.setString(3, this.userID);
		pst.setString(4, this.connectType);
		pst.setString(5, this.connectIP);
		pst.setString(6, this.connectMac);
		pst.setString(7, this.connectMobileKey);
		pst.setString(8, this.connectMobileModel);
		pst.setString(9, this.connectMobileOS);
		pst.setString(10, this.connectMobileName);
		pst.setString(11, this.connectMobilePhoneNumber);
		pst.setString(12, this.clientVersion);
		pst.setString(13, this.osVersion);

		pst.execute();

		pst.clearBatch();

		pst.close();
	}

	@Override
	protected void saveDBMSSQL(Connection dbCon) throws SQLException {
		PreparedStatement pst = dbCon.prepareStatement(insertUserConnectInfoMSSQL);

		pst.setString(1, this.eventDate);
		pst.setString(2, this.eventType);
		pst.setString(3, this.userID);
		pst.setString(4, this.connectType);
		pst.setString(5, this.connectIP);
		pst.setString(6, this.connectMac);
		pst.setString(7, this.connectMobileKey);
		pst.setString(8, this.connectMobileModel);
		pst.setString(9, this.connectMobileOS);
		pst.setString(10, this.connectMobileName);
		pst.setString(11, this.connectMobilePhoneNumber);
		pst.setString(12, this.clientVersion);
		pst.setString(13, this.osVersion);

		pst.execute();

		pst.clearBatch();

		pst.close();
		
	}
}
