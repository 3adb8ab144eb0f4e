/*
 * Writes a message-box file in a storage directory, reusing the parent's file, fileName and fos
 * fields but keeping the exact requested name instead of picking a numbered one. createFile must
 * run before saveFile, which returns false until fos is open. Each method does its work while
 * holding the inherited lock: the write side when it changes the file or stream, the read side for
 * the size query.
 */
package belrolia.messager.storage.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.log4j.Logger;

public class MsgBoxSaveFile extends SendingFileSaveFile
{
	// Instant Literals==============================================================================

	// Class Attributes==============================================================================
	private static Logger logger = Logger.getLogger("belrolia_log");

	// Instant Attributes==============================================================================

	// Protected Constructors==============================================================================
	protected MsgBoxSaveFile()
	{
		super();
	}

	// Protected Instant Methods==============================================================================
	@Override
	protected long getFileSize() throws InterruptedException
	{
		lock.readLock();
		try
		{
			logger.debug("MsgBoxSaveFile.getFileSize");
			return file.length();
		}
		finally
		{
			lock.readUnlock();
		}
	}

	@Override
	protected void createFile(String storageDir, String fileName) throws InterruptedException, IOException
	{
		lock.writeLock();
		try
		{
			logger.debug("MsgBoxSaveFile.createFile");
			this.fileName = fileName;
			file = fileInside(storageDir, this.fileName);
			// A new name is simply created and opened. An existing file is deleted and made again,
			// so no earlier messages remain. Even if that delete fails, FileOutputStream on the
			// same path truncates it.
			if (file.createNewFile())
			{
				fos = new FileOutputStream(file);
			}
			else
			{
				file.delete();
				file.createNewFile();
				fos = new FileOutputStream(file);
			}
		}
		finally
		{
			lock.writeUnlock();
		}
	}

	@Override
	protected boolean saveFile(byte[] data) throws IOException, InterruptedException
	{
		lock.writeLock();
		try
		{
			logger.debug("MsgBoxSaveFile.saveFile");
			if (fos == null)
			{
				return false;
			}

			fos.write(data);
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
		// Checks by canonical path that storageDir + name stays inside storageDir, where an empty
		// storageDir means the working directory. Path.startsWith compares whole name elements, so
		// with storageDir "box/" the name "../x" resolves beside box and throws IOException.
		File base = new File(storageDir.isEmpty() ? "." : storageDir).getCanonicalFile();
		File target = new File(storageDir + name);
		if (!target.getCanonicalFile().toPath().startsWith(base.toPath()))
		{
			throw new IOException("file name out of storage directory : " + name);
		}
		return target;
	}

}
