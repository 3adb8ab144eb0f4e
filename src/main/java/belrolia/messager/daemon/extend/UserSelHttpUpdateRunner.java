/*
 * Fetches one user's XML record over HTTP, parses it into Person entries with a SAX handler, and
 * queues two nodes for each person on the shared DefaultSaveDBThread. The first node is an insert
 * when tbl_users has no row with that user_id, and an update otherwise; the second is a
 * sync-loading node. The two running overloads differ only in how an update keeps stored column
 * values: one reads flags from the global config, the other takes a comma-separated column list as
 * its second argument. The matching updateUserSaveNode helper re-reads the current row and copies
 * the kept columns into the update node, which must happen before putSaveNode. Only the URL
 * template is kept between calls; the handler, connections and HTTP client are created anew on
 * each call.
 */
package belrolia.messager.daemon.extend;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jetty.client.HttpClient;
import org.eclipse.jetty.client.api.ContentResponse;
import org.eclipse.jetty.client.api.Request;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

import belrolia.messager.common.config.AbstractConfig;
import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.db.DBConnectionPool;
import belrolia.messager.common.db.DBConnectionPoolManager;
import belrolia.messager.common.db.save.DefaultSaveDBThread;
import belrolia.messager.common.db.save.SaveNode;
import belrolia.messager.common.db.save.node.UserInfoSaveNode;
import belrolia.messager.common.db.save.node.UserInfoUpdateNode;
import belrolia.messager.common.db.save.sync.LoadingUserInfo2GS4Sync;
import belrolia.messager.common.xml.repository.UserXMLHandler;
import belrolia.messager.common.xml.repository.UserXMLHandler.Person;
import belrolia.messager.daemon.ExecuteRunner;

/**
 * Runner whose url field holds a template containing the literal (%USER_ID%). Each running call
 * substitutes its operation string into a local copy, so one instance can serve many user IDs in
 * turn.
 */
public class UserSelHttpUpdateRunner extends ExecuteRunner {
	/**
	 * Selects the full tbl_users row for one user_id. hasNotUser only tests whether a row comes
	 * back, while both updateUserSaveNode overloads read named columns from that row.
	 */
	private static final String oneUserSQL = "select * from tbl_users where user_id=?";
	
	private String url;
	
	/**
	 * The URL is stored as given and never modified, which keeps the placeholder intact across
	 * calls.
	 */
	public UserSelHttpUpdateRunner(String url) {
		this.url = url;
	}
	
	/**
	 * Returns true when no row matches userID. On SQLException it logs and falls through to return
	 * false, so a database error makes the caller treat the user as existing and build an update
	 * node instead of an insert.
	 */
	private boolean hasNotUser(String userID) {
		DBConnectionPoolManager dbmgr = DBConnectionPoolManager.getInstance();	    	
		// Each call borrows its own connection from the default pool; nothing is held between
		// calls.
		DBConnectionPool dbPool = dbmgr.getDefaultConnectionPool();
		Connection con = null;
		
		try{
			con = dbPool.getConnection();
			PreparedStatement pstmt = con.prepareStatement(this.oneUserSQL);
			pstmt.setString(1, userID);
			
			ResultSet rset = pstmt.executeQuery();
			// Only the presence of a first row matters; no column value is read here.
			boolean isOK = rset.next();

			rset.close();
			pstmt.close();
			
			return !isOK ;
		} catch(SQLException e) {
			logger.error(e);
		} finally {
			// Runs after both the return inside the try and the catch, so the connection is closed
			// whether the query succeeded or failed.
			if( con != null ) {
				try {
					con.close();
					con = null;
				} catch (SQLException e) {logger.error(e);}
			}
		}
		return false;
	}

