/*
 * Loads one organization's groups and user assignments from two text files of comma-separated
 * key=value pairs and hands them to the OrgClassUserSaveInfosManager singleton under orgCode.
 * running holds the write lock while it parses the group file, then the user file, sorting each
 * parsed list with its comparator before adding the entries one by one. After both loads it calls
 * runningNRemove for the same orgCode. A missing or unreadable file becomes a
 * NeedRecoveryException, and the files are decoded with the configured charset for dbIdent or
 * MS949.
 */
package belrolia.messager.daemon.extend.daily;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;

import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.config.ConfigStruct;
import belrolia.messager.common.db.save.node.NeedRecoveryException;
import belrolia.messager.common.thread.ReadWriteLock;
import belrolia.messager.daemon.class_user_save_repository.OrgClassUserSaveInfosManager;

public class OrgFileCSVUpdateDailyTask extends DailyTask
{	
	/**
	 * Per-instance lock; running takes the write side for the whole load, so two runs on the same
	 * task object cannot interleave.
	 */
	private ReadWriteLock lock = new ReadWriteLock();
	
	private String orgCode;
	
	private String orgFilePath;
	private String userFilePath;
	
	/**
	 * Stays null when the service has no charset entry for dbIdent; both readers then decode as
	 * MS949.
	 */
	private ConfigStruct.DBSyncService.CharSetConfig saveEncoding = null;
	
	/**
	 * Read once when the class loads and cast to DBSyncService, so the running config must hold
	 * that service type or class initialization fails.
	 */
	private static ConfigStruct.DBSyncService service = (ConfigStruct.DBSyncService) ConfigFactory.getConfig().runningConfig.getService();
	
	/**
	 * 파일로 위치정보 동기화 하는 방식일때 연결된다.
	 */
	OrgFileCSVUpdateDailyTask(String dbIdent, String orgFilePath, String userFilePath, String orgCode)
	{
		logger.debug("call OrgFileCSVUpdate");
		logger.debug("org file path : " + orgFilePath);
		logger.debug("user file path : " + userFilePath);
		logger.debug("org code : " + orgCode);
		
		this.orgCode = orgCode;
		
		this.orgFilePath = orgFilePath;
		this.userFilePath = userFilePath;
		
		saveEncoding = service.getCharSetEncoding(dbIdent);
	}
	
	
	
	/** 설정주기에 해당하여 실행될 때마다 호출되는 메소드 */
	@Override
	void running() throws InterruptedException, NeedRecoveryException
	{
		// Released in finally, so a NeedRecoveryException from either load still frees the lock.
		lock.writeLock();
		try
		{
			// Groups are added before users, and runningNRemove is reached only if neither load
			// threw NeedRecoveryException.
			runningOrgCSV();			
			runningUserCSV();
			
			OrgClassUserSaveInfosManager orgClassUserSaveInfosManager = OrgClassUserSaveInfosManager.getInstance();
			orgClassUserSaveInfosManager.runningNRemove(orgCode);
		}
		finally
		{
			lock.writeUnlock();
		}
	}
	
    private void runningOrgCSV() throws NeedRecoveryException
	{
    	BufferedReader csvReader = null;
    	
    	logger.debug("call runningOrgCSV");

    	try
    	{    		
    		// Both readers follow this same choice between the configured encoding and the MS949
    		// default.
    		if (saveEncoding != null)
    		{
    			csvReader = new BufferedReader(new InputStreamReader(new FileInputStream(orgFilePath), saveEncoding.getEncoding()));
    		}
    		else
    		{
    			csvReader = new BufferedReader(new InputStreamReader(new FileInputStream(orgFilePath), "MS949"));
    		}
    		
    		String line = null;
    		
    		ArrayList<ClassInfoSaveNode> classInfoList = new ArrayList<ClassInfoSaveNode>();
    		
    		while((line = csvReader.readLine()) != null)
    		{
    			logger.debug("line : " + line);
    			// Blank or whitespace-only lines are skipped silently; only lines that fail to
    			// parse are logged as errors.
    			if(line.trim().isEmpty())
    				continue;
    			
    			ClassInfoSaveNode classInfo = parseLineClassInfo(line);
    			if(classInfo == null)
    			{
    				logger.error("classInfo is null (line : " + line + ")");
    				continue;
    			}
    			
    			classInfoList.add(classInfo);
    		}
    		
    		ClassInfoSaveNode[] classInfoArray = null;
    		classInfoArray = classInfoList.toArray(new ClassInfoSaveNode[classInfoList.size()]);
    		// Entries are sorted before any are added, so the manager receives groups in
    		// comparator order rather than file order.
    		Arrays.sort(classInfoArray, new ComparatorClassInfoSaveNode());
    		
    		OrgClassUserSaveInfosManager orgClassUserSaveInfoManager = OrgClassUserSaveInfosManager.getInstance();
    		for(int i = 0; i < classInfoArray.length; i++)
    		{
    			// Each group is registered with its parent code; sortField is used only for the
    			// sort above and is not passed on.
    			orgClassUserSaveInfoManager.addClassInfo(orgCode, 
    					classInfoArray[i].groupCode, 
    					classInfoArray[i].groupName,
    					classInfoArray[i].upperGroupCode);
    		}
    	}
    	catch(FileNotFoundException e)
    	{
    		logger.error(e);
    		// The IOException detail is only logged; the recovery exception carries no cause or
    		// message.
    		throw new NeedRecoveryException();
    	}
    	catch(IOException e)
    	{
    		logger.error(e);
    		throw new NeedRecoveryException();
    	}
    	catch (InterruptedException e)
    	{
    		// An InterruptedException raised inside the try is logged and not rethrown, so running
    		// still goes on to the user file and the removal step.
    		logger.error(e);
    	}
    	finally
    	{
    		// Closing is best effort; a close failure is logged and does not replace an exception
    		// already propagating.
    		if(csvReader != null)
    		{
    			try{
    				csvReader.close();
    				csvReader = null;
    			}catch(IOException e){
    				logger.error(e);
    			}
    		}
    	}
    }
    
