/*
 * Holds one user's profile and writes it to the database as a row in tbl_users, followed by one
 * tbl_rule_and_user row for each comma-separated code in userDefaultRule. The SaveNode base calls
 * either saveDBPostgres or saveDBMSSQL, and both run the same two steps in the same order: the
 * user insert, then the rule inserts. The SQL text is identical for both databases. An
 * SQLException from the user insert reaches the caller and no rule rows are written. Errors in
 * rule inserts are logged one code at a time and never stop the save.
 */
package belrolia.messager.common.db.save.node;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.log4j.Logger;

import belrolia.messager.common.db.save.SaveNode;
import belrolia.messager.common.security.SHA256;

public class UserInfoSaveNode extends SaveNode {
	/**
	 * All instances log through this one shared logger, named "belrolia_log".
	 */
	protected static Logger logger = Logger.getLogger("belrolia_log");
	
	/**
	 * Each field feeds exactly one column of tbl_users and is bound as a String exactly as
	 * received; password is the only one transformed, and only in the constructor.
	 */
	protected String orgGroupCode; 
	protected String userID;
	protected String password;
	protected String userName;
	protected String userGblName;
	protected String userEtcName;
	protected String userJumin;
	protected String userCertNum;
	protected String userPayclName;
	protected String userPayraName;
	protected String userClassName;
	protected String userGroupCode;
	protected String userGroupName;
	protected String userAddGroupCode1;
	protected String userAddGroupName1;
	protected String userAddGroupCode2;
	protected String userAddGroupName2;
	protected String userAddGroupCode3;
	protected String userAddGroupName3;
	protected String userZipNo;
	protected String userAddress;
	protected String userBirthGubun;
	protected String userBirthday;
	protected String userTelHome;
	protected String userTelOffice;
	protected String userTelCompany;
	protected String userTelMobile;
	protected String userTelFax;
	protected String userTelRoming;
	protected String userTelIpphone;
	protected String userTelIpphoneTrk;
	protected String userTelIpphoneKind;
	protected String userIpphoneHostname;
	protected String userIpphoneDbgroup;
	protected String userEmail;
	protected String userHomepage;
	protected String userPicturePos;
	protected String userBigo;
	/**
	 * Comma-separated rule codes, used only by the rule inserts. For example, "A, B,,C" splits
	 * into "A", " B", "" and "C": the empty entry is skipped and " B" is stored with its leading
	 * space.
	 */
	protected String userDefaultRule;
	protected String userGubun;
    protected String userViewOrgGroups;
	protected String userCaption1;
	protected String userCaption2;
	protected String userCaption3;
	protected String userCaption4;
	protected String userCaption5;
	protected String userField1;
	protected String userField2;
	protected String userField3;
	protected String userField4;
	protected String userField5;
	protected String userEmpNo;
    protected String portSipID;

	/**
	 * Has 53 placeholders whose order differs from the field order (user_name is 5th, user_pass
	 * 6th, user_address comes before user_zipno). Every setString index in the insert methods must
	 * follow this column list, not the field list.
	 */
	private static final String userPostgresSql = "INSERT INTO tbl_users (org_group_code,user_id,user_jumin,user_certnum,user_name,user_pass,user_paycl_name,user_payra_name,user_class_name,user_group_code,user_group_name,user_add_group_code1,user_add_group_name1,user_add_group_code2,user_add_group_name2,user_add_group_code3,user_add_group_name3,user_address,user_zipno,user_birthday,user_birth_gubun,user_tel_home,user_tel_office,user_tel_company,user_tel_mobile,user_tel_fax,user_tel_ipphone,user_ipphone_hostname,user_ipphone_dbgroup,user_tel_ipphone_trk,user_email,user_homepage,user_bigo,user_picture_pos,user_caption1,user_caption2,user_caption3,user_caption4,user_caption5,user_field1,user_field2,user_field3,user_field4,user_field5,user_gubun,user_view_org_groups,user_gbl_name,user_etc_name,user_tel_roming,user_tel_ipphone_kind,user_empno,user_certify, port_sip_id) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	/**
	 * Same text as the Postgres statement; changing one without the other makes the two databases
	 * store different columns.
	 */
	private static final String userMSSql = "INSERT INTO tbl_users (org_group_code,user_id,user_jumin,user_certnum,user_name,user_pass,user_paycl_name,user_payra_name,user_class_name,user_group_code,user_group_name,user_add_group_code1,user_add_group_name1,user_add_group_code2,user_add_group_name2,user_add_group_code3,user_add_group_name3,user_address,user_zipno,user_birthday,user_birth_gubun,user_tel_home,user_tel_office,user_tel_company,user_tel_mobile,user_tel_fax,user_tel_ipphone,user_ipphone_hostname,user_ipphone_dbgroup,user_tel_ipphone_trk,user_email,user_homepage,user_bigo,user_picture_pos,user_caption1,user_caption2,user_caption3,user_caption4,user_caption5,user_field1,user_field2,user_field3,user_field4,user_field5,user_gubun,user_view_org_groups,user_gbl_name,user_etc_name,user_tel_roming,user_tel_ipphone_kind,user_empno,user_certify, port_sip_id) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	/**
	 * Binds user_id, one rule code and rule_gubun, which both rule methods here always set to "0".
	 */
	protected static final String defaultRulePostgresSql = "INSERT INTO tbl_rule_and_user (user_id,rule_code,rule_gubun) values(?,?,?)";
	protected static final String defaultRuleMSSql = "INSERT INTO tbl_rule_and_user (user_id,rule_code,rule_gubun) values(?,?,?)";
	
