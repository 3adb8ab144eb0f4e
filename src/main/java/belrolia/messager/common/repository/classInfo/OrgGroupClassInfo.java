/*
 * Acts as the root node of a class tree for one organization group. It keeps its direct children
 * in order, plus flat indexes of every group and user added through it at any depth, so lookups by
 * group code, class ID or user ID skip the tree walk. Loading code calls addClassInfo once per
 * node. A node whose upper class ID equals this node's ID becomes a direct child; any other node
 * is handed to a group already in the index, so parents must be added before their descendants.
 * The XML and search methods answer a class ID of 0 or this node's ID from the flat user index and
 * pass any other ID to the matching group.
 */
package belrolia.messager.common.repository.classInfo;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import belrolia.messager.common.repository.AbstractRepositoryFactory;
import belrolia.messager.common.repository.user.AbstractUserInfo;
import belrolia.messager.common.repository.user.AbstractUserRepository;

public class OrgGroupClassInfo extends ClassInfo {
	/**
	 * Every group added here, at any depth, keyed by group code. addClassInfo looks parents up in
	 * this table, and a repeated group code replaces the earlier entry.
	 */
	private Hashtable<String,GroupClassInfo> 	groupClassInfos = new Hashtable<String,GroupClassInfo>();
	/**
	 * The same groups keyed by class ID, used when a request names a class ID instead of a group
	 * code.
	 */
	private Hashtable<Integer,GroupClassInfo> 	groupClassInfos2ClassID = new Hashtable<Integer,GroupClassInfo>();	
	/**
	 * Every user node added here, keyed by its class ID. The listing and search methods iterate
	 * its values, so their output follows Hashtable order, not load order.
	 */
	private Hashtable<Integer,UserClassInfo>	userClassInfos = new Hashtable<Integer,UserClassInfo>();
	/**
	 * Users keyed by user ID for getUserClassInfo; if a user ID appears twice, only the last node
	 * is kept.
	 */
	private Hashtable<String,UserClassInfo>		userClassInfoTable	= new Hashtable<String,UserClassInfo>();

	/**
	 * Holds only the nodes whose upper class ID is this node's ID, in insertion order;
	 * getChildsXML(int) and getClassUserNode walk this list.
	 */
	private Vector<ClassInfo>	childClassInfos = new Vector<ClassInfo>();
	/**
	 * Adds no state beyond the empty tables above; every column value is stored by the superclass.
	 */
	public OrgGroupClassInfo(
		int				classID,
		String			classKind,
		int				classUpperClassID,
		String 			classOrgGroupCode,
		String 			classGroupCode,
		String 			classGroupName,
		String 			classUpperGroupCode,
		String 			classUserID,
		String 			classUserName,
		int 			classOrderNo,
		int 			classLevel,
		String 			classRuleCode,
		String 			classField1,
		String 			classField2,
		String 			classField3,
		String 			classField4,
		String 			classField5,
		String 			classGubun,
		String			userWriteTime,
		String			userID,
		String			userName,
		String			orgGroupName) {
		
		super(	classID,
				classKind,
				classUpperClassID,
				classOrgGroupCode,
				classGroupCode,
				classGroupName,
				classUpperGroupCode,
				classUserID,
				classUserName,
				classOrderNo,
				classLevel,
				classRuleCode,
				classField1,
				classField2,
				classField3,
				classField4,
				classField5,
				classGubun,
				userWriteTime,
				userID,
				userName,
				orgGroupName);
	}

