package belrolia.messager.common.repository.user;

import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

import belrolia.messager.client.gateway.GatewayClientRunner;
import belrolia.messager.common.db.save.DefaultSaveDBThread;
import belrolia.messager.common.db.save.node.UserAliasnameSaveNode;
import belrolia.messager.common.db.save.node.UserContactsSaveNode;
import belrolia.messager.common.db.save.node.UserField1SaveNode;
import belrolia.messager.common.db.save.node.UserHomepageSaveNode;
import belrolia.messager.common.repository.AbstractRepositoryFactory;
import belrolia.messager.common.repository.classInfo.AbstractClassInfoRepository;
import belrolia.messager.common.security.Convert347;
import belrolia.messager.common.security.RC4Coder4Login;
import belrolia.messager.common.security.SHA256;
import belrolia.messager.common.thread.ReadWriteLock;
import belrolia.messager.common.xml.repository.UserXMLHandler;
import belrolia.messager.server.customer.extend.ExtendCertifyManager;

/**
 * 사용자 정보 저장소<br>
 * 사용자 정보를 관리한다.<br>
 * 각 사용자의 정보인 사용자 ID, 사용자 이름, 인증모드, 사용자 상태, 비밀번호, 사용자의 연락처, IP, deviceID를 관리한다.<br>
 */
public abstract class AbstractUserRepository {
	protected static final String allUsersSQL = "SELECT a.*, b.user_aliasname, b.user_svr_box_info, c.user_contacts, c.user_hash, d.rule_code FROM tbl_users a LEFT JOIN tbl_alias b ON (a.user_id = b.user_id) LEFT JOIN tbl_contacts c ON (a.user_id = c.user_id) LEFT JOIN tbl_rule_and_user d ON (a.user_id = d.user_id) WHERE a.user_certify <> '9' ORDER BY d.rule_order";
	protected static final String oneUserSQL = "SELECT a.*, b.user_aliasname, b.user_svr_box_info, c.user_contacts, c.user_hash, d.rule_code FROM tbl_users a LEFT JOIN tbl_alias b ON (a.user_id = b.user_id) LEFT JOIN tbl_contacts c ON (a.user_id = c.user_id) LEFT JOIN tbl_rule_and_user d ON (a.user_id = d.user_id) WHERE a.user_certify <> '9' and a.user_id=? ORDER BY d.rule_order";

	/**
	 * Log4J 설정 파일을 이용해서 Logger 세팅<br>
	 * 디버깅을 위한 Logger 를 설정한다. 
	 */
	protected static Logger logger = Logger.getLogger("belrolia_log");

	/**
	 * Log4J 설정 파일을 이용해서 Logger 세팅<br>
	 * 통계를 위한 Logger 를 설정한다. 
	 */
	protected static Logger statsLogger = Logger.getLogger("belrolia_stats_log");

	/**
	 * write lock을 사용하기 위한 객체<br>
	 * reloadRepository() 함수에서 이 클래스 자신의 모든 정보를 reloading하는 동안
	 * 다른 쓰레드 등에서 정보를 변경하지 못하게 한다.<br>
	 */
	protected ReadWriteLock lock = new ReadWriteLock();

	/**
	 * 사용자 정보를 가지고 있는 테이블
	 * <b>key : userID</b><br>
	 * <b>value : userInfo</b><br>
	 */
	protected Hashtable<String, AbstractUserInfo> userInfoTable;

	/**
	 * 사용자 정보를 가지고 있는 테이블
	 * <b>key : empNo</b><br>
	 * <b>value : userInfo</b><br>
	 */
	protected Hashtable<String, AbstractUserInfo> userInfoTablebyEmpNo;
	
	/**
	 * 아이디를 대소문자 구분 없이 가지고 있는 테이블
	 */
	protected Hashtable<String, AbstractUserInfo> userInfoTablebyCaseInsensitive;

    /**
     * 테스트 로그인을 위한 유저 정보 Array<br>
     */
    protected AbstractUserInfo[] testLoginUserInfoArray = null;
    /**
	 * 테스트 로그인을 위한 유저 정보 Array Index<br>
	 */
	protected int currentTestLoginUserInfoIndex = 0;

	/**
	 * 생성자<br>
	 * 사용자 정보를 로딩한다.<br>
	*/
	protected AbstractUserRepository(){
		userInfoTable = new Hashtable<String, AbstractUserInfo>();
		userInfoTablebyEmpNo = new Hashtable<String, AbstractUserInfo>();
		userInfoTablebyCaseInsensitive = new Hashtable<String, AbstractUserInfo>();
		roadingUsers();
	}

	/**
	 * 각 사용자의 정보인 사용자 ID, 사용자 이름, 인증모드, 사용자 상태, 비밀번호, 사용자의 연락처, IP, deviceID를
	 * 로딩한다.
	 *
	*/
	protected abstract void roadingUsers();

	/**
	 * 모든 사용자의 정보를 다시 읽어 들인다.<br>
	 * @throws InterruptedException Thread 간 sync를 위해 ReadWriteLock을 사용하므로 발생한다.
	*/
	public void reloadRepository() throws InterruptedException {
		lock.writeLock();
		try{
			roadingUsers();
		} finally {
			lock.writeUnlock();
		}
	}

	/** 
	 * 사용자 추가 DTL 메시지로 받은 xml data를 파싱하여 addUser를 호출한다.<br>
	 * @param xml 사용자 추가 DTL 메시지로 넘어온 xml data
	*/
	public void addUserUsingXML(String xml) throws InterruptedException, SAXException, IOException{
		InputSource is = new InputSource(new StringReader(xml));
		XMLReader xmlReader = XMLReaderFactory.createXMLReader();
		xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		UserXMLHandler xmlHandler = new UserXMLHandler();
		xmlReader.setContentHandler(xmlHandler);
		xmlReader.parse(is);
		addUser(xmlHandler.getPersonList());
	}
	
	/** 
	 * 사용자 정보 추가 DTL 메시지를 다른 Server들에게 보내고, <br>
	 * 사용자 정보를 추가 한다.
	 * @param xml 사용자 정보 추가 DTL 메시지로 넘어온 xml data
	*/
	public void addUserUsingXMLwithSending(String xml) throws InterruptedException, SAXException, IOException{
		GatewayClientRunner clientRunner = GatewayClientRunner.getInstance();
		clientRunner.sendAddUserUsingXML(xml);
		addUserUsingXML(xml);
	}
	
	/** 
	 * 사용자 ID에 해당하는 사용자 정보를 추가하거나 갱신한다.
	 * @param userID		사용자 ID
	*/
	public abstract void addOrUpdateUser(String userID) throws InterruptedException;

	/** 
	 * 사용자 ID에 해당하는 사용자 정보를 삭제한다.
	 * @param userID		사용자 ID
	*/
	public abstract void deleteUser(String userID) throws InterruptedException;

	/** 
	 * ipphone ID에 해당하는 사용자 정보들을 구한다.
	 * @param ipphoneID		ipphone ID
	*/
	public abstract AbstractUserInfo[] getUserInfo2IpphoneID(String ipphoneID) throws InterruptedException;

