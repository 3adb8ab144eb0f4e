/*
 * Keeps a client upgrade (.ugr) file in memory. One eagerly built instance reads the whole file
 * for the configured current version into cacheFile. Calling createFile again loads another
 * version, and getByteData returns whatever was loaded last. The public overrides only widen
 * access to the inherited name, size and close operations.
 */
package belrolia.messager.storage.file.client;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.log4j.Logger;

import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.storage.file.SendingFileLoadFile;

public class LoadClientUpgrade extends SendingFileLoadFile
{
	// Instant Literals==============================================================================
	// Class Attributes==============================================================================
	private static LoadClientUpgrade instance = new LoadClientUpgrade();

	// Instant Attributes==============================================================================
	private Logger logger = Logger.getLogger("belrolia_log");
	/**
	 * These config reads run after super() but before the constructor body, so dirPath and
	 * currentVersion are already set when the constructor calls createFile.
	 */
	private String dirPath = ConfigFactory.getConfig().getClientUpgradeDir();
	private String productName = ConfigFactory.getConfig().getClientProductName();
	private String currentVersion = ConfigFactory.getConfig().getCurrentClientVersion();
	private byte[] cacheFile = null;

	// Private Constructors==============================================================================
	private LoadClientUpgrade()
	{
		super();
		try
		{
			// The boolean result is ignored, so a missing file only shows in the log and leaves
			// cacheFile null.
			this.createFile(currentVersion);
		}
		catch (InterruptedException e)
		{
			logger.error(e);
		}
	}

	// Public Class Methods==============================================================================
	public static LoadClientUpgrade getInstance()
	{
		return instance;
	}

	// Public Instant Methods==============================================================================
	@Override
	public boolean closeFile() throws InterruptedException, IOException
	{
		return super.closeFile();
	}

	public boolean createFile(String clientVersion) throws InterruptedException
	{
		lock.writeLock();
		try
		{
			// The product name is set to a fixed value here, which replaces the configured
			// productName. For example version "1.2" gives "BelroLia_1.2.ugr".
			this.productName = "BelroLia";
			this.fileName = productName + "_" + clientVersion + ".ugr";
			// The name is appended straight onto dirPath, so the configured directory needs a
			// trailing separator.
			this.file = new File(dirPath + fileName);
			boolean isOk = true;

			try
			{
				fis = new FileInputStream(file);			// 바이트 읽기 스트림
				cacheFile = new byte[(int) file.length()];	// 파일 길이에 맞는 만큼 버퍼 설정
				fis.read(cacheFile);

				// The stream is closed right after the single read, so later access goes through
				// cacheFile, not fis.
				fis.close();

				logger.info("loaded client update file : " + file.getCanonicalPath());
			}
			catch (IOException e)
			{
				try
				{
					logger.error("file path : " + file.getCanonicalPath());
				}
				catch (IOException e1)
				{
					logger.error(e1);
				}
				logger.error(e);
				isOk = false;
			}

			return isOk;
		}
		finally
		{
			lock.writeUnlock();
		}
	}

	@Override
	public String getFileName() throws InterruptedException
	{
		return super.getFileName();
	}

	@Override
	public long getFileSize() throws InterruptedException
	{
		return super.getFileSize();
	}

	public byte[] getByteData() throws InterruptedException
	{
		lock.readLock();
		try
		{
			// Returns the cached array itself, so a caller that writes into it changes what later
			// callers receive.
			return cacheFile;
		}
		finally
		{
			lock.readUnlock();
		}
	}
	// Private Instant Methods==============================================================================

}
