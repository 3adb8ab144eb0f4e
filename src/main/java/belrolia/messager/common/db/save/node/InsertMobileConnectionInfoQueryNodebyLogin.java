/*
 * Writes one row to tbl_mobile_connect_history with ten string parameters: event date, user,
 * connect type as text, IP, MAC, mobile key, model, derived OS label, name and phone number. Its
 * fields and OS mapping match the connection-history node, except that it has no event type and no
 * client or OS version. The event date is taken when the object is built.
 */
package belrolia.messager.common.db.save.node;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import belrolia.messager.common.db.save.SaveNode;

/** 메신저 로그인 */
public class InsertMobileConnectionInfoQueryNodebyLogin extends SaveNode {

	private static final String insertMobileConnectInfoPostgresSQL = "INSERT INTO tbl_mobile_connect_history (event_date, user_id, connect_type, connect_ip, connect_mac, connect_mobile_key, connect_mobile_model, connect_mobile_os, connect_mobile_name, connect_mobile_phone_number) values (?,?,?,?,?,?,?,?,?,?)";
	private static final String insertMobileConnectInfoMSSQL = "INSERT INTO tbl_mobile_connect_history (event_date, user_id, connect_type, connect_ip, connect_mac, connect_mobile_key, connect_mobile_model, connect_mobile_os, connect_mobile_name, connect_mobile_phone_number) values (?,?,?,?,?,?,?,?,?,?)";
	/**
	 * Set before the constructor body runs, from SaveNode's getDateString.
	 */
	private String eventDate = getDateString();
	private String userID;

	private String connectType;
	private String connectIP;
	private String connectMac;

	private String connectMobileKey;
	private String connectMobileModel;
	private String connectMobileOS;
	private String connectMobileName;
	private String connectMobilePhoneNumber;

	public InsertMobileConnectionInfoQueryNodebyLogin(String userID, int connectType, String connectIP, String connectMac,
			String mobileKey, String mobileModel, String mobileName, String mobilePhoneNumber) {
		this.userID = userID;

		this.connectType = Integer.toString(connectType);
		this.connectIP = connectIP;
		this.connectMac = connectMac;

		this.connectMobileKey = mobileKey;
		this.connectMobileModel = mobileModel;

		// connectType 1 gives Windows, 4 or 5 ANDROID, 6 or 7 IOS, and any other value an empty
		// string. For example, connectType 7 stores connect_type "7" and connect_mobile_os "IOS".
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

		this.connectMobilePhoneNumber = mobilePhoneNumber;
	}

	@Override
	protected void saveDBPostgres(Connection dbCon) throws SQLException {
		PreparedStatement pst = dbCon.prepareStatement(
				insertMobileConnectInfoPostgresSQL);

		// Bind order must match the column list, and connect_mobile_os is the eighth value. Moving
		// a column means renumbering the binds in both save methods.
		pst.setString(1, this.eventDate);
		pst.setString(2, this.userID);
		pst.setString(3, this.connectType);
		pst.setString(4, this.connectIP);
		pst.setString(5, this.connectMac);
		pst.setString(6, this.connectMobileKey);
		pst.setString(7, this.connectMobileModel);
		pst.setString(8, this.connectMobileOS);
		pst.setString(9, this.connectMobileName);
		pst.setString(10, this.connectMobilePhoneNumber);

		pst.execute();

		pst.close();
	}

	@Override
	protected void saveDBMSSQL(Connection dbCon) throws SQLException {
		PreparedStatement pst = dbCon.prepareStatement(
				insertMobileConnectInfoMSSQL);

		pst.setString(1, this.eventDate);
		pst.setString(2, this.userID);
		pst.setString(3, this.connectType);
		pst.setString(4, this.connectIP);
		pst.setString(5, this.connectMac);
		pst.setString(6, this.connectMobileKey);
		pst.setString(7, this.connectMobileModel);
		pst.setString(8, this.connectMobileOS);
		pst.setString(9, this.connectMobileName);
		pst.setString(10, this.connectMobilePhoneNumber);

		pst.execute();

		pst.close();
	}
}