	/** 
	 * 사번에 해당하는 사용자 정보들을 구한다.
	 * @param empNo		사번
	*/
	public abstract AbstractUserInfo[] getUserInfobyEmpNo(String empNo) throws InterruptedException;

	/** 
	 * 사용자 정보 수정 DTL 메시지로 받은 xml data를 파싱하여 updateUser를 호출한다.
	 * @param xml		사용자 정보 수정 DTL 메시지로 넘어온 xml data
	*/
	public void updateUserUsingXML(String xml) throws InterruptedException, SAXException, IOException{
		InputSource is = new InputSource(new StringReader(xml));
		XMLReader xmlReader = XMLReaderFactory.createXMLReader();
		xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		UserXMLHandler xmlHandler = new UserXMLHandler();
		xmlReader.setContentHandler(xmlHandler); 
		xmlReader.parse(is);
		updateUser(xmlHandler.getPersonList());
	}

	/** 
	 * 사용자 정보 수정 DTL 메시지를 다른 Server들에게 보내고, <br>
	 * 사용자 정보를 수정 한다.
	 * @param xml		사용자 정보 수정 DTL 메시지로 넘어온 xml data
	*/
	public void updateUserUsingXMLwithSending(String xml) throws InterruptedException, SAXException, IOException{
		GatewayClientRunner clientRunner = GatewayClientRunner.getInstance();
		clientRunner.sendUpdateUserUsingXML(xml);
		updateUserUsingXML(xml);
	}

	/** 
	 * 사용자 정보 삭제 DTL 메시지로 받은 xml data를 파싱하여 deleteUser를 호출한다.
	 * @param xml		사용자 정보 삭제 DTL 메시지로 넘어온 xml data
	*/
	public void deleteUserUsingXML(String xml) throws InterruptedException, SAXException, IOException{
		InputSource is = new InputSource(new StringReader(xml));
		XMLReader xmlReader = XMLReaderFactory.createXMLReader();
		xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		UserXMLHandler xmlHandler = new UserXMLHandler();
		xmlReader.setContentHandler(xmlHandler);
		xmlReader.parse(is);
		deleteUser(xmlHandler.getPersonList());
	}

	/** 
	 * 사용자 정보 삭제 DTL 메시지를 다른 Server들에게 보내고, <br>
	 * 사용자 정보를 삭제 한다.
	 * @param xml		사용자 정보 삭제 DTL 메시지로 넘어온 xml data
	*/
	public void deleteUserUsingXMLwithSending(String xml) throws InterruptedException, SAXException, IOException{
		GatewayClientRunner clientRunner = GatewayClientRunner.getInstance();
		clientRunner.sendDeleteUserUsingXML(xml);
		deleteUserUsingXML(xml);
	}
	
	/** 
	 * 사용자 비밀번호 수정 DTL 메시지로 받는 xml data를 xmlHandler로 파싱하여<br>
	 * changePasswordUser를 호출한다.
	 * @param xml		사용자 정보 수정 DTL 메시지로 넘어온 xml data
	*/
	public void changePasswordUserUsingXML(String xml) throws InterruptedException, SAXException, IOException{
		InputSource is = new InputSource(new StringReader(xml));
		XMLReader xmlReader = XMLReaderFactory.createXMLReader();
		xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		UserXMLHandler xmlHandler = new UserXMLHandler();
		xmlReader.setContentHandler(xmlHandler);
		xmlReader.parse(is);
		changePasswordUser(xmlHandler.getPersonList());
	}

	public void changePasswordUserUsingXMLwithSending(String xml) throws InterruptedException, SAXException, IOException{
		GatewayClientRunner clientRunner = GatewayClientRunner.getInstance();
		clientRunner.sendChangePasswordUserUsingXML(xml);
		changePasswordUserUsingXML(xml);
	}

	/** 
	 * xml로 받은 추가할 사용자 리스트를 사용자 리스트에 각각 추가한다. <br>
	 * @param addPersonList 	추가할 사용자 리스트
	*/
	protected abstract void addUser(List<UserXMLHandler.Person> addPersonList) throws InterruptedException;

	/** 
	 * xml로 받은 삭제할 사용자 리스트의 사용자들을 삭제한다. <br>
	 * @param deletePersonList 	삭제할 사용자 리스트
	*/
	protected abstract void deleteUser(List<UserXMLHandler.Person> deletePersonList) throws InterruptedException;
	
	/** 
	 * xml로 받은 수정할 사용자 리스트의 사용자 정보를 수정한다. <br>
	 * @param updatePersonList 		수정할 사용자 리스트
	*/
	protected abstract void updateUser(List<UserXMLHandler.Person> updatePersonList) throws InterruptedException;

	/** 
	 * xml로 받은 사용자 리스트의 비밀번호 정보를 수정한다. <br>
	 * @param updatePasswordPersonList 	비밀번호를 수정할 사용자 리스트
	*/
	protected abstract void changePasswordUser(List<UserXMLHandler.Person> updatePasswordPersonList) throws InterruptedException;

	public void addUserInfo(AbstractUserInfo userInfo) throws InterruptedException{
		lock.writeLock();
		try{
			userInfoTable.put(userInfo.getUserID(), userInfo);
			userInfoTablebyCaseInsensitive.put(userInfo.getUserID().toLowerCase(), userInfo);
		} finally {
			lock.writeUnlock();
		}
	}
	
	public void addFriendUsers(String userID, String friendUsers) throws InterruptedException {
		AbstractUserInfo userInfo = userInfoTable.get(userID);
		if(userInfo != null ){
			String[] friendUsersArray = friendUsers.split("[|]");
			for(int i=0;i<friendUsersArray.length;i++){
				AbstractUserInfo friendUserInfo = userInfoTable.get(friendUsersArray[i]);
				if(friendUserInfo != null){
					logger.debug("add Friend user : " + friendUserInfo.getUserID());
					userInfo.addFriendUser(friendUserInfo);
					friendUserInfo.addFriend2MeUser(userInfo);
				}
			}
		} else {  
			logger.error("userInfo is null");
		}
	}
	
	/**
	 * xml로 넘어온 buddy정보를 파싱하여  대화상대를 추가하거나 삭제한다.<br>
	 * @param userID	사용자의 ID
	 * @param xml	대화상대 추가/삭제 정보를 담은 xml data
	*/
	public void changeBuddy(String userID, String xml) throws SAXException, IOException, InterruptedException {
		ChangeBuddySaxApp saxApp = new ChangeBuddySaxApp();
		saxApp.buddyDataParse(userID, xml);
	}

	/**
	 * userID에 해당하는 사용자의 friend2MeUser list의 Iterator를 얻는다.<br>
	 * @param userID		사용자의 ID
	 * @return 해당 사용자를 친구로 등록한 사용자 Iterator
	*/
	public Iterator<AbstractUserInfo> getFriend2MeUserInterator(String userID) throws InterruptedException{
		AbstractUserInfo userInfo = userInfoTable.get(userID);
		if(userInfo != null){
			return userInfoTable.get(userID).getFriend2MeUserInterator();
		} else {
			return new Vector<AbstractUserInfo>().iterator();
		}
	}

