/*
 * Records one device-usage event as a row in tbl_mobile_device_history. The constructor turns
 * every input into a string and works out an OS label from the connect type. Each of the two
 * overrides prepares the same thirteen-placeholder insert, binds the fields in column order and
 * runs it once.
 */
package belrolia.messager.common.db.save.node;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import belrolia.messager.common.db.save.SaveNode;

public class InsertMobileDeviceConnectSaveNode extends SaveNode
{
    /**
     * Both SQL strings are identical. Placeholders 1 to 13 follow the column list, so any column
     * added or moved here needs the setString indexes in both overrides changed to match.
     */
    private static String postgresSQL = "INSERT INTO tbl_mobile_device_history (event_date, event_type, user_id, connect_type, connect_ip, connect_mac, connect_mobile_key, connect_mobile_model, connect_mobile_os, connect_mobile_name, connect_mobile_phone_number, client_version, os_version) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    private static String msSQL         = "INSERT INTO tbl_mobile_device_history (event_date, event_type, user_id, connect_type, connect_ip, connect_mac, connect_mobile_key, connect_mobile_model, connect_mobile_os, connect_mobile_name, connect_mobile_phone_number, client_version, os_version) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    /**
     * The date comes from the inherited getDateString() when the node is constructed, so the row
     * holds creation time, not the time the insert runs.
     */
    private String eventDate              = getDateString();
    /**
     * Every row written by this class carries this fixed event type.
     */
    private String eventType              = "use device";
    private String userID                 = null;
    private String connectType            = null;
    private String connectIP              = null;
    private String connectMac             = null;
    private String connectMobileKey       = null;
    private String connectMobileModle     = null;
    private String connectMobileOS        = null;
    private String connectMobileName      = null;
    private String connectMobilePhoneNumber = null;
    private String clientVersion          = null;
    private String osVersion          = null;

    public InsertMobileDeviceConnectSaveNode(String userID, int connectType, String connectIP, String connectMac, String mobileKey, String mobileModel, String mobileName, String mobilePhoneNumber, String clientVersion, String osVersion)
    {
        this.userID = userID;
        // The numeric type is stored as its decimal text, for example 4 becomes "4", and bound
        // with setString like the other columns.
        this.connectType = Integer.toString(connectType);
        this.connectIP = connectIP;
        this.connectMac = connectMac;
        this.connectMobileKey = mobileKey;
        this.connectMobileModle = mobileModel;
        this.connectMobileName = mobileName;
        this.connectMobilePhoneNumber = mobilePhoneNumber;
        // Maps the connect type to an OS label: 1 gives "Windows", 4 and 5 give "ANDROID", 6 and 7
        // give "IOS". Any other value, such as 0 or 2, gives an empty string, so this column is
        // never null.
        if(connectType == 1) { connectMobileOS = "Windows"; }
        else if(connectType == 4) { connectMobileOS = "ANDROID"; }
        else if(connectType == 5) { connectMobileOS = "ANDROID"; }
        else if(connectType == 6) { connectMobileOS = "IOS"; }
        else if(connectType == 7) { connectMobileOS = "IOS"; }
        else { connectMobileOS = ""; }
        this.clientVersion = clientVersion;
        this.osVersion = osVersion;
    }

    @Override
    protected void saveDBPostgres(Connection dbCon) throws SQLException
    {
        // Any SQLException from prepare, bind or execute propagates to the caller.
        PreparedStatement pst = dbCon.prepareStatement(postgresSQL);
        pst.setString(1, eventDate);
        pst.setString(2, eventType);
        pst.setString(3, userID);
        pst.setString(4, connectType);
        pst.setString(5, connectIP);
        pst.setString(6, connectMac);
        pst.setString(7, connectMobileKey);
        pst.setString(8, connectMobileModle);
        pst.setString(9, connectMobileOS);
        pst.setString(10, connectMobileName);
        pst.setString(11, connectMobilePhoneNumber);
        pst.setString(12, clientVersion);
        pst.setString(13, osVersion);
        pst.execute();
        pst.clearBatch();
        pst.close();
    }

    @Override
    protected void saveDBMSSQL(Connection dbCon) throws SQLException
    {
        // Same binding order as the Postgres override, so the two flavours write identical rows.
        PreparedStatement pst = dbCon.prepareStatement(msSQL);
        pst.setString(1, eventDate);
        pst.setString(2, eventType);
        pst.setString(3, userID);
        pst.setString(4, connectType);
        pst.setString(5, connectIP);
        pst.setString(6, connectMac);
        pst.setString(7, connectMobileKey);
        pst.setString(8, connectMobileModle);
        pst.setString(9, connectMobileOS);
        pst.setString(10, connectMobileName);
        pst.setString(11, connectMobilePhoneNumber);
        pst.setString(12, clientVersion);
        pst.setString(13, osVersion);
        pst.execute();
        pst.clearBatch();
        pst.close();
    }
}