	/**
	 * Single-argument form: operation is the user ID put into the URL, and which update fields
	 * keep their stored values is decided by the global config's WithoutField4Sync flags.
	 */
	@Override
	public void running(String operation) {
		// A local copy is edited so the field keeps its placeholder; writing the result into
		// this.url would leave later calls with no (%USER_ID%) to substitute. String.replace swaps
		// every literal occurrence, so a template ending in id=(%USER_ID%) with operation u01
		// yields id=u01.
		String url = this.url;
		url = url.replace("(%USER_ID%)", operation);

		// A fresh handler per call, so persons parsed in one call never carry into the next.
		UserXMLHandler do_handler = new UserXMLHandler();
		try {
			// A non-2xx status yields an empty string, which the parser rejects as a document with
			// no root element. That error, like a failed request, is caught below and only logged.
			String page_content = getContent(url);

			InputSource is = new InputSource(new StringReader(page_content));
			// setFeature throws SAXNotRecognizedException or SAXNotSupportedException if the
			// reader lacks a feature; that also lands in the catch and skips parsing.
			XMLReader xr = XMLReaderFactory.createXMLReader();
			// 외부 엔티티를 읽지 않도록 한다.
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			xr.setContentHandler(do_handler);
			// Parsing drives do_handler's callbacks, which build the person list read after the
			// try.
			xr.parse(is);
		} catch (Exception e) {
			// Failures stop here without returning, so the loop below still runs on whatever the
			// handler holds, possibly no persons at all.
			logger.error(e);
		}
		
		// 사용자 정보를 DB에 저장하는 쓰레드 
		DefaultSaveDBThread saveDBThread = DefaultSaveDBThread.getInstance();
		// Nodes are handed to the save thread with putSaveNode rather than executed by this
		// method.
		Iterator<Person> it = do_handler.getPersonList().iterator();
		// Persons are handled one by one in list order; each gets its own lookup, save node and
		// sync node.
		while(it.hasNext()){						
			Person tmp = it.next();
			
			// Values are copied from the parsed Person one field at a time; the ones set to
			// constants below are not taken from the XML at all.
			String userOrgGroupCode = tmp.orgGroupCode;										
			String userID = tmp.userID;						
			String userPass = tmp.userPass;						
			String userName = tmp.userName;
			String userGblName = tmp.userGblName;
			String userEtcName = tmp.userEtcName;
			String userJumin = tmp.userJumin;
			String userCertnum = tmp.userCertnum;
			String userPayclName =  tmp.userPayclName;
			String userPayraName = tmp.userPayraName;
			String userClassName = tmp.userClassName;
			String userGroupCode = tmp.userGroupCode;
			String userGroupName = tmp.userGroupName;
			String userAddGroupCode1 = tmp.userAddGroupCode1;
			String userAddGroupName1 = tmp.userAddGroupName1;
			String userAddGroupCode2 = tmp.userAddGroupCode2;
			String userAddGroupName2 = tmp.userAddGroupName2;
			String userAddGroupCode3 = tmp.userAddGroupCode3;		
			String userAddGroupName3 = tmp.userAddGroupName3;
			// Zip number, IP-phone trunk, kind, hostname and DB group, and viewed org groups are
			// always sent as empty strings, and userGubun as 1. On an update these overwrite the
			// stored values unless a keep flag restores them; for example, with user_zipno kept,
			// the empty zip is replaced by the row's user_zipno before queueing.
			String userZipNo = "";
			String userAddress = tmp.userAddress;					
			String userBirthday =  tmp.userBirthday;
			String userBirthGubun = tmp.userBirthGubun;
			String userTelHome = tmp.userTelHome;
			String userTelOffice = tmp.userTelOffice;
			String userTelCompany = tmp.userTelCompany;
			String userTelMobile =  tmp.userTelMobile;
			String userTelFax = tmp.userTelFax;
			String userTelRoming = tmp.userTelRoming;
			String userTelIpphone = tmp.userTelIpphone;
			String userTelIpphoneTrk = "";
			String userEmail = tmp.userEmail;					
			String userTelIpphoneKind =  "";
			String userIpphoneHostname = "";
			String userIpphoneDbgroup = "";				
			String userHomepage = tmp.userHomepage;
			String userPicturePos = tmp.userPicturePos;					
			String userBigo = tmp.userBigo;
			String userDefaultRule =  tmp.userDefaultRule;
			String userGubun =  "1";
			String userViewOrgGroups =  "";
			
			// 별도컬럼을 설정하는 부분(5개)
			String userCaption1 = tmp.userCaption1; 
			String userField1 = tmp.userField1;
			String userCaption2 = tmp.userCaption2;
			String userField2 = tmp.userField2;
			String userCaption3 = tmp.userCaption3;
			String userField3 = tmp.userField3;
			String userCaption4 = tmp.userCaption4;
			String userField4 = tmp.userField4;
			String userCaption5 = tmp.userCaption5;
			String userField5 = tmp.userField5;
			
			// 사번, SIP ID
			String userEmpNo = tmp.userEmpno;
			// Employee number and SIP ID go only into the insert node; the update node's
			// constructor receives neither, nor the org group code.
			String userPortSipID = tmp.portSIPID;
			
			SaveNode saveNode = null;			
			// One database lookup per person decides between insert and update.
			if(hasNotUser(userID)) {				
				saveNode = new UserInfoSaveNode(userOrgGroupCode, userID, userPass, userName, 
						userGblName, userEtcName, userJumin, userCertnum, userPayclName, userPayraName, 
						userClassName, userGroupCode, userGroupName, userAddGroupCode1, userAddGroupName1,
						userAddGroupCode2, userAddGroupName2, userAddGroupCode3, userAddGroupName3, userZipNo, 
						userAddress, userBirthGubun, userBirthday, userTelHome, userTelOffice, userTelCompany,
						userTelMobile, userTelFax, userTelRoming, userTelIpphone, userTelIpphoneTrk, 
						userTelIpphoneKind, userIpphoneHostname, userIpphoneDbgroup, userEmail,
						userHomepage, userPicturePos, userBigo, userDefaultRule, userGubun, userViewOrgGroups,
						userCaption1, userField1, userCaption2, userField2, userCaption3, userField3, 
						userCaption4, userField4, userCaption5, userField5,
						userEmpNo, userPortSipID);
				
				logger.debug("insert user id : "+userID);
			} else {
				// Built from the XML values first; the keep step below may then overwrite some of
				// its fields with the stored ones.
				saveNode = new UserInfoUpdateNode(userID, userPass, userName, userGblName, userEtcName, userJumin,
						userCertnum, userPayclName, userPayraName, userClassName, userGroupCode, userGroupName,
						userAddGroupCode1, userAddGroupName1, userAddGroupCode2, userAddGroupName2, userAddGroupCode3, userAddGroupName3, userZipNo,
						userAddress, userBirthGubun, userBirthday, userTelHome, userTelOffice, userTelCompany, userTelMobile, userTelFax, userTelRoming,
						userTelIpphone, userTelIpphoneTrk, userTelIpphoneKind, userIpphoneHostname, userIpphoneDbgroup,
						userEmail, userHomepage, userPicturePos,userBigo, userDefaultRule, userGubun, userViewOrgGroups,
						userCaption1, userField1, userCaption2, userField2, userCaption3, userField3, 
						userCaption4, userField4, userCaption5, userField5);
				
				// 무시 되는 필드값이 있는지 체크하여
				// 있다면 기존 값으로 돌려 놓는다. 
				AbstractConfig.WithoutField4Sync wotColumn = ConfigFactory.getConfig().getWithoutField4Sync();
				// Only when hasTrue reports a flag does the helper query the row a second time;
				// otherwise the node keeps the XML values unchanged.
				if(wotColumn.hasTrue()) {
					updateUserSaveNode(userID, (UserInfoUpdateNode)saveNode);
				}
				
				logger.debug("update user id : "+userID);
			}
									
			// The save node is queued before the sync-loading node for the same user ID, so in the
			// queue the loading request follows the insert or update.
			saveDBThread.putSaveNode(saveNode);

			// Queued for every person, whether the person was inserted or updated.
			LoadingUserInfo2GS4Sync loading = new LoadingUserInfo2GS4Sync(userID);
			saveDBThread.putSaveNode(loading);
		}						
	}
	