    private ClassInfoSaveNode parseLineClassInfo(String line)
    {
    	// The split ignores quoting, so a value that contains a comma is cut at that comma. For
    	// example, group_name="A,B" yields the pieces group_name="A and B".
    	String[] items = line.split("[,]");
    	
    	String groupCode = "";
    	String groupName = "";
    	String upperGroupCode = "";
    	int sortField = 0;
    	
    	for(int i = 0; i < items.length; i++)
    	{
    		// The split is made only at the first '=', so a value may itself contain '='. A piece
    		// with no '=' at all is ignored, and keys must match exactly, including case and
    		// surrounding spaces.
    		String[] item = items[i].split("=", 2);
    		if(item.length < 2)
    			continue;
    		// Double quotes become spaces and the trim then strips the outer ones. For example,
    		// "A01" with quotes becomes A01, while a quote inside a value stays as a space.
    		item[1] = item[1].replace('"', ' ').trim();
    		
    		if(item[0].equals("group_code"))
    		{
    			groupCode = item[1];
    		}
    		else if(item[0].equals("group_name"))
    		{
    			groupName = item[1];
    		}
    		else if(item[0].equals("upper_group_code"))
    		{
    			upperGroupCode = item[1];
    		}
    		else if(item[0].equals("sort_field"))
    		{
    			try
    			{
    				// A non-numeric value is logged and leaves sortField at 0. When a key repeats
    				// on one line, the last occurrence wins, as it does for every field.
    				sortField = Integer.parseInt(item[1]);
    			}
    			catch(NumberFormatException e)
    			{
    				logger.error("invalid sort_field (line : " + line + ")");
    			}
    		}
    	}
    	
    	if(groupCode == null || groupName == null)
    		return null;
    	
    	// Any key absent from the line stays as the empty string, so a line with no recognized
    	// keys still yields a node with empty codes.
    	return new ClassInfoSaveNode(groupCode, groupName, upperGroupCode, sortField);
    }
    
