/*
 * Reads user directory entries from a SAX parse into Person records, one per person element. The
 * constants in ElementName drive a long chain of comparisons in startElement. A person tag pushes
 * a fresh Person, and each field tag copies its value attribute into the Person on top of
 * personStack. endElement acts only on the closing person tag, popping the record into personList,
 * which getPersonList exposes once parsing ends. Every value is kept as the raw attribute string,
 * with no conversion, trimming or checking.
 */
package belrolia.messager.common.xml.repository;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Only the element callbacks are overridden, so characters and the other SAX events keep
 * DefaultHandler's empty handling. Text between tags is therefore discarded, and every value must
 * come from an attribute.
 */
public class UserXMLHandler extends DefaultHandler {

	/**
	 * Holds the tag name for each Person field; a tag is recognised only when its qName equals one
	 * of these strings exactly, case and any prefix included. value names the attribute that
	 * carries the data, as in <user_name value="..."/>.
	 */
	private class ElementName {
		private static final String persons = "persons";
		private static final String person = "person";
		private static final String orgGroupCode = "org_group_code";
		private static final String userID = "user_id";
		private static final String userPass = "user_pass";
		private static final String userJumin = "user_jumin";	
		private static final String userCertnum = "user_certnum";
		private static final String userName = "user_name";
		private static final String userGblName = "user_gbl_name";
		private static final String userEtcName = "user_etc_name";
		private static final String userPayclName = "user_paycl_name";
		private static final String userPayraName = "user_payra_name";
		private static final String userClassName = "user_class_name";
		private static final String userGroupCode = "user_group_code";	
		private static final String userGroupName = "user_group_name";
		private static final String userAddGroupCode1 = "user_add_group_code1";
		private static final String userAddGroupName1 = "user_add_group_name1";
		private static final String userAddGroupCode2 = "user_add_group_code2";
		private static final String userAddGroupName2 = "user_add_group_name2";
		private static final String userAddGroupCode3 = "user_add_group_code3";
		private static final String userAddGroupName3 = "user_add_group_name3";		
		private static final String userAddress = "user_address";
		private static final String userBirthday = "user_birthday";
		private static final String userBirthGubun = "user_birth_gubun";
		private static final String userTelHome = "user_tel_home";
		private static final String userTelOffice = "user_tel_office";
		private static final String userTelCompany = "user_tel_company";
		private static final String userTelMobile = "user_tel_mobile";
		private static final String userTelFax = "user_tel_fax";
		private static final String userTelRoming = "user_tel_roming";
		private static final String userEmail = "user_email";
		private static final String userHomepage = "user_homepage";
		private static final String userPicturePos = "user_picture_pos";
		private static final String userField1 = "user_field1";
		private static final String userField2 = "user_field2";
		private static final String userField3 = "user_field3";
		private static final String userField4 = "user_field4";
		private static final String userField5 = "user_field5";
		private static final String userCaption1 = "user_caption1";
		private static final String userCaption2 = "user_caption2";
		private static final String userCaption3 = "user_caption3";
		private static final String userCaption4 = "user_caption4";
		private static final String userCaption5 = "user_caption5";
		private static final String userEmpno = "user_empno";
		private static final String userTelIpphone = "user_tel_ipphone";
		private static final String userBigo = "user_bigo";
		private static final String userDefaultRule = "user_default_rule";
		private static final String userXmlInfo = "user_xml_info";
		/**
		 * The tag user_port_sip_id fills the field portSIPID, whose name does not follow the tag,
		 * so searching for one spelling will not find the other.
		 */
		private static final String userPortSipID = "user_port_sip_id";
		/**
		 * user_end is matched in both callbacks and stores nothing, so it is neither logged as
		 * unknown nor kept.
		 */
		private static final String userEnd = "user_end";

		private static final String value = "value";
	}
	