	/**
	 * A group whose parent is neither this node nor an indexed group is logged and left out of the
	 * tree, yet it is still indexed below. Later nodes can then attach under it, and lookups by
	 * code or ID still find it.
	 */
	void addClassInfo(GroupClassInfo	classInfo) {
		int	parentClassID = classInfo.classUpperClassID;
		if (this.classID == parentClassID) {
			childClassInfos.addElement(classInfo);
		}
		else {
			// The parent is found by the new group's upper group code, not by its upper class ID.
			GroupClassInfo parent = this.groupClassInfos.get(classInfo.classUpperGroupCode);
			if (parent != null) {
				parent.addClassInfo(classInfo);
			}
			else {
				logger.error("parent Group is null (upper_group_code : " + classInfo.classUpperGroupCode + ")");
				logger.debug("class_id : " + classInfo.classID);
				logger.debug("class_kind : " + classInfo.classKind);
				logger.debug("classGroupCode : " + classInfo.classGroupCode);
				logger.debug("upper_group_code : " + classInfo.classUpperGroupCode);
				logger.debug("classOrgGroupCode : " + classInfo.classOrgGroupCode);
				logger.debug("class_user_id : " + classInfo.classUserID);
			}
		}
		// Indexing happens after placement in every branch; the group code must be non-null
		// because Hashtable rejects null keys.
		groupClassInfos.put(classInfo.getClassGroupCode(),classInfo);
		groupClassInfos2ClassID.put(new Integer(classInfo.classID),classInfo);
	}
	/**
	 * Unlike a group, a user is attached to the group whose code equals the user's own group code.
	 */
	void addClassInfo(UserClassInfo	classInfo) {
		logger.debug("call OrgGroupClassInfo.addClassInfo 1");
		int	parentClassID = Integer.valueOf(classInfo.classUpperClassID);
		if (this.classID == parentClassID) {
			logger.debug("call OrgGroupClassInfo.addClassInfo 2");
			childClassInfos.addElement(classInfo);
		}
		else {
			GroupClassInfo parent = this.groupClassInfos.get(classInfo.classGroupCode);
			if (parent != null) {
				parent.addClassInfo(classInfo);
			}
			else {
				logger.error("parent Group is null (upper_group_code : " + classInfo.classUpperGroupCode + ")");
				logger.debug("class_id : " + classInfo.classID);
				logger.debug("class_kind : " + classInfo.classKind);
				logger.debug("classGroupCode : " + classInfo.classGroupCode);
				logger.debug("upper_group_code : " + classInfo.classUpperGroupCode);
				logger.debug("classOrgGroupCode : " + classInfo.classOrgGroupCode);
				logger.debug("class_user_id : " + classInfo.classUserID);
			}
		}
		// Both user indexes are filled whether or not a parent was found; a null user ID throws
		// NullPointerException from Hashtable.
		this.userClassInfos.put(new Integer(classInfo.classID),classInfo);
		userClassInfoTable.put(classInfo.userID,classInfo);
	}
	
	/**
	 * Returns null for an unknown user ID; a null argument throws NullPointerException.
	 */
	public UserClassInfo getUserClassInfo(String userID) {
		return userClassInfoTable.get(userID);
	}
	
	/**
	 * The argument is passed unchanged to each direct child's getXML; it does not select which
	 * node is rendered.
	 */
	String getChildsXML(int classID) {
		StringBuffer xmlBuffer = new StringBuffer();
		for (int i = 0 ; i < childClassInfos.size();i++) {
			ClassInfo classInfo = childClassInfos.elementAt(i);
			xmlBuffer.append(classInfo.getXML(classID));
		}
		return xmlBuffer.toString();
	}
	
	/**
	 * Looks the group up by code first and falls back to class ID, so an unknown code still
	 * resolves when the ID matches. For a found group, its own node is written first, then its
	 * children rendered with the group's ID. Example: code "X" with group ID 7 and classID -3
	 * gives getXMLHasTarget(7) + getChildsXML(7); classID 5 would use getXML(7) instead. With no
	 * group, a user with that class ID renders its children; failing both, the result is empty.
	 */
	String getChildsXML(String groupCode,int classID) {
		GroupClassInfo groupClassInfo = this.groupClassInfos.get(groupCode);
		if (groupClassInfo == null) {
			groupClassInfo = this.groupClassInfos2ClassID.get(classID);
		}
		UserClassInfo userClassInfo = this.userClassInfos.get(new Integer(classID));
		if (groupClassInfo != null)
		{
			int tempClassID = groupClassInfo.getClassID();
			if(classID <= 0)
			{
				return groupClassInfo.getXMLHasTarget(tempClassID)+ groupClassInfo.getChildsXML(tempClassID);				
			}
			else 
			{
				return groupClassInfo.getXML(tempClassID)+ groupClassInfo.getChildsXML(tempClassID);				
			}
		}
		else if (userClassInfo != null) {
			return userClassInfo.getChildsXML(classID);
		}
		else
			return "";
	}
	
	

