/*
 * Keeps one user's rule codes in insertion order, duplicates allowed; the abstract repository
 * reads them by position to build that user's XML.
 */
package belrolia.messager.common.repository.rule;

import java.util.Vector;

class RuleCodeRepository {

	private Vector<String> ruleCodeVector = new Vector<String>();
	
	RuleCodeRepository () {
	}

	/**
	 * Vector.remove drops only the first equal entry, so a duplicated code remains once.
	 */
	void deleteRuleCode (String ruleCode) {
		ruleCodeVector.remove(ruleCode);
	}
	void addRuleCode (String ruleCode) {
		ruleCodeVector.addElement(ruleCode);
	}
	String getRuleCode (int index) {
		return ruleCodeVector.elementAt(index);
	}
	int ruleCodeVectorSize () {
		return ruleCodeVector.size();
	}
	
}