	/**
	 * Two-argument form: operation1 is the user ID put into the URL, and operation2 is a
	 * comma-separated list of tbl_users column names whose stored values an update keeps.
	 * operation2 must not be null, because it is trimmed before any check; a blank or
	 * whitespace-only value keeps nothing. Otherwise the flow matches the single-argument running,
	 * including the local URL copy, the logged fetch or parse failures and the node queueing
	 * order.
	 */
	@Override
	public void running(String operation1, String operation2) {
		String url = this.url;
		url = url.replace("(%USER_ID%)", operation1);

		// Fresh handler per call, as in the other overload.
		UserXMLHandler do_handler = new UserXMLHandler();
		try {
			String page_content = getContent(url);

			InputSource is = new InputSource(new StringReader(page_content));
			XMLReader xr = XMLReaderFactory.createXMLReader();
			// 외부 엔티티를 읽지 않도록 한다.
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			xr.setContentHandler(do_handler);
			xr.parse(is);
		} catch (Exception e) {
			logger.error(e);
		}
		
		// 사용자 정보를 DB에 저장하는 쓰레드 
		DefaultSaveDBThread saveDBThread = DefaultSaveDBThread.getInstance();
		Iterator<Person> it = do_handler.getPersonList().iterator();
		while(it.hasNext()){						
			Person tmp = it.next();
			
			String userOrgGroupCode = tmp.orgGroupCode;										
			String userID = tmp.userID;						
			String userPass = tmp.userPass;						
			String userName = tmp.userName;
			String userGblName = tmp.userGblName;
			String userEtcName = tmp.userEtcName;
			String userJumin = tmp.userJumin;
			String userCertnum = tmp.userCertnum;
			String userPayclName =  tmp.userPayclName;
			String userPayraName = tmp.userPayraName;
			String userClassName = tmp.userClassName;
			String userGroupCode = tmp.userGroupCode;
			String userGroupName = tmp.userGroupName;
			String userAddGroupCode1 = tmp.userAddGroupCode1;
			String userAddGroupName1 = tmp.userAddGroupName1;
			String userAddGroupCode2 = tmp.userAddGroupCode2;
			String userAddGroupName2 = tmp.userAddGroupName2;
			String userAddGroupCode3 = tmp.userAddGroupCode3;		
			String userAddGroupName3 = tmp.userAddGroupName3;
			String userZipNo = "";
			String userAddress = tmp.userAddress;					
			String userBirthday =  tmp.userBirthday;
			String userBirthGubun = tmp.userBirthGubun;
			String userTelHome = tmp.userTelHome;
			String userTelOffice = tmp.userTelOffice;
			String userTelCompany = tmp.userTelCompany;
			String userTelMobile =  tmp.userTelMobile;
			String userTelFax = tmp.userTelFax;
			String userTelRoming = tmp.userTelRoming;
			String userTelIpphone = tmp.userTelIpphone;
			String userTelIpphoneTrk = "";
			String userEmail = tmp.userEmail;					
			String userTelIpphoneKind =  "";
			String userIpphoneHostname = "";
			String userIpphoneDbgroup = "";				
			String userHomepage = tmp.userHomepage;
			String userPicturePos = tmp.userPicturePos;					
			String userBigo = tmp.userBigo;
			String userDefaultRule =  tmp.userDefaultRule;
			String userGubun =  "1";
			String userViewOrgGroups =  "";
			
			// 별도컬럼을 설정하는 부분(5개)
			String userCaption1 = tmp.userCaption1; 
			String userField1 = tmp.userField1;
			String userCaption2 = tmp.userCaption2;
			String userField2 = tmp.userField2;
			String userCaption3 = tmp.userCaption3;
			String userField3 = tmp.userField3;
			String userCaption4 = tmp.userCaption4;
			String userField4 = tmp.userField4;
			String userCaption5 = tmp.userCaption5;
			String userField5 = tmp.userField5;
			
			// 사번, SIP ID
			String userEmpNo = tmp.userEmpno;
			String userPortSipID = tmp.portSIPID;
			
			SaveNode saveNode = null;			
			if(hasNotUser(userID)) {				
				saveNode = new UserInfoSaveNode(userOrgGroupCode, userID, userPass, userName, 
						userGblName, userEtcName, userJumin, userCertnum, userPayclName, userPayraName, 
						userClassName, userGroupCode, userGroupName, userAddGroupCode1, userAddGroupName1,
						userAddGroupCode2, userAddGroupName2, userAddGroupCode3, userAddGroupName3, userZipNo, 
						userAddress, userBirthGubun, userBirthday, userTelHome, userTelOffice, userTelCompany,
						userTelMobile, userTelFax, userTelRoming, userTelIpphone, userTelIpphoneTrk, 
						userTelIpphoneKind, userIpphoneHostname, userIpphoneDbgroup, userEmail,
						userHomepage, userPicturePos, userBigo, userDefaultRule, userGubun, userViewOrgGroups,
						userCaption1, userField1, userCaption2, userField2, userCaption3, userField3, 
						userCaption4, userField4, userCaption5, userField5,
						userEmpNo, userPortSipID);
				
				logger.debug("insert user id : "+userID);
			} else {
				saveNode = new UserInfoUpdateNode(userID, userPass, userName, userGblName, userEtcName, userJumin,
						userCertnum, userPayclName, userPayraName, userClassName, userGroupCode, userGroupName,
						userAddGroupCode1, userAddGroupName1, userAddGroupCode2, userAddGroupName2, userAddGroupCode3, userAddGroupName3, userZipNo,
						userAddress, userBirthGubun, userBirthday, userTelHome, userTelOffice, userTelCompany, userTelMobile, userTelFax, userTelRoming,
						userTelIpphone, userTelIpphoneTrk, userTelIpphoneKind, userIpphoneHostname, userIpphoneDbgroup,
						userEmail, userHomepage, userPicturePos,userBigo, userDefaultRule, userGubun, userViewOrgGroups,
						userCaption1, userField1, userCaption2, userField2, userCaption3, userField3, 
						userCaption4, userField4, userCaption5, userField5);
				
				/*
				 * 무시할 필드가 존재한다면
				 * 기존 값으로 업데이트를 한다.
				 */
				if(!operation2.trim().isEmpty()) {
					// The keep-list here comes from the caller rather than the config, so each
					// call can keep a different set of columns.
					updateUserSaveNode(userID, operation2, (UserInfoUpdateNode)saveNode);
				}
				
				logger.debug("update user id : "+userID);
			}
									
			saveDBThread.putSaveNode(saveNode);

			LoadingUserInfo2GS4Sync loading = new LoadingUserInfo2GS4Sync(userID);
			saveDBThread.putSaveNode(loading);
		}	
	}
	