	/**
	 * A class ID of -2 or below marks the node as 'T' and also appends all children. Otherwise
	 * only this node is written, as 'G'. The group name is escaped; other values go in unescaped.
	 */
	String getXML(int classID) {
		StringBuffer xmlBuffer = new StringBuffer();
		xmlBuffer.append("<node_item>");
		xmlBuffer.append("<node_start value='no' />");
		if(classID <= -2)
		{
			xmlBuffer.append("<gubun value='T' />");
		}
		else
		{
			xmlBuffer.append("<gubun value='G' />");
		}
		// group_seq carries this node's own ID, not the argument.
		xmlBuffer.append("<group_seq value='" + this.classID + "' />");
		
		// org_code is left out entirely when blank, whereas group_code and group_name are always
		// written, as empty values when blank.
		if (this.classOrgGroupCode != null && !this.classOrgGroupCode.trim().isEmpty())
		{
			xmlBuffer.append("<org_code value='" + this.classOrgGroupCode + "' />");
		}

		if (this.classGroupCode != null && !this.classGroupCode.trim().isEmpty())
			xmlBuffer.append("<group_code value='" + this.classGroupCode + "' />");
		else
			xmlBuffer.append("<group_code value='' />");
		if (this.classGroupName != null && !this.classGroupName.trim().isEmpty())
			xmlBuffer.append("<group_name value='" + UserClassInfo.xmlAttr(this.classGroupName) + "' />");
		else
			xmlBuffer.append("<group_name value='' />");
		xmlBuffer.append("<group_parent_id value='" + this.classUpperClassID + "' />");
		xmlBuffer.append("<node_end value='no' />");
		xmlBuffer.append("</node_item>");
		// Children receive the same argument, e.g. -2, not this node's ID.
		if(classID <= -2)
			xmlBuffer.append(getChildsXML(classID));
		return xmlBuffer.toString();
	}	
	
	/**
	 * Users directly under this class, or under class ID 0 as the root, are listed from the user
	 * index, which holds every user added here, at any depth. Another class ID is delegated to the
	 * matching group. An unknown ID gives a null group and a NullPointerException.
	 */
	String getAllUserXML(int classID) {
		StringBuffer xmlBuffer = new StringBuffer();
		if (classID == 0 || this.classID == classID) {
			// Users come out in Hashtable order, not tree order, and each is given the original
			// class ID (0 or this ID).
			Iterator<UserClassInfo> userClassInfoIterator = userClassInfos.values().iterator();
			while (userClassInfoIterator.hasNext()) {
				UserClassInfo userClassInfo = userClassInfoIterator.next();
				xmlBuffer.append(userClassInfo.getAllUserXML(classID));
			}
			return xmlBuffer.toString();
		}
		else {
			GroupClassInfo groupClassInfo = this.groupClassInfos2ClassID.get(classID);
			return groupClassInfo.getAllUserXML(classID);
		}
	}
	
	/**
	 * Splits on the class ID like getAllUserXML, but fetches each user from the user repository
	 * and keeps it only when hasSearchWord matches. A null or blank word falls back to the
	 * unfiltered list. An interrupt during one lookup is logged, that user is skipped and the loop
	 * goes on. Any class ID other than 0 or this ID that matches no group gives a
	 * NullPointerException.
	 */
	String getAllUserXMLSearch(int classID,String searchWord) {
		AbstractUserRepository userRepository = AbstractRepositoryFactory.getRepositoryFactory().getUserRepository();
		StringBuffer xmlBuffer = new StringBuffer();
		if (searchWord != null && !searchWord.trim().isEmpty()) {
			if (classID == 0 || this.classID == classID) {
				Iterator<UserClassInfo> userClassInfoIterator = userClassInfos.values().iterator();
				while (userClassInfoIterator.hasNext()) {
					UserClassInfo userClassInfo = userClassInfoIterator.next();
					try {
						
						// Users the repository returns as null are left out.
						AbstractUserInfo userInfo = userRepository.getUserInfo(userClassInfo.getUserID());
						if (userInfo != null && userInfo.hasSearchWord(searchWord)) {
							xmlBuffer.append(userClassInfo.getAllUserXML(classID));
						}
					} catch (InterruptedException e) {
						logger.error(e);
					}
				}
				return xmlBuffer.toString();
			}
			else {
				GroupClassInfo groupClassInfo = this.groupClassInfos2ClassID.get(classID);
				return groupClassInfo.getAllUserXMLSearch(classID, searchWord);
			}
		}
		else {
			return getAllUserXML(classID);
		}
	}
	
