/*
 * Copies user rows from a configured source database into the local user table by turning each row
 * into a queued save node. The source query is a template whose (%USER_ID%) markers are bound to
 * one user id. Each returned row is read with the source's charset and checked against tbl_users
 * on the default pool. A missing user becomes an insert node and an existing one becomes an update
 * node. Chosen fields of an update node can be reset to the values already stored, picked either
 * by configuration flags or by a comma-separated list, and a LoadingUserInfo2GS4Sync node for the
 * same id is queued after each user's node on the same DefaultSaveDBThread.
 */
package belrolia.messager.daemon.extend;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;

import belrolia.messager.common.config.AbstractConfig;
import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.config.ConfigStruct;
import belrolia.messager.common.db.DBConnectionPool;
import belrolia.messager.common.db.DBConnectionPoolManager;
import belrolia.messager.common.db.save.DefaultSaveDBThread;
import belrolia.messager.common.db.save.SaveNode;
import belrolia.messager.common.db.save.node.UserInfoSaveNode;
import belrolia.messager.common.db.save.node.UserInfoUpdateNode;
import belrolia.messager.common.db.save.sync.LoadingUserInfo2GS4Sync;
import belrolia.messager.daemon.ExecuteRunner;

/**
 * Each instance is bound to one source pool and one query template. The two running overloads
 * differ in which user fields they carry and in how the fields to keep are chosen.
 */
public class UserSelTableUpdateRunner extends ExecuteRunner {
	/**
	 * Looks up one user by exact id on the default pool. hasNotUser and both updateUserSaveNode
	 * overloads share it, so the existence check and the field restore read the same table.
	 */
	private static final String oneUserSQL = "select * from tbl_users where user_id=?";
	
	/**
	 * Query template run against the dbIdent pool. It may contain (%USER_ID%) markers, bare or
	 * wrapped in single quotes, which prepareUserStatement turns into bound parameters.
	 */
	private String sql;
	/**
	 * Names both the source connection pool used by the running methods and the charset entry
	 * looked up in the constructor.
	 */
	private String dbIdent;
	
	/**
	 * Charset settings of the source database, passed to every column read from the source result
	 * set. The restore reads from the default pool pass null instead.
	 */
	private ConfigStruct.DBSyncService.CharSetConfig saveEncoding = null;
	/**
	 * Resolved once when the class is initialised, before any instance exists. The running
	 * config's service must be a DBSyncService; otherwise the cast throws during class
	 * initialisation and no runner can be constructed.
	 */
	private static ConfigStruct.DBSyncService service = (ConfigStruct.DBSyncService)ConfigFactory.getConfig().runningConfig.getService();
	
	public UserSelTableUpdateRunner(String dbIdent, String sql) {
		super();
		this.dbIdent = dbIdent;
		this.sql = sql;
		// Relies on the static service already being resolved, so the charset is fixed per
		// instance at construction and later config changes do not reach existing runners.
		saveEncoding = service.getCharSetEncoding(dbIdent);
	}

	/**
	 * Returns true only when tbl_users on the default pool has no row for the id. On a
	 * SQLException it logs and returns false, so the caller treats the user as existing and builds
	 * an update node rather than an insert node. Each call takes and returns its own pooled
	 * connection.
	 */
	private boolean hasNotUser(String userID){
		DBConnectionPoolManager dbpm = DBConnectionPoolManager.getInstance();
		DBConnectionPool cp = dbpm.getDefaultConnectionPool();
		
		Connection con = null;
		try{
			con = cp.getConnection();
			PreparedStatement ps = con.prepareStatement(oneUserSQL);
			ps.setString(1, userID);
			ResultSet rs = ps.executeQuery();
			
			// Only whether a first row exists matters, so several rows with the same id give the
			// same answer as one.
			boolean ret = rs.next();
			rs.close();
			ps.close();
			ps = null;
			rs = null;
			
			return !ret;
		}catch(SQLException e){
			logger.error(e);
			return false;
		}finally{
			// Runs on success and on failure, so the pooled connection is handed back even when
			// the query throws.
			if(con != null){
				try {
					con.close();
					con = null;
				} catch (SQLException e) {
					logger.error(e);
				}
			}
		}
	}
	
	
	/**
	 * Turns the template into a statement bound to one user id. For example, the template
	 * a='(%USER_ID%)' or b=(%USER_ID%) becomes a=? or b=?, with both parameters set to userId.
	 */
	private static PreparedStatement prepareUserStatement(Connection con, String sql, String userId) throws SQLException {
		final String mark = "(%USER_ID%)";
		int count = 0;
		// Counts non-overlapping markers by restarting each search after the previous match. A
		// quoted marker contains the bare one, so it is counted as well; the example above gives a
		// count of 2.
		for(int idx = sql.indexOf(mark); idx >= 0; idx = sql.indexOf(mark, idx + mark.length())) count++;
		// The quoted form must be replaced first. Replacing the bare marker first would leave '?'
		// inside quotes, where it is a string literal and not a parameter, and the binding loop
		// would then fail.
		PreparedStatement ps = con.prepareStatement(sql.replace("'" + mark + "'", "?").replace(mark, "?"));
		// Binds the same id to parameters 1 through count, so the template must hold no other ?
		// placeholders. With no marker the count is 0, nothing is bound, and the query runs as
		// written.
		for(int i = 1; i <= count; i++) ps.setString(i, userId);
		return ps;
	}
	
