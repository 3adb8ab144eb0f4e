/*
 * Fetches user XML from a URL, parses it with UserXMLHandler and builds one UserInfoSaveNode per
 * parsed person, using a DefaultSaveDBNoThread created for the run. running() holds the instance's
 * write lock throughout. It queues the user nodes, then an optional without-field update and the
 * PortSIP ID default update, and finally calls execute(). Any exception during fetch, parse or
 * save is logged and turned into NeedRecoveryException. Two helpers ask InitDB to create the user
 * table or the rule table for an org code.
 */
package belrolia.messager.daemon.extend.daily;

import java.io.StringReader;
import java.sql.SQLException;
import java.util.Iterator;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

import belrolia.messager.common.config.AbstractConfig;
import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.db.init.InitDB;
import belrolia.messager.common.db.save.DefaultSaveDBNoThread;
import belrolia.messager.common.db.save.node.NeedRecoveryException;
import belrolia.messager.common.db.save.node.UpdateUserNode4DefaultPortSipID;
import belrolia.messager.common.db.save.node.UpdateUserNode4Without;
import belrolia.messager.common.db.save.node.UserInfoSaveNode;
import belrolia.messager.common.thread.ReadWriteLock;
import belrolia.messager.common.xml.repository.UserXMLHandler;

/**
 * 사용자ID기반으로 중복되지 않도록 DB에 저장합니다.
 * 
 */
public class UserHttpUpdateDailyTask extends HttpUpdateDailyTask {
	/** 동기화 작업 잠금 */
	private ReadWriteLock lock = new ReadWriteLock();
	/** org code */
	private String orgCode;
	/** xml 주소 */
	private String url;

	/** 임시사용자 테이블명 */
	private String tempUserTableName;
	
	/**
	 * url is fetched again on every running() call. The temp user table name is set separately,
	 * through setTempUserTableName.
	 */
	protected UserHttpUpdateDailyTask(
			 		String url,			
					String orgCode
	) {
		super();
		logger.debug("call UserHttpUpdateDailyTask");
		this.orgCode = orgCode;
		this.url = url;
	}
	
	/**
	 * 임시사용자 테이블명을 지정한다.
	 * @param tempUserTableName
	 */
	void setTempUserTableName(String tempUserTableName) {
		// Passed to UpdateUserNode4Without when any without-field flag is on; it is null if the
		// setter was never called.
		this.tempUserTableName = tempUserTableName;
	}
	
