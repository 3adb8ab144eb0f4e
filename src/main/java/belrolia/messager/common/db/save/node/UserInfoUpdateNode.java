/*
 * Holds one user's full profile and writes it over the tbl_users row whose user_id matches, in a
 * single UPDATE statement. The constructor copies every value into a field and SHA256-encodes the
 * password on the way in. The setters can then replace single values before a save. The SaveNode
 * hooks saveDBPostgres and saveDBMSSQL each prepare their own SQL text, bind the fields to 50
 * positional placeholders in the same order, and execute once. Nothing here opens, commits or
 * closes the connection, so transaction handling rests with whoever calls the hooks.
 */
package belrolia.messager.common.db.save.node;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import belrolia.messager.common.db.save.SaveNode;
import belrolia.messager.common.security.SHA256;

/**
 * The statement only updates and never inserts. If no row has the given user_id, the WHERE clause
 * matches nothing and no row is created.
 */
public class UserInfoUpdateNode extends SaveNode {

	/**
	 * Used only as the key in the WHERE clause, bound last as placeholder 50. It is never written
	 * to a column, so this node cannot change a user's ID.
	 */
	private String userID;
	/**
	 * Holds the SHA256-encoded form set by the constructor, or whatever setUserPass last stored.
	 * It is bound to user_pass as placeholder 4.
	 */
	private String password;
	private String userName;
	private String userGblName;
	private String userEtcName;
	private String userJumin;
	private String userCertNum;
	private String userPayclName;
	private String userPayraName;
	private String userClassName;
	private String userGroupCode;
	private String userGroupName;
	private String userAddGroupCode1;
	private String userAddGroupName1;
	private String userAddGroupCode2;
	private String userAddGroupName2;
	private String userAddGroupCode3;
	private String userAddGroupName3;
	/**
	 * Declared before userAddress, but the SQL puts user_address at placeholder 16 and user_zipno
	 * at 17. Binding follows the SQL order, not the declaration order.
	 */
	private String userZipNo;
	private String userAddress;
	private String userBirthGubun;
	private String userBirthday;
	private String userTelHome;
	private String userTelOffice;
	private String userTelCompany;
	private String userTelMobile;
	private String userTelFax;
	private String userTelRoming;
	private String userTelIpphone;
	private String userTelIpphoneTrk;
	/**
	 * Bound to user_tel_ipphone_kind as placeholder 48, near the end of the SET list, not beside
	 * the other ipphone columns at 25 to 28.
	 */
	private String userTelIpphoneKind;
	private String userIpphoneHostname;
	/**
	 * Has no setter, so it can only be set through the constructor. It is bound to
	 * user_ipphone_dbgroup as placeholder 27.
	 */
	private String userIpphoneDbgroup;
	private String userEmail;
	private String userHomepage;
	private String userPicturePos;
	private String userBigo;
	private String userDefaultRule;
	private String userGubun;
	private String userViewOrgGroups;
	/**
	 * The five caption fields map to user_caption1..5 (placeholders 33 to 37) and the five
	 * userField fields to user_field1..5 (38 to 42). The constructor receives them interleaved, as
	 * caption1, field1, caption2 and so on.
	 */
	private String userCaption1;
	private String userCaption2;
	private String userCaption3;
	private String userCaption4;
	private String userCaption5;
	private String userField1;
	private String userField2;
	private String userField3;
	private String userField4;
	private String userField5;