	/**
	 * Each field is a String that stays null unless its tag appears with a value attribute. A
	 * repeated tag overwrites the earlier value, so the last occurrence wins.
	 */
	public class Person {
		public String orgGroupCode;
		public String userID;
		public String userPass;
		public String userJumin;		
		public String userCertnum;
		public String userName;
		public String userGblName;
		public String userEtcName;
		public String userPayclName;
		public String userPayraName;
		public String userClassName;
		public String userGroupCode;
		public String userGroupName;
		public String userAddGroupCode1;
		public String userAddGroupName1;
		public String userAddGroupCode2;
		public String userAddGroupName2;
		public String userAddGroupCode3;
		public String userAddGroupName3;				
		public String userAddress;
		public String userBirthday;
		public String userBirthGubun;
		public String userTelHome;
		public String userTelOffice;
		public String userTelCompany;
		public String userTelMobile;
		public String userTelFax;
		public String userTelRoming;
		public String userEmail;
		public String userHomepage;
		public String userPicturePos;
		public String userField1;
		public String userField2;
		public String userCaption1;
		public String userCaption2;
		public String userCaption3;
		public String userCaption4;
		public String userCaption5;
		public String userField3;
		public String userField4;
		public String userField5;
		public String userEmpno;
		public String userTelIpphone;
		public String userBigo;
		public String userDefaultRule;
		public String userXmlInfo;
		public String portSIPID;
	}

	// 파싱시, 현재 가리키고 있는 노드 
	private Stack<Person> personStack = new Stack<Person>();
	
	// 파싱이 끝난 노드 리스트 
	private List<Person> personList = new ArrayList<Person>();
	
	/**
	 * This logger receives the xml info debug line and the unknown-element errors; being private,
	 * it is not reachable from subclasses.
	 */
	private static Logger logger = Logger.getLogger("belrolia_log");
	
