/*
 * Reads a user CSV file in which each line is a list of comma-separated key=value pairs, and turns
 * the lines into database save nodes. running() takes the instance's write lock and parses every
 * line twice: once into a UserInfoSaveNode4CSV and once into an optional IpphoneInfoSaveNode. It
 * then sorts the user nodes and hands users, then IP phone entries, then follow-up user-table
 * update nodes to the shared DefaultSaveDBThread, in that order. The file charset comes from the
 * DB sync config for the given DB ident, with MS949 as the fallback. Read failures are logged and
 * rethrown as NeedRecoveryException, and the lock is released on every exit path.
 */
package belrolia.messager.daemon.extend.daily;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;

import belrolia.messager.common.config.AbstractConfig;
import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.config.ConfigStruct;
import belrolia.messager.common.db.save.DefaultSaveDBThread;
import belrolia.messager.common.db.save.node.IpphoneInfoSaveNode;
import belrolia.messager.common.db.save.node.NeedRecoveryException;
import belrolia.messager.common.db.save.node.UpdateUserNode4DefaultPassword;
import belrolia.messager.common.db.save.node.UpdateUserNode4DefaultPortSipID;
import belrolia.messager.common.db.save.node.UpdateUserNode4Without;
import belrolia.messager.common.db.save.node.UserInfoSaveNode;
import belrolia.messager.common.thread.ReadWriteLock;

/**
 * 사용자ID기반으로 중복되지 않도록 DB저장합니다.
 */
public class UserFileCSVUpdateDailyTask extends DailyTask {
	
	/** config */
	private static ConfigStruct.DBSyncService service =  (ConfigStruct.DBSyncService)ConfigFactory.getConfig().runningConfig.getService();
	/** CSV 파일 경로 */
	private String filePath;
	/** 동기화 작업 잠금 */
	private ReadWriteLock lock = new ReadWriteLock();
	/** csv에 사용자 이름 저장 문자집합코드 */
	private ConfigStruct.DBSyncService.CharSetConfig saveEncoding = null;
	
	/** 임시사용자 테이블명 */
	private String tempUserTableName;
	
	/**
	 * Class initialization of the static service field requires the running service config to be a
	 * ConfigStruct.DBSyncService, or the cast fails. saveEncoding may come back null for this
	 * dbIdent, and running() then reads the file as MS949.
	 */
	UserFileCSVUpdateDailyTask(String dbIdent, String filePath, String orgCode) {
		super();
		logger.debug("call FileCSVUpdateDailyTask");
		logger.debug("filePath : " + filePath);
		logger.debug("org code : " + orgCode);
		logger.debug("db ident : " + dbIdent);
		this.filePath = filePath; 
		this.saveEncoding = service.getCharSetEncoding(dbIdent);
	}
	