	/**
	 * 서버 전체사용자 Iterator얻음 <br>
	 * @return 서버 전체사용자 Iterator
	*/
	public Iterator<AbstractUserInfo> getUserInfoIterator() throws InterruptedException{
		return userInfoTable.values().iterator();
	}

	/**
	 * 사용자들의 정보를 xml형태 String값으로 리턴<br>
	 * 사용자들의 이름, 아이디, 직급등의 정보를 가진 xml 값 설정<br>
	 * @param userIDs		"\r"로 구분된 사용자 ID 목록
	 * @return 사용자들의 이름, 아이디, 직급등의 정보를 가진 xml 값
	*/
	public String getUserInfosXML(String userIDs) throws InterruptedException {
		String[] userIDArray = userIDs.split("\r");
		StringBuffer xmlBuffer = new StringBuffer();
		for(int i=0;i<userIDArray.length;i++){
			if(userIDArray[i].trim().isEmpty()){
				continue;
			}
			AbstractUserInfo userInfo = userInfoTable.get(userIDArray[i].trim());
			if( userInfo != null ){
				try{
					xmlBuffer.append("<node_item>");
					xmlBuffer.append("<node_start value='no' />");
					xmlBuffer.append(userInfo.getXML());
					xmlBuffer.append("<node_end value='no' />");
					xmlBuffer.append("</node_item>");
				} catch (InterruptedException e){
					logger.error(e);
				}
			} else {
				xmlBuffer.append("<node_item></node_item>");
			}
		}
		return xmlBuffer.toString();
	}
	/**
	 * userID에 해당하는 사용자의 로그인 여부<br>
	 * @param userID		사용자의 ID
	*/	
	public boolean isLogin(String userID) throws InterruptedException {
		int currentState = 0;
		AbstractUserInfo userInfo = userInfoTable.get(userID);
		if(userInfo == null)	
	        return false;
		
		currentState = userInfo.getUserState();

	    if(currentState > 0)
	        return true;
	    else
	        return false;
	}

	/**
	 * 사용자의 로그인 인증 모드<br>
	 * Convert347UsingBase64, NoCertifyMode, BASE64, RC4 가 존재<br>
	 */
	public enum CertifyMode {
		Convert347UsingBase64,
		NoCertifyMode, BASE64, RC4
	}

   /**
	* 사용자의 로그인 결과 타입<br>
	*/
	public enum LoginType {
		success,
		error,
		notDBConnect,
		queryError,
		noUserID,
		wrongPassword,
		wrongMacAddr,
		notLoginSso,
		belroliaLogin,
		notLoginSsoActivex,
		notLoginSsoVerisign,
		loginSsoVerisign,
		loginSsoEndDate,
		loginSsoWrongPassExeed,
		loginFailed,
		useServer
	}

	/**
	 * 사용자 로그인 시 userID, password, 로그인 모드를 이용한 로그인 인증 체크하는 함수<br>
	*/
	public AbstractUserRepository.LoginType loginCheck(String userID, String password, CertifyMode certifyMode) throws InterruptedException {
		AbstractUserInfo userInfo = userInfoTable.get(userID);
		if(userInfo == null)	
			return LoginType.noUserID;
				
		switch(certifyMode){
		case Convert347UsingBase64:
			password = Convert347.convertUsingBase64(password.trim());
			break;
		case NoCertifyMode:
			break;
		case BASE64:
			password = new String(Base64.getDecoder().decode(password.trim()), StandardCharsets.UTF_8);
			break;
		case RC4:
		    password = RC4Coder4Login.getInstance().decrypt(password.trim());
			break;
		default:
			logger.error("unkowned certifyMode");
			break;
		}
		
		ExtendCertifyManager certifyManager = ExtendCertifyManager.getInstance();
		
		belrolia.messager.server.customer.extend.LoginType loginType = certifyManager.checkLogin("",userID,password);
		if(loginType == belrolia.messager.server.customer.extend.LoginType.success)
			return LoginType.success;
		else if(loginType == belrolia.messager.server.customer.extend.LoginType.useServer){
			// 서버에 저장된 SHA256 값과 비교
			String dbPassword = userInfo.getUserPassword();
			password = SHA256.getInstance().encoding(password);
			if(dbPassword.equals(password)){
				return LoginType.success;
			} else {
				return LoginType.wrongPassword;
			}
		}
		else if(loginType == belrolia.messager.server.customer.extend.LoginType.error)
			return LoginType.error;
		else if(loginType == belrolia.messager.server.customer.extend.LoginType.notDBConnect)
			return LoginType.notDBConnect;
		else if(loginType == belrolia.messager.server.customer.extend.LoginType.queryError)
			return LoginType.queryError;
		else if(loginType == belrolia.messager.server.customer.extend.LoginType.noUserID)
			return LoginType.noUserID;
		else if(loginType == belrolia.messager.server.customer.extend.LoginType.wrongPassword)
			return LoginType.wrongPassword;
		else if(loginType == belrolia.messager.server.customer.extend.LoginType.wrongMacAddr)
			return LoginType.wrongMacAddr;
		else	if(loginType == belrolia.messager.server.customer.extend.LoginType.notLoginSso)
		    return LoginType.notLoginSso;
		else if(loginType == belrolia.messager.server.customer.extend.LoginType.belroliaLogin)
		    return LoginType.belroliaLogin;
		else if(loginType == belrolia.messager.server.customer.extend.LoginType.notLoginSsoActivex)
		    return LoginType.notLoginSsoActivex;
		else if(loginType == belrolia.messager.server.customer.extend.LoginType.notLoginSsoVerisign)
		    return LoginType.notLoginSsoVerisign;
		else if(loginType == belrolia.messager.server.customer.extend.LoginType.loginSsoVerisign)
		    return LoginType.loginSsoVerisign;
		else if(loginType == belrolia.messager.server.customer.extend.LoginType.loginSsoEndDate)
		    return LoginType.loginSsoEndDate;
		else if(loginType == belrolia.messager.server.customer.extend.LoginType.loginSsoWrongPassExeed)
		    return LoginType.loginSsoWrongPassExeed;
		else if(loginType == belrolia.messager.server.customer.extend.LoginType.loginFailed)
		    return LoginType.loginFailed;
		else
			return LoginType.wrongPassword;
	}

	/**
	 * 각 사용자의 contact정보를 UserInfo에 설정
	 */
	public void makeContacts() throws InterruptedException{
		Iterator<AbstractUserInfo> userInfos = userInfoTable.values().iterator();
		while(userInfos.hasNext()){
			AbstractUserInfo userInfo = userInfos.next();
			userInfo.xmlParseContacts();
		}
	}

	public void removeFriendUser(String userID, String friendUser) throws InterruptedException{
		AbstractUserInfo userInfo = userInfoTable.get(userID);
		AbstractUserInfo friendUserInfo = userInfoTable.get(friendUser);
		if(userInfo != null){
			userInfo.removeFriendUser(friendUser);
		} else {
		  logger.error("userInfo is null");	
		}
		if(friendUserInfo != null){
			friendUserInfo.removeFriend2MeUser(userID);
		} else {
			logger.error("friendUserInfo is null");
		}
	}
	