	/**
	 * startDocument and endDocument do nothing, so personStack and personList carry over if the
	 * same instance parses another document; a fresh list needs a new handler.
	 */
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
		// The root persons tag is matched only so the final else does not log it as unknown; it
		// creates no record.
		if(qName.equals(ElementName.persons)) {
			//do nothing
			
		}else if(qName.equals(ElementName.person)) {
			// The new Person is pushed instead of replacing a single current record. A person
			// nested in another is therefore filled separately, and the outer one receives fields
			// again once the inner closes.
			Person person = new Person();
			personStack.push(person);
			
		}else if(qName.equals(ElementName.orgGroupCode)) {
			// Each field branch follows one pattern: read the value attribute, which is null when
			// absent, and assign it to the Person on top of the stack. If no person is open, the
			// stack is empty and peek throws EmptyStackException, ending the parse.
			String value = attris.getValue(ElementName.value);
			personStack.peek().orgGroupCode = value;
			
		}else if(qName.equals(ElementName.userID)) {
			String value = attris.getValue(ElementName.value);
			personStack.peek().userID = value;

		}else if(qName.equals(ElementName.userPass)) {
			String value = attris.getValue(ElementName.value);
			personStack.peek().userPass = value;
			
		}else if(qName.equals(ElementName.userJumin)) {
			String value = attris.getValue(ElementName.value);
			personStack.peek().userJumin = value;
						
		}else if(qName.equals(ElementName.userCertnum)) {						
			String value = attris.getValue(ElementName.value);
			personStack.peek().userCertnum = value;
			
		}else if(qName.equals(ElementName.userName)) {
			String value = attris.getValue(ElementName.value);
			personStack.peek().userName = value;
			
		}else if(qName.equals(ElementName.userGblName)) {
			String value = attris.getValue(ElementName.value);
			personStack.peek().userGblName = value;
			
		}else if(qName.equals(ElementName.userEtcName)) {
			String value = attris.getValue(ElementName.value);
			personStack.peek().userEtcName = value;
			
		}else if(qName.equals(ElementName.userPayclName)) {
			String value = attris.getValue(ElementName.value);
			personStack.peek().userPayclName = value;
			
		}else if(qName.equals(ElementName.userPayraName)) {
			String value = attris.getValue(ElementName.value);
			personStack.peek().userPayraName = value;

		}else if(qName.equals(ElementName.userClassName)) {						
			String value = attris.getValue(ElementName.value);
			personStack.peek().userClassName = value;
			
		}else if(qName.equals(ElementName.userGroupCode)) {
			String value = attris.getValue(ElementName.value);
			personStack.peek().userGroupCode = value;
			
		}else if(qName.equals(ElementName.userGroupName)) {
			String value = attris.getValue(ElementName.value);
			personStack.peek().userGroupName = value;
			
		}else if(qName.equals(ElementName.userAddGroupCode1)) {
			// Each numbered pair of additional group code and name tags fills its own pair of
			// fields. A code without its name, or the reverse, leaves the other field null.
			String value = attris.getValue(ElementName.value);
			personStack.peek().userAddGroupCode1 = value;
		}else if(qName.equals(ElementName.userAddGroupName1)) {
			String value = attris.getValue(ElementName.value);
			personStack.peek().userAddGroupName1 = value;
			
		}else if(qName.equals(ElementName.userAddGroupCode2)) {					
			String value = attris.getValue(ElementName.value);
			personStack.peek().userAddGroupCode2 = value;
		}else if(qName.equals(ElementName.userAddGroupName2)) {
			String value = attris.getValue(ElementName.value);
			personStack.peek().userAddGroupName2 = value;
			
		}else if(qName.equals(ElementName.userAddGroupCode3)) {
			String value = attris.getValue(ElementName.value);
			personStack.peek().userAddGroupCode3 = value;
		}else if(qName.equals(ElementName.userAddGroupName3)) {
			String value = attris.getValue(ElementName.value);
			personStack.peek().userAddGroupName3 = value;						
			
		}else if(qName.equals(ElementName.userAddress)) {
			String value = attris.getValue(ElementName.value);
			personStack.peek().userAddress = value;
			
		}else if(qName.equals(ElementName.userBirthday)) {
			String value = attris.getValue(ElementName.value);
			// The birthday is stored as raw attribute text with no date parsing, so any format in
			// the document passes through unchanged; user_birth_gubun is held in its own field
			// beside it.
			personStack.peek().userBirthday = value;
			
		}else if(qName.equals(ElementName.userBirthGubun)) {
			String value = attris.getValue(ElementName.value);
			personStack.peek().userBirthGubun = value;
			
		}else if(qName.equals(ElementName.userTelHome)) {
			// The phone tags (home, office, company, mobile, fax, roming, and ipphone further
			// down) each map to exactly one field; none falls back to another when missing.
			String value = attris.getValue(ElementName.value);
			personStack.peek().userTelHome = value;
			
		}else if(qName.equals(ElementName.userTelOffice)) {		
			String value = attris.getValue(ElementName.value);
			personStack.peek().userTelOffice = value;
			
			
		}else if(qName.equals(ElementName.userTelCompany)) {						
			String value = attris.getValue(ElementName.value);
			personStack.peek().userTelCompany = value;
			
		}else if(qName.equals(ElementName.userTelMobile)) {
			String value = attris.getValue(ElementName.value);
			personStack.peek().userTelMobile = value;
			
		}else if(qName.equals(ElementName.userTelFax)) {
			String value = attris.getValue(ElementName.value);
			personStack.peek().userTelFax = value;
			
		}else if(qName.equals(ElementName.userTelRoming)) {						
			String value = attris.getValue(ElementName.value);
			personStack.peek().userTelRoming = value;
			
		}else if(qName.equals(ElementName.userEmail)) {
			String value = attris.getValue(ElementName.value);
			personStack.peek().userEmail = value;
			
		}else if(qName.equals(ElementName.userHomepage)) {
			String value = attris.getValue(ElementName.value);
			personStack.peek().userHomepage = value;	
			
		}else if(qName.equals(ElementName.userPicturePos)) {
			String value = attris.getValue(ElementName.value);
			personStack.peek().userPicturePos = value;					
			
		}else if(qName.equals(ElementName.userField1)) {
			String value = attris.getValue(ElementName.value);
			// The user_fieldN and user_captionN tags map by number: user_field3 fills userField3
			// and user_caption3 fills userCaption3. No branch links a field to its caption.
			personStack.peek().userField1 = value;

		}else if(qName.equals(ElementName.userField2)) {						
			String value = attris.getValue(ElementName.value);
			personStack.peek().userField2 = value;
			
		}else if(qName.equals(ElementName.userField3)) {
			String value = attris.getValue(ElementName.value);
			personStack.peek().userField3 = value;
			
		}else if(qName.equals(ElementName.userField4)) {
			String value = attris.getValue(ElementName.value);
			personStack.peek().userField4 = value;
			
		}else if(qName.equals(ElementName.userField5)) {
			String value = attris.getValue(ElementName.value);
			personStack.peek().userField5 = value;
			
		}else if(qName.equals(ElementName.userCaption1)) {
			String value = attris.getValue(ElementName.value);
			personStack.peek().userCaption1 = value;
			
		}else if(qName.equals(ElementName.userCaption2)) {
			String value = attris.getValue(ElementName.value);
			personStack.peek().userCaption2 = value;
							
		}else if(qName.equals(ElementName.userCaption3)) {
			String value = attris.getValue(ElementName.value);
			personStack.peek().userCaption3 = value;
		}else if(qName.equals(ElementName.userCaption4)) {
			String value = attris.getValue(ElementName.value);
			personStack.peek().userCaption4 = value;
			
		}else if(qName.equals(ElementName.userCaption5)) {					
			String value = attris.getValue(ElementName.value);
			personStack.peek().userCaption5 = value;
		}else if(qName.equals(ElementName.userEmpno)) {
			String value = attris.getValue(ElementName.value);
			personStack.peek().userEmpno = value;						
			
		}else if(qName.equals(ElementName.userTelIpphone)) {
			String value = attris.getValue(ElementName.value);
			personStack.peek().userTelIpphone = value;
			
		}else if(qName.equals(ElementName.userBigo)) {
			String value = attris.getValue(ElementName.value);
			personStack.peek().userBigo = value;
			
		}else if(qName.equals(ElementName.userDefaultRule)) {
			String value = attris.getValue(ElementName.value);
			personStack.peek().userDefaultRule = value;
			
		}else if(qName.equals(ElementName.userXmlInfo)) {
			String value = attris.getValue(ElementName.value);
			personStack.peek().userXmlInfo = value;
			// This is the only branch that logs its value, at debug level, so whether the line
			// appears depends on the configured level of the belrolia_log logger; an absent
			// attribute logs as "xml info : null".
			logger.debug("xml info : " + value);

		}else if(qName.equals(ElementName.userPortSipID)) {
			String value = attris.getValue(ElementName.value);
			// Example: <user_port_sip_id value="100"/> inside an open person sets that Person's
			// portSIPID to the string "100", with no number conversion.
			personStack.peek().portSIPID = value;

		}else if(qName.equals(ElementName.userEnd)) {
			//do nothing

		}else {
			// Any tag not matched above, including a misspelled or differently cased one, is
			// logged at error level and otherwise skipped. The parse continues, and no field is
			// set.
			logger.error("Unkowned element : " + qName);
		}
	}

	/**
	 * 문서를 파싱할 때, 종료 tag를 만나면 호출
	 */
	@Override
	public void endElement(String url, String name, String qName) {
		// Only the person branch does work here; every other recognised closing tag is matched and
		// ignored. Unlike startElement, this chain has no final else, so unlisted end tags are
		// skipped without a log entry.
		if(qName.equals(ElementName.persons)) {
			//do nothing
			
		}else if(qName.equals(ElementName.person)) {
			// This pop pairs with the push on the opening tag. A parser accepts only well-formed
			// XML, where every closing person tag matches an open one, so the stack cannot be
			// empty here.
			Person person = personStack.pop();
			// Records are appended in closing-tag order: for persons A then B at the same level
			// the list is [A, B]; for B nested inside A it is [B, A].
			personList.add(person);
			
		}else if(qName.equals(ElementName.orgGroupCode)) {
			//do nothing
			
		}else if(qName.equals(ElementName.userID)) {
			//do nothing
			
		}else if(qName.equals(ElementName.userPass)) {
			//do nothing
			
		}else if(qName.equals(ElementName.userJumin)) {
			//do nothing				
			
		}else if(qName.equals(ElementName.userCertnum)) {
			//do nothing
			
		}else if(qName.equals(ElementName.userName)) {
			//do nothing
			
		}else if(qName.equals(ElementName.userGblName)) {
			//do nothing
			
		}else if(qName.equals(ElementName.userEtcName)) {
			//do nothing
			
		}else if(qName.equals(ElementName.userPayclName)) {
			//do nothing
			
		}else if(qName.equals(ElementName.userPayraName)) {
			//do nothing
			
		}else if(qName.equals(ElementName.userClassName)) {
			//do nothing
			
		}else if(qName.equals(ElementName.userGroupCode)) {
			//do nothing
			
		}else if(qName.equals(ElementName.userGroupName)) {
			//do nothing
			
		}else if(qName.equals(ElementName.userAddGroupCode1)) {
			//do nothing			
			
		}else if(qName.equals(ElementName.userAddGroupName1)) {
			//do nothing
			
		}else if(qName.equals(ElementName.userAddGroupCode2)) {
			//do nothing
			
		}else if(qName.equals(ElementName.userAddGroupName2)) {
			//do nothing			
			
		}else if(qName.equals(ElementName.userAddGroupCode3)) {
			//do nothing
			
		}else if(qName.equals(ElementName.userAddGroupName3)) {
			//do nothing
			
		}else if(qName.equals(ElementName.userAddress)) {
			//do nothing
			
		}else if(qName.equals(ElementName.userBirthday)) {
			//do nothing
			
		}else if(qName.equals(ElementName.userBirthGubun)) {
			//do nothing
			
		}else if(qName.equals(ElementName.userTelHome)) {
			//do nothing
			
		}else if(qName.equals(ElementName.userTelOffice)) {				
			//do nothing
			
		}else if(qName.equals(ElementName.userTelCompany)) {
			//do nothing
			
		}else if(qName.equals(ElementName.userTelMobile)) {	
			//do nothing			
			
		}else if(qName.equals(ElementName.userTelFax)) {
			//do nothing
			
		}else if(qName.equals(ElementName.userTelRoming)) {
			//do nothing
			
		}else if(qName.equals(ElementName.userEmail)) {
			//do nothing
			
		}else if(qName.equals(ElementName.userHomepage)) {			
			//do nothing
			
		}else if(qName.equals(ElementName.userPicturePos)) {
			//do nothing
			
		}else if(qName.equals(ElementName.userField1)) {
			//do nothing
			
		}else if(qName.equals(ElementName.userField2)) {
			//do nothing
			
		}else if(qName.equals(ElementName.userField3)) {
			//do nothing			
		
		}else if(qName.equals(ElementName.userField4)) {
			//do nothing
			
		}else if(qName.equals(ElementName.userField5)) {			
			//do nothing
			
		}else if(qName.equals(ElementName.userCaption1)) {
			//do nothing
			
		}else if(qName.equals(ElementName.userCaption2)) {
			//do nothing
			
		}else if(qName.equals(ElementName.userCaption3)) {				
			//do nothing
		}
		
		else if(qName.equals(ElementName.userCaption4)) {
			//do nothing
			
		}else if(qName.equals(ElementName.userCaption5)) {
			//do nothing
			
		}else if(qName.equals(ElementName.userEmpno)) {
			//do nothing
			
		}else if(qName.equals(ElementName.userTelIpphone)) {				
			//do nothing
			
		}else if(qName.equals(ElementName.userBigo)) {
			//do nothing
			
		}else if(qName.equals(ElementName.userDefaultRule)) {
			//do nothing
			
		}else if(qName.equals(ElementName.userXmlInfo)) {
			//do nothing
			
		}else if(qName.equals(ElementName.userPortSipID)) {
			//do nothing			
			
		}else if(qName.equals(ElementName.userEnd)) {
			//do nothing		
		}

	}

	/**
	 * Returns the handler's own list rather than a copy, so changes by the caller are seen by the
	 * handler, and later parses append to the same list.
	 */
	public List<Person> getPersonList() {
		return personList;
	}
}
