/*
 * Rebuilds the inherited group table from every row of the phone table, read through the default
 * pooled connection, as one instance built when the class loads. The table is cleared before the
 * connection is requested. A failure before the first row therefore leaves it empty until the next
 * reload, and lookups then return empty arrays. Each kept row goes to the group named in its first
 * column, and the group is created the first time that name appears.
 */
package belrolia.messager.common.repository.ipphone;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import belrolia.messager.common.db.DBConnectionPoolManager;

public class IPPhoneInfoRepositoryPostgresql extends
        AbstractIPPhoneInfoRepository {
    
    /**
     * Built during class initialisation; the super constructor performs the first load.
     */
    private static IPPhoneInfoRepositoryPostgresql instance = 
            new IPPhoneInfoRepositoryPostgresql();

    private IPPhoneInfoRepositoryPostgresql(){
        super();
    }

    public static IPPhoneInfoRepositoryPostgresql getInstance() {
        return instance;
    }

    @Override
    protected void roadingIPPhoneInfo() {
        // Cleared before querying, so even a reload whose query fails discards the groups loaded
        // earlier.
        ipphoneDBGroupTable.clear();
        Connection connection = null;
        int ipphoneInfoCounter = 0;
        try {
            connection = DBConnectionPoolManager.getInstance().getDefaultConnection();
            Statement statement = connection.createStatement();
            ResultSet resultSet = statement.executeQuery(allIPPhonesSQL);
            while (resultSet.next()) {
                String ipphoneDbgroup = DBConnectionPoolManager.getString(resultSet, "ipphone_dbgroup", null);
                String telIpphone = DBConnectionPoolManager.getString(resultSet, "tel_ipphone", null);
                // Rows with an empty group or phone (a SQL NULL reads as "") are skipped and not
                // counted.
                if(!ipphoneDbgroup.isEmpty() && !telIpphone.isEmpty()) {
                    IPPhoneDBGroup dbGroup = ipphoneDBGroupTable.get(ipphoneDbgroup);
                    // For example, rows (A,100), (A,101), (B,200) give two groups: A holds 100 and
                    // 101 in the order the rows arrive, and B holds 200.
                    if(dbGroup == null) {
                        dbGroup = new IPPhoneDBGroup(ipphoneDbgroup);
                        ipphoneDBGroupTable.put(ipphoneDbgroup, dbGroup);
                    }
                    dbGroup.addIPPhoneInfo(new IPPhoneInfo(ipphoneDbgroup, telIpphone));
                    ipphoneInfoCounter++;
                }
            }
            resultSet.close();
            statement.close();
            logger.info("ipphone info reoading (counter : "+ipphoneInfoCounter+")");
        } catch (SQLException e) {
            logger.error(e);
        } catch (InterruptedException e) {
            logger.error(e);
        } finally {
            if (connection != null) {
                try {
                    connection.close();
                    connection = null;
                } catch (SQLException e) {
                    logger.error(e);
                }
            }
        }
        
    }
}
