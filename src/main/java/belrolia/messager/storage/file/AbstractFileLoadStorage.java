package belrolia.messager.storage.file;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;

import org.apache.log4j.Logger;

import belrolia.messager.common.thread.ReadWriteLock;

/**
 * 	belrolia/messager/storage/file/AbstractFileLoadStorage.java
 */
public abstract class AbstractFileLoadStorage {
	protected Logger logger = Logger.getLogger("belrolia_log");
	
	protected ReadWriteLock lock = new ReadWriteLock();
	/**
	 * Keyed by the hashCode received at login, with one file object per logged-in user. The table
	 * lock guards lookups only, and file I/O runs under the file object's own lock.
	 */
	protected Hashtable<Integer, AbstractLoadFile> fileTable = new Hashtable<Integer, AbstractLoadFile>();	//Hash Code, AbstractLoadFile
	
	
	/**
	 * 로그인하면 호출되는 메소드로 
	 * 아래의 loadFile, createFile, closeFile 등의 메소드들을 위해 file 맵의 Put 작업만을 수행한다.
	 * @param hashCode
	 */
	public void loginUser(int hashCode, int gubun) throws InterruptedException {
		// Built before the lock is taken, so the table is not held while the subclass creates it.
		// Hashtable rejects null values, so a gubun the factory answers with null makes put throw
		// NullPointerException. A repeated hashCode replaces the earlier entry.
		AbstractLoadFile oneFile = getNewLoadFile(gubun);
		lock.writeLock();
		try{
			fileTable.put(new Integer(hashCode) , oneFile);
		}finally{
			lock.writeUnlock();
		}
	}
	
	
	/**
	 * 파일 전송에 따른 실제 파일을 열고, Read 하기 위해서는  AbstractLoadFile 의 createFile() 을 호출하여야 한다.
	 * 
	 * @param hashCode
	 * @param storageDir
	 * @param fileName
	 * @return
	 * @throws InterruptedException
	 */
	protected boolean createFile(int hashCode, String storageDir, String fileName) throws InterruptedException{
		AbstractLoadFile oneFile = null;
		lock.readLock();
		try{
			// Only the lookup is locked. The file call below runs unlocked, so a slow open does
			// not block other users.
			oneFile = fileTable.get(hashCode);
			if(oneFile == null){
				return false;
			}
		}finally{
			lock.readUnlock();
		}
		return oneFile.createFile(storageDir, fileName);
	}
	
	/**
	 * 실제 파일을 읽는다.
	 * @param 	hashCode	로그인 하고 받은 hashCode 
	 * @param 	data		읽은 데이타가 셋팅될 대상의 바이트 배열 
	 * @return	-1			oneFile 이 null 인경우, oneFile 이 null 인것은 loginUser 를 호출 하지 않거나
	 * 						로그인 실패 했을 경우 이다.(정상적인 로그인 실패이더라도 null)
	 * 			읽은 사이즈  개별 로더클래스의 loadFile 을 참조
	 * 
	 * @throws InterruptedException
	 */
	public abstract int loadFile(int hashCode, byte[] data) throws InterruptedException, IOException;

	/**
	 * 실제 파일을 닫음.
	 * @param hashCode	로그인 하고 얻은 hashCode
	 * @return			false oneFile 이 null 인경우, oneFile 이 null 인것은 loginUser 를 호출 하지 않거나
	 * 								로그인 실패 했을 경우이다.(정상적인 로그인 실패였다하더라도 null)
	 * 					true  oneFile 의 close 를 호출하여 정상적으로 close 된경우이다. 
	 *  
	 * @throws InterruptedException
	 */
	public boolean closeFile(int hashCode) throws InterruptedException, IOException {
		AbstractLoadFile oneFile = null;
		lock.writeLock();
		try{
			// An unknown hashCode returns false and closes nothing.
			oneFile = fileTable.get(hashCode);
			if(oneFile == null){
				return false;
			}
		}finally{
			lock.writeUnlock();
		}
		
		oneFile.closeFile();//파일을 닫는다.
		
		//Hashtable 에서 삭제
		fileTable.remove(hashCode);
		
		return true;
	}

	
	/**
	 * 실제 생성된 파일의 이름을 읽어드림
	 * @param 	hashCode	로그인 하고 받은 hashCode 
	 * @return				oneFile 이 null 인경우 "" 을 리턴한다. oneFile 이 null 인경우, oneFile 이 null 인것은 loginUser 를 호출 하지 않거나
	 * 						로그인 실패 했을 경우 이다.(정상적인 로그인 실패이더라도 null)
	 * 						정상적으로서 oneFile 의 getFileName 메소드를 호출한결과 파일이름이 리턴된다. (null 일경우도 있음)
	 *  
	 * @throws InterruptedException
	 */
	public String getFileName(int hashCode) throws InterruptedException {
		AbstractLoadFile oneFile = null;
		lock.readLock();
		try{
			oneFile = fileTable.get(hashCode);
			if(oneFile == null){
				// The empty string marks an unknown hashCode. A known entry whose file was never
				// created returns null instead.
				return "";
			}
		}finally{
			lock.readUnlock();
		}
		return oneFile.getFileName();
	}


	/**
	 * 실제 생성된 파일의 사이즈를 읽어드림
	 * @param 	hashCode	로그인 하고 받은 hashCode 
	 * @return				oneFile 이 null 인경우 -1을 리턴한다. oneFile 이 null 인경우, oneFile 이 null 인것은 loginUser 를 호출 하지 않거나
	 * 						로그인 실패 했을 경우 이다.(정상적인 로그인 실패이더라도 null)
	 * 						정상적으로서 oneFile 의 getFileSize  메소드를 호출한결과 파일의 사이즈가 리턴된다. 
	 *  
	 * @throws InterruptedException
	 */
	public long getFileSize(int hashCode) throws InterruptedException {
		AbstractLoadFile oneFile = null;
		lock.readLock();
		try{
			oneFile = fileTable.get(hashCode);
			if(oneFile == null){
				// -1 marks an unknown hashCode.
				return -1;
			}
		}finally{
			lock.readUnlock();
		}
		return oneFile.getFileSize();
	}

	
	/**
	 * 	gubun 값을 받아 그에 맞는 AbstractLoadFile 생성
	 * 
	 * @param	gubun 
	 * @return
	 */
	abstract protected AbstractLoadFile getNewLoadFile(int gubun);
	
	
	/**
	 * 모든 파일 강제로 닫아준다. SHUTDOWN 처리시
	 * 
	 * @throws InterruptedException
	 */
	public void allFileClose() throws InterruptedException{
		
		lock.writeLock();
		try{
			Iterator<AbstractLoadFile> fileIterator = fileTable.values().iterator();
			AbstractLoadFile oneFile;
			while(fileIterator.hasNext()){
				oneFile = fileIterator.next();
				
				// A failing close is logged and the loop goes on, so one bad file does not leave
				// the rest open.
				try {
					oneFile.closeFile();
				} catch (IOException e) {
					logger.error(e);
				}
			}
			
			// Cleared only after every close attempt, so every user must log in again afterwards.
			fileTable.clear();
		}finally{
			lock.writeUnlock();
		}
	}
}
