/*
 * Replaces sound_file_name on the tbl_push_sound rows matching a user and device. When no row
 * matches, the update changes nothing and adds no row, so a row must first exist, as
 * PushSoundInsertNode creates.
 */
package belrolia.messager.common.db.save.node;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import belrolia.messager.common.db.save.SaveNode;

public class PushSoundUpdateNode extends SaveNode
{
    private static final String updatePostgresSQL = "UPDATE tbl_push_sound set sound_file_name=? WHERE user_id=? AND device_id=?";
    private static final String updateMSSQL = "UPDATE tbl_push_sound set sound_file_name=? WHERE user_id=? AND device_id=?";
    private String userID;
    private String deviceID;
    private String soundFileName;

    public PushSoundUpdateNode(String userID, String deviceID, String soundFileName)
    {
        this.userID = userID;
        this.deviceID = deviceID;
        this.soundFileName = soundFileName;
    }

    @Override
    protected void saveDBPostgres(Connection dbCon) throws SQLException
    {
        PreparedStatement pst = dbCon.prepareStatement(updatePostgresSQL);
        // The new file name binds first because the SET clause comes before the WHERE keys user_id
        // and device_id.
        pst.setString(1, soundFileName);
        pst.setString(2, userID);
        pst.setString(3, deviceID);
        pst.execute();
        pst.clearBatch();
        pst.close();
    }

    @Override
    protected void saveDBMSSQL(Connection dbCon) throws SQLException
    {
        PreparedStatement pst = dbCon.prepareStatement(updateMSSQL);
        // Same order as the Postgres path: value first, then the two keys.
        pst.setString(1, soundFileName);
        pst.setString(2, userID);
        pst.setString(3, deviceID);
        pst.execute();
        pst.clearBatch();
        pst.close();
    }
}
