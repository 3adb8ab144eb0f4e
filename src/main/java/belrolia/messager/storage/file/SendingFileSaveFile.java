/*
 * Creates a file under a fresh name in a storage directory and appends each received byte array to
 * it. createFile must run first to open fos, and saveFile returns false until it has. Both methods
 * hold the inherited write lock while touching file and stream.
 */
package belrolia.messager.storage.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SendingFileSaveFile extends AbstractSaveFile
{
	// Instant Literals==============================================================================
	
	// Class Attributes==============================================================================
	
	// Instant Attributes==============================================================================
	
	// Protected Constructors==============================================================================
	protected SendingFileSaveFile()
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
		int count = 0;
		try
		{
			this.fileName = fileName;
			while (true)
			{
				// An existing file is never overwritten: if report.pdf exists the loop tries
				// report.pdf.0, then report.pdf.1, until createNewFile succeeds.
				file = fileInside(storageDir, this.fileName);
				if (file.createNewFile())
				{
					fos = new FileOutputStream(file);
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
	
	// Private Instant Methods==============================================================================
	private static File fileInside(String storageDir, String name) throws IOException
	{
		// Rejects, with IOException, any name whose canonical path leaves storageDir. The two
		// parts are joined by plain concatenation, so storageDir needs a trailing separator: "dir"
		// + "a" gives dira, which lies outside dir and is rejected.
		File base = new File(storageDir.isEmpty() ? "." : storageDir).getCanonicalFile();
		File target = new File(storageDir + name);
		if (!target.getCanonicalFile().toPath().startsWith(base.toPath()))
		{
			throw new IOException("file name out of storage directory : " + name);
		}
		return target;
	}
	
}
