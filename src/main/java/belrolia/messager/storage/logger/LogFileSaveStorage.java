/*
 * A single shared storage writes service statistics log files into ../stats_log/, relative to the
 * working directory. Each createFile turns a service name, and optionally a date string, into a
 * name such as belrolia_stats_chat.log. It then passes that name with the caller's hash code to
 * the parent createFile.
 */
package belrolia.messager.storage.logger;

import java.io.IOException;

import belrolia.messager.storage.file.AbstractFileSaveStorage;
import belrolia.messager.storage.file.AbstractSaveFile;

public class LogFileSaveStorage extends AbstractFileSaveStorage
{
	// Instant Literals==============================================================================
	private static final String storageDir = "../stats_log/";

	// Class Attributes==============================================================================
	private static LogFileSaveStorage instance = new LogFileSaveStorage();

	// Instant Attributes==============================================================================

	
	// Public Class Methods==============================================================================
	public static LogFileSaveStorage getInstance()
	{
		return instance;
	}

	// Private Constructors==============================================================================
	private LogFileSaveStorage()
	{
	}
    
	// Public Instant Methods==============================================================================
	public boolean createFile(int hashCode, String serviceName) throws InterruptedException, IOException
	{
		String fileName = "belrolia_stats_" + serviceName + ".log";
		return super.createFile(hashCode, storageDir, fileName);
	}
	
	@Override
	public boolean createFile(int hashCode, String serviceName, String dateString) throws InterruptedException, IOException
	{
		// The dated form adds the date string after .log, keeping files for different date strings
		// apart from each other and from the undated file.
		String fileName = "belrolia_stats_" + serviceName + ".log." + dateString;
		return super.createFile(hashCode, storageDir, fileName);
	}
	
	// Protected Instant Methods==============================================================================
	@Override
	protected AbstractSaveFile getNewSaveFile(int gubun)
	{
		// gubun is ignored, and every file is a LogSaveFile, which replaces an existing file of
		// the same name.
		return new LogSaveFile();
	}

}
