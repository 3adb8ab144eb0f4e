/*
 * Holds one group row for tbl_class, copying the constructor arguments into the inherited column
 * fields and keeping a link to the parent group node; user ID, class fields 1 to 5, write time and
 * user name keep their empty defaults.
 */
package belrolia.messager.daemon.class_user_save_repository;

public class ClassSaveNode extends TblClassSaveNode {

	/**
	 * Null for a top-level group; only the constructor assigns it.
	 */
	private ClassSaveNode parentClass;

	ClassSaveNode(int classID, String classKind, int classUpperClassID,
			String classOrgGroupCode, String classGroupCode, String classGroupName,
			String classUpperGroupCode, int classOrderNO, int classLevel, String classRuleCode,
			String classGubun, ClassSaveNode parentClass) {

		this.parentClass = parentClass;

		this.classLevel = classLevel;

		// save할 정보 셋팅
		this.classID = classID;
		this.classKind = classKind;

		this.classUpperClassID = classUpperClassID;
		this.classOrgGroupCode = classOrgGroupCode;
		this.classGroupCode = classGroupCode;

		this.classGroupName = classGroupName;
		this.classUpperGroupCode = classUpperGroupCode;
		this.classOrderNO = classOrderNO;
		this.classLevel = classLevel;
		this.classRuleCode = classRuleCode;
		this.classGubun = classGubun;
	}

	// 부모class 얻음
	ClassSaveNode getParentClass() {
		return parentClass;
	}
}