	/**
	 * Reads every row the template returns for userId and queues one insert or update node plus
	 * one sync node for each row. Caption and field 4 and 5 are read from the source here, and
	 * inserts also carry the employee number and port SIP id.
	 */
	@Override
	public void running(String userId) {
		String sql = this.sql;
		
		DBConnectionPoolManager dbpm = DBConnectionPoolManager.getInstance();
		// Source rows come from the pool named by dbIdent, while the existence checks and field
		// restores go to the default pool on separate connections.
		DBConnectionPool cp = dbpm.getDBConnectionPool(dbIdent);
		
		Connection con = null;
		try{
			// Nodes are handed to this shared instance rather than written on the source
			// connection opened below.
			DefaultSaveDBThread dbth = DefaultSaveDBThread.getInstance();
			con = cp.getConnection();
			PreparedStatement stmt = prepareUserStatement(con, sql, userId);
			// Logs the template with its markers, not the statement with the bound id.
			logger.debug("one sql : " + sql);
			ResultSet rs = stmt.executeQuery();
			while(rs.next()){
				// The first four columns are read with getString and the rest with
				// getString4noColumn. All of them use the source charset.
				String OrgGroupCode = DBConnectionPoolManager.getString(rs, "Org_group_code", saveEncoding);
				String UserID = DBConnectionPoolManager.getString(rs, "User_id", saveEncoding);
				String UserPassword = DBConnectionPoolManager.getString(rs, "User_pass", saveEncoding);
				String UserName = DBConnectionPoolManager.getString(rs, "User_name", saveEncoding);
				String UserGlobalName = DBConnectionPoolManager.getString4noColumn(rs, "User_gbl_name", saveEncoding);
				String UserEtcName = DBConnectionPoolManager.getString4noColumn(rs, "User_etc_name", saveEncoding);
			
				String UserJumin = DBConnectionPoolManager.getString4noColumn(rs, "User_jumin", saveEncoding);
				String UserCertnum = DBConnectionPoolManager.getString4noColumn(rs, "User_certnum", saveEncoding);	
				
				String UserPaycl = DBConnectionPoolManager.getString4noColumn(rs, "User_paycl_name", saveEncoding);	
				String UserPayra = DBConnectionPoolManager.getString4noColumn(rs, "User_payra_name", saveEncoding);	
				String UserClassName = DBConnectionPoolManager.getString4noColumn(rs, "UserClassName", saveEncoding);
				
				String UserGroupCode = DBConnectionPoolManager.getString4noColumn(rs, "User_group_code", saveEncoding);
				String UserGroupName = DBConnectionPoolManager.getString4noColumn(rs, "User_group_name", saveEncoding);
				String UserAddGroupCode1 = DBConnectionPoolManager.getString4noColumn(rs, "User_add_group_code1", saveEncoding);
				String UserAddGroupName1 = DBConnectionPoolManager.getString4noColumn(rs, "User_add_group_name1", saveEncoding);
				String UserAddGroupCode2 = DBConnectionPoolManager.getString4noColumn(rs, "User_add_group_code2", saveEncoding);
				String UserAddGroupName2 = DBConnectionPoolManager.getString4noColumn(rs, "User_add_group_name2", saveEncoding);
				String UserAddGroupCode3 = DBConnectionPoolManager.getString4noColumn(rs, "User_add_group_code3", saveEncoding);
				String UserAddGroupName3 = DBConnectionPoolManager.getString4noColumn(rs, "User_add_group_name3", saveEncoding);
				String UserZipno = DBConnectionPoolManager.getString4noColumn(rs, "User_zipno", saveEncoding);
				String UserAddress = DBConnectionPoolManager.getString4noColumn(rs, "User_address", saveEncoding);
				String UserBirthGubun = DBConnectionPoolManager.getString4noColumn(rs, "User_birth_gubun", saveEncoding);
				String UserBirthday = DBConnectionPoolManager.getString4noColumn(rs, "User_birthday", saveEncoding);
				String UserTelHome = DBConnectionPoolManager.getString4noColumn(rs, "User_tel_home", saveEncoding);
				String UserTelOffice = DBConnectionPoolManager.getString4noColumn(rs, "User_tel_office", saveEncoding);
				String UserTelCompany = DBConnectionPoolManager.getString4noColumn(rs, "User_tel_company", saveEncoding);
				String UserTelMobile = DBConnectionPoolManager.getString4noColumn(rs, "User_tel_mobile", saveEncoding);
				String UserTelFax = DBConnectionPoolManager.getString4noColumn(rs, "User_tel_fax", saveEncoding);
				String UserTelRoming = DBConnectionPoolManager.getString4noColumn(rs, "User_tel_roming", saveEncoding);
				String UserTelIpPhone = DBConnectionPoolManager.getString4noColumn(rs, "User_tel_ipphone", saveEncoding);
				String UserTelIpPhoneTrk = DBConnectionPoolManager.getString4noColumn(rs, "User_tel_ipphone_trk", saveEncoding);
				String UserTelIpPhoneKind = DBConnectionPoolManager.getString4noColumn(rs, "User_tel_ipphone_kind", saveEncoding);
				String UserIpPhoneHostname = DBConnectionPoolManager.getString4noColumn(rs, "User_ipphone_hostname", saveEncoding);
				String UserIpPhoneDbGroup = DBConnectionPoolManager.getString4noColumn(rs, "User_ipphone_dbgroup", saveEncoding);
				String UserEmail = DBConnectionPoolManager.getString4noColumn(rs, "User_email", saveEncoding);
				String UserHomepage = DBConnectionPoolManager.getString4noColumn(rs, "User_homepage", saveEncoding);
				String UserPicturePos = DBConnectionPoolManager.getString4noColumn(rs, "User_picture_pos", saveEncoding);
				String UserBigo = DBConnectionPoolManager.getString4noColumn(rs, "User_bigo", saveEncoding);	
				String UserDefaultRule= DBConnectionPoolManager.getString4noColumn(rs, "User_default_rule", saveEncoding);	
				String UserGubun= DBConnectionPoolManager.getString4noColumn(rs, "User_gubun", saveEncoding);	
				String UserViewOrgGroups= DBConnectionPoolManager.getString4noColumn(rs, "User_view_org_groups", saveEncoding);	
				String UserCaption1= DBConnectionPoolManager.getString4noColumn(rs, "User_caption1", saveEncoding);	
				String UserField1= DBConnectionPoolManager.getString4noColumn(rs, "User_field1", saveEncoding);	
				String UserCaption2= DBConnectionPoolManager.getString4noColumn(rs, "User_caption2", saveEncoding);	
				String UserField2= DBConnectionPoolManager.getString4noColumn(rs, "User_field2", saveEncoding);
				String UserCaption3= DBConnectionPoolManager.getString4noColumn(rs, "User_caption3", saveEncoding);	
				String UserField3= DBConnectionPoolManager.getString4noColumn(rs, "User_field3", saveEncoding);
				String UserCaption4= DBConnectionPoolManager.getString4noColumn(rs, "User_caption4", saveEncoding);	
				String UserField4= DBConnectionPoolManager.getString4noColumn(rs, "User_field4", saveEncoding);
				String UserCaption5= DBConnectionPoolManager.getString4noColumn(rs, "User_caption5", saveEncoding);	
				String UserField5= DBConnectionPoolManager.getString4noColumn(rs, "User_field5", saveEncoding);
				String user_empno= DBConnectionPoolManager.getString4noColumn(rs, "User_empno", saveEncoding);
				String UserPortSipId= DBConnectionPoolManager.getString4noColumn(rs, "User_port_sip_id", saveEncoding);
				
				// Filled in below on either path, so it is never null when it is queued.
				SaveNode saveNode = null;
				
				// The insert-or-update choice is made per row, and each call opens its own
				// default-pool connection. A failed check falls through to the update path.
				if(hasNotUser(UserID)){	
						// The insert node also takes the organisation group code, employee number
						// and port SIP id, which the update node does not receive.
						saveNode = new UserInfoSaveNode(OrgGroupCode, 
							UserID, 
							UserPassword, 
							UserName, 
							UserGlobalName, 
							UserEtcName, 
							UserJumin, 
							UserCertnum, 
							UserPaycl, 
							UserPayra, 
							UserClassName, 
							UserGroupCode, 
							UserGroupName, 
							UserAddGroupCode1, 
							UserAddGroupName1, 
							UserAddGroupCode2, 
							UserAddGroupName2, 
							UserAddGroupCode3, 
							UserAddGroupName3, 
							UserZipno, 
							UserAddress, 
							UserBirthGubun, 
							UserBirthday,
							UserTelHome, 
							UserTelOffice, 
							UserTelCompany, 
							UserTelMobile, 
							UserTelFax, 
							UserTelRoming, 
							UserTelIpPhone, 
							UserTelIpPhoneTrk, 
							UserTelIpPhoneKind, 
							UserIpPhoneHostname, 
							UserIpPhoneDbGroup, 
							UserEmail, 
							UserHomepage, 
							UserPicturePos, 
							UserBigo, 
							UserDefaultRule, 
							UserGubun, 
							UserViewOrgGroups, 
							UserCaption1, 
							UserField1, 
							UserCaption2, 
							UserField2, 
							UserCaption3, 
							UserField3, 
							UserCaption4, 
							UserField4, 
							UserCaption5, 
							UserField5,
							user_empno, UserPortSipId);
					logger.debug("insert user id" + " : "+  UserID);
				}else{

					// The update node starts from the source values for every field it takes.
					// Fields restored later replace those values before the node is queued.
					saveNode = new UserInfoUpdateNode(UserID, 
									UserPassword, 
									UserName, 
									UserGlobalName, 
									UserEtcName, 
									UserJumin, 
									UserCertnum, 
									UserPaycl, 
									UserPayra, 
									UserClassName, 
									UserGroupCode, 
									UserGroupName, 
									UserAddGroupCode1, 
									UserAddGroupName1, 
									UserAddGroupCode2, 
									UserAddGroupName2, 
									UserAddGroupCode3, 
									UserAddGroupName3, 
									UserZipno, 
									UserAddress, 
									UserBirthGubun, 
									UserBirthday,
									UserTelHome, 
									UserTelOffice, 
									UserTelCompany, 
									UserTelMobile, 
									UserTelFax, 
									UserTelRoming, 
									UserTelIpPhone, 
									UserTelIpPhoneTrk, 
									UserTelIpPhoneKind, 
									UserIpPhoneHostname, 
									UserIpPhoneDbGroup, 
									UserEmail, 
									UserHomepage, 
									UserPicturePos, 
									UserBigo, 
									UserDefaultRule, 
									UserGubun, 
									UserViewOrgGroups, 
									UserCaption1, 
									UserField1, 
									UserCaption2, 
									UserField2, 
									UserCaption3, 
									UserField3, 
									UserCaption4, 
									UserField4, 
									UserCaption5, 
									UserField5);
					
					// Config is read again for each updated row. When any keep flag is set, the
					// flagged fields are overwritten with their stored values, so the update
					// writes them back unchanged.
					AbstractConfig.WithoutField4Sync wf4s = ConfigFactory.getConfig().getWithoutField4Sync();
					if(wf4s.hasTrue()){
						updateUserSaveNode(UserID, (UserInfoUpdateNode)saveNode);
					}
					
					logger.debug("update user id" + " : "+  UserID);
				}
				
				// Queued on both paths, and queued before the sync node for the same id.
				dbth.putSaveNode(saveNode);
				
				// One sync node is queued per returned row, whether that row was turned into an
				// insert or an update.
				LoadingUserInfo2GS4Sync saveNodeGS4Sync = new LoadingUserInfo2GS4Sync(UserID);
				dbth.putSaveNode(saveNodeGS4Sync);
			}
			
			// Statement and result set are closed only on the normal path. On a SQLException only
			// the connection is returned, in the finally block.
			rs.close();
			stmt.close();
			
		}catch(SQLException e){
			// Rows handled before the failure stay queued. The exception and each stack frame are
			// logged, and the method returns normally without rethrowing.
			logger.error(e);
			StackTraceElement[] ste = e.getStackTrace();
            for(int i=0; i<ste.length; i++) logger.error(ste[i]);
		}finally{
			// Returns the source connection to the dbIdent pool in every case.
			if(con != null){
				try {
					con.close();
					con = null;
				} catch (SQLException e) {
					logger.error(e);
				}
			}
		}
	}
	
