/*
 * Builds person-to-department mapping records from a SAX parse. A person tag pushes a new Person,
 * and each recognised child tag copies its value attribute into the Person on top of the stack.
 * The closing person tag pops that Person into personList, which getPersonList returns. Unlike the
 * other handlers here, startElement has no final branch, so unknown element names, including any
 * root element, are ignored without a log entry.
 */
package belrolia.messager.common.xml.repository;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class UserOrgMappingXMLHandler extends DefaultHandler {

	public class Person {
		public String userID;
		public String deptCode;
		public String deptName;
		public String classField1;
		public String classField2;
		public String classField3;
		public String classField4;
		public String classField5;
		public String nationName;
		public String ruleCode;
		/**
		 * This is the only field with a default. It stays empty rather than null when no
		 * sort_field element appears, but it becomes null if sort_field appears without a value
		 * attribute.
		 */
		public String sortField = "";
	}

	private Stack<Person> personStack = new Stack<Person>();
	private List<Person> personList = new ArrayList<Person>();

	protected static Logger logger = Logger.getLogger("belrolia_log");

	@Override
	public void startDocument() {
	}

	@Override
	public void endDocument() {
	}

	@Override
	public void startElement(String url, String name, String qName,
			Attributes attris) {
		if (qName.equals("person")) {
			Person person = new Person();
			personStack.push(person);

		} else if (qName.equals("user_id")) {
			String value = attris.getValue("value");
			// peek throws EmptyStackException when a field tag appears before any person tag has
			// opened, which ends the parse.
			personStack.peek().userID = value;
		} else if (qName.equals("deptcode")) {
			String value = attris.getValue("value");
			personStack.peek().deptCode = value;
		} else if (qName.equals("deptname")) {
			String value = attris.getValue("value");
			personStack.peek().deptName = value;
		} else if (qName.equals("class_field1")) {
			String value = attris.getValue("value");
			personStack.peek().classField1 = value;
		} else if (qName.equals("class_field2")) {
			String value = attris.getValue("value");
			personStack.peek().classField2 = value;
		} else if (qName.equals("class_field3")) {
			String value = attris.getValue("value");
			personStack.peek().classField3 = value;
		} else if (qName.equals("class_field4")) {
			String value = attris.getValue("value");
			personStack.peek().classField4 = value;
		} else if (qName.equals("class_field5")) {
			String value = attris.getValue("value");
			personStack.peek().classField5 = value;
		} else if (qName.equals("nation_name")) {
			String value = attris.getValue("value");
			personStack.peek().nationName = value;
		} else if (qName.equals("rule_code")) {
			String value = attris.getValue("value");
			personStack.peek().ruleCode = value;
		} else if (qName.equals("sort_field")) {
			String value = attris.getValue("value");
			personStack.peek().sortField = value;
		} else if (qName.equals("user_end")) {
			// do nothing
		}

	}

	@Override
	public void endElement(String url, String name, String qName) {
		if (qName.equals("person")) {
			Person person = personStack.pop();
			// Only the closing person tag changes state; every other end tag below is matched and
			// ignored, as are unlisted ones.
			personList.add(person);

		} else if (qName.equals("user_id")) {					// do nothing
		} else if (qName.equals("deptcode")) {					// do nothing
		} else if (qName.equals("deptname")) {					// do nothing
		} else if (qName.equals("class_field1")) {				// do nothing
		} else if (qName.equals("class_field2")) {				// do nothing
		} else if (qName.equals("class_field3")) {				// do nothing
		} else if (qName.equals("class_field4")) {				// do nothing
		} else if (qName.equals("class_field5")) {				// do nothing
		} else if (qName.equals("nation_name")) {				// do nothing
		} else if (qName.equals("rule_code")) {					// do nothing
		} else if (qName.equals("sort_field")) {				// do nothing
		}
		else if (qName.equals("user_end")) {					// do nothing
		} 
	}

	/**
	 * Returns the handler's own list rather than a copy, so the caller can change it, and a second
	 * parse with the same handler appends to it.
	 */
	public List<Person> getPersonList() {
		return personList;
	}
}