	//update -> user ID 기준 업데이트
	private final static String userUpdatePostgresSql = "UPDATE tbl_users set user_jumin=?, " +
															"user_certnum=?, " +
															"user_name=?, " +
															"user_pass=?, " +
															"user_paycl_name=?, " +
															"user_payra_name=?, " +
															"user_class_name=?, " +
															"user_group_code=?, " +
															"user_group_name=?, " +
															"user_add_group_code1=?, " +
															"user_add_group_name1=?, " +
															"user_add_group_code2=?, " +
															"user_add_group_name2=?, " +
															"user_add_group_code3=?, " +
															"user_add_group_name3=?, " +
															"user_address=?, "+
															"user_zipno=?, "+
															"user_birthday=?, " +
															"user_birth_gubun=?, " +
															"user_tel_home=?, " +
															"user_tel_office=?, " +
															"user_tel_company=?, " +
															"user_tel_mobile=?, " +
															"user_tel_fax=?, " +
															"user_tel_ipphone=?, " +
															"user_ipphone_hostname=?, " +
															"user_ipphone_dbgroup=?, " +
															"user_tel_ipphone_trk=?, " +
															"user_email=?, " +
															"user_homepage=?, " +
															"user_bigo=?, " +
															"user_picture_pos=?, " +
															"user_caption1=?, " +
															"user_caption2=?, " +
															"user_caption3=?, " +
															"user_caption4=?, " +
															"user_caption5=?, " +
															"user_field1=?, " +
															"user_field2=?, " +
															"user_field3=?, " +
															"user_field4=?, " +
															"user_field5=?, " +
															"user_gubun=?, " +
															"user_view_org_groups=?, " +
															"user_gbl_name=?, " +
															"user_etc_name=?, " +
															"user_tel_roming=?, " +
															"user_tel_ipphone_kind=?, " +
															"user_certify=? " +
															"WHERE user_id=?";

	/**
	 * Same text as userUpdatePostgresSql, but a separate string. Adding, removing or reordering a
	 * column means editing both constants and both bind methods in step, or the two databases
	 * drift apart.
	 */
	private final static String userUpdateMSSql = "UPDATE tbl_users set user_jumin=?, " +
														"user_certnum=?, " +
														"user_name=?, " +
														"user_pass=?, " +
														"user_paycl_name=?, " +
														"user_payra_name=?, " +
														"user_class_name=?, " +
														"user_group_code=?, " +
														"user_group_name=?, " +
														"user_add_group_code1=?, " +
														"user_add_group_name1=?, " +
														"user_add_group_code2=?, " +
														"user_add_group_name2=?, " +
														"user_add_group_code3=?, " +
														"user_add_group_name3=?, " +
														"user_address=?, "+
														"user_zipno=?, "+
														"user_birthday=?, " +
														"user_birth_gubun=?, " +
														"user_tel_home=?, " +
														"user_tel_office=?, " +
														"user_tel_company=?, " +
														"user_tel_mobile=?, " +
														"user_tel_fax=?, " +
														"user_tel_ipphone=?, " +
														"user_ipphone_hostname=?, " +
														"user_ipphone_dbgroup=?, " +
														"user_tel_ipphone_trk=?, " +
														"user_email=?, " +
														"user_homepage=?, " +
														"user_bigo=?, " +
														"user_picture_pos=?, " +
														"user_caption1=?, " +
														"user_caption2=?, " +
														"user_caption3=?, " +
														"user_caption4=?, " +
														"user_caption5=?, " +
														"user_field1=?, " +
														"user_field2=?, " +
														"user_field3=?, " +
														"user_field4=?, " +
														"user_field5=?, " +
														"user_gubun=?, " +
														"user_view_org_groups=?, " +
														"user_gbl_name=?, " +
														"user_etc_name=?, " +
														"user_tel_roming=?, " +
														"user_tel_ipphone_kind=?, " +
														"user_certify=? " +
														"WHERE user_id=?";

