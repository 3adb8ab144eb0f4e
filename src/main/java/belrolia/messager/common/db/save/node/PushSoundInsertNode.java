/*
 * Inserts a push sound file name for a user's device into tbl_push_sound. PushSoundUpdateNode
 * changes the name of an existing row. Both overrides bind the three values in constructor order
 * and run the insert once.
 */
package belrolia.messager.common.db.save.node;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import belrolia.messager.common.db.save.SaveNode;

public class PushSoundInsertNode extends SaveNode
{
    private static final String insertPostgresSQL = "INSERT INTO tbl_push_sound (user_id, device_id, sound_file_name) VALUES (?, ?, ?)";
    private static final String insertMSSQL = "INSERT INTO tbl_push_sound (user_id, device_id, sound_file_name) VALUES (?, ?, ?)";
    private String userID;
    private String deviceID;
    private String soundFileName;

    public PushSoundInsertNode(String userID, String deviceID, String soundFileName)
    {
        this.userID = userID;
        this.deviceID = deviceID;
        this.soundFileName = soundFileName;
    }

    @Override
    protected void saveDBPostgres(Connection dbCon) throws SQLException
    {
        // Index order user, device, sound name matches both the column list and the constructor,
        // so no reordering is needed here.
        PreparedStatement statement = dbCon.prepareStatement(insertPostgresSQL);
        statement.setString(1, userID);
        statement.setString(2, deviceID);
        statement.setString(3, soundFileName);
        statement.execute();
        statement.clearBatch();
        statement.close();
    }

    @Override
    protected void saveDBMSSQL(Connection dbCon) throws SQLException
    {
        // Identical binding to the Postgres override, so both flavours write the same row.
        PreparedStatement statement = dbCon.prepareStatement(insertMSSQL);
        statement.setString(1, userID);
        statement.setString(2, deviceID);
        statement.setString(3, soundFileName);
        statement.execute();
        statement.clearBatch();
        statement.close();
    }
}
