/*
 * Makes sure tbl_ipphone_info has a row for an IP-phone number within a DB group. Each save first
 * runs a select on the (group, number) pair and inserts a new row only when none is found. A row
 * that already exists is left unchanged. The Postgres and SQL Server paths follow the same
 * select-then-insert sequence with identical SQL.
 */
package belrolia.messager.common.db.save.node;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

import belrolia.messager.common.db.save.SaveNode;

public class IpphoneInfoSaveNode extends SaveNode
{
    private static Logger logger = Logger.getLogger("belrolia_log");
    private String ipphoneNumber;
    private String ipphoneDBGroup;

    private static final String selectPostgresSQL = "SELECT * FROM tbl_ipphone_info WHERE ipphone_dbgroup=? and tel_ipphone=?";
    private static final String insertPostgresSQL = "INSERT INTO tbl_ipphone_info (ipphone_dbgroup, tel_ipphone, ipphone_certify) VALUES(?,?,?)";
    private static final String selectMSSQL = "SELECT * FROM tbl_ipphone_info WHERE ipphone_dbgroup=? and tel_ipphone=?";
    private static final String insertMSSQL = "INSERT INTO tbl_ipphone_info (ipphone_dbgroup, tel_ipphone, ipphone_certify) VALUES(?,?,?)";

    public IpphoneInfoSaveNode(String ipphoneNumber, String ipphoneDBGroup)
    {
        this.ipphoneNumber = ipphoneNumber;
        this.ipphoneDBGroup = ipphoneDBGroup;
    }

    @Override
	protected void saveDBPostgres(Connection dbCon) throws SQLException 
	{
    	// Saving the same pair again finds the existing row and returns without writing, so a
    	// repeat save adds no second row.
    	if(isRowPostgres(dbCon) == false)
	        insertTablePostgres(dbCon);
	    else
	        return;
	}

    private void insertTablePostgres(Connection dbCon) throws SQLException
	{
		logger.debug("insert ipphone info : " + ipphoneDBGroup + ", " + ipphoneNumber);
	
		PreparedStatement pst = dbCon.prepareStatement(insertPostgresSQL);
		pst.setString(1, ipphoneDBGroup);
		pst.setString(2, ipphoneNumber);
		// A newly inserted row always gets ipphone_certify set to "1".
		pst.setString(3, "1");
		pst.execute();
		pst.close();
	}
	
	private boolean isRowPostgres(Connection dbCon) throws SQLException
	{
		PreparedStatement pst = dbCon.prepareStatement(selectPostgresSQL);
		pst.setString(1, ipphoneDBGroup);
		pst.setString(2, ipphoneNumber);

		ResultSet rs = pst.executeQuery();
		// Only existence is checked: next() is true when at least one row matches, and no column
		// values are read.
		boolean result = rs.next();
		rs.close();
		pst.close();
		return result;
	}

    @Override
    protected void saveDBMSSQL(Connection dbCon) throws SQLException
    {
        // Same check-then-insert order as the Postgres path; the insert runs only after the select
        // has found nothing.
        if(isRowMSSQL(dbCon) == false)
            insertTableMSSQL(dbCon);
        else
            return;
    }

    private void insertTableMSSQL(Connection dbCon) throws SQLException
    {
        logger.debug("insert ipphone info : " + ipphoneDBGroup + ", " + ipphoneNumber);
    
        PreparedStatement pst = dbCon.prepareStatement(insertMSSQL);
        pst.setString(1, ipphoneDBGroup);
        pst.setString(2, ipphoneNumber);
        pst.setString(3, "1");
        pst.execute();
        pst.close();
    }
    
    private boolean isRowMSSQL(Connection dbCon) throws SQLException
    {
        PreparedStatement pst = dbCon.prepareStatement(selectMSSQL);
        pst.setString(1, ipphoneDBGroup);
        pst.setString(2, ipphoneNumber);

        ResultSet rs = pst.executeQuery();
        boolean result = rs.next();
        rs.close();
        pst.close();
        return result;
    }
}
