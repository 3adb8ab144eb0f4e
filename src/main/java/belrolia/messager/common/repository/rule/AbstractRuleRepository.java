package belrolia.messager.common.repository.rule;

import java.util.Hashtable;

import org.apache.log4j.Logger;

import belrolia.messager.common.thread.ReadWriteLock;

public abstract class AbstractRuleRepository {

	protected static Logger logger = Logger.getLogger("belrolia_log");
	
	protected ReadWriteLock lock = new ReadWriteLock();
	protected Hashtable<String, RuleInfo> ruleInfoTable = new Hashtable<String, RuleInfo>();
	protected Hashtable<String, RuleCodeRepository> userRuleCodeTable = new Hashtable<String, RuleCodeRepository>();
	
	/**
	 * The constructor loads both tables under the write lock; if acquiring the lock is
	 * interrupted, loading still runs and writeUnlock is still called.
	 */
	protected AbstractRuleRepository() {
		try {
			lock.writeLock();
		} catch (InterruptedException e) {
			logger.error(e);
		}

		try {
			// RIM DB의 tbl_rule_and_func, tbl_rule_functions, tbl_rules table 정보를 읽어 ruleInfoTable hashtable table에 저장
			roadingRules();
			// RIM DB의 tbl_rule_and_user table 정보를 읽어 userRuleCodeTable에 저장
			// RIM DB의 tbl_class table 정보를 읽어 userRuleCodeTable에 저장
			roadingUserRuleCodes();
		} finally {
			lock.writeUnlock();
		}
	}

	/**
	 * 
	 * Messenger의 User에 지정된 권한에 대한 상세정보를 XML형태로 반환한다.
	 * 
	 * @param userID Messenger User ID 
	 * @return String User의 권한에 대한 상세 XML
	 * @throws InterruptedException ReadWriteLock을 획득하지 못한것을 의미함
	 */
	public String getRulesXML(String userID) throws InterruptedException {
	    lock.readLock();
		try {
			// A user with no rule codes yields an empty string, not an empty server_rule_info
			// element.
			RuleCodeRepository ruleCodeRepository = userRuleCodeTable.get(userID);
			if (ruleCodeRepository == null) {
				return "";
			}
			
			StringBuffer resultBuffer = new StringBuffer();
			resultBuffer.append("<server_rule_info>");

			for (int i = 0; i < ruleCodeRepository.ruleCodeVectorSize(); i++) {
				String funcCode = ruleCodeRepository.getRuleCode(i);
				// Rule codes are matched against ruleInfoTable keys, which are rule_code values;
				// codes with no loaded rule are skipped silently.
				RuleInfo ruleInfo = ruleInfoTable.get(funcCode);
				if (ruleInfo != null) {
					resultBuffer.append(ruleInfo.getXML());
				}
			}

			resultBuffer.append("</server_rule_info>");
			return resultBuffer.toString();

		} finally { 
			lock.readUnlock();
		} 
	  
	}
	
	/**
	 * 
	 * RIM Database에서 권한에 대한 정보를 다시 Data Load 한다.
	 * 
     * @throws InterruptedException ReadWriteLock을 획득하지 못한것을 의미함
	 */
	public void reloadRepository () throws InterruptedException {

		lock.writeLock();
		try {
            logger.debug("reloadRepository call");
            // Both tables are cleared under the write lock, so readers never see a half-loaded
            // state; if loading fails they stay empty or partial until the next reload.
            ruleInfoTable.clear();
            userRuleCodeTable.clear();
            // Rules are loaded before user codes, matching the constructor order.
            roadingRules();
            roadingUserRuleCodes();
		} finally {
		    lock.writeUnlock();
		} 
	}

	/**
	 * Duplicate codes for the same user are kept, so getRulesXML emits that rule's XML once per
	 * copy.
	 */
	protected void addRuleCode (String userID, String ruleCode) {
        if (userRuleCodeTable.containsKey(userID)) {
            RuleCodeRepository ruleCodeRepository = userRuleCodeTable.get(userID);
            ruleCodeRepository.addRuleCode(ruleCode);
        } else {
            RuleCodeRepository ruleCodeRepository = new RuleCodeRepository();
            ruleCodeRepository.addRuleCode(ruleCode);
            userRuleCodeTable.put(userID, ruleCodeRepository);
        }		
	}
	/**
	 * Removes one occurrence of the code and drops the user entry once no codes remain, so
	 * getRulesXML returns an empty string for that user.
	 */
	public void deleteRuleCode (String userID, String ruleCode) {
		if (userRuleCodeTable.containsKey(userID)) {
			userRuleCodeTable.get(userID).deleteRuleCode(ruleCode);
			if(userRuleCodeTable.get(userID).ruleCodeVectorSize() <= 0) {
				userRuleCodeTable.remove(userID);
			}
		}
	}
	/**
	 * These delete methods do not take the lock themselves.
	 */
	public void deleteRuleCode (String userID) {
		if (userRuleCodeTable.containsKey(userID)) {
			userRuleCodeTable.remove(userID);
		}
	}
    protected abstract void roadingRules ();
    protected abstract void roadingUserRuleCodes();
    public abstract void roadingUserRuleCodesUsers(String userIDs);
    public abstract String getMsgName();
}