	/**
	 * 임시사용자 테이블명을 지정한다.
	 * @param tempUserTableName
	 */
	void setTempUserTableName(String tempUserTableName) {
		// running() passes this name to UpdateUserNode4Without when any without-field flag is on;
		// if the setter was never called, null is passed.
		this.tempUserTableName = tempUserTableName;
	}
	
	
	@Override
	void running() throws InterruptedException , NeedRecoveryException{
		// The lock is an instance field, so it excludes only concurrent runs of this same object.
		// It is taken outside the outer try, so the unlock in the outer finally runs only once the
		// lock is held.
		this.lock.writeLock();
try{ 
		BufferedReader csvReader = null;
		try{
			// 문자집합 설정이 없으면 MS949 로 읽는다.
			if( saveEncoding != null ){
				// getEncoding() supplies the charset name; an unknown name raises
				// UnsupportedEncodingException, which is an IOException, so the run takes the
				// recovery path below.
				csvReader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath),saveEncoding.getEncoding()));
			}else{
				csvReader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath),"MS949"));
			}
			
			String line = null;
			
			ArrayList<UserInfoSaveNode4CSV> userInfoList = new ArrayList<UserInfoSaveNode4CSV>();
			ArrayList<IpphoneInfoSaveNode> ipphoneInfoList = new ArrayList<IpphoneInfoSaveNode>();
			// Each line goes through both parsers on its own, so one line may yield a user node,
			// an IP phone node, both, or neither. An empty line yields neither, and it is logged
			// as a rejected user line.
			while( (line = csvReader.readLine()) != null ){
				UserInfoSaveNode4CSV userInfo = parseLineUserInfo(line);
				IpphoneInfoSaveNode ipphoneInfo = parseLineIpphoneInfo(line);
				if ( userInfo != null )
					userInfoList.add(userInfo);
				else
					logger.error("userInfo is null (line : " + line + ")");
				
				if ( ipphoneInfo != null )
					ipphoneInfoList.add(ipphoneInfo);
				
			}
						
			// Sorting starts only after the whole file is read, so save order follows
			// ComparatorUserInfoSaveNode rather than file order. Arrays.sort on objects is stable,
			// so users the comparator ranks equal keep their file order. An empty file gives an
			// empty array, and only the trailing update nodes are queued.
			UserInfoSaveNode4CSV[]tempUserInfoArray = userInfoList.toArray(new UserInfoSaveNode4CSV[userInfoList.size()]);
			Arrays.sort(tempUserInfoArray, new ComparatorUserInfoSaveNode());
			// Unlike the HTTP task, nothing here calls execute(); the nodes are only passed to the
			// shared DefaultSaveDBThread instance through putSaveNode.
			DefaultSaveDBThread saveDBThread = DefaultSaveDBThread.getInstance();
			for( int i=0; i< tempUserInfoArray.length; i++ ){
				UserInfoSaveNode userInfoNode = tempUserInfoArray[i];
				logger.debug("user id : " + userInfoNode.getUserID());
				saveDBThread.putSaveNode(userInfoNode);
			}
			
			// IP phone nodes are queued after every user node, in file order.
			for( int i=0; i<ipphoneInfoList.size(); i++  ){
				IpphoneInfoSaveNode node = ipphoneInfoList.get(i);
				saveDBThread.putSaveNode(node);
			}
			
			// The follow-up nodes come after all users and IP phone entries, in this order: the
			// without-field update, then the default password update, then the default PortSIP ID
			// update.
			AbstractConfig.WithoutField4Sync withoutFieldConfig = ConfigFactory.getConfig().getWithoutField4Sync();
			if ( withoutFieldConfig.hasTrue() ){
				saveDBThread.putSaveNode(new UpdateUserNode4Without(this.tempUserTableName));
			}else{
				logger.debug("withoutField is all false");
			}
			
			AbstractConfig.NoValueDefault4Sync noValueDefaultConfig = ConfigFactory.getConfig().getNoValueDefault4Sync();
			if ( noValueDefaultConfig.hasValue() ){
				saveDBThread.putSaveNode(new UpdateUserNode4DefaultPassword());
			}else{
				logger.debug("has not noValueDefault");
			}
			
			// This update is queued on every run, whatever the config says.
			saveDBThread.putSaveNode(new UpdateUserNode4DefaultPortSipID());
			
		} catch ( FileNotFoundException e ) {
			logger.error(e);
			throw new NeedRecoveryException();
		} catch (IOException e ) {
			logger.error(e);
			throw new NeedRecoveryException();
		} finally {
			// A failing close() is only logged, so it never replaces the result or the exception
			// of the try block.
			if ( csvReader != null){
				try {
					csvReader.close();
					csvReader = null;
				} catch (IOException e) {
					logger.error(e);
				}
			}
		}
		}finally{
			lock.writeUnlock(); // 수행한 프로세스가 종료되었다.
		}
	}
	
	/**
	 * Returns a node only when both user_tel_ipphone and user_ipphone_dbgroup are non-empty after
	 * quote removal. Example: user_tel_ipphone="0701",user_ipphone_dbgroup=G1 gives the pair
	 * ("0701", "G1"). If the dbgroup is missing or blank, the method returns null, and running()
	 * drops the entry without logging.
	 */
	private IpphoneInfoSaveNode parseLineIpphoneInfo( String line ){
		String userTelIpphone = null;
		String userIpphoneDbgroup = null;
		
		// Keys are compared exactly, with no trim, so a space after a comma, as in "
		// user_tel_ipphone=...", leaves the key unrecognized. The same holds in the user parser.
		String[] items = line.split("[,]");
		for(int i=0; i<items.length; i++){
			String[] item = items[i].split("=", 2); 
			// A pair with no '=' (or an empty line) is skipped. Quotes become
			// spaces and trim() only strips them at the ends.
			if ( item.length < 2 )
				continue;
			item[1] = item[1].replace('"', ' ').trim();
			
			// If a key repeats on the line, the last value wins.
			if ( item[0].equals("user_tel_ipphone"))
				userTelIpphone = item[1];
			else if ( item[0].equals("user_ipphone_dbgroup"))
				userIpphoneDbgroup = item[1];
		}
		
		if ( userTelIpphone != null && !userTelIpphone.isEmpty() && userIpphoneDbgroup != null && !userIpphoneDbgroup.isEmpty() )
			return new IpphoneInfoSaveNode(userTelIpphone, userIpphoneDbgroup);
		else
			return null;
	}
	
	/**
	 * "," 로 나눈 각 항목을 "=" 로 split 하여 사용자 정보를 만든다.
	 * @param line
	 * @return
	 */
	private UserInfoSaveNode4CSV parseLineUserInfo( String line ){
		
		// Splitting happens on every comma with no quote handling, so a quoted value that contains
		// a comma is cut there, and the rest becomes a separate item.
		String[] items = line.split("[,]");
		
		// Every field starts as an empty string, so a key missing from the line reaches the save
		// node as "" rather than null.
		String orgGroupCode = "";	
		String userID = "";
		String password = "";
		String userName = "";
		String userGblName = "";
		String userEtcName = "";
		String userJumin = "";
		String userCertNum = "";	
		String userPayclName = "";
		String userPayraName = "";
		String userClassName = "";
		String userGroupCode = "";
		String userGroupName = "";
		String userAddGroupCode1 = "";
		String userAddGroupName1 = "";
		String userAddGroupCode2 = "";
		String userAddGroupName2 = "";
		String userAddGroupCode3 = "";
		String userAddGroupName3 = "";
		
		String userZipNo = "";	
		String userAddress = "";
		String userBirthGubun = "";
		String userBirthday = "";
		String userTelHome = "";
		String userTelOffice = "";
		String userTelCompany = "";
		String userTelMobile = "";
		String userTelFax = "";
		String userTelRoming = "";
		String userTelIpphone = "";
		String userTelIpphoneTrk = "";
		String userTelIpphoneKind = "";
		String userIpphoneHostname = "";
		String userIpphoneDbgroup = "";
		
		String userEmail = "";
		String userHomepage = "";
		String userPicturePos = "";
		String userBigo = "";
		String userDefaultRule = "";
		String userGubun = "";
		String userViewOrgGroups = "";
		String userCaption1 = "";
		String userField1 = "";
		String userCaption2 = "";
		String userField2 = "";
		String userCaption3 = "";
		String userField3 = "";
		String userCaption4 = "";
		String userField4 = "";
		String userCaption5 = "";
		String userField5 = "";
		String userEmpNo = "";
		
		String userPortSipID = "";
		/** CSV 사용자 정렬 필드  */
		int sortField = 0;
		
		
		// Example: org_group_code="A01",user_id=kim,user_pass=,user_name=Kim,sort_field=3 gives
		// orgGroupCode "A01" once the quotes are stripped, userID "kim", password "", userName
		// "Kim" and sortField 3.
		for(int i=0; i<items.length; i++){
			// The limit of 2 keeps any later '=' inside the value, so a=b=c gives key "a" and
			// value "b=c". A trailing '=' gives an empty value rather than a skipped item.
			String[] item = items[i].split("[=]", 2); 
			// Same rule as the IP phone parser: an item without '=' is skipped.
			// Unknown keys are ignored, and a repeated key keeps its last value.
			if ( item.length < 2 )
				continue;
			item[1] = item[1].replace('"', ' ').trim();
			if ( item[0].equals("org_group_code"))
				orgGroupCode = item[1];
			else if ( item[0].equals("user_id"))
				userID = item[1];
			else if ( item[0].equals("user_pass"))			
				password = item[1];
			else if ( item[0].equals("user_name"))			
				userName = item[1];
			else if ( item[0].equals("user_gbl_name"))			
				userGblName = item[1];
			else if ( item[0].equals("user_etc_name"))			
				userEtcName = item[1];
			else if ( item[0].equals("user_jumin"))			
				userJumin = item[1];
			else if ( item[0].equals("user_certnum"))			
				userCertNum = item[1];
			else if ( item[0].equals("user_paycl_name"))			
				userPayclName = item[1];
			else if ( item[0].equals("user_payra_name"))			
				userPayraName = item[1];
		
			else if ( item[0].equals("userclassname"))			
				userClassName = item[1];
			else if ( item[0].equals("user_group_code"))			
				userGroupCode = item[1];
			else if ( item[0].equals("user_group_name"))			
				userGroupName = item[1];
			else if ( item[0].equals("user_add_group_code1"))			
				userAddGroupCode1 = item[1];
			else if ( item[0].equals("user_add_group_name1"))			
				userAddGroupName1 = item[1];
			else if ( item[0].equals("user_add_group_code2"))			
				userAddGroupCode2 = item[1];
			else if ( item[0].equals("user_add_group_name2"))			
				userAddGroupName2 = item[1];
			else if ( item[0].equals("user_add_group_code3"))			
				userAddGroupCode3 = item[1];
			else if ( item[0].equals("user_add_group_name3"))			
				userAddGroupName3 = item[1];
			else if ( item[0].equals("user_zipno"))			
				userZipNo = item[1];
			else if ( item[0].equals("user_address"))			
				userAddress = item[1];
			else if ( item[0].equals("user_birth_gubun"))			
				userBirthGubun = item[1];
			else if ( item[0].equals("user_birthday"))			
				userBirthday = item[1];
			else if ( item[0].equals("user_tel_home"))			
				userTelHome = item[1];
			else if ( item[0].equals("user_tel_office"))			
				userTelOffice = item[1];
			else if ( item[0].equals("user_tel_company"))			
				userTelCompany = item[1];
			else if ( item[0].equals("user_tel_mobile"))			
				userTelMobile = item[1];
			else if ( item[0].equals("user_tel_fax"))			
				userTelFax = item[1];
			else if ( item[0].equals("user_tel_roming"))			
				userTelRoming = item[1];
			else if ( item[0].equals("user_tel_ipphone"))			
				userTelIpphone = item[1];
			else if ( item[0].equals("user_tel_ipphone_trk"))			
				userTelIpphoneTrk = item[1];
			else if ( item[0].equals("user_tel_ipphone_kind"))			
				userTelIpphoneKind = item[1];
			else if ( item[0].equals("user_ipphone_hostname"))			
				userIpphoneHostname = item[1];
			else if ( item[0].equals("user_ipphone_dbgroup"))			
				userIpphoneDbgroup = item[1];
			else if ( item[0].equals("user_email"))			
				userEmail = item[1];
			else if ( item[0].equals("user_homepage"))			
				userHomepage = item[1];
			else if ( item[0].equals("user_picture_pos"))			
				userPicturePos = item[1];
			else if ( item[0].equals("user_bigo"))			
				userBigo = item[1];
			else if ( item[0].equals("user_default_rule"))			
				userDefaultRule = item[1];
			else if ( item[0].equals("user_gubun"))			
				userGubun = item[1];
			else if ( item[0].equals("user_view_org_groups"))			
				userViewOrgGroups = item[1];
			else if ( item[0].equals("user_caption1"))			
				userCaption1 = item[1];
			else if ( item[0].equals("user_field1"))			
				userField1 = item[1];
			else if ( item[0].equals("user_caption2"))			
				userCaption2 = item[1];
			else if ( item[0].equals("user_field2"))			
				userField2 = item[1];
			else if ( item[0].equals("user_caption3"))			
				userCaption3 = item[1];
			else if ( item[0].equals("user_field3"))			
				userField3 = item[1];
			else if ( item[0].equals("user_caption4"))			
				userCaption4 = item[1];
			else if ( item[0].equals("user_field4"))			
				userField4 = item[1];
			else if ( item[0].equals("user_caption5"))			
				userCaption5 = item[1];
			else if ( item[0].equals("user_field5"))			
				userField5 = item[1];
			else if ( item[0].equals("user_empno"))			
				userEmpNo = item[1];
			
			else if ( item[0].equals("user_port_sip_id"))			
				userPortSipID = item[1];
			/** CSV 사용자 정렬 필드  */
			else if ( item[0].equals("sort_field")){
				// A non-numeric sort_field is logged and the sort field stays 0.
				try {
					// On failure, sortField keeps whatever it already held: 0, or a valid earlier
					// sort_field from the same line. A value outside the int range fails the same
					// way.
					sortField = Integer.parseInt(item[1]);
				} catch (NumberFormatException e) {
					logger.error("invalid sort_field (line : " + line + ")");
				}
			}
		}
		
		/* CSV 동기화 시 orggroupcode, userid, username 은 반드시 있어야 합니다. (password 는 비어 있어도 됩니다.) */
		
		if ( orgGroupCode == null || orgGroupCode.isEmpty() ){
			// The checks run in the order orgGroupCode, userID, userName. The first empty one
			// decides the debug message, and the line is rejected with null.
			logger.debug("orgGroupCode is null");
			return null;
		}else{
			if ( userID == null || userID.isEmpty() ){
				logger.debug("userID is null");
				return null;
			}else{
				if ( userName == null || userName.isEmpty() ){
					logger.debug("userName is null");
					return null;
				}else{
					// Only this CSV subclass carries sortField. Unlike the HTTP task, userGubun,
					// the zip code and the IP phone fields here come from the line itself.
					return new UserInfoSaveNode4CSV(
							orgGroupCode, userID,	password, userName,	userGblName,
							userEtcName, userJumin,	userCertNum, userPayclName,	userPayraName,
							userClassName,	userGroupCode,	userGroupName,	userAddGroupCode1,	userAddGroupName1,
							userAddGroupCode2,	userAddGroupName2,	userAddGroupCode3,	userAddGroupName3,	userZipNo,
							userAddress,	userBirthGubun,	userBirthday,	userTelHome,	userTelOffice,
							userTelCompany,	userTelMobile,	userTelFax,	userTelRoming,	userTelIpphone,
							userTelIpphoneTrk,	userTelIpphoneKind,	userIpphoneHostname,	userIpphoneDbgroup,	userEmail,
							userHomepage,	userPicturePos,	userBigo,	userDefaultRule,	userGubun,
							userViewOrgGroups,	userCaption1,	userField1,	userCaption2,	userField2,
							userCaption3,	userField3,	userCaption4,	userField4,	userCaption5,	userField5,
							userEmpNo,
							userPortSipID,
							sortField
						);
				}
			}
			
		}
		
		
	}
	
	
	
}
