package belrolia.messager.common.repository.classInfo;

import java.util.Hashtable;

import org.apache.log4j.Logger;

import belrolia.messager.common.thread.ReadWriteLock;

/**
 * 사용자 계층구조 정보 처리
 * <br> 사용자 계층구조 정보 갱신 및 조회 담당
 * */
public abstract class AbstractClassInfoRepository {
	protected static Logger logger = Logger.getLogger("belrolia_log");
	protected ReadWriteLock lock = new ReadWriteLock();
	private Hashtable<String, OrgGroupClassInfo> orgGroupClassInfos = new Hashtable<String, OrgGroupClassInfo>();

	public AbstractClassInfoRepository() {
	}

	/**
	 * 사용자 계층구조 조회
	 * @param orgGroupCode 소속기관 그룹코드
	 * @return 사용자 계층구조 정보(Xml string)
	 * @throws InterruptedException
	 */
	public String getBaseClass(String orgGroupCode) throws InterruptedException {
		lock.readLock();
		try {
			OrgGroupClassInfo orgGroupClassInfo = orgGroupClassInfos.get(orgGroupCode);
			if (orgGroupClassInfo == null)
				return "<root_node></root_node>";
			return "<root_node>" + orgGroupClassInfo.getXML(0) + orgGroupClassInfo.getChildsXML(0) + "</root_node>";
		} finally {
			lock.readUnlock();
		}
	}

	/**
	 * 사용자 계층구조 조회
	 * @param orgGroupCode 소속기관 그룹코드
	 * @param classID 클래스 아이디
	 * @param userID 사용자 아이디
	 * @return 사용자 계층구조 정보(Xml string)
	 * @throws InterruptedException
	 */
	public String getClassUserNode(String orgGroupCode, int classID, String userID) throws InterruptedException {
		lock.readLock();
		try {
			OrgGroupClassInfo orgGroupClassInfo = orgGroupClassInfos.get(orgGroupCode);
			if (orgGroupClassInfo != null) {
				ClassNodeResult result = orgGroupClassInfo.getClassUserNode(classID, userID);
				if (result != null) {
					StringBuffer xmlBuffer = new StringBuffer();
					xmlBuffer.append("<root_node>");
					for (int i = result.classInfoVector.size() - 1; i >= 0; i--) {
						ClassInfo classInfo = result.classInfoVector.elementAt(i);
						xmlBuffer.append(classInfo.getChildsXML(classID));
					}
					xmlBuffer.append("</root_node>");
					return xmlBuffer.toString();
				}
				return "<root_node></root_node>";
			} else
				return "<root_node></root_node>";
		} finally {
			lock.readUnlock();
		}
	}

	/**
	 * 로그인 사용자 그룹 조회
	 * @param orgGroupCode 소속기관 그룹코드
	 * @param userID 사용자 아이디
	 * @return 로그인 사용자 그룹 정보
	 * @throws InterruptedException
	 */
	public UserClassInfo getUserClassInfo(String orgGroupCode, String userID) throws InterruptedException {
		lock.readLock();
		try {
			OrgGroupClassInfo orgGroupClassInfo = orgGroupClassInfos.get(orgGroupCode);
			if (orgGroupClassInfo == null)
				return null;
			else
				return orgGroupClassInfo.getUserClassInfo(userID);
		} finally {
			lock.readUnlock();
		}
	}

	/**
	 * 해당 클래스의 사용자 조회
	 * @param orgGroupCode 소속기관 그룹코드
	 * @param classID 클래스 아이디
	 * @param userName 사용자 이름
	 * @return 사용자 정보
	 * @throws InterruptedException
	 */
	public String getClassUser(String orgGroupCode, int classID, String userName) throws InterruptedException {
		lock.readLock();
		try {
			OrgGroupClassInfo orgGroupClassInfo = orgGroupClassInfos.get(orgGroupCode);
			if (orgGroupClassInfo == null)
				return "<root_node></root_node>";
			return "<root_node>" + orgGroupClassInfo.getClassXML(classID, userName) + "</root_node>";
		} finally {
			lock.readUnlock();
		}
	}

	/**
	 * 해당 클래스의 사용자 조회
	 * (ignore case)
	 * @param orgGroupCode 소속기관 그룹코드
	 * @param classID 클래스 아이디
	 * @param userName 사용자 이름
	 * @return 사용자 정보
	 * @throws InterruptedException
	 */
	public String getClassUserbyIgnoreCase(String orgGroupCode, int classID, String userName) throws InterruptedException {
		lock.readLock();
		try {
			OrgGroupClassInfo orgGroupClassInfo = orgGroupClassInfos.get(orgGroupCode);
			if (orgGroupClassInfo == null)
				return "<root_node></root_node>";
			return "<root_node>" + orgGroupClassInfo.getClassXMLbyIgnoreCase(classID, userName) + "</root_node>";
		} finally {
			lock.readUnlock();
		}
	}

	/**
	 * 클래스의 하위 클래스 조회
	 * @param orgGroupCode 소속기관 그룹코드
	 * @param groupCode 그룹 아이디
	 * @param classID 클래스 아이디
	 * @return 하위 클래스 정보
	 * @throws InterruptedException
	 */
	public String getChildClass(String orgGroupCode, String groupCode, int classID) throws InterruptedException {
		lock.readLock();
		try {
			OrgGroupClassInfo orgGroupClassInfo = orgGroupClassInfos.get(orgGroupCode);
			if (orgGroupClassInfo != null && orgGroupClassInfo.getClassGroupCode().equals(groupCode))
				return orgGroupClassInfo.getXML(-2);
			if (orgGroupClassInfo == null)
				return "<root_node></root_node>";
			else
				return "<root_node>" + orgGroupClassInfo.getChildsXML(groupCode, classID) + "</root_node>";
		} finally {
			lock.readUnlock();
		}
	}

