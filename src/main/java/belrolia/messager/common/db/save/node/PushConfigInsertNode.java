/*
 * Adds one row to tbl_push_off_devices recording that push is off for a user's device in one room.
 * PushConfigDeleteNode removes such rows. Both overrides bind the same three values and run the
 * insert once.
 */
package belrolia.messager.common.db.save.node;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import belrolia.messager.common.db.save.SaveNode;

public class PushConfigInsertNode extends SaveNode
{
    private static final String insertPostgresSQL = "INSERT INTO tbl_push_off_devices (user_id, room_key, device_id) VALUES (?, ?, ?)";
    private static final String insertMSSQL = "INSERT INTO tbl_push_off_devices (user_id, room_key, device_id) VALUES (?, ?, ?)";
    private String userID;
    private String deviceID;
    private String roomKey;

    /**
     * Arguments arrive as user, device, room, but the insert's columns are user, room, device. The
     * setString indexes below do the reordering, so a new caller must keep the argument order.
     */
    public PushConfigInsertNode(String userID, String deviceID, String roomKey)
    {
        this.userID = userID;
        this.deviceID = deviceID;
        this.roomKey = roomKey;
    }

    @Override
    protected void saveDBPostgres(Connection dbCon) throws SQLException
    {
        PreparedStatement statement = dbCon.prepareStatement(insertPostgresSQL);
        statement.setString(1, userID);
        // The room key goes to index 2 and the device ID to index 3, matching the column list
        // rather than the constructor.
        statement.setString(2, roomKey);
        statement.setString(3, deviceID);
        statement.execute();
        statement.clearBatch();
        statement.close();
    }

    @Override
    protected void saveDBMSSQL(Connection dbCon) throws SQLException
    {
        PreparedStatement statement = dbCon.prepareStatement(insertMSSQL);
        statement.setString(1, userID);
        statement.setString(2, roomKey);
        statement.setString(3, deviceID);
        statement.execute();
        statement.clearBatch();
        statement.close();
    }
}
