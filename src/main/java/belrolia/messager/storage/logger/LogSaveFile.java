/*
 * Writes a log file that starts empty: createFile removes any existing file of that name before
 * creating it, and saveFile appends each byte array once the stream is open.
 */
package belrolia.messager.storage.logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import belrolia.messager.storage.file.AbstractSaveFile;

public class LogSaveFile extends AbstractSaveFile
{

	@Override
	protected void createFile(String storageDir, String fileName) throws InterruptedException, IOException
	{
		lock.writeLock();
		try
		{
			this.fileName = fileName;
			this.file = fileInside(storageDir, this.fileName);
			if(file.isFile()){
				file.delete();
			}
			// If creation still fails, the error is only logged and no stream is opened here.
			if (file.createNewFile())
			{
				fos = new FileOutputStream(file);
			}
			else
			{
				logger.error("file create error" + "(file name : " + this.fileName + ")");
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

			fos.write(data);
		}
		finally
		{
			lock.writeUnlock();
		}
		return true;
	}

	private static File fileInside(String storageDir, String name) throws IOException
	{
		// Throws IOException when storageDir + name resolves outside storageDir, as with a name
		// whose ../ climbs above it.
		File base = new File(storageDir.isEmpty() ? "." : storageDir).getCanonicalFile();
		File target = new File(storageDir + name);
		if (!target.getCanonicalFile().toPath().startsWith(base.toPath()))
		{
			throw new IOException("file name out of storage directory : " + name);
		}
		return target;
	}

}