	/**
	 * The argument order differs from both the field order and the SQL order. For example, zip
	 * comes before address, and captions alternate with fields. Positional callers must follow
	 * this signature exactly. Every argument is stored as given except password.
	 */
	public UserInfoUpdateNode(String userID, String password, String userName, String userGblName,
			String userEtcName, String userJumin, String userCertNum, String userPayclName,
			String userPayraName, String userClassName, String userGroupCode,
			String userGroupName, String userAddGroupCode1, String userAddGroupName1,
			String userAddGroupCode2, String userAddGroupName2, String userAddGroupCode3,
			String userAddGroupName3, String userZipNo, String userAddress, String userBirthGubun,
			String userBirthday, String userTelHome, String userTelOffice, String userTelCompany,
			String userTelMobile, String userTelFax, String userTelRoming, String userTelIpphone,
			String userTelIpphoneTrk,String userTelIpphoneKind, String userIpphoneHostname, String userIpphoneDbgroup,
			String userEmail, String userHomepage, String userPicturePos, String userBigo,
			String userDefaultRule, String userGubun,String userViewOrgGroups, String userCaption1,
			String userField1, String userCaption2, String userField2, String userCaption3,
			String userField3, String userCaption4, String userField4, String userCaption5,
			String userField5) {
		this.userID = userID;
		// The plain password is replaced by its SHA256 encoding before it is stored. The plain
		// text is therefore not kept in this object, and user_pass receives the encoded string.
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
		// Caption and field arguments arrive in interleaved pairs but are stored by name. This
		// pairing does not affect the order in which they are bound later.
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

	}

	/**
	 * @param userJumin
	 *            the userJumin to set
	 */
	public void setUserJumin(String userJumin) {
		// Like every setter here, this only replaces the stored value. It takes effect on the next
		// saveDBPostgres or saveDBMSSQL call and does not touch the database itself.
		this.userJumin = userJumin;
	}

	/**
	 * @param userCertNum
	 *            the userCertNum to set
	 */
	public void setUserCertNum(String userCertNum) {
		this.userCertNum = userCertNum;
	}

	/**
	 * @param userName
	 *            the userName to set
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * @param userPass
	 *            the userPass to set
	 */
	public void setUserPass(String userPass) {
		// The value is stored as given, without the SHA256 encoding the constructor applies.
		// Whatever string is passed here is exactly what lands in user_pass.
		this.password = userPass;
	}

	/**
	 * @param userPayclName
	 *            the userPayclName to set
	 */
	public void setUserPayclName(String userPayclName) {
		this.userPayclName = userPayclName;
	}

	/**
	 * @param userPayraName
	 *            the userPayraName to set
	 */
	public void setUserPayraName(String userPayraName) {
		this.userPayraName = userPayraName;
	}

	/**
	 * @param userClassName
	 *            the userClassName to set
	 */
	public void setUserClassName(String userClassName) {
		this.userClassName = userClassName;
	}

	/**
	 * @param userGroupCode
	 *            the userGroupCode to set
	 */
	public void setUserGroupCode(String userGroupCode) {
		this.userGroupCode = userGroupCode;
	}

	/**
	 * @param userGroupName
	 *            the userGroupName to set
	 */
	public void setUserGroupName(String userGroupName) {
		this.userGroupName = userGroupName;
	}

	/**
	 * @param userAddGroupCode1
	 *            the userAddGroupCode1 to set
	 */
	public void setUserAddGroupCode1(String userAddGroupCode1) {
		this.userAddGroupCode1 = userAddGroupCode1;
	}

	/**
	 * @param userAddGroupName1
	 *            the userAddGroupName1 to set
	 */
	public void setUserAddGroupName1(String userAddGroupName1) {
		this.userAddGroupName1 = userAddGroupName1;
	}

	/**
	 * @param userAddGroupCode2
	 *            the userAddGroupCode2 to set
	 */
	public void setUserAddGroupCode2(String userAddGroupCode2) {
		this.userAddGroupCode2 = userAddGroupCode2;
	}

	/**
	 * @param userAddGroupName2
	 *            the userAddGroupName2 to set
	 */
	public void setUserAddGroupName2(String userAddGroupName2) {
		this.userAddGroupName2 = userAddGroupName2;
	}

	/**
	 * @param userAddGroupCode3
	 *            the userAddGroupCode3 to set
	 */
	public void setUserAddGroupCode3(String userAddGroupCode3) {
		this.userAddGroupCode3 = userAddGroupCode3;
	}

	/**
	 * @param userAddGroupName3
	 *            the userAddGroupName3 to set
	 */
	public void setUserAddGroupName3(String userAddGroupName3) {
		this.userAddGroupName3 = userAddGroupName3;
	}

