/*
 * Reads a sent file whose first block is not counted as payload. The first loadFile call reads
 * into the buffer and reports 0, and each later call reports FileInputStream.read's count, -1 at
 * end of file. getFileSize leaves out BaseMessage.dataLength bytes, so a 1000-byte file reports
 * 1000 minus that constant.
 */
package belrolia.messager.storage.file;

import java.io.IOException;

import belrolia.messager.message.BaseMessage;

public class SendingFileLoadFile extends AbstractLoadFile
{
	// Instant Literals==============================================================================

	// Class Attributes==============================================================================

	// Instant Attributes==============================================================================
	private boolean readed = false;

	// Protected Constructors==============================================================================
	protected SendingFileLoadFile()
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
			return file.length() - BaseMessage.dataLength;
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
			// The first read's byte count is dropped, so callers treat that block as leading data
			// rather than content.
			if (!readed)
			{
				fis.read(data);
				readed = true;
				return 0;
			}

			return fis.read(data);

		}
		finally
		{
			lock.writeUnlock();
		}
	}

	// Private Instant Methods==============================================================================

}
