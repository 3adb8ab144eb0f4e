/*
 * Copies a configurable set of tbl_users columns back from a temporary user table, matching rows
 * on user_id. The constructor reads the flags once, turns each set flag into a column name, and
 * builds one UPDATE ... FROM statement; the two dialect methods only log and run the stored text.
 * Changing the configuration after construction has no effect on an existing instance.
 */
package belrolia.messager.common.db.save.node;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import belrolia.messager.common.config.AbstractConfig;
import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.db.save.SaveNode;

/**
 * Restores the configured "without" fields of tbl_users from the temporary user table.<br>
 */
public class UpdateUserNode4Without extends SaveNode
{
	private static Logger logger = Logger.getLogger("belrolia_log");
	
	/**
	 * Built once in the constructor; holds the same text as updateMSSQL.
	 */
	private String updatePostgresSQL;
	private String updateMSSQL;
	
	/**
	 * tempUserTableName is used only to build the statements; it must name a table having user_id
	 * and every selected column.
	 */
	public UpdateUserNode4Without(String tempUserTableName)
	{
		// Each true flag below adds one column, and the list order fixes the order of the SET
		// items and of the selected columns.
		final AbstractConfig.WithoutField4Sync withoutFieldConfig = ConfigFactory.getConfig().getWithoutField4Sync();
		final List<String> withoutFieldList = new ArrayList<String>();
		
		if (withoutFieldConfig.isUserPass() == true)
			withoutFieldList.add("user_pass");
		if (withoutFieldConfig.isUserGroupCode() == true)
			withoutFieldList.add("user_group_code");
		if (withoutFieldConfig.isUserGroupName() == true)
			withoutFieldList.add("user_group_name");
		if (withoutFieldConfig.isUserAddGroupCode1() == true)
			withoutFieldList.add("user_add_group_code1");
		if (withoutFieldConfig.isUserAddGroupName1() == true)
			withoutFieldList.add("user_add_group_name1");
		if (withoutFieldConfig.isUserAddGroupCode2() == true)
			withoutFieldList.add("user_add_group_code2");
		if (withoutFieldConfig.isUserAddGroupName2() == true)
			withoutFieldList.add("user_add_group_name2");
		if (withoutFieldConfig.isUserAddGroupCode3() == true)
			withoutFieldList.add("user_add_group_code3");
		if (withoutFieldConfig.isUserAddGroupName3() == true)
			withoutFieldList.add("user_add_group_name3");
		if (withoutFieldConfig.isUserZipno() == true)
			withoutFieldList.add("user_zipno");
		if (withoutFieldConfig.isUserAddress() == true)
			withoutFieldList.add("user_address");
		if (withoutFieldConfig.isUserBirthday() == true)
			withoutFieldList.add("user_birthday");
		if (withoutFieldConfig.isUserTelHome() == true)
			withoutFieldList.add("user_tel_home");
		if (withoutFieldConfig.isUserTelMobile() == true)
			withoutFieldList.add("user_tel_mobile");
		if (withoutFieldConfig.isUserTelOffice() == true)
			withoutFieldList.add("user_tel_office");
		if (withoutFieldConfig.isUserTelCompany() == true)
			withoutFieldList.add("user_tel_company");
		if (withoutFieldConfig.isUserTelFax() == true)
			withoutFieldList.add("user_tel_fax");
		if (withoutFieldConfig.isUserTelIpphone() == true)
			withoutFieldList.add("user_tel_ipphone");
		if (withoutFieldConfig.isUserTelIpphoneTrk() == true)
			withoutFieldList.add("user_tel_ipphone_trk");
		if (withoutFieldConfig.isUserTelIpphoneIp() == true)
			withoutFieldList.add("user_tel_ipphone_ip");
		if (withoutFieldConfig.isUserTelIpphoneKind() == true)
			withoutFieldList.add("user_tel_ipphone_kind");
		if (withoutFieldConfig.isUserIpphoneHostname() == true)
			withoutFieldList.add("user_ipphone_hostname");
		if (withoutFieldConfig.isUserEmail() == true)
			withoutFieldList.add("user_email");
		if (withoutFieldConfig.isUserHomepage() == true)
			withoutFieldList.add("user_homepage");
		if (withoutFieldConfig.isUserPicturePos() == true)
			withoutFieldList.add("user_picture_pos");
		if (withoutFieldConfig.isUserGubun() == true)
			withoutFieldList.add("user_gubun");
		if (withoutFieldConfig.isUserCaption1() == true)
			withoutFieldList.add("user_caption1");
		if (withoutFieldConfig.isUserField1() == true)
			withoutFieldList.add("user_field1");
		if (withoutFieldConfig.isUserCaption2() == true)
			withoutFieldList.add("user_caption2");
		if (withoutFieldConfig.isUserField2() == true)
			withoutFieldList.add("user_field2");
		if (withoutFieldConfig.isUserCaption3() == true)
			withoutFieldList.add("user_caption3");
		if (withoutFieldConfig.isUserField3() == true)
			withoutFieldList.add("user_field3");
		if (withoutFieldConfig.isUserCaption4() == true)
			withoutFieldList.add("user_caption4");
		if (withoutFieldConfig.isUserField4() == true)
			withoutFieldList.add("user_field4");
		if (withoutFieldConfig.isUserCaption5() == true)
			withoutFieldList.add("user_caption5");
		if (withoutFieldConfig.isUserField5() == true)
			withoutFieldList.add("user_field5");
		if (withoutFieldConfig.isPortSipID() == true)
			withoutFieldList.add("port_sip_id");

		// setSQL gathers "col = tbl_users_temp.col" items and tempSelect gathers bare column
		// names, both separated by commas.
		String setSQL = "";
		String tempSelect = "";
		for (int i=0 ; i<withoutFieldList.size() ; ++i)
		{
			String withoutField = withoutFieldList.get(i);
			setSQL = new StringBuilder(setSQL).append(withoutField).append(" = ").append("tbl_users_temp.").append(withoutField).toString();
			tempSelect = new StringBuilder(tempSelect).append(withoutField).toString();
			
			// Last column: setSQL ends in a space so the following "from" stays apart, and
			// tempSelect gets no trailing comma.
			if (i+1 >= withoutFieldList.size())
			{
				setSQL = new StringBuilder(setSQL).append(" ").toString();
				tempSelect = new StringBuilder(tempSelect).toString();
			}
			else
			{
				setSQL = new StringBuilder(setSQL).append(", ").toString();
				tempSelect = new StringBuilder(tempSelect).append(", ").toString();
			}
		}
		
		// Example with user_pass and port_sip_id set and temp table T: "update tbl_users set
		// user_pass = tbl_users_temp.user_pass, port_sip_id = tbl_users_temp.port_sip_id from
		// (select user_id, user_pass, port_sip_id from T) as tbl_users_temp where
		// tbl_users.user_id = tbl_users_temp.user_id". The alias must match the prefix used in
		// setSQL, and users whose user_id is absent from T keep their values.
		this.updatePostgresSQL = new StringBuilder( "update tbl_users set ").append(setSQL)
				.append("from (select user_id, ")
				.append(tempSelect)
				.append(" from ")
				.append(tempUserTableName)
				.append(") as tbl_users_temp where tbl_users.user_id = tbl_users_temp.user_id").toString();
		
		// Built from the same pieces as updatePostgresSQL, so the two strings are equal.
		this.updateMSSQL = new StringBuilder( "update tbl_users set ").append(setSQL)
				.append("from (select user_id, ")
				.append(tempSelect)
				.append(" from ")
				.append(tempUserTableName)
				.append(") as tbl_users_temp where tbl_users.user_id = tbl_users_temp.user_id").toString();
	}

	@Override
	protected void saveDBPostgres(Connection dbCon) throws SQLException
	{
		// Logs the full statement first, so the column list chosen from the configuration shows in
		// the debug log.
		logger.debug(new StringBuilder("update sql for without field : ").append(this.updatePostgresSQL).toString());
		
		// No parameters are bound; the table and column names are already part of the text.
		PreparedStatement pst = dbCon.prepareStatement(this.updatePostgresSQL);
		pst.execute();
		pst.clearBatch();
		pst.close();
	}

	@Override
	protected void saveDBMSSQL(Connection dbCon) throws SQLException
	{
		// The MSSQL path runs the updateMSSQL text the same way.
		logger.debug(new StringBuilder("update sql for without field : ").append(this.updateMSSQL).toString());
		
		PreparedStatement pst = dbCon.prepareStatement(this.updateMSSQL);
		pst.execute();
		pst.clearBatch();
		pst.close();
	}

}
