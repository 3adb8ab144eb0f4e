/*
 * Save node whose Postgres and MSSQL methods both have empty bodies, so running it issues no SQL
 * and changes nothing.
 */
package belrolia.messager.common.db.save.node;

import java.sql.Connection;
import java.sql.SQLException;

import belrolia.messager.common.db.save.SaveNode;

public class UpdateUserLogoutInfoQueryNode extends SaveNode
{
	public UpdateUserLogoutInfoQueryNode()
	{
	}

	@Override
	protected void saveDBPostgres(Connection dbCon) throws SQLException
	{
	}

	@Override
	protected void saveDBMSSQL(Connection dbCon) throws SQLException
	{
	}

}
