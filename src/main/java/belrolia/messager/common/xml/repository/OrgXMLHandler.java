/*
 * Turns a department list read by a SAX parser into Department records. An opening department tag
 * pushes a new record. The deptcode, deptname and parent_deptcode tags copy their value attribute
 * into the record on top of the stack. The closing department tag pops that record into the list
 * that getDepartmentList returns. Nothing resets the stack or the list, so a reused handler adds
 * to its earlier results.
 */
package belrolia.messager.common.xml.repository;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class OrgXMLHandler extends DefaultHandler {

	private class ElementName {
		private static final String departments = "departments";
		private static final String department = "department";
		private static final String deptcode = "deptcode";
		private static final String deptname = "deptname";
		private static final String parentDeptcode = "parent_deptcode";
		
		private static final String value = "value";
	}
	
	public class Department {
		public String deptCode;
		public String deptName;
		public String parentDeptCode;
	}

	// 파싱시, 현재 가리키고 있는 노드 
	private Stack<Department> departmentStack = new Stack<Department>();
	
	// 파싱이 끝난 노드 리스트 
	private List<Department> departmentList = new ArrayList<Department>();
	
	protected static Logger logger = Logger.getLogger("belrolia_log");
	
	@Override
	public void startDocument() {
	}

	@Override
	public void endDocument() {
	}

	/**
	 * 문서를 파싱할 때, 시작 tag를 만나면 호출
	 */
	@Override
	public void startElement(String url, String name, String qName, Attributes attris) {
		if(qName.equals(ElementName.departments)) {
			//do nothing
			
		}else if(qName.equals(ElementName.department)) {
			Department department = new Department();
			// Pushing lets departments nest: with D2 inside D1, D2 closes first, so the list
			// becomes [D2, D1].
			departmentStack.push(department);
			
		}else if(qName.equals(ElementName.deptcode)) {
			String value = attris.getValue(ElementName.value);
			// With no open department, peek throws EmptyStackException and the parse stops; a
			// missing value attribute stores null.
			departmentStack.peek().deptCode = value;
			
		}else if(qName.equals(ElementName.deptname)) {
			String value = attris.getValue(ElementName.value);
			departmentStack.peek().deptName = value;
			
		}else if(qName.equals(ElementName.parentDeptcode)) {
			String value = attris.getValue(ElementName.value);
			departmentStack.peek().parentDeptCode = value;
			
		}else {
			// Names are compared exactly, so a prefixed or differently cased tag lands here and is
			// skipped.
			logger.error("Unkowned element (element name : " + qName + ")");
		}
	}

	/**
	 * 문서를 파싱할 때, 종료 tag를 만나면 호출
	 */
	@Override
	public void endElement(String url, String name, String qName) {
		if(qName.equals(ElementName.departments)) {
			//do nothing
			
		}else if(qName.equals(ElementName.department)) {
			Department department = departmentStack.pop();
			departmentList.add(department);
			
		}else if(qName.equals(ElementName.deptcode)) {	
			//do nothing
			
		}else if(qName.equals(ElementName.deptname)) {
			//do nothing
			
		}else if(qName.equals(ElementName.parentDeptcode)) {
			//do nothing
			
		}
	}

	public List<Department> getDepartmentList() {
		return departmentList;
	}
}