	/**
	 * 무조건 채우는 필드값을 기존 값으로 되돌려 놓는다.
	 */
	private void updateUserSaveNode(String userID, UserInfoUpdateNode saveNode) {
		// Reads the current tbl_users row for userID. For each WithoutField4Sync flag that is on,
		// it replaces the matching field of saveNode with the stored column value, passing null as
		// getString's third argument. The node is changed in place, so the caller must run this
		// before queueing it.
		AbstractConfig.WithoutField4Sync wotColumn = ConfigFactory.getConfig().getWithoutField4Sync();
		
		// 무시 되는 값들을 기존의 값으로 다시 채운다.
		DBConnectionPoolManager dbmgr = DBConnectionPoolManager.getInstance();	    	
		DBConnectionPool dbPool = dbmgr.getDefaultConnectionPool();
		Connection con = null;
		
		try{
			con = dbPool.getConnection();
			PreparedStatement pstmt = con.prepareStatement(this.oneUserSQL);
			pstmt.setString(1, userID);
			
			ResultSet rset = pstmt.executeQuery();
			// If no row comes back, no field is touched and the node keeps the XML values.
			if(rset.next()) {
				/*
				 * 무시할 필드값을 기존 값으로 다시 
				 * 업데이트 구문에 채운다.
				 */
				if(wotColumn.isUserPass()) {
					// Every branch below follows this pattern: flag on, read the column of the
					// same meaning from the row, set it on the node. Fields whose flag is off keep
					// what the constructor received.
					saveNode.setUserPass(DBConnectionPoolManager.getString(rset, "user_pass", null));
				}
				
				if(wotColumn.isUserGroupCode()) {
					saveNode.setUserGroupCode(DBConnectionPoolManager.getString(rset, "user_group_code", null));
				}
				
				if(wotColumn.isUserGroupName()) {
					saveNode.setUserGroupName(DBConnectionPoolManager.getString(rset, "user_group_name", null));
				}
				
				if(wotColumn.isUserAddGroupCode1()) {
					saveNode.setUserAddGroupCode1(DBConnectionPoolManager.getString(rset, "user_add_group_code1", null));
				}
				
				if(wotColumn.isUserAddGroupName1()) {
					saveNode.setUserAddGroupName1(DBConnectionPoolManager.getString(rset, "user_add_group_name1", null));
				}
				
				if(wotColumn.isUserAddGroupCode2()) {
					saveNode.setUserAddGroupCode2(DBConnectionPoolManager.getString(rset, "user_add_group_code2", null));
				}
				
				if(wotColumn.isUserAddGroupName2()) {
					saveNode.setUserAddGroupName2(DBConnectionPoolManager.getString(rset, "user_add_group_name2", null));
				}
				
				if(wotColumn.isUserAddGroupCode3()) {
					saveNode.setUserAddGroupCode3(DBConnectionPoolManager.getString(rset, "user_add_group_code3", null));
				}
				
				if(wotColumn.isUserAddGroupName3()) {
					saveNode.setUserAddGroupName3(DBConnectionPoolManager.getString(rset, "user_add_group_name3", null));
				}
				
				if(wotColumn.isUserZipno()) {
					saveNode.setUserZipNo(DBConnectionPoolManager.getString(rset, "user_zipno", null));
				}
				
				if(wotColumn.isUserAddress()) {
					saveNode.setUserAddress(DBConnectionPoolManager.getString(rset, "user_address", null));
				}
				
				if(wotColumn.isUserBirthday()) {
					saveNode.setUserBirthday(DBConnectionPoolManager.getString(rset, "user_birthday", null));
				}
				
				if(wotColumn.isUserTelHome()) {
					saveNode.setUserTelHome(DBConnectionPoolManager.getString(rset, "user_tel_home", null));
				}
				
				if(wotColumn.isUserTelMobile()) {
					saveNode.setUserTelMobile(DBConnectionPoolManager.getString(rset, "user_tel_mobile", null));
				}
				
				if(wotColumn.isUserTelOffice()) {
					saveNode.setUserTelOffice(DBConnectionPoolManager.getString(rset, "user_tel_office", null));
				}
				
				if(wotColumn.isUserTelCompany()) {
					saveNode.setUserTelCompany(DBConnectionPoolManager.getString(rset, "user_tel_company", null));
				}
				
				if(wotColumn.isUserTelFax()) {
					saveNode.setUserTelFax(DBConnectionPoolManager.getString(rset, "user_tel_fax", null));
				}
				
				if(wotColumn.isUserTelIpphone()) {
					saveNode.setUserTelIpphone(DBConnectionPoolManager.getString(rset, "user_tel_ipphone", null));
				}
				
				if(wotColumn.isUserTelIpphoneTrk()) {
					saveNode.setUserTelIpphoneTrk(DBConnectionPoolManager.getString(rset, "user_tel_ipphone_trk", null));
				}
				
				if(wotColumn.isUserTelIpphoneIp()) {
					// update 쿼리문장에서는 작동하지 않음
				}
				
				if(wotColumn.isUserTelIpphoneKind()) {
					saveNode.setUserTelIpphoneKind(DBConnectionPoolManager.getString(rset, "user_tel_ipphone_kind", null));
				}
				
				if(wotColumn.isUserIpphoneHostname()) {
					saveNode.setUserIpphoneHostname(DBConnectionPoolManager.getString(rset, "user_ipphone_hostname", null));
				}
				
				if(wotColumn.isUserEmail()) {
					saveNode.setUserEmail(DBConnectionPoolManager.getString(rset, "user_email", null));
				}
				
				if(wotColumn.isUserHomepage()) {
					saveNode.setUserHomepage(DBConnectionPoolManager.getString(rset, "user_homepage", null));
				}
				
				if(wotColumn.isUserPicturePos()) {
					saveNode.setUserPicturePos(DBConnectionPoolManager.getString(rset, "user_picture_pos", null));
				}
				
				// user_gubun can be restored here, so the constant 1 set by running can be
				// replaced by the stored value.
				if(wotColumn.isUserGubun()) {
					saveNode.setUserGubun(DBConnectionPoolManager.getString(rset, "user_gubun", null));
				}
				
				if(wotColumn.isUserCaption1()) {
					saveNode.setUserCaption1(DBConnectionPoolManager.getString(rset, "user_caption1", null));
				}
				
				if(wotColumn.isUserField1()) {
					saveNode.setUserField1(DBConnectionPoolManager.getString(rset, "user_field1", null));
				}
				
				if(wotColumn.isUserCaption2()) {
					saveNode.setUserCaption2(DBConnectionPoolManager.getString(rset, "user_caption2", null));
				}
				
				if(wotColumn.isUserField2()) {
					saveNode.setUserField2(DBConnectionPoolManager.getString(rset, "user_field2", null));
				}
				
				if(wotColumn.isUserCaption3()) {
					saveNode.setUserCaption3(DBConnectionPoolManager.getString(rset, "user_caption3", null));
				}
				
				if(wotColumn.isUserField3()) {
					saveNode.setUserField3(DBConnectionPoolManager.getString(rset, "user_field3", null));
				}
				
				if(wotColumn.isUserCaption4()) {
					saveNode.setUserCaption4(DBConnectionPoolManager.getString(rset, "user_caption4", null));
				}
				
				if(wotColumn.isUserField4()) {
					saveNode.setUserField4(DBConnectionPoolManager.getString(rset, "user_field4", null));
				}
				
				if(wotColumn.isUserCaption5()) {
					saveNode.setUserCaption5(DBConnectionPoolManager.getString(rset, "user_caption5", null));
				}
				
				if(wotColumn.isUserField5()) {
					saveNode.setUserField5(DBConnectionPoolManager.getString(rset, "user_field5", null));
				}
			}
			rset.close();
			pstmt.close();
			
		} catch(SQLException e) {
			// If an SQLException is thrown while copying, it is only logged. The node keeps
			// whatever fields were already replaced, the rest still hold XML values, and the
			// caller queues it as is.
			logger.error(e);
		} finally {
			if( con != null ) {
				try {
					con.close();
					con = null;
				} catch (SQLException e) {logger.error(e);}
			}
		}
	}
	
