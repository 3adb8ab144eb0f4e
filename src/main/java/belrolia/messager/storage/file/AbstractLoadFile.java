package belrolia.messager.storage.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import belrolia.messager.common.thread.ReadWriteLock;

/**
 * 
 * 	belrolia/messager/storage/file/AbstractLoadFile.java
 * 
 */
public abstract class AbstractLoadFile {
	/** 
	 * 생성될 파일의 이름 */
	protected String fileName;	
	
	/** 
	 * 생성될 파일을 객체화 하여 가지고 있음 */
	protected File file;
	
	/** 
	 * 읽어들일 파일소스와 연결하는 stream*/
	protected FileInputStream fis = null;			
	
	/** 
	 * read write Lock 용 */
	protected ReadWriteLock lock = new ReadWriteLock();
	
	/**
	 * 실제 생성된 파일의 이름을 리턴. 
	 * 
	 * @return String
	 */
	protected String getFileName() throws InterruptedException{
		// Read under the lock so it does not interleave with createFile, which changes the name
		// under the write lock.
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
	 * 실제 파일을 열고 읽음.
	 * @param	data	읽은 데이타가 셋팅될 대상의 바이트 배열 
	 * @return	읽은 사이즈
	 * 			  data 의 크기와 실제 읽은수가 다를수 있음
	 * 
	 * @throws InterruptedException
	 * @throws IOException 
	 */
	abstract public int loadFile(byte[] data) throws InterruptedException, IOException;

	/**
	 * 실제 생성할 파일을 open 후 fis 에 객체화 
	 * 
	 * @param	storageDir	생성될 파일의 저장위치
	 * @param	fileName	생성될 파일의 이름
	 * @return	false	fis	의 객체를 생성하지 못한 경우(파일이 없을 경우)
	 * 			true	정상적으로 fis 의 객체 생성
	 * @throws InterruptedException
	 */
	boolean createFile(String storageDir, String fileName) throws InterruptedException{
		lock.writeLock();
		try{
			this.fileName = fileName;
			// Plain concatenation, so storageDir needs its trailing separator: "/data" and "a.txt"
			// give "/dataa.txt".
			this.file = new File(storageDir + this.fileName);
			
			try {
				this.fis = new FileInputStream(this.file);
				return true;
			} catch (FileNotFoundException e) {
				return false;
			}
		}finally{
			lock.writeUnlock();
		}
	}
	
	/**
	 * 실제 생성된 파일을 닫음.
	 * 
	 * @return	false	fis == null	이면서 정상적으로 파일을 open 하지 않은 경우
	 * 			true	정상적으로서 fis  가 객체화 되었다가 닫히는경우
	 * @throws InterruptedException
	 * @throws IOException 
	 */
	protected boolean closeFile() throws InterruptedException, IOException {
		lock.writeLock();
		try{
			if(fis == null){
				return false;
			}	
			fis.close();
			// Cleared so that a second close returns false instead of closing again.
			fis = null;
		}finally{
			lock.writeUnlock();
		}
		return true;
	}
}