	/**
	 * @param userAddress
	 *            the userAddress to set
	 */
	public void setUserAddress(String userAddress) {
		this.userAddress = userAddress;
	}

	/**
	 * @param userZipNo
	 *            the userZipNo to set
	 */
	public void setUserZipNo(String userZipNo) {
		this.userZipNo = userZipNo;
	}

	/**
	 * @param userBirthday
	 *            the userBirthday to set
	 */
	public void setUserBirthday(String userBirthday) {
		this.userBirthday = userBirthday;
	}

	/**
	 * @param userBirthGubun
	 *            the userBirthGubun to set
	 */
	public void setUserBirthGubun(String userBirthGubun) {
		this.userBirthGubun = userBirthGubun;
	}

	/**
	 * @param userTelHome
	 *            the userTelHome to set
	 */
	public void setUserTelHome(String userTelHome) {
		this.userTelHome = userTelHome;
	}

	/**
	 * @param userTelOffice
	 *            the userTelOffice to set
	 */
	public void setUserTelOffice(String userTelOffice) {
		this.userTelOffice = userTelOffice;
	}

	/**
	 * @param userTelCompany
	 *            the userTelCompany to set
	 */
	public void setUserTelCompany(String userTelCompany) {
		this.userTelCompany = userTelCompany;
	}

	/**
	 * @param userTelMobile
	 *            the userTelMobile to set
	 */
	public void setUserTelMobile(String userTelMobile) {
		this.userTelMobile = userTelMobile;
	}

	/**
	 * @param userTelFax
	 *            the userTelFax to set
	 */
	public void setUserTelFax(String userTelFax) {
		this.userTelFax = userTelFax;
	}

	/**
	 * @param userTelIpphone
	 *            the userTelIpphone to set
	 */
	public void setUserTelIpphone(String userTelIpphone) {
		this.userTelIpphone = userTelIpphone;
	}

	/**
	 * @param userIpphoneHostname
	 *            the userIpphoneHostname to set
	 */
	public void setUserIpphoneHostname(String userIpphoneHostname) {
		this.userIpphoneHostname = userIpphoneHostname;
	}

	/**
	 * @param userTelIpphoneTrk
	 *            the userTelIpphoneTrk to set
	 */
	public void setUserTelIpphoneTrk(String userTelIpphoneTrk) {
		this.userTelIpphoneTrk = userTelIpphoneTrk;
	}

	/**
	 * @param userEmail
	 *            the userEmail to set
	 */
	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	/**
	 * @param userHomepage
	 *            the userHomepage to set
	 */
	public void setUserHomepage(String userHomepage) {
		this.userHomepage = userHomepage;
	}

	/**
	 * @param userBigo
	 *            the userBigo to set
	 */
	public void setUserBigo(String userBigo) {
		this.userBigo = userBigo;
	}

	/**
	 * @param userPicturePos
	 *            the userPicturePos to set
	 */
	public void setUserPicturePos(String userPicturePos) {
		this.userPicturePos = userPicturePos;
	}

	/**
	 * @param userCaption1
	 *            the userCaption1 to set
	 */
	public void setUserCaption1(String userCaption1) {
		this.userCaption1 = userCaption1;
	}

	/**
	 * @param userCaption2
	 *            the userCaption2 to set
	 */
	public void setUserCaption2(String userCaption2) {
		this.userCaption2 = userCaption2;
	}

	/**
	 * @param userCaption3
	 *            the userCaption3 to set
	 */
	public void setUserCaption3(String userCaption3) {
		this.userCaption3 = userCaption3;
	}

	/**
	 * @param userCaption4
	 *            the userCaption4 to set
	 */
	public void setUserCaption4(String userCaption4) {
		this.userCaption4 = userCaption4;
	}

	/**
	 * @param userCaption5
	 *            the userCaption5 to set
	 */
	public void setUserCaption5(String userCaption5) {
		this.userCaption5 = userCaption5;
	}

	/**
	 * @param userField1
	 *            the userField1 to set
	 */
	public void setUserField1(String userField1) {
		this.userField1 = userField1;
	}