	/**
	 * ( searchIgnoreCase : ALL – name, id)
	 * AND, OR 연산자로 대소문자 구분없이 Name과 ID로 검색하는 함수 
	 * @param command	검색 구분 (ALL, ID, NAME 등)
	 * @param words		검색 단어들을 담은 String 배열
	 * @return		검색된 사용자 정보를 담은 xml
	*/
	public String searchUserInfosXMLByIgnoreCaseByANDOR(String command, String[] words) throws InterruptedException{


		Iterator<AbstractUserInfo> userInfoIterator = userInfoTable.values().iterator();

		List<AbstractUserInfo> resultUserInfoList = new ArrayList<AbstractUserInfo>();

		if(words[1].equals("and")){
			List<String>  searchWordList = new ArrayList<String>();
			for(int i=0;i<words.length;i++){
				if(words[i].toLowerCase().equals("and"))
					continue;
				if(words[i].toLowerCase().equals("or"))
					break;    
				searchWordList.add(words[i]);
			}
			while(userInfoIterator.hasNext()){
				AbstractUserInfo userInfo = userInfoIterator.next();
				boolean isTrue = true;
				for(int i=0;i<searchWordList.size();i++){
					String searchWord = searchWordList.get(i);
					if(command.equals("ALL")){
						if(!userInfo.hasSearchWordbyIgnoreCase(searchWord)){  
							isTrue = false;
							break;
						}
					} else if(command.equals("ID")){ // ID
						if(!AbstractUserInfo.containsIgnoreCase(userInfo.getUserID(), searchWord)){
							isTrue = false;
							break;
						}
					} else if(command.equals("NAME")){ // NAME
						if(!AbstractUserInfo.containsIgnoreCase(userInfo.getUserName(), searchWord)){
							isTrue = false;
							break;
						} 
					} else if(command.equals("ALL-GROUP")){ // ALL-GROUP
					} else if(command.equals("VIEW-GROUP")){ // VIEW-GROUP
					} else if(command.equals("ALL-VIEW-GROUP")){ // ALL-VIEW-GROUP
					}
				}
				if(isTrue){
					resultUserInfoList.add(userInfo);
				}
			}
		} else {
			List<String>  searchWordList = new ArrayList<String>();
			for(int i=0;i<words.length;i++){
				if(words[i].toLowerCase().equals("or"))
					continue;
				if(words[i].toLowerCase().equals("and"))
					break;
				searchWordList.add(words[i]);
			}
			while(userInfoIterator.hasNext()){
				AbstractUserInfo userInfo = userInfoIterator.next();
				for(int i=0;i<searchWordList.size();i++){
					String searchWord = searchWordList.get(i);
					if(command.equals("ALL")){ // ALL
						if(userInfo.hasSearchWordbyIgnoreCase(searchWord)){
							resultUserInfoList.add(userInfo);
							break;
						} 
					} else if(command.equals("ID")){ // ID
						if(AbstractUserInfo.containsIgnoreCase(userInfo.getUserID(), searchWord)){
							resultUserInfoList.add(userInfo);
							break;
						} 
					} else if(command.equals("NAME")){ // NAME
						if(AbstractUserInfo.containsIgnoreCase(userInfo.getUserName(), searchWord)){
							resultUserInfoList.add(userInfo);
							break;
						} 
					} else if(command.equals("ALL-GROUP")){ // ALL-GROUP
					} else if(command.equals("VIEW-GROUP")){ // VIEW-GROUP
					} else if(command.equals("ALL-VIEW_GROUP")){ // ALL-VIEW-GROUP
					} 
				}
			}
		}

		StringBuffer xmlBuffer = new StringBuffer();
		xmlBuffer.append("<root_node>");

		for(int i=0;i<resultUserInfoList.size();i++){
			AbstractUserInfo userInfo = resultUserInfoList.get(i);
			xmlBuffer.append("<node_item>");
			xmlBuffer.append("<node_start value='no' />");
			xmlBuffer.append(userInfo.getXML());
			xmlBuffer.append("<node_end value='no' />");
			xmlBuffer.append("</node_item>");
		}
		xmlBuffer.append("</root_node>");

		return xmlBuffer.toString();
	}

