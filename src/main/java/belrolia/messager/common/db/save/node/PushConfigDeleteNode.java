/*
 * Removes push-off entries from tbl_push_off_devices. Whether roomKey is null picks the form. With
 * a room key, only that room's entry for the user and device is deleted; without one, every room
 * entry for that user and device is deleted.
 */
package belrolia.messager.common.db.save.node;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import belrolia.messager.common.db.save.SaveNode;

public class PushConfigDeleteNode extends SaveNode
{
    private static final String deletePostgresSQLOneRow = "DELETE FROM tbl_push_off_devices WHERE user_id = ? AND room_key = ? AND device_id = ?";
    private static final String deletePostgresSQLbyUserID = "DELETE FROM tbl_push_off_devices WHERE user_id = ? AND device_id = ?";
    private static final String deleteMSSQLOneRow = "DELETE FROM tbl_push_off_devices WHERE user_id = ? AND room_key = ? AND device_id = ?";
    private static final String deleteMSSQLbyUserID = "DELETE FROM tbl_push_off_devices WHERE user_id = ? AND device_id = ?";
    private String userID;
    private String deviceID;
    private String roomKey;

    public PushConfigDeleteNode(String userID, String deviceID, String roomKey)
    {
        this.userID = userID;
        this.deviceID = deviceID;
        this.roomKey = roomKey;
    }
    
    /**
     * Leaving roomKey null is what selects the wider delete at save time.
     */
    public PushConfigDeleteNode(String userID, String deviceID)
    {
        this.userID = userID;
        this.deviceID = deviceID;
        this.roomKey = null;
    }    

    @Override
    protected void saveDBPostgres(Connection dbCon) throws SQLException
    {
        PreparedStatement statement = null;
        // Only null picks the wider form; any non-null key, even an empty string, uses the
        // one-room delete. For example, ("u1","d1","r9") removes only room r9, while ("u1","d1")
        // removes all of u1's rooms on d1.
        if(this.roomKey != null)
        {
            statement = dbCon.prepareStatement(deletePostgresSQLOneRow);
            statement.setString(1, userID);
            // The SQL puts room_key between user_id and device_id, so the bind order differs from
            // the constructor's argument order.
            statement.setString(2, roomKey);
            statement.setString(3, deviceID);
        }
        else
        {
            statement = dbCon.prepareStatement(deletePostgresSQLbyUserID);
            statement.setString(1, userID);
            statement.setString(2, deviceID);        
        }
        // When no row matches, the delete affects none and raises no error.
        statement.execute();
        statement.clearBatch();
        statement.close();
    }

    @Override
    protected void saveDBMSSQL(Connection dbCon) throws SQLException
    {
        // Same null test and parameter order as the Postgres override.
        PreparedStatement statement = null;
        if(this.roomKey != null)
        {
            statement = dbCon.prepareStatement(deleteMSSQLOneRow);
            statement.setString(1, userID);
            statement.setString(2, roomKey);
            statement.setString(3, deviceID);
        }
        else
        {
            statement = dbCon.prepareStatement(deleteMSSQLbyUserID);
            statement.setString(1, userID);
            statement.setString(2, deviceID);        
        }

        statement.execute();
        statement.clearBatch();
        statement.close();
    }
}
