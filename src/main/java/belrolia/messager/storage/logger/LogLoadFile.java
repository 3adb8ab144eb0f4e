/*
 * Reads a log file in plain chunks: each loadFile fills the caller's buffer and returns
 * FileInputStream.read's count, -1 at end of file, while getFileSize reports the full length.
 */
package belrolia.messager.storage.logger;

import java.io.IOException;

import belrolia.messager.storage.file.AbstractLoadFile;

public class LogLoadFile extends AbstractLoadFile
{

	@Override
	protected long getFileSize() throws InterruptedException
	{
		lock.readLock();
		try
		{
			return file.length();
		}
		finally
		{
			lock.readUnlock();
		}
	}

	@Override
	public int loadFile(byte[] data) throws InterruptedException, IOException
	{
		lock.writeLock();
		try
		{
			return fis.read(data);
		}
		finally
		{
			lock.writeUnlock();
		}
	}

}
