/*
 * Holds one user's class data: user ID, user group code and name, five class fields, a nation
 * name, a rule code and an int sort value. The fields are package-private and are set once by the
 * constructor.
 */
package belrolia.messager.daemon.extend.daily;

class UserClassInfoSaveNode {
	String userID;			//사용자아이디
	String userGroupCode;		//사용자그룹코드
	String userGroupName;		//사용자그룹명
	String classField1;
	String classField2;
	String classField3;
	String classField4;
	String classField5;
	String nationName; 
	String ruleCode;
	int sortField;

	UserClassInfoSaveNode( 	String userID, 			String userGroupCode,   String userGroupName, 	String classField1, 	String classField2,
							String classField3, 	String classField4, 	String classField5, 	String nationName, 		String ruleCode,
							int sortField
	) {
		// sortField ends up holding the constructor argument, because the assignment below
		// replaces this first zero.
		this.sortField = 0;
		
		this.userID			= userID;		
		this.userGroupCode	= userGroupCode;
		this.userGroupName	= userGroupName;
		this.classField1	= classField1;
		this.classField2	= classField2;
		this.classField3	= classField3;
		this.classField4	= classField4;
		this.classField5	= classField5;
		this.nationName		= nationName;
		this.ruleCode		= ruleCode;
		this.sortField 		= sortField;
	}
}