	/** 특정 필드를 무시하는 코드부분 
	 * @param exceptFields
	 */
	private void updateUserSaveNode(String userID, String exceptFields, UserInfoUpdateNode saveNode) {
		// Splitting on a single comma keeps empty tokens between commas but drops trailing empty
		// ones, and each token is then trimmed. For example, ' user_pass , user_email,' becomes
		// [user_pass, user_email].
		String[] exceptFielsArray = exceptFields.split("[,]");
		for(int inx=0; inx<exceptFielsArray.length; inx++) {
			exceptFielsArray[inx] = exceptFielsArray[inx].trim();
		}
		
		// Arrays.asList wraps the trimmed array as a fixed-size list. contains compares with
		// equals, so names must match exactly, case included; unknown names are ignored.
		List<String> exceptFieldList = Arrays.asList(exceptFielsArray);
		
		// 무시 되는 값들을 기존의 값으로 다시 채운다.
		DBConnectionPoolManager dbmgr = DBConnectionPoolManager.getInstance();	    	
		DBConnectionPool dbPool = dbmgr.getDefaultConnectionPool();
		Connection con = null;
		
		try{
			con = dbPool.getConnection();
			PreparedStatement pstmt = con.prepareStatement(this.oneUserSQL);
			pstmt.setString(1, userID);
			
			ResultSet rset = pstmt.executeQuery();
			// Each branch below tests one column name and, when it is listed, copies that column
			// from the row into the node. Unlisted columns keep their XML values.
			if(rset.next()) {
				/*
				 * 무시할 필드값을 기존 값으로 다시 
				 * 업데이트 구문에 채운다.
				 */
				if(exceptFieldList.contains("user_pass")) {
					saveNode.setUserPass(DBConnectionPoolManager.getString(rset, "user_pass", null));
				}
				
				if(exceptFieldList.contains("user_group_code")) {
					saveNode.setUserGroupCode(DBConnectionPoolManager.getString(rset, "user_group_code", null));
				}
				
				if(exceptFieldList.contains("user_group_name")) {
					saveNode.setUserGroupName(DBConnectionPoolManager.getString(rset, "user_group_name", null));
				}
				
				if(exceptFieldList.contains("user_add_group_code1")) {
					saveNode.setUserAddGroupCode1(DBConnectionPoolManager.getString(rset, "user_add_group_code1", null));
				}
				
				if(exceptFieldList.contains("user_add_group_name1")) {
					saveNode.setUserAddGroupName1(DBConnectionPoolManager.getString(rset, "user_add_group_name1", null));
				}
				
				if(exceptFieldList.contains("user_add_group_code2")) {
					saveNode.setUserAddGroupCode2(DBConnectionPoolManager.getString(rset, "user_add_group_code2", null));
				}
				
				if(exceptFieldList.contains("user_add_group_name2")) {
					saveNode.setUserAddGroupName2(DBConnectionPoolManager.getString(rset, "user_add_group_name2", null));
				}
				
				if(exceptFieldList.contains("user_add_group_code3")) {
					saveNode.setUserAddGroupCode3(DBConnectionPoolManager.getString(rset, "user_add_group_code3", null));
				}
				
				if(exceptFieldList.contains("user_add_group_name3")) {
					saveNode.setUserAddGroupName3(DBConnectionPoolManager.getString(rset, "user_add_group_name3", null));
				}
				
				if(exceptFieldList.contains("user_zipno")) {
					saveNode.setUserZipNo(DBConnectionPoolManager.getString(rset, "user_zipno", null));
				}
				
				if(exceptFieldList.contains("user_address")) {
					saveNode.setUserAddress(DBConnectionPoolManager.getString(rset, "user_address", null));
				}
				
				if(exceptFieldList.contains("user_birthday")) {
					saveNode.setUserBirthday(DBConnectionPoolManager.getString(rset, "user_birthday", null));
				}
				
				if(exceptFieldList.contains("user_tel_home")) {
					saveNode.setUserTelHome(DBConnectionPoolManager.getString(rset, "user_tel_home", null));
				}
				
				if(exceptFieldList.contains("user_tel_mobile")) {
					saveNode.setUserTelMobile(DBConnectionPoolManager.getString(rset, "user_tel_mobile", null));
				}
				
				if(exceptFieldList.contains("user_tel_office")) {
					saveNode.setUserTelOffice(DBConnectionPoolManager.getString(rset, "user_tel_office", null));
				}
				
				if(exceptFieldList.contains("user_tel_company")) {
					saveNode.setUserTelCompany(DBConnectionPoolManager.getString(rset, "user_tel_company", null));
				}
				
				if(exceptFieldList.contains("user_tel_fax")) {
					saveNode.setUserTelFax(DBConnectionPoolManager.getString(rset, "user_tel_fax", null));
				}
				
				if(exceptFieldList.contains("user_tel_ipphone")) {
					saveNode.setUserTelIpphone(DBConnectionPoolManager.getString(rset, "user_tel_ipphone", null));
				}
				
				if(exceptFieldList.contains("user_tel_ipphone_trk")) {
					saveNode.setUserTelIpphoneTrk(DBConnectionPoolManager.getString(rset, "user_tel_ipphone_trk", null));
				}
				
				if(exceptFieldList.contains("user_tel_ipphone_ip")) {
					// update 쿼리문장에서는 작동하지 않음
				}
				
				if(exceptFieldList.contains("user_tel_ipphone_kind")) {
					saveNode.setUserTelIpphoneKind(DBConnectionPoolManager.getString(rset, "user_tel_ipphone_kind", null));
				}
				
				if(exceptFieldList.contains("user_tel_ipphone_hostname")) {
					// The config key here is user_tel_ipphone_hostname; tbl_users names the column
					// user_ipphone_hostname, as the other overload reads it.
					saveNode.setUserIpphoneHostname(DBConnectionPoolManager.getString(rset, "user_ipphone_hostname", null));
				}
				
				if(exceptFieldList.contains("user_email")) {
					saveNode.setUserEmail(DBConnectionPoolManager.getString(rset, "user_email", null));
				}
				
				if(exceptFieldList.contains("user_homepage")) {
					saveNode.setUserHomepage(DBConnectionPoolManager.getString(rset, "user_homepage", null));
				}
				
				if(exceptFieldList.contains("user_picture_pos")) {
					saveNode.setUserPicturePos(DBConnectionPoolManager.getString(rset, "user_picture_pos", null));
				}
				
				if(exceptFieldList.contains("user_gubun")) {
					saveNode.setUserGubun(DBConnectionPoolManager.getString(rset, "user_gubun", null));
				}
				
				if(exceptFieldList.contains("user_caption1")) {
					saveNode.setUserCaption1(DBConnectionPoolManager.getString(rset, "user_caption1", null));
				}
				
				if(exceptFieldList.contains("user_field1")) {
					saveNode.setUserField1(DBConnectionPoolManager.getString(rset, "user_field1", null));
				}
				
				if(exceptFieldList.contains("user_caption2")) {
					saveNode.setUserCaption2(DBConnectionPoolManager.getString(rset, "user_caption2", null));
				}
				
				if(exceptFieldList.contains("user_field2")) {
					saveNode.setUserField2(DBConnectionPoolManager.getString(rset, "user_field2", null));
				}
				
				if(exceptFieldList.contains("user_caption3")) {
					saveNode.setUserCaption3(DBConnectionPoolManager.getString(rset, "user_caption3", null));
				}
				
				if(exceptFieldList.contains("user_field3")) {
					saveNode.setUserField3(DBConnectionPoolManager.getString(rset, "user_field3", null));
				}
				
				if(exceptFieldList.contains("user_caption4")) {
					saveNode.setUserCaption4(DBConnectionPoolManager.getString(rset, "user_caption4", null));
				}
				
				if(exceptFieldList.contains("user_field4")) {
					saveNode.setUserField4(DBConnectionPoolManager.getString(rset, "user_field4", null));
				}
				
				if(exceptFieldList.contains("user_caption5")) {
					saveNode.setUserCaption5(DBConnectionPoolManager.getString(rset, "user_caption5", null));
				}
				
				if(exceptFieldList.contains("user_field5")) {
					saveNode.setUserField5(DBConnectionPoolManager.getString(rset, "user_field5", null));
				}
			}
			rset.close();
			pstmt.close();
			
		} catch(SQLException e) {
			// As in the other overload, a query failure is only logged; running still queues the
			// node with the values it holds.
			logger.error(e);
		} finally {
			if( con != null ) {
				try {
					con.close();
					con = null;
				} catch (SQLException e) {logger.error(e);}
			}
		}
	}
	
	/**
	 * A new HttpClient is started and stopped on each call. If send throws, the client is still
	 * stopped and the exception goes to the caller. Non-2xx statuses are logged and yield an empty string
	 * rather than an exception.
	 */
	private String getContent(String url) throws Exception {
		// HTTP 요청 설정
		HttpClient httpClient = new HttpClient();
		httpClient.start();

		try {
			Request request = httpClient.newRequest(url);
			// send blocks until the whole response body is buffered in the ContentResponse.
			ContentResponse contentRes = request.send();
			int status = contentRes.getStatus();

			String page_content = "";

			// Only 2xx counts as success. A 200 or 204 returns the body, which may be empty, while
			// a 404 or 500 returns an empty string after its status is logged.
			if (200 <= status && status < 300) {
				page_content = contentRes.getContentAsString();
			} else {
				logger.error("http client status : " + status);
			}

			return page_content;
		} finally {
			httpClient.stop();
		}
	}

}
