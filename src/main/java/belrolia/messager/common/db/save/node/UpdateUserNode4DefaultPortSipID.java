/*
 * Gives every tbl_users row whose port_sip_id is the empty string a number of its own, counting up
 * from 100001 and skipping numbers some user already holds. The dialect method first loads the
 * matching user_ids, then for each one probes candidate numbers with an existence query and writes
 * the first free one. Because each written number is visible to the next probe on the same
 * connection, users get distinct numbers without the counter being bumped after an update.
 */
package belrolia.messager.common.db.save.node;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import belrolia.messager.common.db.save.SaveNode;

public class UpdateUserNode4DefaultPortSipID extends SaveNode
{
	private static Logger logger = Logger.getLogger("belrolia_log");
	
	/**
	 * Matches only the empty string, so rows whose port_sip_id is NULL are not picked up.
	 */
	private static String hasNotPortSipIDUserPostgresSQL = "select user_id from tbl_users where port_sip_id = ''";
	/**
	 * DISTINCT ON is Postgres syntax; the caller only checks whether any row comes back, so one
	 * row is enough.
	 */
	private static String hahPortSipIDPostgresSQL = "select distinct on (port_sip_id) port_sip_id from tbl_users where port_sip_id = ?";
	private static String updateSipIDPostgresSQL = "update tbl_users set port_sip_id = ? where user_id = ?";
	
	private static String hasNotPortSipIDUserMSSQL = "select user_id from tbl_users where port_sip_id = ''";
	/**
	 * Plain DISTINCT for MSSQL; as with the Postgres form, only whether a row exists is used.
	 */
	private static String hahPortSipIDMSSQL = "select distinct port_sip_id from tbl_users where port_sip_id = ?";
	private static String updateSipIDMSSQL = "update tbl_users set port_sip_id = ? where user_id = ?";
	
	public UpdateUserNode4DefaultPortSipID()
	{
		
	}

	@Override
	protected void saveDBPostgres(Connection dbCon) throws SQLException
	{
		// Lowest number handed out; it only moves forward during the run, so numbers below the
		// current value are not tried again even if they become free.
		int portSipID = 100001;

		// With no matching users the loop body never runs and nothing is updated.
		final List<String> hasNotPortSipUsers = this.getHasNotPortSipUsersPostgres(dbCon);
		for (int i=0 ; i<hasNotPortSipUsers.size() ; ++i)
		{
			// skip numbers already assigned to some user
			while (true)
			{
				// Example: if 100001 and 100002 are taken, the first user gets 100003; for the
				// next user the probe finds 100003, now written, and moves on to 100004.
				if (this.hasPortSipIDPostgres( portSipID, dbCon ) == false)
					break;
					
				portSipID++;
			}
				
			String userID = hasNotPortSipUsers.get(i);
			// portSipID is not incremented here; the next probe sees this update and advances past
			// it.
			this.updatePortSipIDPostgres( userID, portSipID, dbCon );
		}
	}
	
	private void updatePortSipIDPostgres(String userID, int number, Connection dbCon) throws SQLException
	{
		PreparedStatement pst = null;
		try
		{
			logger.debug(new StringBuilder("update port sip id (userID : ").append(userID).append(", number : ").append(number).append(")").toString());
			
			pst = dbCon.prepareStatement(UpdateUserNode4DefaultPortSipID.updateSipIDPostgresSQL);
			// The number is bound as a string, matching the text comparison with '' in the select.
			pst.setString(1, Integer.toString(number));
			pst.setString(2, userID);
			pst.execute();
			pst.clearBatch();
		}
		finally
		{
			if (pst != null)
				pst.close();
		}
	}
	
	/**
	 * MSSQL twin of updatePortSipIDPostgres, using the same UPDATE text.
	 */
	private void updatePortSipIDMSSQL(String userID, int number, Connection dbCon) throws SQLException
	{
		PreparedStatement pst = null;
		try
		{
			logger.debug(new StringBuilder("update port sip id (userID : ").append(userID).append(", number : ").append(number).append(")").toString());
			
			pst = dbCon.prepareStatement(UpdateUserNode4DefaultPortSipID.updateSipIDMSSQL);
			pst.setString(1, Integer.toString(number));
			pst.setString(2, userID);
			pst.execute();
			pst.clearBatch();
		}
		finally
		{
			if (pst != null)
				pst.close();
		}
	}
	
