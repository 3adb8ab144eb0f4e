/*
 * A single shared storage reads service statistics log files from ../stats_log/, resolved against
 * the working directory. createFile builds the file name and passes it with the caller's hash code
 * to the parent. loadFile finds that file in fileTable by hash code and reads through LogLoadFile.
 */
package belrolia.messager.storage.logger;

import java.io.IOException;

import belrolia.messager.storage.file.AbstractFileLoadStorage;
import belrolia.messager.storage.file.AbstractLoadFile;

public class LogFileLoadStorage extends AbstractFileLoadStorage
{
	// Instant Literals==============================================================================
	private static final String storageDir = "../stats_log/";

	// Class Attributes==============================================================================
	private static LogFileLoadStorage instance = new LogFileLoadStorage();

	// Instant Attributes==============================================================================

	// Public Class Methods==============================================================================
	public static LogFileLoadStorage getInstance()
	{
		return instance;
	}

	// Private Constructors==============================================================================
	private LogFileLoadStorage()
	{
	}

	// Public Instant Methods==============================================================================
	public boolean createFile(int hashCode, String serviceName) throws InterruptedException
	{
		// Example: service "chat" gives "belrolia_stats_chat.log", and the dated form gives
		// "belrolia_stats_chat.log.<dateString>".
		String fileName = "belrolia_stats_" + serviceName + ".log";
		return super.createFile(hashCode, storageDir, fileName);
	}
	
	@Override
	public boolean createFile(int hashCode, String serviceName, String dateString) throws InterruptedException
	{
		String fileName = "belrolia_stats_" + serviceName + ".log." + dateString;
		return super.createFile(hashCode, storageDir, fileName);
	}
	
	@Override
	public int loadFile(int hashCode, byte[] data) throws InterruptedException, IOException
	{
		AbstractLoadFile oneFile = null;
		lock.readLock();
		try
		{
			oneFile = fileTable.get(hashCode);
		}
		finally
		{
			lock.readUnlock();
		}
		// The table lookup holds the storage lock only for the get, and the read itself runs under
		// the file's own lock. An unknown hash code returns -1, the same value a file at end of
		// stream returns, so a read loop stops either way.
		if (oneFile == null)
		{
			return -1;
		}
		return oneFile.loadFile(data);
	}
	// Protected Instant Methods==============================================================================
	@Override
	protected AbstractLoadFile getNewLoadFile(int gubun)
	{
		// gubun is ignored, and every entry is a LogLoadFile.
		return new LogLoadFile();
	}
}
