package belrolia.messager.storage.file;

import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * 
 * 	belrolia/messager/storage/file/MsgBoxLoadFile.java
 * 		
 * 		fileTable(Hashtable) 가 가지고 있는 그룹이 추상,구현 되지 않은 경우의
 * 		공통 부분을 추상으로 도출하고, 각각의 그룹을 추상이 아닌 클래스에서 구현한다.
 * 		즉 그룹 분류당 오직 하나의 구상 클래스만 존재한다.
 */
public class MsgBoxLoadFile extends SendingFileLoadFile {
	private static Logger logger = Logger.getLogger("belrolia_log");
	
	/**
	 * constructor
	 */
	protected MsgBoxLoadFile(){
	}
	
	/* (non-Javadoc)
	 * @see belrolia.messager.storage.file.AbstractLoadFile#getFileSize()
	 */
	@Override
	protected long getFileSize() throws InterruptedException{
		// Needs createFile first, because file is set there.
		lock.readLock();
		try{
			logger.debug("MsgBoxLoadFile.getFileSize");
			return file.length();
		}finally{
			lock.readUnlock();
		}
	}

	
	/* (non-Javadoc)
	 * @see belrolia.messager.storage.file.AbstractLoadFile#loadFile(byte[])
	 */
	@Override
	public int loadFile(byte[] data) throws InterruptedException, IOException {
		lock.writeLock();
		try{
			logger.debug("MsgBoxLoadFile.loadFile");
			// A plain read with no decoding. It returns the bytes read, capped by data's size, or
			// -1 at end of stream.
			return fis.read(data);
		}finally{
			lock.writeUnlock();
		}
	}
}
