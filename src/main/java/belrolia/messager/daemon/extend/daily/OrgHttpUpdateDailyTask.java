/*
 * Refreshes one organisation's department tree and its user-to-department mapping from two HTTP
 * sources on each scheduled run. running takes this instance's write lock. It fetches and
 * SAX-parses the department XML and passes each department to the shared
 * OrgClassUserSaveInfosManager singleton under orgCode. It then does the same for the user mapping
 * and finally calls runningNRemove for that orgCode. Any exception in these steps is logged with
 * its stack trace and turned into NeedRecoveryException, so runningNRemove is reached only when
 * both loads finish.
 */
package belrolia.messager.daemon.extend.daily;

import java.io.StringReader;
import java.util.Iterator;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

import belrolia.messager.common.db.save.node.NeedRecoveryException;
import belrolia.messager.common.thread.ReadWriteLock;
import belrolia.messager.common.xml.repository.OrgXMLHandler;
import belrolia.messager.common.xml.repository.UserOrgMappingXMLHandler;
import belrolia.messager.daemon.class_user_save_repository.OrgClassUserSaveInfosManager;

public class OrgHttpUpdateDailyTask extends HttpUpdateDailyTask
{	
	/**
	 * Instance field, so it serializes only runs of this task object, not other tasks that feed
	 * the same manager.
	 */
	private ReadWriteLock lock = new ReadWriteLock();
	private String orgCode;
	private String orgUrl;
	private String userMappingUrl;

	
	/**
	 * userMappingUrl may be blank to skip the user step, but it is trimmed in runningUserHttp, so
	 * it must be a non-null string.
	 */
	OrgHttpUpdateDailyTask(String orgUrl, String userMappingUrl, String orgCode)
	{
		this.orgCode = orgCode;
		this.orgUrl = orgUrl;
		this.userMappingUrl = userMappingUrl;
	}
	
	/** 설정주기에 해당하여 실행될 때마다 호출되는 메소드 */
	@Override
	void running() throws InterruptedException, NeedRecoveryException
	{
		// Acquired before the try so that the finally block releases only a lock that was actually
		// taken.
		lock.writeLock();
		
		try
		{
			runningOrgHttp();
			runningUserHttp();
			
			OrgClassUserSaveInfosManager orgClassUserSaveInfosManager = OrgClassUserSaveInfosManager.getInstance();
			orgClassUserSaveInfosManager.runningNRemove(orgCode);
		}
		catch(Exception e)
		{
			logger.error(e);
			
			StackTraceElement[] ste = e.getStackTrace();
			for(int i = 0; i < ste.length; i++)
			{
				logger.error(ste[i]);
			}
			
			// The caught exception is not attached as a cause; its details survive only in the log
			// lines written above.
			throw new NeedRecoveryException();
		}
		finally
		{
			lock.writeUnlock();
		}
	}
	
	/**
	 * Reads the whole response into a string before parsing. Each Department's deptCode, deptName
	 * and parentDeptCode becomes one addClassInfo call, in document order.
	 */
	private void runningOrgHttp() throws Exception
	{
       	String xml = getContent(orgUrl); 		
 		InputSource is = new InputSource(new StringReader(xml));
 		
 		XMLReader xmlReader = XMLReaderFactory.createXMLReader();
 		// 외부 엔티티 로딩 차단
 		xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
 		xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		OrgXMLHandler xmlHandler = new OrgXMLHandler();
		xmlReader.setContentHandler(xmlHandler);
		xmlReader.parse(is);
		
		OrgClassUserSaveInfosManager orgClassUserSaveInfosManager = OrgClassUserSaveInfosManager.getInstance();
		
		Iterator<OrgXMLHandler.Department> departmentIterator = xmlHandler.getDepartmentList().iterator();
		while(departmentIterator.hasNext())
		{
			OrgXMLHandler.Department department = departmentIterator.next();

			String groupCode = department.deptCode;
			String groupName = department.deptName;
			String upperGroupCode = department.parentDeptCode;
				
			logger.debug("group_code : " + groupCode + ", upper_group_code : " + upperGroupCode );
				
			orgClassUserSaveInfosManager.addClassInfo(orgCode, groupCode, groupName, upperGroupCode);
		}			
	}
	
	/**
	 * Works like runningOrgHttp but for persons. Entries whose userID is null or blank are logged
	 * and skipped, so one bad entry does not stop the rest of the list.
	 */
	private void runningUserHttp() throws Exception
	{
		/* UserMappingUrl이 입력되어 있지 않은 경우는 예외처리 */
		if(userMappingUrl.trim().isEmpty() == true)
			return;
		
       	String xml = getContent(userMappingUrl); 		
 		InputSource is = new InputSource(new StringReader(xml));
 		
 		XMLReader xmlReader = XMLReaderFactory.createXMLReader();
 		// 외부 엔티티 로딩 차단
 		xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
 		xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		UserOrgMappingXMLHandler xmlHandler = new UserOrgMappingXMLHandler();
		xmlReader.setContentHandler(xmlHandler);
		xmlReader.parse(is);
		
		OrgClassUserSaveInfosManager orgClassUserSaveInfosManager = OrgClassUserSaveInfosManager.getInstance();
		
		Iterator<UserOrgMappingXMLHandler.Person> personIterator = xmlHandler.getPersonList().iterator();
		while(personIterator.hasNext())
		{
			UserOrgMappingXMLHandler.Person person = personIterator.next();

			String userID = person.userID;
            String groupCode = person.deptCode;
            String groupName = person.deptName;
            String sortField = person.sortField;
            String classField1 = person.classField1;
            String classField2 = person.classField2;
            String classField3 = person.classField3;
            String classField4 = person.classField4;
            String classField5 = person.classField5;
            String nationName = person.nationName;
            String ruleCode = person.ruleCode;
				
			logger.debug("user id : " + userID + 
					", group code : " + groupCode +
					", sort field : " + sortField);
			
			if(userID == null || userID.trim().isEmpty() == true)
			{
				logger.debug("user id is null");
				continue;
			}
			
			orgClassUserSaveInfosManager.addUserInfo(orgCode, userID, groupCode, groupName, classField1, classField2, classField3, classField4, classField5, nationName, ruleCode);
		}	
	}
}
