/*
 * Inserts one row into tbl_mobile_login for a user's device, with its push key, server connection,
 * connect type and the running service name. The service name is read from configuration once and
 * shared by every instance. Both overrides bind the same six values in the same order.
 */
package belrolia.messager.common.db.save.node;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.db.save.SaveNode;

/**
 *  Multi device login 
 */
public class InsertMobileLoginSaveNode extends SaveNode
{
    /**
     * Read once, when the class is first initialised. Configuration must already be loaded by
     * then, and later changes to the service name are not seen by this class.
     */
    private static String serviceName           = ConfigFactory.getConfig().runningConfig.getServiceName();
	private static final String postgresSQL = "INSERT INTO tbl_mobile_login (user_id, device_id, push_key, server_connection, connect_type, service_name) VALUES (?, ?, ?, ?, ?, ?)";
    private static final String msSQL       = "INSERT INTO tbl_mobile_login (user_id, device_id, push_key, server_connection, connect_type, service_name) VALUES (?, ?, ?, ?, ?, ?)";
    private String userID         = null;
    private String deviceID       = null;
    private String pushKey        = null;
    /**
     * Unlike the string fields, these two ints are bound with setInt and default to 0.
     */
    private int serverConnection = 0;
    private int connectType      = 0;

    public InsertMobileLoginSaveNode(String userID, String deviceID, String pushKey, int serverConnection, int connectType)
    {
        this.userID = userID;
        this.deviceID = deviceID;
        this.pushKey = pushKey;
        this.serverConnection = serverConnection;
        this.connectType = connectType;
    }

    @Override
    protected void saveDBPostgres(Connection dbCon) throws SQLException
    {
        // Binding order is user, device, push key, the two ints, then the shared service name,
        // matching the column list.
        PreparedStatement pst = dbCon.prepareStatement(postgresSQL);
        pst.setString(1, userID);
        pst.setString(2, deviceID);
        pst.setString(3, pushKey);
        pst.setInt(4, serverConnection);
        pst.setInt(5, connectType);
        pst.setString(6, serviceName);
        pst.execute();
        pst.clearBatch();
        pst.close();
    }

    @Override
    protected void saveDBMSSQL(Connection dbCon) throws SQLException
    {
        PreparedStatement pst = dbCon.prepareStatement(msSQL);
        pst.setString(1, userID);
        pst.setString(2, deviceID);
        pst.setString(3, pushKey);
        pst.setInt(4, serverConnection);
        pst.setInt(5, connectType);
        pst.setString(6, serviceName);
        pst.execute();
        pst.clearBatch();
        pst.close();
    }
}