	/**
	 * @param userField2
	 *            the userField2 to set
	 */
	public void setUserField2(String userField2) {
		this.userField2 = userField2;
	}

	/**
	 * @param userField3
	 *            the userField3 to set
	 */
	public void setUserField3(String userField3) {
		this.userField3 = userField3;
	}

	/**
	 * @param userField4
	 *            the userField4 to set
	 */
	public void setUserField4(String userField4) {
		this.userField4 = userField4;
	}

	/**
	 * @param userField5
	 *            the userField5 to set
	 */
	public void setUserField5(String userField5) {
		this.userField5 = userField5;
	}

	/**
	 * @param userGubun
	 *            the userGubun to set
	 */
	public void setUserGubun(String userGubun) {
		this.userGubun = userGubun;
	}

	/**
	 * @param userViewOrgGroups
	 *            the userViewOrgGroups to set
	 */
	public void setUserViewOrgGroups(String userViewOrgGroups) {
		this.userViewOrgGroups = userViewOrgGroups;
	}

	/**
	 * @param userGblName
	 *            the userGblName to set
	 */
	public void setUserGblName(String userGblName) {
		this.userGblName = userGblName;
	}

	/**
	 * @param userEtcName
	 *            the userEtcName to set
	 */
	public void setUserEtcName(String userEtcName) {
		this.userEtcName = userEtcName;
	}

	/**
	 * @param userTelRoming
	 *            the userTelRoming to set
	 */
	public void setUserTelRoming(String userTelRoming) {
		this.userTelRoming = userTelRoming;
	}

	/**
	 * @param userTelIpphoneKind the userTelIpphoneKind to set
	 */
	public void setUserTelIpphoneKind(String userTelIpphoneKind) {
		this.userTelIpphoneKind = userTelIpphoneKind;
	}

	/**
	 * Runs the Postgres UPDATE. Each setString index must match the position of its column in
	 * userUpdatePostgresSql, because JDBC binds by position, not by name. A shifted index would
	 * write values into the wrong columns.
	 */
	@Override
	protected void saveDBPostgres(Connection dbCon) throws SQLException {
		// A new statement is prepared on every call, so the node can be saved more than once. The
		// Connection belongs to the caller and stays open afterwards.
		PreparedStatement pst = dbCon.prepareStatement(userUpdatePostgresSql);
		// Placeholders 1 to 4 are user_jumin, user_certnum, user_name and user_pass, in the same
		// order as the SET list.
		pst.setString(1, userJumin);
		pst.setString(2, userCertNum);
		pst.setString(3, userName);
		pst.setString(4, password);
		pst.setString(5, userPayclName);

		pst.setString(6, userPayraName);
		pst.setString(7, userClassName);
		pst.setString(8, userGroupCode);
		pst.setString(9, userGroupName);
		pst.setString(10, userAddGroupCode1);

		pst.setString(11, userAddGroupName1);
		pst.setString(12, userAddGroupCode2);
		pst.setString(13, userAddGroupName2);
		pst.setString(14, userAddGroupCode3);
		pst.setString(15, userAddGroupName3);

		// The SQL lists user_address before user_zipno, so address is bound at 16 and zip at 17,
		// even though the fields are declared the other way round.
		pst.setString(16, userAddress);
		pst.setString(17, userZipNo);
		pst.setString(18, userBirthday);
		pst.setString(19, userBirthGubun);
		pst.setString(20, userTelHome);

		pst.setString(21, userTelOffice);
		pst.setString(22, userTelCompany);
		pst.setString(23, userTelMobile);
		pst.setString(24, userTelFax);
		pst.setString(25, userTelIpphone);

		// Placeholders 25 to 28 follow the SQL order: ipphone, hostname, dbgroup, trunk. This is
		// not the order the constructor takes these values in.
		pst.setString(26, userIpphoneHostname);
		pst.setString(27, userIpphoneDbgroup);
		pst.setString(28, userTelIpphoneTrk);
		pst.setString(29, userEmail);
		pst.setString(30, userHomepage);

		pst.setString(31, userBigo);
		pst.setString(32, userPicturePos);
		// Captions fill 33 to 37 and fields fill 38 to 42 as two separate runs, not the
		// caption/field pairs the constructor uses.
		pst.setString(33, userCaption1);
		pst.setString(34, userCaption2);
		pst.setString(35, userCaption3);

		pst.setString(36, userCaption4);
		pst.setString(37, userCaption5);
		pst.setString(38, userField1);
		pst.setString(39, userField2);
		pst.setString(40, userField3);

		pst.setString(41, userField4);
		pst.setString(42, userField5);
		pst.setString(43, userGubun);
		pst.setString(44, userViewOrgGroups);
		// The global and etc names sit near the end, at 45 and 46, even though the constructor
		// takes them right after userName.
		pst.setString(45, userGblName);

		pst.setString(46, userEtcName);
		pst.setString(47, userTelRoming);
		pst.setString(48, userTelIpphoneKind);
		// user_certify is bound to the literal "1" on every update, whatever this node's fields
		// hold. Every save through this node therefore sets that column to "1".
		pst.setString(49, "1");
		// userID is the last placeholder because the WHERE clause follows the SET list in the SQL
		// text.
		pst.setString(50, userID);
		pst.execute();
		pst.clearBatch();
		// Closing releases the statement only. The connection is left open for the caller.
		pst.close();
	}

