/*
 * Abstract node of the user class tree. It holds one record's fields, all set once by the
 * constructor and read through package-private getters, and declares the XML and lookup operations
 * that each node kind must answer. GroupClassInfo implements those operations by delegating to its
 * children in order, so a call on a group walks the subtree below it. The repository looks up
 * nodes by org group code and wraps their XML output in a root_node element.
 */
package belrolia.messager.common.repository.classInfo;

import org.apache.log4j.Logger;

import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.config.ConfigStruct;

public abstract class ClassInfo {
	protected static Logger logger = Logger.getLogger("belrolia_log");

	/**
	 * Compared with the classID arguments of the XML methods. GroupClassInfo emits it as group_seq
	 * and marks the node as the target when they match.
	 */
	protected int classID;
	protected String classKind;
	/**
	 * Emitted by GroupClassInfo as group_parent_id, which links the node to its parent's classID.
	 */
	protected int classUpperClassID;
	/**
	 * The repository uses this key to find the node's org group. GroupClassInfo leaves org_code
	 * out of its XML when it is null or blank.
	 */
	protected String classOrgGroupCode;
	protected String classGroupCode;
	protected String classGroupName;
	protected String classUpperGroupCode;
	protected String classUserID;
	protected String classUserName;
	protected int classOrderNo;
	protected int classLevel;
	protected String classRuleCode;
	protected String classField1;
	protected String classField2;
	protected String classField3;
	protected String classField4;
	protected String classField5;
	protected String classGubun;
	protected String userWriteTime;

	/**
	 * The repository refuses to add a UserClassInfo whose userID is null and logs it instead.
	 */
	protected String userID;
	protected String userName;
	protected String orgGroupName;

	/**
	 * Shared by all nodes and set once, when the class is first initialised.
	 */
	protected static String defaultIpphoneState;

	static {
		// Requires the running config's service to be a ConfigStruct.PresenceService. Any other
		// type makes the cast throw ClassCastException during class initialisation, so no
		// ClassInfo can then be created.
		defaultIpphoneState = ((ConfigStruct.PresenceService) ConfigFactory.getConfig().runningConfig.getService()).getDefaultIpphoneState();
	}

	/**
	 * Stores each argument as given, with no checks. Null fields are kept, and the XML builders
	 * decide how to render them.
	 */
	public ClassInfo(
			int classID,
			String classKind,
			int classUpperClassID,
			String classOrgGroupCode,
			String classGroupCode,
			String classGroupName,
			String classUpperGroupCode,
			String classUserID,
			String classUserName,
			int classOrderNo,
			int classLevel,
			String classRuleCode,
			String classField1,
			String classField2,
			String classField3,
			String classField4,
			String classField5,
			String classGubun,
			String userWriteTime,
			String userID,
			String userName,
			String orgGroupName) {
		this.classID = classID;
		this.classKind = classKind;
		this.classUpperClassID = classUpperClassID;
		this.classOrgGroupCode = classOrgGroupCode;
		this.classGroupCode = classGroupCode;
		this.classGroupName = classGroupName;
		this.classUpperGroupCode = classUpperGroupCode;
		this.classUserID = classUserID;
		this.classUserName = classUserName;
		this.classOrderNo = classOrderNo;
		this.classLevel = classLevel;
		this.classRuleCode = classRuleCode;
		this.classField1 = classField1;
		this.classField2 = classField2;
		this.classField3 = classField3;
		this.classField4 = classField4;
		this.classField5 = classField5;
		this.classGubun = classGubun;

		this.userWriteTime = userWriteTime;
		this.userID = userID;
		this.userName = userName;
		this.orgGroupName = orgGroupName;
	}

	abstract String getChildsXML(int classID);

	String getClassField1() {
		return classField1;
	}

	String getClassField2() {
		return classField2;
	}

	String getClassField3() {
		return classField3;
	}

	String getClassField4() {
		return classField4;
	}

	String getClassField5() {
		return classField5;
	}

	String getClassGroupCode() {
		return classGroupCode;
	}

	String getClassGroupName() {
		return classGroupName;
	}

	String getClassGubun() {
		return classGubun;
	}

	int getClassID() {
		return classID;
	}

	String getClassKind() {
		return classKind;
	}

	int getClassLevel() {
		return classLevel;
	}

	int getClassOrderNo() {
		return classOrderNo;
	}

	String getClassOrgGroupCode() {
		return classOrgGroupCode;
	}

	String getClassRuleCode() {
		return classRuleCode;
	}

	int getClassUpperClassID() {
		return classUpperClassID;
	}

	String getClassUpperGroupCode() {
		return classUpperGroupCode;
	}

	String getClassUserID() {
		return classUserID;
	}

	String getClassUserName() {
		return classUserName;
	}

	String getOrgGroupName() {
		return orgGroupName;
	}

	String getUserID() {
		return userID;
	}

	String getUserName() {
		return userName;
	}

	String getUserWriteTime() {
		return userWriteTime;
	}

	/**
	 * Returns null when the node is not on the path. GroupClassInfo also treats a result with an
	 * empty vector as not found.
	 */
	abstract ClassNodeResult getClassUserNode(int classID, String userID);

	abstract String getXML(int classID);

	abstract String getAllUserXML(int classID);

	abstract String getAllUserXMLSearch(int classID, String searchWord);

	abstract String getAllUserXMLSearchbyIgnoreCase(int classID, String searchWord);

	abstract String getClassXML(int classID, String searchWord);

	abstract String getClassXMLbyIgnoreCase(int classID, String searchWord);
}