	/**
	 * 전체 사용자 조회
	 * @param orgGroupCode 소속기관 그룹코드
	 * @param classID 클래스 아이디
	 * @return 사용자 정보
	 * @throws InterruptedException
	 */
	public String getAllUser(String orgGroupCode, int classID, String search) throws InterruptedException {
		lock.readLock();
		try {
			String[] commands = search.split("[|]");
			if (commands[0].equals("ALL-GROUP")) {
				String[] temp = commands[1].split("[\r|\u0007]");
				if (temp.length >= 3) {
					OrgGroupClassInfo orgGroupClassInfo = orgGroupClassInfos.get(temp[2]);
					if (orgGroupClassInfo != null)
						return "<root_node>" + orgGroupClassInfo.getAllUserXMLSearch(classID, temp[1]) + "</root_node>";
					else
						return "<root_node></root_node>";
				} else
					return "<root_node></root_node>";
			} else {
				OrgGroupClassInfo orgGroupClassInfo = orgGroupClassInfos.get(orgGroupCode);
				if (search == null || search.trim().isEmpty() || commands.length <= 1) {
					if (orgGroupClassInfo != null)
						return "<root_node>" + orgGroupClassInfo.getAllUserXML(classID) + "</root_node>";
					else
						return "<root_node></root_node>";
				} else {
					if (orgGroupClassInfo == null)
						return "<root_node></root_node>";
					else
						return "<root_node>" + orgGroupClassInfo.getAllUserXMLSearch(classID, commands[1]) + "</root_node>";
				}
			}
		} finally {
			lock.readUnlock();
		}
	}

	/**
	 * 전체 사용자 조회
	 * (ignore case)
	 * @param orgGroupCode 소속기관 그룹코드
	 * @param classID 클래스 아이디
	 * @return 사용자 정보
	 * @throws InterruptedException
	 */
	public String getAllUserbyIgnoreCase(String orgGroupCode, int classID, String search) throws InterruptedException {
		lock.readLock();
		try {
			String[] commands = search.split("[|]");
			if (commands[0].equals("ALL-GROUP")) {
				String[] temp = commands[1].split("[\r|\u0007]");
				if (temp.length >= 3) {
					OrgGroupClassInfo orgGroupClassInfo = orgGroupClassInfos.get(temp[2]);
					if (orgGroupClassInfo != null)
						return "<root_node>" + orgGroupClassInfo.getAllUserXMLSearchbyIgnoreCase(classID, temp[1]) + "</root_node>";
					else
						return "<root_node></root_node>";
				} else
					return "<root_node></root_node>";
			} else {
				OrgGroupClassInfo orgGroupClassInfo = orgGroupClassInfos.get(orgGroupCode);
				if (search == null || search.trim().isEmpty() || commands.length <= 1) {
					if (orgGroupClassInfo != null)
						return "<root_node>" + orgGroupClassInfo.getAllUserXML(classID) + "</root_node>";
					else
						return "<root_node></root_node>";
				} else {
					if (orgGroupClassInfo == null)
						return "<root_node></root_node>";
					else
						return "<root_node>" + orgGroupClassInfo.getAllUserXMLSearchbyIgnoreCase(classID, commands[1]) + "</root_node>";
				}
			}
		} finally {
			lock.readUnlock();
		}
	}

	/**
	 * 사용자 계층구조 정보 재설정
	 * @throws InterruptedException
	 */
	public abstract void reloadRepository() throws InterruptedException;

	protected void addClassInfo(GroupClassInfo classInfo) {
		OrgGroupClassInfo orgGroupClassInfo = orgGroupClassInfos.get(classInfo.classOrgGroupCode);
		if (orgGroupClassInfo != null)
			orgGroupClassInfo.addClassInfo(classInfo);
		else {
			logger.error("org group class info null");
			logger.error("class org group code : " + classInfo.classOrgGroupCode);
			logger.error("class group code : " + classInfo.classGroupCode);
		}
	}

	protected void addClassInfo(OrgGroupClassInfo classInfo) {
		OrgGroupClassInfo currentOrgGroup = orgGroupClassInfos.get(classInfo.classOrgGroupCode);
		if (currentOrgGroup == null)
			orgGroupClassInfos.put(classInfo.classOrgGroupCode, classInfo);
		else
			logger.error("org group is not empty (org code : " + classInfo.classOrgGroupCode + ")");
	}

	protected void addClassInfo(UserClassInfo classInfo) {
		logger.debug("call addClassInfo 1");
		OrgGroupClassInfo orgGroupClassInfo = null;
		try {
			orgGroupClassInfo = orgGroupClassInfos.get(classInfo.classOrgGroupCode);
		} catch (Exception e) {
			logger.error(e);
			StackTraceElement[] ste = e.getStackTrace();
			for(int i = 0; i < ste.length; i++)
				logger.error(ste[i]);
		}
		if (orgGroupClassInfo != null && classInfo.userID != null) {
			logger.debug("call addClassInfo 2");
			try {
				orgGroupClassInfo.addClassInfo(classInfo);
			} catch (Exception e) {
				logger.error(e);
				StackTraceElement[] ste = e.getStackTrace();
				for(int i = 0; i < ste.length; i++)
					logger.error(ste[i]);
			}
		} else {
			logger.debug("call addClassInfo 3");
			logger.error("org group class info null");
			logger.error("class org group code : " + classInfo.classOrgGroupCode);
			logger.error("class user id : " + classInfo.userID);
		}
	}

	protected void initTable() {
		orgGroupClassInfos.clear();
	}
}