	/**
	 * Collects the user_ids in result order; the statement and result set are closed in finally
	 * even when the query throws.
	 */
	private List<String> getHasNotPortSipUsersPostgres(Connection dbCon) throws SQLException
	{
		PreparedStatement pst = null;
		ResultSet resultSet = null;
		try
		{
			logger.debug(new StringBuilder("getHasNotPortSipUsers : ").append(UpdateUserNode4DefaultPortSipID.hasNotPortSipIDUserPostgresSQL).toString());
			
			pst = dbCon.prepareStatement(UpdateUserNode4DefaultPortSipID.hasNotPortSipIDUserPostgresSQL);
			resultSet = pst.executeQuery();
			List<String> userIDs = new ArrayList<String>();
			while ( resultSet.next() )
			{
				userIDs.add(resultSet.getString("user_id"));
			}
			return userIDs;
		}
		finally
		{
			if (resultSet != null)
				resultSet.close();
			if (pst != null)
				pst.close();
		}
	}
	
	private List<String> getHasNotPortSipUsersMSSQL(Connection dbCon) throws SQLException
	{
		PreparedStatement pst = null;
		ResultSet resultSet = null;
		try
		{
			logger.debug(new StringBuilder("getHasNotPortSipUsers : ").append(UpdateUserNode4DefaultPortSipID.hasNotPortSipIDUserMSSQL).toString());
			
			pst = dbCon.prepareStatement(UpdateUserNode4DefaultPortSipID.hasNotPortSipIDUserMSSQL);
			resultSet = pst.executeQuery();
			List<String> userIDs = new ArrayList<String>();
			while ( resultSet.next() )
			{
				userIDs.add(resultSet.getString("user_id"));
			}
			return userIDs;
		}
		finally
		{
			if (resultSet != null)
				resultSet.close();
			if (pst != null)
				pst.close();
		}
	}
	
	/**
	 * Returns true as soon as the query yields a first row, meaning some user already holds the
	 * number.
	 */
	private boolean hasPortSipIDPostgres(int number, Connection dbCon) throws SQLException
	{
		PreparedStatement pst = null;
		ResultSet resultSet = null;
		try
		{
			logger.debug(new StringBuilder("hasPortSipID (number : ").append(number).append(")").toString());
			
			pst = dbCon.prepareStatement(UpdateUserNode4DefaultPortSipID.hahPortSipIDPostgresSQL);
			pst.setString(1, Integer.toString(number));
			resultSet = pst.executeQuery();
			if ( resultSet.next() == false )
				return false;
			else
				return true;
		}
		finally
		{
			if (resultSet != null)
				resultSet.close();
			if (pst != null)
				pst.close();
		}
	}
	
	/**
	 * MSSQL form of the probe, built on the DISTINCT query without ON.
	 */
	private boolean hasPortSipIDMSSQL(int number, Connection dbCon) throws SQLException
	{
		PreparedStatement pst = null;
		ResultSet resultSet = null;
		try
		{
			logger.debug(new StringBuilder("hasPortSipID (number : ").append(number).append(")").toString());
			
			pst = dbCon.prepareStatement(UpdateUserNode4DefaultPortSipID.hahPortSipIDMSSQL);
			pst.setString(1, Integer.toString(number));
			resultSet = pst.executeQuery();
			if ( resultSet.next() == false )
				return false;
			else
				return true;
		}
		finally
		{
			if (resultSet != null)
				resultSet.close();
			if (pst != null)
				pst.close();
		}
	}
	

	@Override
	protected void saveDBMSSQL(Connection dbCon) throws SQLException
	{
		// Same assignment pass as the Postgres method, using the MSSQL helpers.
		int portSipID = 100001;

		final List<String> hasNotPortSipUsers = this.getHasNotPortSipUsersMSSQL(dbCon);
		for (int i=0 ; i<hasNotPortSipUsers.size() ; ++i)
		{
			// skip numbers already assigned to some user
			while (true)
			{
				if (this.hasPortSipIDMSSQL( portSipID, dbCon ) == false)
					break;
					
				portSipID++;
			}
				
			String userID = hasNotPortSipUsers.get(i);
			this.updatePortSipIDMSSQL( userID, portSipID, dbCon );
			
		}
	}

}
