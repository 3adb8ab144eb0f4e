/*
 * Builds one user row for tbl_class by copying every constructor argument into the inherited
 * column fields. classUpperGroupCode, userWritetime and classUserName keep their empty defaults,
 * so they are inserted as empty strings.
 */
package belrolia.messager.daemon.class_user_save_repository;

public class UserSaveNode extends TblClassSaveNode {

	// 유저용 tbl_class 정보 (그룹필드1~5, 순번, 레벨 포함)
	UserSaveNode(int classID, String classKind, int classUpperClassID,
			String classOrgGroupCode, String classGroupCode, String classGroupName,
			String classUserID, int classOrderId, int classLevel, String classRuleCode,
			String classField1, String classField2,
			String classField3, String classField4, String classField5, String classGubun) {
		
		this.classID = classID;
		this.classKind = classKind;
		this.classUpperClassID= classUpperClassID;
		this.classOrgGroupCode= classOrgGroupCode;
		this.classGroupCode= classGroupCode;
		this.classGroupName= classGroupName;
		this.classUserID = classUserID;
		
		// The classOrderId argument lands in classOrderNO; the callers shown here always pass 0
		// for users.
		this.classOrderNO= classOrderId;
		this.classLevel= classLevel;
		this.classRuleCode= classRuleCode;
		this.classField1 = classField1;
		this.classField2 = classField2;
		this.classField3 = classField3;
		this.classField4 = classField4;
		this.classField5 = classField5;
		this.classGubun = classGubun;
	}
}