	/**
	 * Re-reads the stored user from the default pool and copies each field whose WithoutField4Sync
	 * flag is set onto the update node. The flags are the same config object that hasTrue checked
	 * in the caller.
	 */
	private void updateUserSaveNode(String userID, UserInfoUpdateNode saveNode){
		AbstractConfig.WithoutField4Sync wf4s = ConfigFactory.getConfig().getWithoutField4Sync();
		
		DBConnectionPoolManager dbpm = DBConnectionPoolManager.getInstance();
		DBConnectionPool cp = dbpm.getDefaultConnectionPool();
		
		Connection con = null;
		
		try {
			// A second default-pool connection, separate from the one hasNotUser used for the same
			// id.
			con = cp.getConnection();
			PreparedStatement psGetUser = con.prepareStatement(oneUserSQL);
			psGetUser.setString(1, userID);
			ResultSet rsGetUser = psGetUser.executeQuery();
			// If no row is found, for example because the user was removed after hasNotUser, the
			// node keeps the source values.
			if(rsGetUser.next()){
				// Stored values are read with a null charset, unlike the source reads, because
				// they already come from the local table.
				if(wf4s.isUserPass()) saveNode.setUserPass(DBConnectionPoolManager.getString(rsGetUser, "user_pass", null));
				if(wf4s.isUserGroupCode()) saveNode.setUserGroupCode(DBConnectionPoolManager.getString(rsGetUser, "user_group_code", null));
				if(wf4s.isUserGroupName()) saveNode.setUserGroupName(DBConnectionPoolManager.getString(rsGetUser, "user_group_name", null));
				if(wf4s.isUserAddGroupCode1()) saveNode.setUserAddGroupCode1(DBConnectionPoolManager.getString(rsGetUser, "user_add_group_code1", null));
				if(wf4s.isUserAddGroupName1()) saveNode.setUserAddGroupName1(DBConnectionPoolManager.getString(rsGetUser, "user_add_group_name1", null));
				if(wf4s.isUserAddGroupCode2()) saveNode.setUserAddGroupCode2(DBConnectionPoolManager.getString(rsGetUser, "user_add_group_code2", null));
				if(wf4s.isUserAddGroupName2()) saveNode.setUserAddGroupName2(DBConnectionPoolManager.getString(rsGetUser, "user_add_group_name2", null));
				if(wf4s.isUserAddGroupCode3()) saveNode.setUserAddGroupCode3(DBConnectionPoolManager.getString(rsGetUser, "user_add_group_code3", null));
				if(wf4s.isUserAddGroupName3()) saveNode.setUserAddGroupName3(DBConnectionPoolManager.getString(rsGetUser, "user_add_group_name3", null));
				if(wf4s.isUserZipno()) saveNode.setUserZipNo(DBConnectionPoolManager.getString(rsGetUser, "user_zipno", null));
				if(wf4s.isUserAddress()) saveNode.setUserAddress(DBConnectionPoolManager.getString(rsGetUser, "user_address", null));
				if(wf4s.isUserBirthday()) saveNode.setUserBirthday(DBConnectionPoolManager.getString(rsGetUser, "user_birthday", null));
				if(wf4s.isUserTelHome()) saveNode.setUserTelHome(DBConnectionPoolManager.getString(rsGetUser, "user_tel_home", null));
				if(wf4s.isUserTelMobile()) saveNode.setUserTelMobile(DBConnectionPoolManager.getString(rsGetUser, "user_tel_mobile", null));
				if(wf4s.isUserTelOffice()) saveNode.setUserTelOffice(DBConnectionPoolManager.getString(rsGetUser, "user_tel_office", null));
				if(wf4s.isUserTelCompany()) saveNode.setUserTelCompany(DBConnectionPoolManager.getString(rsGetUser, "user_tel_company", null));
				if(wf4s.isUserTelFax()) saveNode.setUserTelFax(DBConnectionPoolManager.getString(rsGetUser, "user_tel_fax", null));
				if(wf4s.isUserTelIpphone()) saveNode.setUserTelIpphone(DBConnectionPoolManager.getString(rsGetUser, "user_tel_ipphone", null));
				if(wf4s.isUserTelIpphoneTrk()) saveNode.setUserTelIpphoneTrk(DBConnectionPoolManager.getString(rsGetUser, "user_tel_ipphone_trk", null));
				if(wf4s.isUserTelIpphoneIp()){}
				if(wf4s.isUserTelIpphoneKind()) saveNode.setUserTelIpphoneKind(DBConnectionPoolManager.getString(rsGetUser, "user_tel_ipphone_kind", null));
				if(wf4s.isUserIpphoneHostname()) saveNode.setUserIpphoneHostname(DBConnectionPoolManager.getString(rsGetUser, "user_ipphone_hostname", null));
				if(wf4s.isUserEmail()) saveNode.setUserEmail(DBConnectionPoolManager.getString(rsGetUser, "user_email", null));
				if(wf4s.isUserHomepage()) saveNode.setUserHomepage(DBConnectionPoolManager.getString(rsGetUser, "user_homepage", null));
				if(wf4s.isUserPicturePos()) saveNode.setUserPicturePos(DBConnectionPoolManager.getString(rsGetUser, "user_picture_pos", null));
				if(wf4s.isUserGubun()) saveNode.setUserGubun(DBConnectionPoolManager.getString(rsGetUser, "user_gubun", null));
				if(wf4s.isUserCaption1()) saveNode.setUserCaption1(DBConnectionPoolManager.getString(rsGetUser, "user_caption1", null));
				if(wf4s.isUserField1()) saveNode.setUserField1(DBConnectionPoolManager.getString(rsGetUser, "user_field1", null));
				if(wf4s.isUserCaption2()) saveNode.setUserCaption2(DBConnectionPoolManager.getString(rsGetUser, "user_caption2", null));
				if(wf4s.isUserField2()) saveNode.setUserField2(DBConnectionPoolManager.getString(rsGetUser, "user_field2", null));
				if(wf4s.isUserCaption3()) saveNode.setUserCaption3(DBConnectionPoolManager.getString(rsGetUser, "user_caption3", null));
				if(wf4s.isUserField3()) saveNode.setUserField3(DBConnectionPoolManager.getString(rsGetUser, "user_field3", null));
				if(wf4s.isUserCaption4()) saveNode.setUserCaption4(DBConnectionPoolManager.getString(rsGetUser, "user_caption4", null));
				if(wf4s.isUserField4()) saveNode.setUserField4(DBConnectionPoolManager.getString(rsGetUser, "user_field4", null));
				if(wf4s.isUserCaption5()) saveNode.setUserCaption5(DBConnectionPoolManager.getString(rsGetUser, "user_caption5", null));
				if(wf4s.isUserField5()) saveNode.setUserField5(DBConnectionPoolManager.getString(rsGetUser, "user_field5", null));
			}
			// Closed only after the setters have run. A SQLException partway through leaves the
			// setters that already ran in effect on the node.
			rsGetUser.close();
			psGetUser.close();
		} catch (SQLException e) {
			logger.error(e);
		}finally{
			// Hands the default-pool connection back whether or not the lookup succeeded.
			if(con != null){
				try {
					con.close();
					con = null;
				} catch (SQLException e) {
					logger.error(e);
				}
			}
		}		
	}