	/**
	 * The parameter order differs from both the field order and the column order. Captions and
	 * fields alternate (caption1, field1, caption2 ...), so positional callers must match this
	 * exact list.
	 */
	public UserInfoSaveNode(String orgGroupCode, String userID, String password, String userName, String userGblName, String userEtcName, String userJumin, String userCertNum, String userPayclName, String userPayraName
			, String userClassName, String userGroupCode, String userGroupName, String userAddGroupCode1, String userAddGroupName1, String userAddGroupCode2, String userAddGroupName2
			, String userAddGroupCode3, String userAddGroupName3, String userZipNo, String userAddress, String userBirthGubun, String userBirthday, String userTelHome, String userTelOffice
			, String userTelCompany, String userTelMobile, String userTelFax, String userTelRoming, String userTelIpphone, String userTelIpphoneTrk, String userTelIpphoneKind
			, String userIpphoneHostname, String userIpphoneDbgroup, String userEmail, String userHomepage, String userPicturePos, String userBigo, String userDefaultRule
			, String userGubun, String userViewOrgGroups, String userCaption1, String userField1, String userCaption2, String userField2, String userCaption3, String userField3
			, String userCaption4, String userField4, String userCaption5, String userField5, String userEmpNo, String portSipID) {
		super();
		this.orgGroupCode = orgGroupCode;
		this.userID = userID;
		// The field keeps only the SHA256 encoding, so every later save binds the hash. Saving the
		// same node twice inserts the same hash again.
		this.password = SHA256.getInstance().encoding(password);
		this.userName = userName;
		this.userGblName = userGblName;
		this.userEtcName = userEtcName;
		this.userJumin = userJumin;
		this.userCertNum = userCertNum;
		this.userPayclName = userPayclName;
		this.userPayraName = userPayraName;
		this.userClassName = userClassName;
		this.userGroupCode = userGroupCode;
		this.userGroupName = userGroupName;
		this.userAddGroupCode1 = userAddGroupCode1;
		this.userAddGroupName1 = userAddGroupName1;
		this.userAddGroupCode2 = userAddGroupCode2;
		this.userAddGroupName2 = userAddGroupName2;
		this.userAddGroupCode3 = userAddGroupCode3;
		this.userAddGroupName3 = userAddGroupName3;
		this.userZipNo = userZipNo;
		this.userAddress = userAddress;
		this.userBirthGubun = userBirthGubun;
		this.userBirthday = userBirthday;
		this.userTelHome = userTelHome;
		this.userTelOffice = userTelOffice;
		this.userTelCompany = userTelCompany;
		this.userTelMobile = userTelMobile;
		this.userTelFax = userTelFax;
		this.userTelRoming = userTelRoming;
		this.userTelIpphone = userTelIpphone;
		this.userTelIpphoneTrk = userTelIpphoneTrk;
		this.userTelIpphoneKind = userTelIpphoneKind;
		this.userIpphoneHostname = userIpphoneHostname;
		this.userIpphoneDbgroup = userIpphoneDbgroup;
		this.userEmail = userEmail;
		this.userHomepage = userHomepage;
		this.userPicturePos = userPicturePos;
		this.userBigo = userBigo;
		this.userDefaultRule = userDefaultRule;
		this.userGubun = userGubun;
		this.userViewOrgGroups = userViewOrgGroups;
		this.userCaption1 = userCaption1;
		this.userField1 = userField1;
		this.userCaption2 = userCaption2;
		this.userField2 = userField2;
		this.userCaption3 = userCaption3;
		this.userField3 = userField3;
		this.userCaption4 = userCaption4;
		this.userField4 = userField4;
		this.userCaption5 = userCaption5;
		this.userField5 = userField5;
		this.userEmpNo = userEmpNo;
        this.portSipID = portSipID;
	}
	
