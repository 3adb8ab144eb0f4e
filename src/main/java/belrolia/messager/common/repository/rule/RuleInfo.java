/*
 * Holds one rule code, its language name and its functions in the order added, and renders them as
 * an XML fragment for getRulesXML.
 */
package belrolia.messager.common.repository.rule;

import java.util.Iterator;
import java.util.Vector;

public class RuleInfo {

	/**
	 * Plain holder for the fields of one function row.
	 */
	class Rule {
		String funcCode;
		String funcKind;
		String funcName;
		String allowDup;
		String funcValue1;
		String funcValue2;
	}

	private String ruleCode, langName;
	private Vector<Rule> ruleVector = new Vector<Rule>();
	
	public RuleInfo (String ruleCode, String langName) {
		this.ruleCode = ruleCode;
		this.langName = langName;		
	}
	

	/**
	 * Appends without checking for duplicates, so adding the same funcCode twice gives two
	 * function elements.
	 */
	public void addRule (String funcCode, String funcKind, String funcName, String allowDup, String funcValue1, String funcValue2) {

		Rule rule = new Rule();
		rule.funcCode = funcCode;
		rule.funcKind = funcKind;
		rule.funcName = funcName;
		rule.allowDup = allowDup;
		rule.funcValue1 = funcValue1;
		rule.funcValue2 = funcValue2;
		
		ruleVector.addElement(rule);
	}

	/**
	 * The rule element closes itself, so the function elements follow it as siblings rather than
	 * children: a rule with two functions yields one rule tag and then two function tags. A null
	 * field is appended as the text null.
	 */
	public String getXML () {
		StringBuffer xmlBuffer = new StringBuffer();
		xmlBuffer.append("<rule ").append("rule_code='").append(ruleCode).append("' language='").append(langName).append("' />");
		Iterator<Rule> i = ruleVector.iterator();
		while (i.hasNext()) {
			Rule rule = i.next();
			xmlBuffer.append("<function ").append("func_code='").append(rule.funcCode).append("' ")
												   .append("func_kind='").append(rule.funcKind).append("' ")
												   .append("func_name='").append(rule.funcName).append("' ")
												   .append("allow_dup='").append(rule.allowDup).append("' ")
												   .append("func_value1='").append(rule.funcValue1).append("' ")
												   .append("func_value2='").append(rule.funcValue2).append("' ")
												   .append("/>");
		}
		return xmlBuffer.toString();
	}
}