	private String searchUserInfosXMLByIgnoreCaseByANDOR4AllGroup(String command, String word) throws InterruptedException{


		String[] temp = word.split("[\r|\u0007]");
		String tempWord = temp[1];
		String[] orgGroupCode = temp[2].split(",");


		Iterator<AbstractUserInfo> userInfoIterator = userInfoTable.values().iterator();

		List<AbstractUserInfo> resultUserInfoList = new ArrayList<AbstractUserInfo>();

		String[] words = tempWord.split(" ");

		if(words[1].equals("and")){
			List<String>  searchWordList = new ArrayList<String>();
			for(int i=0;i<words.length;i++){
				if(words[i].toLowerCase().equals("and"))
					continue;
				if(words[i].toLowerCase().equals("or"))
					break;    
				searchWordList.add(words[i]);
			}
			while(userInfoIterator.hasNext()){
				AbstractUserInfo userInfo = userInfoIterator.next();


				for(int i=0;i<orgGroupCode.length;i++){

					if(userInfo.getOrgGroupCode().equals(orgGroupCode[i])){


						boolean isTrue = true;
						for(int j=0;j<searchWordList.size();j++){

							String searchWord = searchWordList.get(j);

							if(!userInfo.hasSearchWordbyIgnoreCase(searchWord)){
								isTrue = false;
								break;
							}
						}
						if(isTrue){  
							resultUserInfoList.add(userInfo);
						}
					}

				}
			}
		} else {
			List<String>  searchWordList = new ArrayList<String>();
			for(int i=0;i<words.length;i++){
				if(words[i].toLowerCase().equals("or"))
					continue;
				if(words[i].toLowerCase().equals("and"))
					break;
				searchWordList.add(words[i]);
			}
			while(userInfoIterator.hasNext()){
				AbstractUserInfo userInfo = userInfoIterator.next();

				for(int i=0;i<orgGroupCode.length;i++){

					if(userInfo.getOrgGroupCode() .equals(orgGroupCode[i])){
						for(int j=0;j<searchWordList.size();j++){

							String searchWord = searchWordList.get(j);

							if(userInfo.hasSearchWordbyIgnoreCase(searchWord)){
								resultUserInfoList.add(userInfo);
								break;
							}
						}
					}
				}
			}
		}

		StringBuffer xmlBuffer = new StringBuffer();
		xmlBuffer.append("<root_node>");

		for(int i=0;i<resultUserInfoList.size();i++){
			AbstractUserInfo userInfo = resultUserInfoList.get(i);
			xmlBuffer.append("<node_item>");
			xmlBuffer.append("<node_start value='no' />");
			xmlBuffer.append(userInfo.getXML());
			xmlBuffer.append("<node_end value='no' />");
			xmlBuffer.append("</node_item>");
		}

		xmlBuffer.append("</root_node>");

		return xmlBuffer.toString();
	}
	
	
	/**
	 * 조건에 맞는 검색단어를 불러오는 부분
	 * (getUserInfosXMLbyIgnoreCase : ALL – name, id)
	 * @param command 		검색 구분 (ALL, ID, NAME 등)
	 * @param word 		검색 단어
	 * @return userInfo 		검색 단어에 맞는 xml form으로 저장
	*/
	public String searchUserInfosXMLbyIgnoreCase(String command, String word) throws InterruptedException{

		String[] spaceSplitWord = word.split(" ");

		if(spaceSplitWord.length>=2){
			if(command.equals("ALL-GROUP"))
				return searchUserInfosXMLByIgnoreCaseByANDOR4AllGroup(command, word);
			else
				return searchUserInfosXMLByIgnoreCaseByANDOR(command, spaceSplitWord);
		}


		Iterator<AbstractUserInfo> userInfoIterator = userInfoTable.values().iterator();
		StringBuffer xmlBuffer = new StringBuffer();
		xmlBuffer.append("<root_node>");

		if(command.equals("ALL")){
			while(userInfoIterator.hasNext()){
				AbstractUserInfo userInfo = userInfoIterator.next();
				if(userInfo.hasSearchWordbyIgnoreCase(word)){
					xmlBuffer.append("<node_item>");
					xmlBuffer.append("<node_start value='no' />");
					xmlBuffer.append(userInfo.getXML());
					xmlBuffer.append("<node_end value='no' />");
					xmlBuffer.append("</node_item>");
				}
			}
		} else if(command.equals("ID")){ // ID
			while(userInfoIterator.hasNext()){
				AbstractUserInfo userInfo = userInfoIterator.next();
				if(AbstractUserInfo.containsIgnoreCase(userInfo.getUserID(), word)){
					xmlBuffer.append("<node_item>");
					xmlBuffer.append("<node_start value='no' />");
					xmlBuffer.append(userInfo.getXML());
					xmlBuffer.append("<node_end value='no' />");
					xmlBuffer.append("</node_item>");
				}
			}
		} else if(command.equals("NAME")){ // NAME
			while(userInfoIterator.hasNext()){
				AbstractUserInfo userInfo = userInfoIterator.next();
				String[] wordArray = word.split("\u0007");
				for(int i=0;i<wordArray.length;i++){
					if(AbstractUserInfo.containsIgnoreCase(userInfo.getUserName(), wordArray[i])){
						xmlBuffer.append("<node_item>");
						xmlBuffer.append("<node_start value='no' />");
						xmlBuffer.append(userInfo.getXML());
						xmlBuffer.append("<node_end value='no' />");
						xmlBuffer.append("</node_item>");
					}
				}
			}
		} else if(command.equals("ALL-GROUP")){ // ALL-GROUP
			String[] temp = word.split("[\r|\u0007]");
			String tempWord = temp[1];
			String[] orgGroupCode = temp[2].split(",");
			while(userInfoIterator.hasNext()){
				AbstractUserInfo userInfo = userInfoIterator.next();
				for(int i=0;i<orgGroupCode.length;i++){
					if(userInfo.hasSearchWordbyIgnoreCase(tempWord)){
						if(userInfo.getOrgGroupCode() .equals(orgGroupCode[i])){
							xmlBuffer.append("<node_item>");
							xmlBuffer.append("<node_start value='no' />");
							xmlBuffer.append(userInfo.getXML());
							xmlBuffer.append("<node_end value='no' />");
							xmlBuffer.append("</node_item>");
						}
					}
				}
			}
		} else if(command.equals("VIEW-GROUP")){ // VIEW-GROUP
		} else if(command.equals("ALL-VIEW-GROUP")){ // ALL-VIEW-GROUP
		}

		xmlBuffer.append("</root_node>");

		return xmlBuffer.toString();
	}
	
	
	
	private String searchUserInfosXMLByANDOR4AllGroup(String command, String word) throws InterruptedException{

		logger.debug("call searchUserInfosXMLByANDOR4AllGroup");

		String[] temp = word.split("[\r|\u0007]");
		String tempWord = temp[1];
		String[] orgGroupCode = temp[2].split(",");


		Iterator<AbstractUserInfo> userInfoIterator = userInfoTable.values().iterator();

		List<AbstractUserInfo> resultUserInfoList = new ArrayList<AbstractUserInfo>();

		String[] words = tempWord.split(" ");


		if(words[1].toLowerCase().equals("and")){
			List<String>  searchWordList = new ArrayList<String>();
			for(int i=0;i<words.length;i++){
				if(words[i].toLowerCase().equals("and"))
					continue;
				if(words[i].toLowerCase().equals("or"))
					break;    
				searchWordList.add(words[i]);
			}
			AbstractClassInfoRepository classInfoRepository = AbstractRepositoryFactory.getRepositoryFactory().getClassInfoRepository();

			while(userInfoIterator.hasNext()){
				AbstractUserInfo userInfo = userInfoIterator.next();

				for(int i=0;i<orgGroupCode.length;i++){
					if(classInfoRepository.getUserClassInfo(orgGroupCode[i], userInfo.getUserID()) != null){
						boolean isTrue = true;
						for(int j=0;j<searchWordList.size();j++){

							String searchWord = searchWordList.get(j);

							if(!userInfo.hasSearchWord(searchWord)){
								isTrue = false;
								break;
							}
						}
						if(isTrue){  
							resultUserInfoList.add(userInfo);
						}
					}

				}
			}
		} else {
			List<String>  searchWordList = new ArrayList<String>();
			for(int i=0;i<words.length;i++){
				if(words[i].toLowerCase().equals("or"))
					continue;
				if(words[i].toLowerCase().equals("and"))
					break;
				searchWordList.add(words[i]);
			}
			AbstractClassInfoRepository classInfoRepository = AbstractRepositoryFactory.getRepositoryFactory().getClassInfoRepository();
			while(userInfoIterator.hasNext()){
				AbstractUserInfo userInfo = userInfoIterator.next();

				for(int i=0;i<orgGroupCode.length;i++){
					if(classInfoRepository.getUserClassInfo(orgGroupCode[i], userInfo.getUserID()) != null){
						for(int j=0;j<searchWordList.size();j++){

							String searchWord = searchWordList.get(j);

							if(userInfo.hasSearchWord(searchWord)){
								resultUserInfoList.add(userInfo);
								break;
							}
						}
					}
				}
			}
		}

		StringBuffer xmlBuffer = new StringBuffer();
		xmlBuffer.append("<root_node>");

		for(int i=0;i<resultUserInfoList.size();i++){
			AbstractUserInfo userInfo = resultUserInfoList.get(i);
			xmlBuffer.append("<node_item>");
			xmlBuffer.append("<node_start value='no' />");
			xmlBuffer.append(userInfo.getXML());
			xmlBuffer.append("<node_end value='no' />");
			xmlBuffer.append("</node_item>");
		}

		xmlBuffer.append("</root_node>");

		return xmlBuffer.toString();
	}