	@Override
	void running() throws InterruptedException , NeedRecoveryException{
		// The lock is taken before the try, so the finally unlock runs only once the lock is held.
		lock.writeLock();
		logger.debug("UserHttpUpdateDailyTask.running");

		try{
	
		// getContent comes from HttpUpdateDailyTask. If it returns null, the StringReader reports
		// a closed stream when parsing starts, and the catch below turns that into
		// NeedRecoveryException.
		String xml = getContent(url);
		
		// 사용자 비밀번호가 포함되므로 내용 대신 길이만 남긴다.
		logger.debug("xml data length : " + (xml == null ? 0 : xml.length()));
		
		InputSource is = new InputSource(new StringReader(xml));
		
		XMLReader xmlReader;
		UserXMLHandler xmlHandler;

		// XMLReaderFactory picks the SAX driver from the system configuration. If the driver does
		// not recognize one of these feature names, setFeature throws, and the run ends through
		// the catch.
		xmlReader = XMLReaderFactory.createXMLReader();
		// 외부 엔티티와 외부 DTD 는 읽지 않는다.
		xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		xmlReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		xmlHandler = new UserXMLHandler();
		xmlReader.setContentHandler( xmlHandler );
		xmlReader.parse( is );

		// A fresh saver is created for each run; queued nodes wait until execute() at the end.
		DefaultSaveDBNoThread saveDB = new DefaultSaveDBNoThread();

		Iterator<UserXMLHandler.Person> personIterator  = xmlHandler.getPersonList().iterator();
		while( personIterator.hasNext() ){
			UserXMLHandler.Person person = personIterator.next();
			
			// Values are copied from the parsed person as they are. Unlike the CSV task, nothing
			// checks for an empty org group, ID or name.
			String orgGroupCode = person.orgGroupCode;
			String userID = person.userID;
			String password = person.userPass;
			String userName = person.userName;
			String userGblName = person.userGblName;
			String userEtcName = person.userEtcName;	
			String userJumin = person.userJumin;		
			String userCertNum = person.userCertnum;	
			String userPayclName = person.userPayclName;		
			String userPayraName = person.userPayraName;
			String userClassName = person.userClassName;
			String userGroupCode = person.userGroupCode;	
			String userGroupName = person.userGroupName;
			String userAddGroupCode1 = person.userAddGroupCode1;
			String userAddGroupName1 = person.userAddGroupName1;
			String userAddGroupCode2 = person.userAddGroupCode2;
			String userAddGroupName2 = person.userAddGroupName2;
			String userAddGroupCode3 = person.userAddGroupCode3;
			String userAddGroupName3 = person.userAddGroupName3;
			
			// The zip code, the IP phone trunk, kind, hostname and group, and the org-group view
			// list are always sent empty, and userGubun is fixed at "1", so the XML cannot set
			// them through this path.
			String userZipNo = "";		

			
			String userAddress = person.userAddress;
			String userBirthGubun = person.userBirthGubun;
			String userBirthday = person.userBirthday;
			String userTelHome = person.userTelHome;
			String userTelOffice = person.userTelOffice;
			String userTelCompany = person.userTelCompany;
			String userTelMobile = person.userTelMobile;
			String userTelFax = person.userTelFax;
			String userTelRoming = person.userTelRoming;
			String userTelIpphone = person.userTelIpphone;	
			
			String userTelIpphoneTrk = "";		
			String userTelIpphoneKind = ""; 		
			String userIpphoneHostname = "";	
			String userIpphoneDbgroup ="";
			
			String userEmail = person.userEmail;
			String userHomepage = person.userHomepage;
			String userPicturePos = person.userPicturePos;
			String userBigo = person.userBigo;
			String userDefaultRule = person.userDefaultRule;
			String userGubun = "1";
			String userViewOrgGroups = "";

			String userCaption1 = person.userCaption1;
			String userField1 = person.userField1;
			String userCaption2 = person.userCaption2;
			String userField2 = person.userField2;
			String userCaption3 = person.userCaption3;
			String userField3 = person.userField3;
			String userCaption4 = person.userCaption4;
			String userField4 = person.userField4;
			String userCaption5 = person.userCaption5;
			String userField5 = person.userField5;
			
			String userEmpNo = person.userEmpno;
			String portSipID = person.portSIPID;
			
			// There is no sort field on this path; users are queued in the order getPersonList
			// returns them.
			UserInfoSaveNode userInfoSaveNode = new UserInfoSaveNode(
				orgGroupCode,
				userID,
				password,
				userName,
				userGblName,
				userEtcName,
				userJumin,
				userCertNum,
				userPayclName,
				userPayraName,
				userClassName,
				userGroupCode,
				userGroupName,
				userAddGroupCode1,
				userAddGroupName1,
				userAddGroupCode2,
				userAddGroupName2,
				userAddGroupCode3,
				userAddGroupName3,
				userZipNo,
				userAddress,
				userBirthGubun,
				userBirthday,
				userTelHome,
				userTelOffice,
				userTelCompany,
				userTelMobile,
				userTelFax,
				userTelRoming,
				userTelIpphone,
				userTelIpphoneTrk,
				userTelIpphoneKind,
				userIpphoneHostname,
				userIpphoneDbgroup,
				userEmail,
				userHomepage,
				userPicturePos,
				userBigo,
				userDefaultRule,
				userGubun,
				userViewOrgGroups,
				userCaption1,
				userField1,
				userCaption2,
				userField2,
				userCaption3,
				userField3,
				userCaption4,
				userField4,
				userCaption5,
				userField5,
				userEmpNo,
				portSipID
			);
			logger.debug("user id : " + userID);
			saveDB.putSaveNode(userInfoSaveNode);
		}

		// This follows the same order as the CSV task, but no default password node is queued.
		AbstractConfig.WithoutField4Sync withoutFieldConfig = ConfigFactory.getConfig().getWithoutField4Sync();
		if ( withoutFieldConfig.hasTrue() ){
			saveDB.putSaveNode(new UpdateUserNode4Without(this.tempUserTableName));
		}else{
			logger.debug("withoutField is all false");
		}
		
		saveDB.putSaveNode(new UpdateUserNode4DefaultPortSipID());
		
		// Nothing reaches the database before this call, and an exception thrown here also goes
		// through the catch.
		saveDB.execute();
	}catch ( Exception e ){
		// Catching Exception also covers runtime errors. The cause is logged but is not attached
		// to the NeedRecoveryException.
		logger.error(e);
		throw new NeedRecoveryException(); 
	} finally {
		lock.writeUnlock(); // 작업이 종료 되었다.
	}
	}
	
	/**
	 * Returns whatever InitDB.createUserTable gives for orgCode; SQL and interrupt failures
	 * propagate to the caller.
	 */
	private String dropNcreateUserTable( String orgCode ) throws InterruptedException, SQLException{
		
		InitDB initDB = InitDB.getInstance();
		return initDB.createUserTable(orgCode);
	}

	/**
	 * Returns whatever InitDB.createRuleTable gives for orgCode, with the same exception behaviour
	 * as the user-table helper.
	 */
	private String dropNcreateRuleTable( String orgCode ) throws InterruptedException, SQLException{
		
		InitDB initDB = InitDB.getInstance();
		return initDB.createRuleTable(orgCode);
	}
	
}