	/**
	 * Gives callers the key that both the user row and the rule rows use.
	 */
	public String getUserID() {
		return userID;
	}
	
	@Override
	protected void saveDBPostgres(Connection dbCon) throws SQLException {
		insertUserTablePostgres(dbCon);
		// Failures in this step are logged inside and never reach the caller, so a saved user can
		// end up with only some of its rules.
		insertRuleTablePostgres(dbCon);
	}

	/**
	 * Protected so subclasses can change how rules are stored. It throws nothing, so the caller
	 * cannot tell whether any rule row was written.
	 */
	protected void insertRuleTablePostgres(Connection dbCon) {
		// A null or blank rule list is logged as an error and ends the method without writing
		// anything; the user row already inserted stays.
		if(userDefaultRule == null || userDefaultRule.trim().isEmpty()){
			logger.error("user default rule is empty");
			return;
		}
		
		// The regex "[,]" matches a single comma. String.split drops trailing empty strings, so
		// "A,B," gives two codes.
		String[] userDefaultRules = userDefaultRule.split("[,]");
		
		for(int i=0;i<userDefaultRules.length;i++){

			// Blank or whitespace-only entries are skipped; the trim serves only this test, so
			// non-blank codes are bound untrimmed.
			if(userDefaultRules[i] != null && !userDefaultRules[i].trim().isEmpty()){
				PreparedStatement pst = null;
				try{
					// A new statement is prepared for every rule code and closed in the finally
					// branch.
					pst = dbCon.prepareStatement(defaultRulePostgresSql);
					pst.setString(1, userID);
					pst.setString(2, userDefaultRules[i]);
					pst.setString(3, "0");
					pst.execute();
					pst.clearBatch();
				}catch(SQLException e){
					logger.error(e);
				}finally{
					// A failure while closing is logged too, so one bad statement cannot stop the
					// remaining rules.
					if(pst != null)
						try {
							pst.close();
						} catch (SQLException e1) {
							logger.error(e1);
						}
				}
			}
		}

	}
	
	/**
	 * Any SQLException from prepare, bind or execute propagates to saveDBPostgres and then to the
	 * caller.
	 */
	private void insertUserTablePostgres(Connection dbCon) throws SQLException{

		PreparedStatement pst = dbCon.prepareStatement(userPostgresSql);

		// Only the user ID is written to the debug log, never the other profile values.
		logger.debug(new StringBuilder("insert user (userID : ").append(userID).append(")").toString());

		// Indexes 1 to 53 follow the column list in userPostgresSql exactly; inserting or moving
		// one column means renumbering every binding after it.
		pst.setString(1, orgGroupCode);
		pst.setString(2, userID);
		pst.setString(3, userJumin);
		pst.setString(4, userCertNum);
		pst.setString(5, userName);
		// Binds the hash made in the constructor, not the value the caller passed in.
		pst.setString(6, password);
		pst.setString(7, userPayclName);
		pst.setString(8, userPayraName);
		pst.setString(9, userClassName);
		pst.setString(10, userGroupCode);
		pst.setString(11, userGroupName);
		pst.setString(12, userAddGroupCode1);
		pst.setString(13, userAddGroupName1);
		pst.setString(14, userAddGroupCode2);
		pst.setString(15, userAddGroupName2);
		pst.setString(16, userAddGroupCode3);
		pst.setString(17, userAddGroupName3);
		pst.setString(18, userAddress);
		pst.setString(19, userZipNo);
		pst.setString(20, userBirthday);
		pst.setString(21, userBirthGubun);
		pst.setString(22, userTelHome);
		pst.setString(23, userTelOffice);
		pst.setString(24, userTelCompany);
		pst.setString(25, userTelMobile);
		pst.setString(26, userTelFax);
		pst.setString(27, userTelIpphone);
		pst.setString(28, userIpphoneHostname);
		pst.setString(29, userIpphoneDbgroup);
		pst.setString(30, userTelIpphoneTrk);  
		pst.setString(31, userEmail);
		pst.setString(32, userHomepage);
		pst.setString(33, userBigo);
		pst.setString(34, userPicturePos);
		pst.setString(35, userCaption1);
		pst.setString(36, userCaption2);
		pst.setString(37, userCaption3);
		pst.setString(38, userCaption4);
		pst.setString(39, userCaption5);
		pst.setString(40, userField1);
		pst.setString(41, userField2);
		pst.setString(42, userField3);
		pst.setString(43, userField4);
		pst.setString(44, userField5);
		pst.setString(45, userGubun);
		pst.setString(46, userViewOrgGroups);
		pst.setString(47, userGblName);
		pst.setString(48, userEtcName);
		pst.setString(49, userTelRoming);
		pst.setString(50, userTelIpphoneKind);
		pst.setString(51, userEmpNo);
        // user_certify is always stored as "1" for users created by this class; no field controls
        // it.
        pst.setString(52, "1");
        // port_sip_id is last in the column list, so it takes the final placeholder.
        pst.setString(53, portSipID);
		
		pst.execute();
		pst.clearBatch();
		pst.close();		
	}
	
