/*
 * Saves an incoming file under a name not yet used in the storage directory and mirrors it into a
 * copy under that directory's temp subfolder. createFile picks the name and opens both streams.
 * saveFile writes the first chunk only to the main file and each later chunk to both. closeFile
 * closes the main file through the parent before closing the copy. As a result the temp copy holds
 * everything except the first chunk written.
 */
package belrolia.messager.storage.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.log4j.Logger;

public class NoEncodingSendingFileSaveFile extends AbstractSaveFile
{
	// Instant Literals==============================================================================
	
	// Class Attributes==============================================================================
	private static Logger logger = Logger.getLogger("belrolia_log");
	
	// Instant Attributes==============================================================================
	private boolean saved = false;
	protected File tempFile = null;
	protected FileOutputStream tempFos = null;

	// Protected Constructors==============================================================================
	protected NoEncodingSendingFileSaveFile()
	{
		super();
	}

	// Protected Instant Methods==============================================================================
	@Override
	protected void createFile(String storageDir, String fileName) throws InterruptedException, IOException
	{
		lock.writeLock();
		int count = 0;
		try
		{
			this.fileName = fileName;
			while (true)
			{
				// Tries the name as given, then name.0, name.1 and so on, so if a.txt and a.txt.0
				// exist the file becomes a.txt.1. Because createNewFile is atomic, a name another
				// writer has just taken makes the loop move on.
				file = fileInside(storageDir, this.fileName);
				if (file.createNewFile())
				{
					fos = new FileOutputStream(file);
					
					// The copy uses the same chosen name under storageDir/temp/, and
					// FileOutputStream replaces any file already there.
					tempFile = fileInside(storageDir + "/temp/", this.fileName);
					tempFos = new FileOutputStream(tempFile);
					break;
				}
				else
				{
					// 이미 파일이 존재할 경우
					this.fileName = fileName + "." + count;
					count++;
				}
			}
		}
		finally
		{
			lock.writeUnlock();
		}
	}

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
	protected boolean saveFile(byte[] data) throws IOException, InterruptedException
	{
		lock.writeLock();
		try
		{
			if (fos == null)
			{
				return false;
			}
			if(!saved)
			{
				fos.write(data);
				saved = true;
			}
			else
			{
				fos.write(data);
				tempFos.write(data);
			}
		}
		finally
		{
			lock.writeUnlock();
		}
		return true;
	}
	
	@Override
	protected boolean closeFile() throws InterruptedException, IOException
	{
		// The parent closes the main stream before this method takes the lock, and tempFos is
		// closed only when that succeeded.
		boolean result = super.closeFile();
		logger.debug("result : " + result);
		lock.writeLock();
		try
		{
			if(!result)
			{
				return false;
			}
			
			if(tempFos == null)
			{
				return false;
			}
			tempFos.flush();
			tempFos.close();
			tempFos = null;
		}
		finally
		{
			lock.writeUnlock();
		}
		return true;
	}

	// Private Instant Methods==============================================================================
	private static File fileInside(String storageDir, String name) throws IOException
	{
		File base = new File(storageDir.isEmpty() ? "." : storageDir).getCanonicalFile();
		File target = new File(storageDir + name);
		if (!target.getCanonicalFile().toPath().startsWith(base.toPath()))
		{
			throw new IOException("file name out of storage directory : " + name);
		}
		return target;
	}

}
