package belrolia.messager.daemon.class_user_save_repository;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import org.apache.log4j.Logger;

import belrolia.messager.common.db.DBConnectionPool;
import belrolia.messager.common.db.DBConnectionPoolManager;

public class OrgClassUserSaveInfos {

	protected Logger logger = Logger.getLogger("belrolia_log");

	private static String defaultRuleSQL = "select "
			+ "rule_code " + "from " + "tbl_rules "
			+ "where " + "rule_name = 'DEFAULT'";

	// 디폴트 룰이 없다면 rule_code값이 "" 인채로 사용됨
	private String defaultRuleCode = "";

	// 조직 코드
	private String orgCode;

	// 조직 클래스 아이디 1번부터 시작
	private int classID = 1;
	// 조직 아래 클래스들의 순번
	private int classOrdNo = 0;

	// 그룹 코드를 키값으로 해서 Save된 그룹정보
	// 하위 그룹과 유저의 부모를 찾기 위해 사용
	private Hashtable<String, ClassSaveNode> classSaveNodeTable = new Hashtable<String, ClassSaveNode>();
	// db에 저장할 class,user 정보들
	private ArrayList<TblClassSaveNode> saveNodes = new ArrayList<TblClassSaveNode>();

	/**
	 * Every instance runs a database query here, so building one for a new orgCode costs a round
	 * trip.
	 */
	OrgClassUserSaveInfos(String orgCode) {

		defaultRuleCode = getDefaultRuleCode();
		this.orgCode = orgCode;
	}

	Iterator<TblClassSaveNode> getSaveNodes() {

		return this.saveNodes.iterator();
	}

	/**
	 * A parent must be added before its children: a child whose upperGroupCode is not yet in the
	 * table goes to the top level with level 0.
	 */
	void addClassInfo(String groupCode, String groupName, String upperGroupCode) {

		// 부모 클래스 얻음
		ClassSaveNode parentClass = classSaveNodeTable.get(upperGroupCode.trim());
		ClassSaveNode classSaveNode;
		// 상위 그룹이 관리대상 그룹이 아닐경우 그냥 최상위로 올려버림
		if (parentClass == null) {
			// Top-level groups get order number 0 and do not advance classOrdNo.
			classSaveNode = new ClassSaveNode(classID, "2", 0, orgCode,
					groupCode, groupName, "", 0, 0,
					defaultRuleCode, "1", null);

		} else {

			// 그룹 정보 저장
			classSaveNode = new ClassSaveNode(classID, "2", parentClass.classID,
					orgCode, groupCode, groupName, parentClass.classGroupCode,
					classOrdNo, parentClass.classLevel + 1,
					defaultRuleCode, "1", parentClass);

			// classOrdNo is one counter shared by all child groups of this org, not counted per
			// parent; the first three children get 0, 1 and 2 even under different parents.
			classOrdNo++;
		}

		// 하위 그룹과 유저가 부모로 찾을 수 있도록 저장
		classSaveNodeTable.put(groupCode.trim(), classSaveNode);
		saveNodes.add(classSaveNode);
		// save를 위한 클래스 고유번호 할당 정보
		classID++;
	}

	void addUserInfo(String userID, String userGroupCode) {

		// A user's level is parent level + 1; a user with no known parent gets upper id 0 and
		// level 0.
		ClassSaveNode parentClass = classSaveNodeTable.get(userGroupCode.trim());

		UserSaveNode userSaveNode = null;
		// 부모가 관리대상 그룹 정보에 없다면 최상위로 넣어버림
		if (parentClass == null) {
			userSaveNode = new UserSaveNode(classID, "1", 0, orgCode,
					userGroupCode, "", userID, 0, 0, defaultRuleCode, "", "", "", "", "", "1");
		} else {
			// 유져는 부모class레벨에서 1 +
			userSaveNode = new UserSaveNode(classID, "1", parentClass.classID, orgCode,
					userGroupCode, parentClass.classGroupName, userID, 0, parentClass.classLevel + 1,
					defaultRuleCode, "", "", "", "", "", "1");
		}

		saveNodes.add(userSaveNode);
		// save를 위한 클래스 고유번호 할당 정보
		classID++;
	}

	/**
	 * 유저 정보를 class_field(classField1 ~ classField5)와 함께 추가함
	 * 
	 * ruleCode가 비어 있으면 디폴트 룰 코드를 사용함
	 * nationName은 여기서 사용되지 않음
	 **/
	void addUserInfo(String userID, String userGroupCode,
			String userGroupName, String classField1, String classField2, String classField3,
			String classField4, String classField5,
			String nationName, String ruleCode) {

		// A null or blank ruleCode falls back to the default rule code, which is itself "" when no
		// DEFAULT rule exists.
		if (ruleCode == null || ruleCode.trim().isEmpty()) {
			ruleCode = defaultRuleCode;
		}

		ClassSaveNode parentClass = classSaveNodeTable.get(userGroupCode.trim());

		UserSaveNode userSaveNode = null;
		// 부모가 관리대상 그룹 정보에 없다면 최상위로 넣어버림
		if (parentClass == null) {

			userSaveNode = new UserSaveNode(classID, "1", 0, orgCode,
					userGroupCode, userGroupName, userID, 0, 0, ruleCode, classField1,
					classField2, classField3, classField4, classField5, "1");

		} else {
			userSaveNode = new UserSaveNode(classID, "1", parentClass.classID,
					orgCode, userGroupCode,
					userGroupName, userID, 0, parentClass.classLevel+1, ruleCode, classField1, classField2, classField3,
					classField4, classField5, "1");
		}

		// User 정보 저장
		saveNodes.add(userSaveNode);
		// save를 위한 클래스 고유번호 할당 정보
		classID++;
	}

	/**
	 * Returns "" when there is no DEFAULT row or the query fails; only the first row is read.
	 */
	private String getDefaultRuleCode() {

		DBConnectionPoolManager dbConnectionPoolManager = DBConnectionPoolManager
				.getInstance();

		DBConnectionPool dbConnectionPool = dbConnectionPoolManager
				.getDefaultConnectionPool();

		Connection connection = null;

		try {

			connection = dbConnectionPool.getConnection();

			Statement statement = connection.createStatement();
			ResultSet resultSet = statement.executeQuery(defaultRuleSQL);

			String defaultRuleCode = "";

			if (resultSet.next()) {

				defaultRuleCode = DBConnectionPoolManager.getString(resultSet,
						"rule_code", null);
			} else {

				// 디폴트 룰 코드
				logger.error("system has not default rule");
			}

			// These closes are skipped if the query throws; only the connection is released in
			// finally.
			resultSet.close();
			statement.close();

			return defaultRuleCode;

		} catch (SQLException e) {
			// 정보 가져오는데 문제가 있어서 길이가 0인 코드를 기본 값으로 가지게 됨
			logger.error(e);
		} finally {

			if (connection != null) {

				try {
					connection.close();
					connection = null;
				} catch (SQLException e) {
					logger.error(e);
				}
			}
		}

		return "";
	}
}