	@Override
	protected void saveDBMSSQL(Connection dbCon) throws SQLException {
        insertUserTableMSSQL(dbCon);
		insertRuleTableMSSQL(dbCon);
	}

	/**
	 * Same logic as insertRuleTablePostgres but bound to defaultRuleMSSql. A change to how codes
	 * are split or skipped must be made in both methods.
	 */
	protected void insertRuleTableMSSQL(Connection dbCon) {
		if(userDefaultRule == null || userDefaultRule.trim().isEmpty()){
			logger.error("user default rule is empty");
			return;
		}
		
		String[] userDefaultRules = userDefaultRule.split("[,]");
		
		for(int i=0;i<userDefaultRules.length;i++){

			if(userDefaultRules[i] != null && !userDefaultRules[i].trim().isEmpty()){
				PreparedStatement pst = null;
				try{
					pst = dbCon.prepareStatement(defaultRuleMSSql);
					pst.setString(1, userID);
					pst.setString(2, userDefaultRules[i]);
					pst.setString(3, "0");
					pst.execute();
					pst.clearBatch();
				}catch(SQLException e){
					logger.error(e);
				}finally{
					if(pst != null)
						try {
							pst.close();
						} catch (SQLException e1) {
							logger.error(e1);
						}
				}
			}
		}

		
	}
	
	/**
	 * Mirrors insertUserTablePostgres binding for binding; the two must change together or the
	 * same node will store different columns on each database.
	 */
	private void insertUserTableMSSQL(Connection dbCon) throws SQLException{
		PreparedStatement pst = dbCon.prepareStatement(userMSSql);

		logger.debug(new StringBuilder("insert user (userID : ").append(userID).append(")").toString());

		// Indexes follow the column list in userMSSql, which matches the Postgres list column for
		// column.
		pst.setString(1, orgGroupCode);
		pst.setString(2, userID);
		pst.setString(3, userJumin);
		pst.setString(4, userCertNum);
		pst.setString(5, userName);
		pst.setString(6, password);
		pst.setString(7, userPayclName);
		pst.setString(8, userPayraName);
		pst.setString(9, userClassName);
		pst.setString(10, userGroupCode);
		pst.setString(11, userGroupName);
		pst.setString(12, userAddGroupCode1);
		pst.setString(13, userAddGroupName1);
		pst.setString(14, userAddGroupCode2);
		pst.setString(15, userAddGroupName2);
		pst.setString(16, userAddGroupCode3);
		pst.setString(17, userAddGroupName3);
		pst.setString(18, userAddress);
		pst.setString(19, userZipNo);
		pst.setString(20, userBirthday);
		pst.setString(21, userBirthGubun);
		pst.setString(22, userTelHome);
		pst.setString(23, userTelOffice);
		pst.setString(24, userTelCompany);
		pst.setString(25, userTelMobile);
		pst.setString(26, userTelFax);
		pst.setString(27, userTelIpphone);
		pst.setString(28, userIpphoneHostname);
		pst.setString(29, userIpphoneDbgroup);
		pst.setString(30, userTelIpphoneTrk);
		pst.setString(31, userEmail);
		pst.setString(32, userHomepage);
		pst.setString(33, userBigo);
		pst.setString(34, userPicturePos);
		pst.setString(35, userCaption1);
		pst.setString(36, userCaption2);
		pst.setString(37, userCaption3);
		pst.setString(38, userCaption4);
		pst.setString(39, userCaption5);
		pst.setString(40, userField1);
		pst.setString(41, userField2);
		pst.setString(42, userField3);
		pst.setString(43, userField4);
		pst.setString(44, userField5);
		pst.setString(45, userGubun);
		pst.setString(46, userViewOrgGroups);
		pst.setString(47, userGblName);
		pst.setString(48, userEtcName);
		pst.setString(49, userTelRoming);
		pst.setString(50, userTelIpphoneKind);
		pst.setString(51, userEmpNo);
        // user_certify is fixed at "1" here as well, keeping both databases in step.
        pst.setString(52, "1");
        pst.setString(53, portSipID);
		
		pst.execute();
		pst.clearBatch();
		pst.close();	
	}
}