	/**
	 * Same flow as the single-argument overload, but caption and field 4 and 5 are never read from
	 * the source, and the fields to keep come from the caller's comma-separated list instead of
	 * config flags.
	 */
	@Override
	public void running(String userId, String exceptFields) {
		String sql = this.sql;
		
		DBConnectionPoolManager dbpm = DBConnectionPoolManager.getInstance();
		// Source rows come from the dbIdent pool; the existence check and the restore still use
		// the default pool.
		DBConnectionPool cp = dbpm.getDBConnectionPool(dbIdent);
		
		Connection con = null;
		try{
			DefaultSaveDBThread dbth = DefaultSaveDBThread.getInstance();
			con = cp.getConnection();
			// The markers in the template are bound to userId exactly as in the other overload.
			PreparedStatement stmt = prepareUserStatement(con, sql, userId);
			ResultSet rs = stmt.executeQuery();

			// Each row yields one save node and one sync node, queued in that order.
			while(rs.next()){
				// Column reads match the other overload except that caption and field 4 and 5 are
				// skipped.
				String OrgGroupCode = DBConnectionPoolManager.getString(rs, "Org_group_code", saveEncoding);
				String UserID = DBConnectionPoolManager.getString(rs, "User_id", saveEncoding);
				String UserPassword = DBConnectionPoolManager.getString(rs, "User_pass", saveEncoding);
				String UserName = DBConnectionPoolManager.getString(rs, "User_name", saveEncoding);
				String UserGlobalName = DBConnectionPoolManager.getString4noColumn(rs, "User_gbl_name", saveEncoding);
				String UserEtcName = DBConnectionPoolManager.getString4noColumn(rs, "User_etc_name", saveEncoding);
			
				String UserJumin = DBConnectionPoolManager.getString4noColumn(rs, "User_jumin", saveEncoding);
				String UserCertnum = DBConnectionPoolManager.getString4noColumn(rs, "User_certnum", saveEncoding);	
				
				String UserPaycl = DBConnectionPoolManager.getString4noColumn(rs, "User_paycl_name", saveEncoding);	
				String UserPayra = DBConnectionPoolManager.getString4noColumn(rs, "User_payra_name", saveEncoding);	
				String UserClassName = DBConnectionPoolManager.getString4noColumn(rs, "UserClassName", saveEncoding);
				
				String UserGroupCode = DBConnectionPoolManager.getString4noColumn(rs, "User_group_code", saveEncoding);
				String UserGroupName = DBConnectionPoolManager.getString4noColumn(rs, "User_group_name", saveEncoding);
				String UserAddGroupCode1 = DBConnectionPoolManager.getString4noColumn(rs, "User_add_group_code1", saveEncoding);
				String UserAddGroupName1 = DBConnectionPoolManager.getString4noColumn(rs, "User_add_group_name1", saveEncoding);
				String UserAddGroupCode2 = DBConnectionPoolManager.getString4noColumn(rs, "User_add_group_code2", saveEncoding);
				String UserAddGroupName2 = DBConnectionPoolManager.getString4noColumn(rs, "User_add_group_name2", saveEncoding);
				String UserAddGroupCode3 = DBConnectionPoolManager.getString4noColumn(rs, "User_add_group_code3", saveEncoding);
				String UserAddGroupName3 = DBConnectionPoolManager.getString4noColumn(rs, "User_add_group_name3", saveEncoding);
				String UserZipno = DBConnectionPoolManager.getString4noColumn(rs, "User_zipno", saveEncoding);
				String UserAddress = DBConnectionPoolManager.getString4noColumn(rs, "User_address", saveEncoding);
				String UserBirthGubun = DBConnectionPoolManager.getString4noColumn(rs, "User_birth_gubun", saveEncoding);
				String UserBirthday = DBConnectionPoolManager.getString4noColumn(rs, "User_birthday", saveEncoding);
				String UserTelHome = DBConnectionPoolManager.getString4noColumn(rs, "User_tel_home", saveEncoding);
				String UserTelOffice = DBConnectionPoolManager.getString4noColumn(rs, "User_tel_office", saveEncoding);
				String UserTelCompany = DBConnectionPoolManager.getString4noColumn(rs, "User_tel_company", saveEncoding);
				String UserTelMobile = DBConnectionPoolManager.getString4noColumn(rs, "User_tel_mobile", saveEncoding);
				String UserTelFax = DBConnectionPoolManager.getString4noColumn(rs, "User_tel_fax", saveEncoding);
				String UserTelRoming = DBConnectionPoolManager.getString4noColumn(rs, "User_tel_roming", saveEncoding);
				String UserTelIpPhone = DBConnectionPoolManager.getString4noColumn(rs, "User_tel_ipphone", saveEncoding);
				String UserTelIpPhoneTrk = DBConnectionPoolManager.getString4noColumn(rs, "User_tel_ipphone_trk", saveEncoding);
				String UserTelIpPhoneKind = DBConnectionPoolManager.getString4noColumn(rs, "User_tel_ipphone_kind", saveEncoding);
				String UserIpPhoneHostname = DBConnectionPoolManager.getString4noColumn(rs, "User_ipphone_hostname", saveEncoding);
				String UserIpPhoneDbGroup = DBConnectionPoolManager.getString4noColumn(rs, "User_ipphone_dbgroup", saveEncoding);
				String UserEmail = DBConnectionPoolManager.getString4noColumn(rs, "User_email", saveEncoding);
				String UserHomepage = DBConnectionPoolManager.getString4noColumn(rs, "User_homepage", saveEncoding);
				String UserPicturePos = DBConnectionPoolManager.getString4noColumn(rs, "User_picture_pos", saveEncoding);
				String UserBigo = DBConnectionPoolManager.getString4noColumn(rs, "User_bigo", saveEncoding);	
				String UserDefaultRule= DBConnectionPoolManager.getString4noColumn(rs, "User_default_rule", saveEncoding);	
				String UserGubun= DBConnectionPoolManager.getString4noColumn(rs, "User_gubun", saveEncoding);	
				String UserViewOrgGroups= DBConnectionPoolManager.getString4noColumn(rs, "User_view_org_groups", saveEncoding);	
				String UserCaption1= DBConnectionPoolManager.getString4noColumn(rs, "User_caption1", saveEncoding);	
				String UserField1= DBConnectionPoolManager.getString4noColumn(rs, "User_field1", saveEncoding);	
				String UserCaption2= DBConnectionPoolManager.getString4noColumn(rs, "User_caption2", saveEncoding);	
				String UserField2= DBConnectionPoolManager.getString4noColumn(rs, "User_field2", saveEncoding);
				String UserCaption3= DBConnectionPoolManager.getString4noColumn(rs, "User_caption3", saveEncoding);	
				String UserField3= DBConnectionPoolManager.getString4noColumn(rs, "User_field3", saveEncoding);
				String user_empno= DBConnectionPoolManager.getString4noColumn(rs, "user_empno", saveEncoding);
				String UserPortSipId= DBConnectionPoolManager.getString4noColumn(rs, "User_port_sip_id", saveEncoding);
				
				SaveNode saveNode = null;
				
				// A failed existence check returns false here too, which sends the row down the
				// update path.
				if(hasNotUser(UserID)){	
						// Caption and field 4 and 5 go in as empty strings, while the employee
						// number and port SIP id are still passed.
						saveNode = new UserInfoSaveNode(OrgGroupCode, 
							UserID, 
							UserPassword, 
							UserName, 
							UserGlobalName, 
							UserEtcName, 
							UserJumin, 
							UserCertnum, 
							UserPaycl, 
							UserPayra, 
							UserClassName, 
							UserGroupCode, 
							UserGroupName, 
							UserAddGroupCode1, 
							UserAddGroupName1, 
							UserAddGroupCode2, 
							UserAddGroupName2, 
							UserAddGroupCode3, 
							UserAddGroupName3, 
							UserZipno, 
							UserAddress, 
							UserBirthGubun, 
							UserBirthday,
							UserTelHome, 
							UserTelOffice, 
							UserTelCompany, 
							UserTelMobile, 
							UserTelFax, 
							UserTelRoming, 
							UserTelIpPhone, 
							UserTelIpPhoneTrk, 
							UserTelIpPhoneKind, 
							UserIpPhoneHostname, 
							UserIpPhoneDbGroup, 
							UserEmail, 
							UserHomepage, 
							UserPicturePos, 
							UserBigo, 
							UserDefaultRule, 
							UserGubun, 
							UserViewOrgGroups, 
							UserCaption1, 
							UserField1, 
							UserCaption2, 
							UserField2, 
							UserCaption3, 
							UserField3, 
							"", "", "", "", user_empno, UserPortSipId);
									
					logger.debug("insert user id" + " : "+  UserID);
				}else{
					// The same four empty strings are passed for caption and field 4 and 5. Unless
					// exceptFields names them, those fields are sent as empty on update.
					saveNode = new UserInfoUpdateNode(UserID, 
									UserPassword, 
									UserName, 
									UserGlobalName, 
									UserEtcName, 
									UserJumin, 
									UserCertnum, 
									UserPaycl, 
									UserPayra, 
									UserClassName, 
									UserGroupCode, 
									UserGroupName, 
									UserAddGroupCode1, 
									UserAddGroupName1, 
									UserAddGroupCode2, 
									UserAddGroupName2, 
									UserAddGroupCode3, 
									UserAddGroupName3, 
									UserZipno, 
									UserAddress, 
									UserBirthGubun, 
									UserBirthday,
									UserTelHome, 
									UserTelOffice, 
									UserTelCompany, 
									UserTelMobile, 
									UserTelFax, 
									UserTelRoming, 
									UserTelIpPhone, 
									UserTelIpPhoneTrk, 
									UserTelIpPhoneKind, 
									UserIpPhoneHostname, 
									UserIpPhoneDbGroup, 
									UserEmail, 
									UserHomepage, 
									UserPicturePos, 
									UserBigo, 
									UserDefaultRule, 
									UserGubun, 
									UserViewOrgGroups, 
									UserCaption1, 
									UserField1, 
									UserCaption2, 
									UserField2, 
									UserCaption3, 
									UserField3, 
									"", "", "", "");
					
					// exceptFields must be non-null. A blank or whitespace-only list skips the
					// restore query entirely, and the WithoutField4Sync config plays no part in
					// this overload.
					if(!exceptFields.trim().isEmpty()){
						updateUserSaveNode(UserID, exceptFields, (UserInfoUpdateNode)saveNode);
					}
					
					logger.debug("update user id" + " : "+  UserID);
				}
				
				// Queued on both paths, before the sync node for the same id.
				dbth.putSaveNode(saveNode);
				
				// Built from the id read from the row, not from the userId argument.
				LoadingUserInfo2GS4Sync saveNodeGS4Sync = new LoadingUserInfo2GS4Sync(UserID);
				dbth.putSaveNode(saveNodeGS4Sync);
			}
			
			// Closed only on the normal path; after a SQLException only the connection is
			// returned.
			rs.close();
			stmt.close();
			
		}catch(SQLException e){
			// Unlike the other overload, only the exception itself is logged, without the stack
			// frames. Rows already processed stay queued.
			logger.error(e);
        }finally{
			// Returns the source connection in every case.
			if(con != null){
				try {
					con.close();
					con = null;
				} catch (SQLException e) {
					logger.error(e);
				}
			}
		}
	}
	