	/**
	 * Binds the same values at the same positions as saveDBPostgres, but against userUpdateMSSql.
	 * Any change to one method's bindings must be mirrored here.
	 */
	@Override
	protected void saveDBMSSQL(Connection dbCon) throws SQLException {
		PreparedStatement pst = dbCon.prepareStatement(userUpdateMSSql);
		pst.setString(1, userJumin);
		pst.setString(2, userCertNum);
		pst.setString(3, userName);
		pst.setString(4, password);
		pst.setString(5, userPayclName);

		pst.setString(6, userPayraName);
		pst.setString(7, userClassName);
		pst.setString(8, userGroupCode);
		pst.setString(9, userGroupName);
		pst.setString(10, userAddGroupCode1);

		pst.setString(11, userAddGroupName1);
		pst.setString(12, userAddGroupCode2);
		pst.setString(13, userAddGroupName2);
		pst.setString(14, userAddGroupCode3);
		pst.setString(15, userAddGroupName3);

		pst.setString(16, userAddress);
		pst.setString(17, userZipNo);
		pst.setString(18, userBirthday);
		pst.setString(19, userBirthGubun);
		pst.setString(20, userTelHome);

		pst.setString(21, userTelOffice);
		pst.setString(22, userTelCompany);
		pst.setString(23, userTelMobile);
		pst.setString(24, userTelFax);
		pst.setString(25, userTelIpphone);

		pst.setString(26, userIpphoneHostname);
		pst.setString(27, userIpphoneDbgroup);
		pst.setString(28, userTelIpphoneTrk);
		pst.setString(29, userEmail);
		pst.setString(30, userHomepage);

		pst.setString(31, userBigo);
		pst.setString(32, userPicturePos);
		pst.setString(33, userCaption1);
		pst.setString(34, userCaption2);
		pst.setString(35, userCaption3);

		pst.setString(36, userCaption4);
		pst.setString(37, userCaption5);
		pst.setString(38, userField1);
		pst.setString(39, userField2);
		pst.setString(40, userField3);

		pst.setString(41, userField4);
		pst.setString(42, userField5);
		pst.setString(43, userGubun);
		pst.setString(44, userViewOrgGroups);
		pst.setString(45, userGblName);

		pst.setString(46, userEtcName);
		pst.setString(47, userTelRoming);
		pst.setString(48, userTelIpphoneKind);
		// Same fixed "1" for user_certify as in the Postgres path.
		pst.setString(49, "1");
		pst.setString(50, userID);
		pst.execute();
		pst.clearBatch();
		pst.close();
	}
}
