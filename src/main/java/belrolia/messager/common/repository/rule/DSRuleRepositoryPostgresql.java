/*
 * Loads rule definitions and user-to-rule assignments from PostgreSQL into the tables inherited
 * from AbstractRuleRepository, and serves one shared instance. The private constructor does
 * nothing itself. The superclass constructor runs first and, under its write lock, calls
 * roadingRules and then roadingUserRuleCodes, so the instance is already filled when getInstance
 * returns it. Each load borrows a pooled connection and closes it in finally. An SQLException is
 * only logged, and any rows read before it stay loaded.
 */
package belrolia.messager.common.repository.rule;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import belrolia.messager.common.db.DBConnectionPoolManager;

public class DSRuleRepositoryPostgresql extends AbstractRuleRepository {

	/**
	 * Built while the class initializes, so the first use of the class runs both database loads.
	 * The SQL strings below are compile-time constants, so they are usable during that
	 * construction.
	 */
	private static AbstractRuleRepository instance = new DSRuleRepositoryPostgresql();
	private static final String allRulesSQL = "SELECT a.rule_code, c.lang_name, a.func_code, b.func_kind, b.func_name, b.allow_dup, a.func_value1, a.func_value2 " +
							                  "FROM tbl_rule_and_func a, tbl_rule_functions b, tbl_rules c " +
							                  "WHERE a.func_code=b.func_code AND a.rule_code = c.rule_code ORDER BY a.func_order";
    private static final String userRuleCodes = "SELECT user_id, rule_code FROM tbl_rule_and_user";
    private static final String userRuleCodes4OneUser = "SELECT user_id, rule_code FROM tbl_rule_and_user where user_id = ?";
    
    private static final String classRuleCodes = "SELECT class_user_id, class_rule_code FROM tbl_class";
	private static final String msgNameRuleCode = "FUNC_COMP_2";
	
	/**
	 * Has no initializer, so the value that roadingRules stores while the superclass constructor
	 * runs is not overwritten when this class's own field setup follows.
	 */
	private String msgName;
	
	public static AbstractRuleRepository getInstance () {
		return instance;
	}

	private DSRuleRepositoryPostgresql () {
	    
	}
	
	/**
	 * Each row pairs one rule with one of its functions, ordered by func_order, and rows are
	 * grouped by rule_code. For example, rows (R1,f1), (R1,f2), (R2,f3) give two RuleInfo entries:
	 * R1 with two functions in that order, R2 with one, and ruleCounter ends at 3.
	 */
	@Override
	protected void roadingRules() {
	    logger.debug("roadingRules call");
		Connection connection = null;
        int ruleCounter = 0;
        
		try {
			connection = DBConnectionPoolManager.getInstance().getDefaultConnection();
			Statement statement = connection.createStatement();
			ResultSet resultSet = statement.executeQuery(allRulesSQL);
			while (resultSet.next()) {
				String ruleCode = DBConnectionPoolManager.getString(resultSet, "rule_code", null);
				String langName = DBConnectionPoolManager.getString(resultSet, "lang_name", null);

				String funcCode = DBConnectionPoolManager.getString(resultSet,"func_code", null);
				String funcKind = DBConnectionPoolManager.getString(resultSet, "func_kind", null);
				String funcName = DBConnectionPoolManager.getString(resultSet, "func_name", null);
				String allowDup = DBConnectionPoolManager.getString(resultSet, "allow_dup", null);
				String funcValue1 = DBConnectionPoolManager.getString(resultSet, "func_value1", null);
				String funcValue2 = DBConnectionPoolManager.getString(resultSet, "func_value2", null);

				RuleInfo ruleInfo = ruleInfoTable.get(ruleCode);
				if (ruleInfo == null) {
					// The first row seen for a code fixes its lang_name; later rows only add
					// functions.
					ruleInfo = new RuleInfo(ruleCode, langName);
					ruleInfoTable.put(ruleCode, ruleInfo);
				}
				ruleInfo.addRule(funcCode, funcKind, funcName, allowDup, funcValue1, funcValue2);
				ruleCounter++;
				
				// If several rows carry this code, the last one in func_order wins. If none does,
				// msgName keeps its earlier value.
				if(msgNameRuleCode.equals(funcCode)) {
					msgName = funcValue1;
				}
			}

			resultSet.close();
			statement.close();
            logger.info("rule info roading(ruleCounter : " + ruleCounter + ")");
		} catch (SQLException e) {
			logger.error(e);
		} finally {
	         if(connection != null) {
	            try {
	                connection.close();
	            } catch (SQLException e2) {
	                logger.error(e2);
	            }
	         }   
		}		
	}

