/*
 * Reads a stored file in two phases. The first loadFile call takes a fixed 140-byte leading block
 * and reports 0. Each later call fills the caller's buffer and reports the count from
 * FileInputStream.read, which is -1 at end of file.
 */
package belrolia.messager.storage.file;

import java.io.IOException;

public class NoEncodingSendingFileLoadFile extends AbstractLoadFile
{
	// Instant Literals==============================================================================

	// Class Attributes==============================================================================

	// Instant Attributes==============================================================================
	private boolean readed = false;

	// Protected Constructors==============================================================================
	protected NoEncodingSendingFileLoadFile()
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
	public int loadFile(byte[] data) throws InterruptedException, IOException
	{
		lock.writeLock();
		try
		{
			byte bufferData[];
			if(readed)
			{
				bufferData = new byte[data.length];
			}
			else
			{
				bufferData = new byte[140];
			}
			int readSize = fis.read(bufferData);
			// The whole temporary buffer is copied, not only readSize bytes, so on the first call
			// data must hold at least 140 bytes or arraycopy throws.
			System.arraycopy(bufferData, 0, data, 0, bufferData.length);
			
			if(readed) 
			{
				return readSize;
			}
			else
			{
				readed = true;
				return 0;
			}
		}
		finally
		{
			lock.writeUnlock();
		}
	}

	// Private Instant Methods==============================================================================

}