	private String searchUserInfosXMLByANDOR(String command, String[] words) throws InterruptedException{

		Iterator<AbstractUserInfo> userInfoIterator = userInfoTable.values().iterator();

		List<AbstractUserInfo> resultUserInfoList = new ArrayList<AbstractUserInfo>();

		if(words[1].equals("and")){
			List<String>  searchWordList = new ArrayList<String>();
			for(int i=0;i<words.length;i++){
				if(words[i].toLowerCase().equals("and"))
					continue;
				if(words[i].toLowerCase().equals("or"))
					break;    
				searchWordList.add(words[i]);

			}
			while(userInfoIterator.hasNext()){
				AbstractUserInfo userInfo = userInfoIterator.next();

				boolean isTrue = true;
				for(int i=0;i<searchWordList.size();i++){

					String searchWord = searchWordList.get(i);
					if(command.equals("ALL")){ // ALL
						if(!userInfo.hasSearchWord(searchWord)){
							isTrue = false;
							break;
						}
					} else if(command.equals("ID")){ // ID
						if(!userInfo.getUserID().contains(searchWord)){
							isTrue = false;
							break;
						}
					} else if(command.equals("NAME")){ // NAME
						if(!userInfo.getUserName().contains(searchWord)){
							isTrue = false;
							break;
						} 
					} else if(command.equals("ALL-GROUP")){ // ALL-GROUP
					} else if(command.equals("VIEW-GROUP")){ // VIEW-GROUP
					} else if(command.equals("ALL-VIEW-GROUP")){ // ALL-VIEW-GROUP
					}
				}
				if(isTrue){
					resultUserInfoList.add(userInfo);
				}
			}
		} else {
			List<String>  searchWordList = new ArrayList<String>();
			for(int i=0;i<words.length;i++){
				if(words[i].toLowerCase().equals("or"))
					continue;
				if(words[i].toLowerCase().equals("and"))
					break;
				searchWordList.add(words[i]);
			}
			while(userInfoIterator.hasNext()){
				AbstractUserInfo userInfo = userInfoIterator.next();


				for(int i=0;i<searchWordList.size();i++){
					String searchWord = searchWordList.get(i);
					if(command.equals("ALL")){ // ALL
						if(userInfo.hasSearchWord(searchWord)){
							resultUserInfoList.add(userInfo);
							break;
						}
					} else if(command.equals("ID")){ // ID
						if(userInfo.getUserID().contains(searchWord)){
							resultUserInfoList.add(userInfo);
							break;
						} 
					} else if(command.equals("NAME")){ // NAME
						if(userInfo.getUserName().contains(searchWord)){
							resultUserInfoList.add(userInfo);
							break;
						} 
					} else if(command.equals("ALL-GROUP")){ // ALL-GROUP
					} else if(command.equals("VIEW-GROUP")){ // VIEW-GROUP
					} else if(command.equals("ALL-VIEW-GROUP")){ // ALL-VIEW-GROUP
					} 
				}
			}
		}

		StringBuffer xmlBuffer = new StringBuffer();
		xmlBuffer.append("<root_node>");

		for(int i=0;i<resultUserInfoList.size();i++){
			AbstractUserInfo userInfo = resultUserInfoList.get(i);
			xmlBuffer.append("<node_item>");
			xmlBuffer.append("<node_start value='no' />");
			xmlBuffer.append(userInfo.getXML());
			xmlBuffer.append("<node_end value='no' />");
			xmlBuffer.append("</node_item>");
		}
		xmlBuffer.append("</root_node>");

		return xmlBuffer.toString();
	}

	/**
	 * 
	 * (getUserInfosXML : ALL – name, id)
	 * @param command 	검색 구분 (ALL, ID, NAME 등)
	 * @param word 	검색 단어
	 * @return userInfo 	word에서 넘어온 검색단어에 맞는 정보를 가진 사용자 정보를 xml 형태로 설정
	*/
	public String searchUserInfosXML(String command, String word) throws InterruptedException{
		String[] spaceSplitWord = word.split(" ");

		if(spaceSplitWord.length>=2){
			if(command.equals("ALL-GROUP"))
				return searchUserInfosXMLByANDOR4AllGroup(command, word);
			else
				return searchUserInfosXMLByANDOR(command, spaceSplitWord);
		}

		Iterator<AbstractUserInfo> userInfoIterator = userInfoTable.values().iterator();
		StringBuffer xmlBuffer = new StringBuffer();
		xmlBuffer.append("<root_node>");

		if(command.equals("ALL")){
			while(userInfoIterator.hasNext()){
				AbstractUserInfo userInfo = userInfoIterator.next();
				if(userInfo.hasSearchWord(word)){
					xmlBuffer.append("<node_item>");
					xmlBuffer.append("<node_start value='no' />");
					xmlBuffer.append(userInfo.getXML());
					xmlBuffer.append("<node_end value='no' />");
					xmlBuffer.append("</node_item>");
				}
			}
		} else if(command.equals("ID")){ // ID
			while(userInfoIterator.hasNext()){
				AbstractUserInfo userInfo = userInfoIterator.next();
				if(userInfo.getUserID().contains(word)){
					xmlBuffer.append("<node_item>");
					xmlBuffer.append("<node_start value='no' />");
					xmlBuffer.append(userInfo.getXML());
					xmlBuffer.append("<node_end value='no' />");
					xmlBuffer.append("</node_item>");
				}
			}
		} else if(command.equals("NAME")){ // NAME
			while(userInfoIterator.hasNext()){
				AbstractUserInfo userInfo = userInfoIterator.next();
				String[] wordArray = word.split("\u0007");
				for(int i=0;i<wordArray.length;i++){
					if(userInfo.getUserName().contains(wordArray[i])){
						xmlBuffer.append("<node_item>");
						xmlBuffer.append("<node_start value='no' />");
						xmlBuffer.append(userInfo.getXML());
						xmlBuffer.append("<node_end value='no' />");
						xmlBuffer.append("</node_item>");
					}
				}
			}
		} else if(command.equals("ALL-GROUP")){ // ALL-GROUP
			String[] temp = word.split("[\r|\u0007]");
			String tempWord = temp[1];
			String[] orgGroupCode = temp[2].split(",");
			AbstractClassInfoRepository classInfoRepository = AbstractRepositoryFactory.getRepositoryFactory().getClassInfoRepository();
			while(userInfoIterator.hasNext()){
				AbstractUserInfo userInfo = userInfoIterator.next();
				for(int i=0;i<orgGroupCode.length;i++){
					if(userInfo.hasSearchWord(tempWord)){
						if(classInfoRepository.getUserClassInfo(orgGroupCode[i], userInfo.getUserID()) != null){
							xmlBuffer.append("<node_item>");
							xmlBuffer.append("<node_start value='no' />");
							xmlBuffer.append(userInfo.getXML());
							xmlBuffer.append("<node_end value='no' />");
							xmlBuffer.append("</node_item>");
						}
					}
				}
			}
		} else if(command.equals("VIEW-GROUP")){ // VIEW-GROUP
		} else if(command.equals("ALL-VIEW-GROUP")){ // ALL-VIEW-GROUP
		}

		xmlBuffer.append("</root_node>");

		return xmlBuffer.toString();
	}