	/**
	 * 대소문자 구별 없이 검색
	 */
	String getAllUserXMLSearchbyIgnoreCase(int classID,String searchWord) {
		// Only the match test differs from getAllUserXMLSearch, using hasSearchWordbyIgnoreCase;
		// delegation, fallback and interrupt handling are the same.
		AbstractUserRepository userRepository = AbstractRepositoryFactory.getRepositoryFactory().getUserRepository();
		StringBuffer xmlBuffer = new StringBuffer();
		if (searchWord != null && !searchWord.trim().isEmpty()) {
			if (classID == 0 || this.classID == classID) {
				Iterator<UserClassInfo> userClassInfoIterator = userClassInfos.values().iterator();
				while (userClassInfoIterator.hasNext()) {
					UserClassInfo userClassInfo = userClassInfoIterator.next();
					try {
						
						AbstractUserInfo userInfo = userRepository.getUserInfo(userClassInfo.getUserID());
						if (userInfo != null && userInfo.hasSearchWordbyIgnoreCase(searchWord)) {
							xmlBuffer.append(userClassInfo.getAllUserXML(classID));
						}
					} catch (InterruptedException e) {
						logger.error(e);
					}
				}
				return xmlBuffer.toString();
			}
			else {
				GroupClassInfo groupClassInfo = this.groupClassInfos2ClassID.get(classID);
				return groupClassInfo.getAllUserXMLSearchbyIgnoreCase(classID, searchWord);
			}
		}
		else {
			return getAllUserXML(classID);
		}
	}	
	/**
	 * Asks each direct child in list order and stops at the first non-empty result, appending this
	 * root last so the vector ends with the outermost node. Example: if the second child finds the
	 * user, the third child is never asked. When no child returns a non-empty result, the answer
	 * is null.
	 */
	ClassNodeResult getClassUserNode(int classID,String userID) {
		ClassNodeResult  result = null;
		for (int i = 0 ; i < childClassInfos.size();i++) {
			ClassInfo classInfo = childClassInfos.elementAt(i);
			result = classInfo.getClassUserNode(classID,userID);
			if (result != null && !result.classInfoVector.isEmpty()) {
				result.classInfoVector.addElement(this);
				return result;
			}
		}
		return null;
	}
	
	/**
	 * Filters on the cached user ID and name with case-sensitive contains, without asking the user
	 * repository, so results can differ from getAllUserXMLSearch for the same word. A blank word
	 * falls back to getAllUserXML.
	 */
	String getClassXML(int classID,String searchWord) {
		StringBuffer xmlBuffer = new StringBuffer();
		if (searchWord != null && !searchWord.trim().isEmpty()) {
			if (classID == 0 || this.classID == classID) {
				Iterator<UserClassInfo> userClassInfoIterator = userClassInfos.values().iterator();
				while (userClassInfoIterator.hasNext()) {
					UserClassInfo userClassInfo = userClassInfoIterator.next();
					if (userClassInfo.getUserID().contains(searchWord) ||
							userClassInfo.getUserName().contains(searchWord)) {
						xmlBuffer.append(userClassInfo.getClassXML(classID,searchWord));
					}
				}
				return xmlBuffer.toString();
			}
			else {
				GroupClassInfo groupClassInfo = this.groupClassInfos2ClassID.get(classID);
				return groupClassInfo.getClassXML(classID, searchWord);
			}
		}
		else {
			return getAllUserXML(classID);
		}
	}
	
	/**
	 * Works like getClassXML but matches with AbstractUserInfo.containsIgnoreCase, and each hit is
	 * rendered through getClassXMLbyIgnoreCase.
	 */
	String getClassXMLbyIgnoreCase(int classID,String searchWord) {
		StringBuffer xmlBuffer = new StringBuffer();
		if (searchWord != null && !searchWord.trim().isEmpty()) {
			if (classID == 0 || this.classID == classID) {
				Iterator<UserClassInfo> userClassInfoIterator = userClassInfos.values().iterator();
				while (userClassInfoIterator.hasNext()) {
					UserClassInfo userClassInfo = userClassInfoIterator.next();
					
					if (AbstractUserInfo.containsIgnoreCase(userClassInfo.getUserID(),searchWord) ||
							AbstractUserInfo.containsIgnoreCase(userClassInfo.getUserName(), searchWord)) {
						xmlBuffer.append(userClassInfo.getClassXMLbyIgnoreCase(classID,searchWord));
					}
				}
				return xmlBuffer.toString();
			}
			else {
				GroupClassInfo groupClassInfo = this.groupClassInfos2ClassID.get(classID);
				return groupClassInfo.getClassXMLbyIgnoreCase(classID, searchWord);
			}
		}
		else {
			return getAllUserXML(classID);
		}
	}
}