	/**
	 * Both queries feed the same userRuleCodeTable, so a user's list holds direct assignments
	 * first and class assignments after them. addRuleCode appends without checking, so a code
	 * found in both tables is listed twice.
	 */
	@Override
	protected void roadingUserRuleCodes() {
	    Connection connection = null;
	    logger.debug("roadingUserRuleCodes call");   
	    try {
	        connection = DBConnectionPoolManager.getInstance().getDefaultConnection();
	        Statement statement = connection.createStatement();
	        ResultSet resultSet = statement.executeQuery(userRuleCodes);
	        while (resultSet.next()) {
	            String userID = DBConnectionPoolManager.getString(resultSet, "user_id", null);
	            String ruleCode = DBConnectionPoolManager.getString(resultSet, "rule_code", null);
	            addRuleCode (userID, ruleCode);
	        }
	        resultSet.close();
	        statement.close();

	        statement = connection.createStatement();
	        resultSet = statement.executeQuery(classRuleCodes);
	        while (resultSet.next()) {
	        	String classUserID = DBConnectionPoolManager.getString(resultSet, "class_user_id", null);
	        	String classRuleCode = DBConnectionPoolManager.getString(resultSet, "class_rule_code", null);
	        	// Class rows with a null or blank class_user_id are skipped rather than keyed
	        	// under an empty ID.
	        	if (classUserID != null && !classUserID.trim().isEmpty()) {
	        		logger.debug("class_user_id : " + classUserID + ", class_rule_code : " + classRuleCode);
	        		addRuleCode(classUserID, classRuleCode);
	        	}
	        }
	        resultSet.close();
	        statement.close();
	        
	    } catch (SQLException e) {
	        logger.error(e);
	    } finally {
	        if(connection != null) {
	            try {
	                connection.close();
	            } catch (SQLException e2) {
	                logger.error(e2);
	            }
	         }
	    }	    
	}
	/**
	 * Adds direct assignments for a comma-separated list of IDs without clearing anything, so a
	 * listed user's existing list is appended to again. tbl_class is not read here, and no lock is
	 * taken.
	 */
	@Override
	public void roadingUserRuleCodesUsers(String userIDs) {
	    Connection connection = null;
	    logger.debug("roadingUserRuleCodesUsers (userIDs : " + userIDs + ")");
	    try {
	        connection = DBConnectionPoolManager.getInstance().getDefaultConnection();
	        // IDs are not trimmed, so "a, b" queries "a" and " b". A null argument throws
	        // NullPointerException here, after the connection is taken, and finally still closes
	        // it.
	        String[] userIDsArray = userIDs.split("[,]");
	        // One PreparedStatement is reused for every ID; each result set is closed after use.
	        PreparedStatement statement = connection.prepareStatement(userRuleCodes4OneUser);
	        for(int i = 0; i < userIDsArray.length; i++) {
	            statement.setString(1, userIDsArray[i]);
		        ResultSet resultSet = statement.executeQuery();
		        while (resultSet.next()) {
		            String userID = DBConnectionPoolManager.getString(resultSet, "user_id", null);
		            String ruleCode = DBConnectionPoolManager.getString(resultSet, "rule_code", null);
		            addRuleCode (userID, ruleCode);
		        }
		        resultSet.close();
	        }
	        statement.close();
	        

	    } catch (SQLException e) {
	        logger.error(e);
	    } finally {
	        if(connection != null) {
	            try {
	                connection.close();
	            } catch (SQLException e2) {
	                logger.error(e2);
	            }
	         }
	    }	    
	}

	   /**
	    * Null until some load finds a FUNC_COMP_2 row.
	    */
	   @Override
	   public String getMsgName() {
			return msgName;
		}
}