	/**
	 * 사용자의  서버IP 설정
	 * @param userID	사용자 ID
	 * @param connectIP		서버 IP 주소
	*/
	public void setConnectIP(String userID, String connectIP) throws InterruptedException{
		userInfoTable.get(userID).setConnectIP(connectIP);
	}

	/**
	 * 사용자의  서버IP 변경 요청을 DTL에 sending 한다
	 * @param userID	사용자 ID
	 * @param connectIP		connectIP
	*/
	public void setConnectIPwithSending(String userID, String connectIP) throws InterruptedException {
		GatewayClientRunner gatewayClient = GatewayClientRunner.getInstance();
		gatewayClient.sendChangeConnectIPRequest(userID, connectIP);
	}

	/**
	 * 사용자의  기기에 해당하는 deviceID설정
	 * @param userID	사용자 ID
	 * @param deviceID	사용 기기에 해당하는 설정 ID
	*/
	public void setDeviceID(String userID, String deviceID) throws InterruptedException{
		userInfoTable.get(userID).setDiveceID(deviceID);
	}

	/**
	 * 사용자의 대화명 설정
	 * @param userID	사용자 ID
	 * @param userAliasname		대화명
	*/
	public void setUserAliasname(String userID, String userAliasname) throws InterruptedException{
		AbstractUserInfo userInfo = userInfoTable.get(userID);
		if(userInfo != null ){
			userInfo.setUserAliasname(userAliasname);
		} else {
			logger.error("userInfo is null");   
		}
	}

	/**
	 * 사용자의 대화명 변경을 DTL에 sending 하고 DB에 저장한다.
	 * @param userID	사용자 ID
	 * @param userAliasname		대화명
	*/
	public void setUserAliasnamewithSending(String userID, String userAliasname) throws InterruptedException{
		GatewayClientRunner gatewayClient = GatewayClientRunner.getInstance();
		gatewayClient.sendChangeUserAliasname(userID, userAliasname);
		// DB에도 저장
		DefaultSaveDBThread dbThread = DefaultSaveDBThread.getInstance();
		UserAliasnameSaveNode saveNode = new UserAliasnameSaveNode(userID, userAliasname);
		dbThread.putSaveNode(saveNode);
	}

	/**
	 * 사용자의 확장 상태 값 설정
	 * @param userID	사용자 ID
	 * @param userExtState	사용자 확장 값을 설정
	*/
	public void setUserExtState(String userID, String userExtState) throws InterruptedException{
		AbstractUserInfo userInfo = userInfoTable.get(userID);
		if(userInfo != null){
			userInfo.setUserExtState(userExtState);
		} else {
			logger.error("userInfo is null");
		}
	}

	/**
	 * 사용자의 확장 상태 값 설정, DTL에 sending 까지 한다.
	 * @param userID	사용자 ID
	 * @param userExtState	확장 상태 값
	*/
	public void setUserExtStatewithSending(String userID, String userExtState) throws InterruptedException {
		AbstractUserInfo userInfo = userInfoTable.get(userID);
		if(userInfo != null){
			userInfo.setUserExtState(userExtState);
		} else {
			logger.error("userInfo is null");
		}
		GatewayClientRunner gatewayClient = GatewayClientRunner.getInstance();
		gatewayClient.sendChangeUserExtStateRequest(userID, Integer.valueOf(userExtState));
	}

	/**
	 * 사용자의 UF1 값 설정
	 * @param userID	사용자 ID
	 * @param userField1		UF1 값
	*/
	public void setUserField1(String userID, String userField1) throws InterruptedException{
		AbstractUserInfo userInfo = userInfoTable.get(userID);
		if(userInfo != null ){
			userInfo.setUserField1(userField1);
		} else {
			logger.error("userInfo is null");
		}
	}

	/**
	 * 사용자의 UF1 값 변경을 DTL에 sending 하고 DB에 저장한다.
	 * @param userID	사용자 ID
	 * @param userField1		 UF1값
	*/
	public void setUserField1withSending(String userID, String userField1) throws InterruptedException{
		GatewayClientRunner gatewayClient = GatewayClientRunner.getInstance();
		gatewayClient.sendChangeUserField1(userID, userField1);
		// DB에도 저장
		DefaultSaveDBThread dbThread = DefaultSaveDBThread.getInstance();
		UserField1SaveNode saveNode = new UserField1SaveNode(userID, userField1);
		dbThread.putSaveNode(saveNode);
	}

	/**
	 * 사용자의 홈페이지 값 설정
	 * @param userID	사용자 ID
	 * @param homepage	홈페이지 값
	*/
	public void setUserHomepage(String userID, String homepage) throws InterruptedException{
		AbstractUserInfo userInfo = userInfoTable.get(userID);
		if(userInfo != null ){
			userInfo.setUserHomepage(homepage);
		} else {
			logger.error("userInfo is null");
		}
	}

	/**
	 * 사용자의 홈페이지 값 변경을 DTL에 sending 하고 DB에 저장한다.
	 * @param userID	사용자 ID
	 * @param homepage			홈페이지 값
	*/
	public void setUserHomepagewithSending(String userID, String homepage) throws InterruptedException{
		GatewayClientRunner gatewayClient = GatewayClientRunner.getInstance();
		gatewayClient.sendChangeHomepage(userID, homepage);
		// DB에도 저장
		DefaultSaveDBThread dbThread = DefaultSaveDBThread.getInstance();
		UserHomepageSaveNode saveNode = new UserHomepageSaveNode(userID, homepage);
		dbThread.putSaveNode(saveNode);
	}

	/**
	 * 테스트 로그인에 사용할 사용자 ID를 구함<br>
	 * write lock을 사용하여 다른 thread 등에서 사용자 정보 변경을 막는다.
	 * @return 테스트 로그인할 사용자 ID, 남은 사용자가 없으면 null
	*/
	public synchronized String getNoLoginUserID() throws InterruptedException{
		lock.writeLock();
		try{
			if(testLoginUserInfoArray==null)
		    	testLoginUserInfoArray = userInfoTable.values().toArray(new AbstractUserInfo[userInfoTable.size()]);

			while(true){
				AbstractUserInfo userInfo;
				if(currentTestLoginUserInfoIndex<testLoginUserInfoArray.length){
				    userInfo = testLoginUserInfoArray[currentTestLoginUserInfoIndex];
				    currentTestLoginUserInfoIndex++;
				}else{
					return null;
				}
				if(userInfo.getUserState()>0) 
					if(userInfo.isTestLogined())
					    continue;
				userInfo.setTestLogined();
				logger.debug("testLoginUserInfoArray length : " + testLoginUserInfoArray.length);
				logger.debug("currentTestLoginUserInfoIndex : " + currentTestLoginUserInfoIndex);
				return userInfo.getUserID();
			}
		} finally {
			lock.writeUnlock();
		}
	}

