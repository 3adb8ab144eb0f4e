package belrolia.messager.storage.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.log4j.Logger;

import belrolia.messager.common.thread.ReadWriteLock;

/**
 * 
 * 	belrolia/messager/storage/file/AbstractSaveFile.java
 * 
 */
public abstract class AbstractSaveFile {
	/** 생성될 파일의 이름 */
	protected String fileName;	
	
	/** 생성될 파일을 객체화 하여 가지고 있음 */
	protected File file;
	
	/** 생성될 파일의 데이타를 저장할 stream */
	protected FileOutputStream fos = null;			
	
	/** read write Lock 용 */
	protected ReadWriteLock lock = new ReadWriteLock();
	
	/** log */
	protected Logger logger = Logger.getLogger("belrolia_log");
	
	/**
	 * 실제 생성된 파일의 이름을 리턴. 
	 * 
	 * @return String
	 */
	protected String getFileName() throws InterruptedException{
		lock.readLock();
		try{
			return fileName;
		}finally{
			lock.readUnlock();
		}
	}
	
	
	/**
	 * 실제 생성된 파일의 사이즈를 리턴. 
	 * 
	 * @return long
	 */
	abstract protected long getFileSize() throws InterruptedException;
	
	
	/**
	 * 실제 파일 내용 저장.
	 * @param	data	파일에 쓰여질 바이트 data
	 * @return	false	fos == null	이면서 정상적으로 파일을 open 하지 않은 경우
	 * 			true	정상적으로서 fos 의 write 호출한 경우
	 * @throws InterruptedException
	 * @throws IOException 
	 */
	abstract protected boolean saveFile(byte[] data) throws IOException, InterruptedException;

	/**
	 * 실제 생성할 파일을 open 후 fos 에 객체화 
	 * 
	 * @param	storageDir	생성될 파일의 저장위치
	 * @param	fileName	생성될 파일의 이름
	 * @throws InterruptedException
	 * @throws IOException 
	 */
	protected abstract void createFile(String storageDir, String fileName) throws InterruptedException, IOException;
	
	/**
	 * 실제 생성된 파일을 닫음.
	 * 
	 * @return	false	fos == null	이면서 정상적으로 파일을 open 하지 않은 경우
	 * 			true	정상적으로서 fos  가 객체화 되었다가 닫히는경우
	 * @throws InterruptedException
	 * @throws IOException 
	 */
	protected boolean closeFile() throws InterruptedException, IOException {
		lock.writeLock();
		try{
			// Returns false for a file that was never opened or is already closed.
			if(fos == null){
				return false;
			}
			fos.flush();
			fos.close();
			// Cleared so that a second close returns false and later saveFile calls return false.
			fos = null;
		}finally{
			lock.writeUnlock();
		}
		return true;
	}
}
