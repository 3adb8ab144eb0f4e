/*
 * Group node of the class tree, which holds child nodes in insertion order and answers each query
 * by concatenating what its children return. getXML and getXMLHasTarget describe the group itself
 * as a node_item, and getChildsXML lists the direct children one level deep. The user and search
 * methods recurse through the whole subtree, and the group adds no text of its own to them.
 * getClassUserNode is a depth-first search that returns the path to the first match.
 */
package belrolia.messager.common.repository.classInfo;

import java.util.Vector;

public class GroupClassInfo extends ClassInfo {
	/**
	 * Insertion order is the order of every XML listing and of the search in getClassUserNode.
	 */
	private Vector<ClassInfo> childClassInfos;

	public GroupClassInfo(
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
		super(classID,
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
		// Starts empty, so a group with no children returns an empty string from each listing and
		// null from getClassUserNode.
		childClassInfos = new Vector<ClassInfo>();
	}

	@Override
	protected String getChildsXML(int classID) {
		// Only each child's own getXML is appended, so grandchildren are not listed. classID is
		// passed through unchanged.
		StringBuffer xmlBuffer = new StringBuffer();
		for (int i = 0; i < childClassInfos.size(); i++) {
			ClassInfo classInfo = childClassInfos.elementAt(i);
			xmlBuffer.append(classInfo.getXML(classID));
		}
		return xmlBuffer.toString();
	}

	/**
	 * There is no duplicate check: adding the same child twice makes it appear twice in every
	 * listing.
	 */
	void addClassInfo(ClassInfo classInfo) {
		childClassInfos.addElement(classInfo);
	}

	/**
	 * 그룹 클래스 정보 조회 (대상 클래스는 gubun 'T'로 표시)
	 * @return 그룹 클래스 정보(Xml string)
	 */
	String getXMLHasTarget(int classID) {
		// Builds the same element as getXML except for gubun. For example, a call with 7 on the
		// group whose classID is 7 gives 'T', and any other value gives 'G'.
		StringBuffer xmlBuffer = new StringBuffer();
		xmlBuffer.append("<node_item>");
		xmlBuffer.append("<node_start value='no' />");

		if (classID == this.classID)
			xmlBuffer.append("<gubun value='T' />");
		else
			xmlBuffer.append("<gubun value='G' />");

		xmlBuffer.append("<group_seq value='" + this.classID + "' />");
		// org_code is left out when blank, while group_code and group_name are always written,
		// empty if blank.
		if (classOrgGroupCode != null && !classOrgGroupCode.trim().isEmpty())
			xmlBuffer.append("<org_code value='" + classOrgGroupCode + "' />");
		if (classGroupCode != null && !classGroupCode.trim().isEmpty())
			xmlBuffer.append("<group_code value='" + classGroupCode + "' />");
		else
			xmlBuffer.append("<group_code value='' />");
		// Only the name passes through UserClassInfo.xmlAttr; codes and numbers are inserted as
		// they are.
		if (classGroupName != null && !classGroupName.trim().isEmpty())
			xmlBuffer.append("<group_name value='" + UserClassInfo.xmlAttr(classGroupName) + "' />");
		else
			xmlBuffer.append("<group_name value='' />");
		xmlBuffer.append("<group_parent_id value='" + this.classUpperClassID + "' />");
		xmlBuffer.append("<node_end value='no' />");
		xmlBuffer.append("</node_item>");
		return xmlBuffer.toString();
	}

	/**
	 * 그룹 클래스 정보 조회
	 * @return 그룹 클래스 정보(Xml string)
	 */
	String getXML(int classID) {
		// The argument is ignored, and the element always carries gubun 'G'.
		StringBuffer xmlBuffer = new StringBuffer();
		xmlBuffer.append("<node_item>");
		xmlBuffer.append("<node_start value='no' />");
		xmlBuffer.append("<gubun value='G' />");
		xmlBuffer.append("<group_seq value='" + this.classID + "' />");
		if (classOrgGroupCode != null && !classOrgGroupCode.trim().isEmpty())
			xmlBuffer.append("<org_code value='" + classOrgGroupCode + "' />");
		if (classGroupCode != null && !classGroupCode.trim().isEmpty())
			xmlBuffer.append("<group_code value='" + classGroupCode + "' />");
		else
			xmlBuffer.append("<group_code value='' />");
		if (classGroupName != null && !classGroupName.trim().isEmpty())
			xmlBuffer.append("<group_name value='" + UserClassInfo.xmlAttr(classGroupName) + "' />");
		else
			xmlBuffer.append("<group_name value='' />");
		xmlBuffer.append("<group_parent_id value='" + this.classUpperClassID + "' />");
		xmlBuffer.append("<node_end value='no' />");
		xmlBuffer.append("</node_item>");
		return xmlBuffer.toString();
	}

	@Override
	String getAllUserXML(int classID) {
		// Recurses into every child, so the result holds only what the descendants produce.
		StringBuffer xmlBuffer = new StringBuffer();
		for (int i = 0; i < childClassInfos.size(); i++) {
			ClassInfo classInfo = childClassInfos.elementAt(i);
			xmlBuffer.append(classInfo.getAllUserXML(classID));
		}
		return xmlBuffer.toString();
	}

	@Override
	String getAllUserXMLSearch(int classID, String searchWord) {
		StringBuffer xmlBuffer = new StringBuffer();
		for (int i = 0; i < childClassInfos.size(); i++) {
			ClassInfo classInfo = childClassInfos.elementAt(i);
			xmlBuffer.append(classInfo.getAllUserXMLSearch(classID, searchWord));
		}
		return xmlBuffer.toString();
	}

	@Override
	String getAllUserXMLSearchbyIgnoreCase(int classID, String searchWord) {
		StringBuffer xmlBuffer = new StringBuffer();
		for (int i = 0; i < childClassInfos.size(); i++) {
			ClassInfo classInfo = childClassInfos.elementAt(i);
			xmlBuffer.append(classInfo.getAllUserXMLSearchbyIgnoreCase(classID, searchWord));
		}
		return xmlBuffer.toString();
	}

	@Override
	ClassNodeResult getClassUserNode(int classID, String userID) {
		// Children are tried in order and the first non-empty result wins. This group is appended
		// after the child's entries, so the vector runs from the deepest node to the top. For a
		// match under group A inside group R, the vector ends [..., A, R], and the repository
		// reads it backwards, emitting R's children before A's.
		for (int i = 0; i < childClassInfos.size(); i++) {
			ClassInfo classInfo = childClassInfos.elementAt(i);
			ClassNodeResult childResult = classInfo.getClassUserNode(classID, userID);
			if (childResult != null && !childResult.classInfoVector.isEmpty()) {
				childResult.classInfoVector.addElement(this);
				return childResult;
			}
		}
		// Reached when no child matches, including for an empty group.
		return null;
	}

	@Override
	String getClassXML(int classID, String searchWord) {
		StringBuffer xmlBuffer = new StringBuffer();
		for (int i = 0; i < childClassInfos.size(); i++) {
			ClassInfo classInfo = childClassInfos.elementAt(i);
			xmlBuffer.append(classInfo.getClassXML(classID, searchWord));
		}
		return xmlBuffer.toString();
	}

	@Override
	String getClassXMLbyIgnoreCase(int classID, String searchWord) {
		StringBuffer xmlBuffer = new StringBuffer();
		for (int i = 0; i < childClassInfos.size(); i++) {
			ClassInfo classInfo = childClassInfos.elementAt(i);
			xmlBuffer.append(classInfo.getClassXMLbyIgnoreCase(classID, searchWord));
		}
		return xmlBuffer.toString();
	}
}