	/**
	 * @return userInfo 사용자 정보 조회
	*/
	public AbstractUserInfo getUserInfo(String userID) throws InterruptedException{
		return userInfoTable.get(userID);
	}

	/**
	 * @return userInfo 사용자 정보를 대소문자 구분을 하지 않고 조회 (ID를 lower case로 바꿔 조회)
	*/
	public AbstractUserInfo getUserInfobyCaseInsensitive(String userID){
		userID=userID.toLowerCase();
		return userInfoTablebyCaseInsensitive.get(userID);
	}

	/**
	 * 사용자의 대화 상대 정보 입력, DB에도 저장된다
	 * @param userID		사용자 ID
 	 * @param contacts 	userID와 연결된 대화상대 정보
	*/
	public void setUserContacts(String userID, String contacts) throws InterruptedException{
		userInfoTable.get(userID).setUserContacts(contacts);
		// DB에도 저장
		DefaultSaveDBThread dbThread = DefaultSaveDBThread.getInstance();
		UserContactsSaveNode saveNade = new UserContactsSaveNode(userID, contacts);
		dbThread.putSaveNode(saveNade);
	}

	/**
	 *  사용자의 상태를 나타내는 state 값 설정
	 * @param userID		사용자 ID
 	 * @param state 	사용자의 상태
	*/
	public void setUserState(String userID, int state, String connectType) throws InterruptedException {
		AbstractUserInfo userInfo = userInfoTable.get(userID);
		if( userInfo != null ){
			userInfo.setUserState(state, connectType);
		} else {
			logger.error("userInfo is null");
		}
	}

	/**
	 * userID에 따른 ipphone상태값 설정.
	 * @param userID		사용자의 ID
	 * @param ipphoneState		상태값
	*/
	public void setUserIPPhoneState(String userID, int ipphoneState) throws InterruptedException{
		AbstractUserInfo userInfo = userInfoTable.get(userID);
		if( userInfo != null ){
			userInfo.setUserIpphoneState(Integer.toString(ipphoneState));
		} else {
			logger.error("userInfo is null");
		}
	}

	/**
	 *  사용자의 상태를 나타내는 state 값 설정, DTL에 sending 까지 한다.
	 * @param userID		사용자 ID
	 * @param userState	사용자 상태 값
	*/
	public void setUserStatewithSending(String userID, int userState, int deviceState, String connectType) throws InterruptedException{
		logger.debug("call setUserStatewithSending (userID : " + userID +", userState : " + userState +", connectType : " + connectType +")");
		AbstractUserInfo userInfo = userInfoTable.get(userID);
		if( userInfo != null ){
			userInfo.setUserState(userState, connectType);
		} else {
			logger.error("userInfo is null");
		}
		GatewayClientRunner gatewayClient = GatewayClientRunner.getInstance();
		gatewayClient.sendChangeUserStateRequest(userID, userState, deviceState, connectType);
	}

	/**
	 *  userID와 연결된 친구 등록
	 * @param userID		사용자의 ID
 	 * @param friendUser	친구 등록 대상 ID
	*/
	protected void addFriendUser(String userID, String friendUser) throws InterruptedException {
		AbstractUserInfo userInfo = userInfoTable.get(userID);
		AbstractUserInfo friendUserInfo = userInfoTable.get(friendUser);
		if(userInfo != null ){
			userInfo.addFriendUser(friendUserInfo);

		} else {
			logger.error("userInfo is null");  	
		}
		if(friendUserInfo != null){
			friendUserInfo.addFriend2MeUser(userInfo);
		} else {
			logger.error("friendUserInfo is null");
		}
	}

	/**
	 * 로그인한 사용자들의 정보 Iterator
	 * @return 로그인 중인  사용자 Iterator
	*/
	public Iterator<AbstractUserInfo> getLoginUserInfos() throws InterruptedException{
		Iterator<AbstractUserInfo> userInfoIterator = userInfoTable.values().iterator();
		ArrayList<AbstractUserInfo> loginUserInfos = new ArrayList<AbstractUserInfo>();

		AbstractUserInfo userInfo;
		logger.debug("userInfoIterator has next : " + userInfoIterator.hasNext());
		while(userInfoIterator.hasNext()){
			userInfo = userInfoIterator.next();

			if(userInfo.getUserState() > 0){

				loginUserInfos.add(userInfo);
			} 
		}

		return loginUserInfos.iterator();
	}


	/**
	 * "|"로 구분된 "사용자ID\r상태" 목록으로 각 사용자의 상태를 설정
	 * @param userStates		사용자들의 상태 목록
	*/
	public void setLoginUserStateInfos(String userStates) throws InterruptedException{
		String splitString = "\r";
		String[] userStateInfos = userStates.split("[|]");

		for(int i=0;i<userStateInfos.length;i++){
			String[] userStateInfo = userStateInfos[i].split(splitString);
			setUserState(userStateInfo[0], Integer.parseInt(userStateInfo[1]), "0");
		}
	}

	/**
	 * userID에 해당하는 사용자의 친구 정보를 제거 <br>
	 * @param userID		사용자의 ID
	*/
	public void removeFriendInfo(String userID) throws InterruptedException{
		AbstractUserInfo userInfo = userInfoTable.get(userID);
		if( userInfo != null ){
			userInfo.removeFriendInfo();
		} else {
			logger.error("userInfo is null (userID : " + userID + ")");
		}
	}


	/**
	 * 사용자의 대화상대 정보 변화시 
	 * 해당 대화상대 사용자의 추가/삭제 한다.
	 */
	class ChangeBuddySaxApp extends DefaultHandler{
		private String type;
		private String userID;

		@Override
		public void endDocument(){

		}

		@Override
		public void endElement(String url,String name,String qName){

		}

		@Override
		public void startDocument(){
			type = "";
		}
		/**
		 * sax parsing으로 userID와 친구관계 추가 또는 해지
		*/
		@Override
		public void startElement(String url, String name, String qName, Attributes attris){
			if(name.equals("contacts")){
				type = attris.getValue("type");
			} else if (name.equals("node")){
				String friendUserID = attris.getValue("id");
				if(type.equals("ADD_USER")){
					try {
						addFriendUser(userID, friendUserID);
					} catch (InterruptedException e) {
						logger.error(e);
					}
				} else if(type.equals("DEL_USER")){
					try {
						removeFriendUser(userID, friendUserID);
					} catch (InterruptedException e) {
						logger.error(e);
					}
				} else {
					logger.error("has not type");   
				}

			} else {
				logger.error("contacts xml error");   
			}
		}

		/**
		 * buddy Data parsing
		 * @param userID			사용자 ID
		 * @param buddyData		대화상대 추가/삭제 정보 xml
		*/
		void buddyDataParse(String userID, String buddyData) throws SAXException, IOException{
			this.userID = userID;
			InputSource inputSource = new InputSource(new StringReader(buddyData));
			XMLReader xmlReader = XMLReaderFactory.createXMLReader();
			xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			xmlReader.setContentHandler(this);
			xmlReader.parse(inputSource);
		}
	}
}