    private void runningUserCSV() throws NeedRecoveryException
	{
    	BufferedReader csvReader = null;
    	
    	logger.debug("call runningUserCSV");
    	
    	try
    	{
    		// Same reader setup as runningOrgCSV, but on userFilePath.
    		if (saveEncoding != null)
    		{
    			csvReader = new BufferedReader(new InputStreamReader(new FileInputStream(userFilePath), saveEncoding.getEncoding()));
    		}
    		else
    		{
    			csvReader = new BufferedReader(new InputStreamReader(new FileInputStream(userFilePath), "MS949"));
    		}
    		
    		String line = null;
    		
    		ArrayList<UserClassInfoSaveNode> userClassInfoList = new ArrayList<UserClassInfoSaveNode>();
    		
    		while((line = csvReader.readLine()) != null)
    		{
    			logger.debug("line : " + line);
    			if(line.trim().isEmpty())
    				continue;
    			
    			UserClassInfoSaveNode userClassInfo = parseLineUserClassInfo(line);
    			if(userClassInfo == null)
    			{
    				logger.error("userClassInfo is null (line : " + line + ")");
    				continue;
    			}
    			
    			userClassInfoList.add(userClassInfo);
    		}

    		UserClassInfoSaveNode[] userClassInfoArray = null;
    		userClassInfoArray = userClassInfoList.toArray(new UserClassInfoSaveNode[userClassInfoList.size()]);
    		// Users are ordered by ComparatorUserClassInfoSaveNode before being added, mirroring
    		// the group load.
    		Arrays.sort(userClassInfoArray, new ComparatorUserClassInfoSaveNode());
    		
    		OrgClassUserSaveInfosManager orgClassUserSaveInfosManager = OrgClassUserSaveInfosManager.getInstance();
    		for(int i = 0; i < userClassInfoArray.length; i++)
    		{
    			UserClassInfoSaveNode userClassInfo = userClassInfoArray[i];
    			
    			// orgCode comes from the task, not the file. The user's sortField is used only for
    			// sorting and is not passed to the manager.
    			orgClassUserSaveInfosManager.addUserInfo(orgCode, 
    					userClassInfo.userID, 
    					userClassInfo.userGroupCode, 
    					userClassInfo.userGroupName,
    					userClassInfo.classField1,
    					userClassInfo.classField2,
    					userClassInfo.classField3,
    					userClassInfo.classField4,
    					userClassInfo.classField5,
    					userClassInfo.nationName,
    					userClassInfo.ruleCode);
    		}
    	}
    	catch(FileNotFoundException e)
    	{
    		logger.error(e);
    		throw new NeedRecoveryException();
    	}
    	catch(IOException e)
    	{
    		logger.error(e);
    		throw new NeedRecoveryException();
    	}
    	catch (InterruptedException e)
    	{
    		// As in the group load, an interruption is logged and swallowed, so running continues
    		// to runningNRemove.
    		logger.error(e);
    	}
    	finally
    	{
    		if(csvReader != null)
    		{
    			try
    			{
    				csvReader.close();
    				csvReader = null;
    			}
    			catch(Exception e)
    			{
    				logger.error(e);
    			}
    		}
    	}
    }
    
    private UserClassInfoSaveNode parseLineUserClassInfo(String line)
    {
    	// Same comma-then-first-equals parsing as parseLineClassInfo, with the same quote
    	// stripping and skipping of unknown or '='-less pieces.
    	String[] items = line.split("[,]");
    	
    	String userID = "";
    	String userGroupCode = "";
    	String userGroupName = "";
    	String classField1 ="";
    	String classField2 ="";
    	String classField3 ="";
    	String classField4 ="";
    	String classField5 ="";
    	String nationName ="";
    	String ruleCode = "";
    	int sortField = 0;
    	
    	for(int i = 0; i < items.length; i++)
    	{
    		// For example, the piece user_id="kim01" splits into user_id and "kim01", and after
    		// quote stripping userID becomes kim01.
    		String[] item = items[i].split("=", 2);
    		if(item.length < 2)
    			continue;
    		item[1] = item[1].replace('"', ' ').trim();
    		
    		if(item[0].equals("user_id"))
    		{
    			userID = item[1];
    		}
    		else if(item[0].equals("user_group_code"))
    		{
    			userGroupCode = item[1];
    		}
    		else if(item[0].equals("user_group_name"))
    		{
    			userGroupName = item[1];
    		}
    		else if(item[0].equals("class_field1"))
    		{
    			classField1 = item[1];
    		}
    		else if(item[0].equals("class_field2"))
    		{
    			classField2 = item[1];
    		}
    		else if(item[0].equals("class_field3"))
    		{
    			classField3 = item[1];
    		}
    		else if(item[0].equals("class_field4"))
    		{
    			classField4 = item[1];
    		}
    		else if(item[0].equals("class_field5"))
    		{
    			classField5 = item[1];
    		}
    		else if(item[0].equals("nation_name"))
    		{
    			nationName = item[1];
    		}
    		else if(item[0].equals("rule_code"))
    		{
    			ruleCode = item[1];
    		}
    		else if(item[0].equals("sort_field"))
    		{
    			try
    			{
    				sortField = Integer.parseInt(item[1]);
    			}
    			catch(NumberFormatException e)
    			{
    				logger.error("invalid sort_field (line : " + line + ")");
    			}
    		}
    	}
    	
    	if(userID == null)
    		return null;
    	
    	// Unset fields reach the node as empty strings, and sortField is 0 when absent or not
    	// numeric.
    	return new UserClassInfoSaveNode(userID, 
    			userGroupCode, 
    			userGroupName,
    			classField1,
    			classField2,
    			classField3,
    			classField4,
    			classField5,
    			nationName,
    			ruleCode,
    			sortField);    	
    }
}