	/**
	 * Copies stored values onto the update node for each column named in exceptFields, so those
	 * columns keep their current values. For example, user_pass, user_email keeps the stored
	 * password and email.
	 */
	private void updateUserSaveNode(String userID, String exceptFields, UserInfoUpdateNode saveNode){
		// Splits on commas and then trims each piece, so "user_pass, user_email" becomes user_pass
		// and user_email. An empty piece, as from ",,", matches no name.
		String[] exceptFielsArray = exceptFields.split("[,]");
		for(int i=0;i<exceptFielsArray.length;i++) exceptFielsArray[i] = exceptFielsArray[i].trim();
		// Fixed-size list view over the trimmed array, used only for membership tests.
		List<String> exceptFieldList = Arrays.asList(exceptFielsArray);
		
		DBConnectionPoolManager dbpm = DBConnectionPoolManager.getInstance();
		DBConnectionPool cp = dbpm.getDefaultConnectionPool();
		
		Connection con = null;
		
		try {
			// Opens its own default-pool connection, separate from the one the existence check
			// used.
			con = cp.getConnection();
			PreparedStatement psGetUser = con.prepareStatement(oneUserSQL);
			psGetUser.setString(1, userID);
			ResultSet rsGetUser = psGetUser.executeQuery();
			// If the user is no longer stored, no field is restored and the node keeps the source
			// values.
			if(rsGetUser.next()){
				// Names are matched exactly and case-sensitively, so USER_PASS or a name with
				// inner spaces is ignored. Values are read with a null charset.
				if(exceptFieldList.contains("user_pass")) saveNode.setUserPass(DBConnectionPoolManager.getString(rsGetUser, "user_pass", null));
				if(exceptFieldList.contains("user_group_code")) saveNode.setUserGroupCode(DBConnectionPoolManager.getString(rsGetUser, "user_group_code", null));
				if(exceptFieldList.contains("user_group_name")) saveNode.setUserGroupName(DBConnectionPoolManager.getString(rsGetUser, "user_group_name", null));
				if(exceptFieldList.contains("user_add_group_code1")) saveNode.setUserAddGroupCode1(DBConnectionPoolManager.getString(rsGetUser, "user_add_group_code1", null));
				if(exceptFieldList.contains("user_add_group_name1")) saveNode.setUserAddGroupName1(DBConnectionPoolManager.getString(rsGetUser, "user_add_group_name1", null));
				if(exceptFieldList.contains("user_add_group_code2")) saveNode.setUserAddGroupCode2(DBConnectionPoolManager.getString(rsGetUser, "user_add_group_code2", null));
				if(exceptFieldList.contains("user_add_group_name2")) saveNode.setUserAddGroupName2(DBConnectionPoolManager.getString(rsGetUser, "user_add_group_name2", null));
				if(exceptFieldList.contains("user_add_group_code3")) saveNode.setUserAddGroupCode3(DBConnectionPoolManager.getString(rsGetUser, "user_add_group_code3", null));
				if(exceptFieldList.contains("user_add_group_name3")) saveNode.setUserAddGroupName3(DBConnectionPoolManager.getString(rsGetUser, "user_add_group_name3", null));
				if(exceptFieldList.contains("user_zipno")) saveNode.setUserZipNo(DBConnectionPoolManager.getString(rsGetUser, "user_zipno", null));
				if(exceptFieldList.contains("user_address")) saveNode.setUserAddress(DBConnectionPoolManager.getString(rsGetUser, "user_address", null));
				if(exceptFieldList.contains("user_birthday")) saveNode.setUserBirthday(DBConnectionPoolManager.getString(rsGetUser, "user_birthday", null));
				if(exceptFieldList.contains("user_tel_home")) saveNode.setUserTelHome(DBConnectionPoolManager.getString(rsGetUser, "user_tel_home", null));
				if(exceptFieldList.contains("user_tel_mobile")) saveNode.setUserTelMobile(DBConnectionPoolManager.getString(rsGetUser, "user_tel_mobile", null));
				if(exceptFieldList.contains("user_tel_office")) saveNode.setUserTelOffice(DBConnectionPoolManager.getString(rsGetUser, "user_tel_office", null));
				if(exceptFieldList.contains("user_tel_company")) saveNode.setUserTelCompany(DBConnectionPoolManager.getString(rsGetUser, "user_tel_company", null));
				if(exceptFieldList.contains("user_tel_fax")) saveNode.setUserTelFax(DBConnectionPoolManager.getString(rsGetUser, "user_tel_fax", null));
				if(exceptFieldList.contains("user_tel_ipphone")) saveNode.setUserTelIpphone(DBConnectionPoolManager.getString(rsGetUser, "user_tel_ipphone", null));
				if(exceptFieldList.contains("user_tel_ipphone_trk")) saveNode.setUserTelIpphoneTrk(DBConnectionPoolManager.getString(rsGetUser, "user_tel_ipphone_trk", null));
				if(exceptFieldList.contains("user_tel_ipphone_ip")){}
				if(exceptFieldList.contains("user_tel_ipphone_kind")) saveNode.setUserTelIpphoneKind(DBConnectionPoolManager.getString(rsGetUser, "user_tel_ipphone_kind", null));
				// The list name here is user_tel_ipphone_hostname, while the column read is
				// user_ipphone_hostname.
				if(exceptFieldList.contains("user_tel_ipphone_hostname")) saveNode.setUserIpphoneHostname(DBConnectionPoolManager.getString(rsGetUser, "user_ipphone_hostname", null));
				if(exceptFieldList.contains("user_email")) saveNode.setUserEmail(DBConnectionPoolManager.getString(rsGetUser, "user_email", null));
				if(exceptFieldList.contains("user_homepage")) saveNode.setUserHomepage(DBConnectionPoolManager.getString(rsGetUser, "user_homepage", null));
				if(exceptFieldList.contains("user_picture_pos")) saveNode.setUserPicturePos(DBConnectionPoolManager.getString(rsGetUser, "user_picture_pos", null));
				if(exceptFieldList.contains("user_gubun")) saveNode.setUserGubun(DBConnectionPoolManager.getString(rsGetUser, "user_gubun", null));
				if(exceptFieldList.contains("user_caption1")) saveNode.setUserCaption1(DBConnectionPoolManager.getString(rsGetUser, "user_caption1", null));
				if(exceptFieldList.contains("user_field1")) saveNode.setUserField1(DBConnectionPoolManager.getString(rsGetUser, "user_field1", null));
				if(exceptFieldList.contains("user_caption2")) saveNode.setUserCaption2(DBConnectionPoolManager.getString(rsGetUser, "user_caption2", null));
				if(exceptFieldList.contains("user_field2")) saveNode.setUserField2(DBConnectionPoolManager.getString(rsGetUser, "user_field2", null));
				if(exceptFieldList.contains("user_caption3")) saveNode.setUserCaption3(DBConnectionPoolManager.getString(rsGetUser, "user_caption3", null));
				if(exceptFieldList.contains("user_field3")) saveNode.setUserField3(DBConnectionPoolManager.getString(rsGetUser, "user_field3", null));
				// Caption and field 4 and 5 can be restored here even though this overload's nodes
				// start them as empty strings, which is the only way to keep their stored values.
				if(exceptFieldList.contains("user_caption4")) saveNode.setUserCaption4(DBConnectionPoolManager.getString(rsGetUser, "user_caption4", null));
				if(exceptFieldList.contains("user_field4")) saveNode.setUserField4(DBConnectionPoolManager.getString(rsGetUser, "user_field4", null));
				if(exceptFieldList.contains("user_caption5")) saveNode.setUserCaption5(DBConnectionPoolManager.getString(rsGetUser, "user_caption5", null));
				if(exceptFieldList.contains("user_field5")) saveNode.setUserField5(DBConnectionPoolManager.getString(rsGetUser, "user_field5", null));
			}
			// Closed only after all setters have run. A SQLException midway leaves any setters
			// that already ran applied to the node.
			rsGetUser.close();
			psGetUser.close();
		} catch (SQLException e) {
			logger.error(e);
		}finally{
			// Hands the default-pool connection back whether or not the lookup succeeded.
			if(con != null){
				try {
					con.close();
					con = null;
				} catch (SQLException e) {
					logger.error(e);
				}
			}
		}
    }

}
