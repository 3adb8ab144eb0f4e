package belrolia.messager.storage.file;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;

import org.apache.log4j.Logger;

import belrolia.messager.common.thread.ReadWriteLock;

/**
 * 
 * 	belrolia/messager/storage/file/AbstractFileSaveStorage.java
 * 
 */
public abstract class AbstractFileSaveStorage {
	protected Logger logger = Logger.getLogger("belrolia_log");
	
	private ReadWriteLock lock = new ReadWriteLock();
	/**
	 * Keyed by the hashCode received at login, with one file object per logged-in user. The table
	 * lock guards lookups only, and writes run under the file object's own lock.
	 */
	private Hashtable<Integer, AbstractSaveFile> fileTable = new Hashtable<Integer, AbstractSaveFile>();	//Hash Code, AbstractSaveFile
	
	
	/**
	 * 로그인하면 호출되는 메소드로 
	 * 아래의 saveFile, createFile, closeFile 등의 메소드들을 위해 file 맵의 Put 작업만을 수행한다.
	 * @param hashCode
	 */
	public void loginUser(int hashCode, int gubun) throws InterruptedException {
		// Built before the lock is taken. Hashtable rejects null values, so a gubun the factory
		// answers with null makes put throw NullPointerException. A repeated hashCode replaces the
		// earlier entry.
		AbstractSaveFile oneFile = getNewSaveFile(gubun);
		lock.writeLock();
		try{
			fileTable.put(new Integer(hashCode) , oneFile);
		}finally{
			lock.writeUnlock();
		}
	}
	
	
	/**
	 * 파일 전송에 따른 실제 파일을 열고, Write 하기 위해서는  AbstractSaveFile 의 createFile() 을 호출하여야 한다.
	 * 
	 * @param hashCode
	 * @param storageDir
	 * @param fileName
	 * @return
	 * @throws InterruptedException
	 */
	protected boolean createFile(int hashCode, String storageDir, String fileName) throws InterruptedException, IOException{
		AbstractSaveFile oneFile = null;
		lock.readLock();
		try{
			// Only the lookup is locked, so a slow create does not block other users.
			oneFile = fileTable.get(hashCode);
			if(oneFile == null){
				return false;
			}
		}finally{
			lock.readUnlock();
		}
		// Returns true whenever an entry exists. A failed create shows up as an IOException, not
		// as false.
		oneFile.createFile(storageDir, fileName);
		return true;
	}
	
	/**
	 * 실제 파일을 닫음.
	 * @param hashCode	로그인 하고 얻은  hashCode
	 * @return			false oneFile 이 null 인경우, oneFile 이 null 인것은 loginUser 를 호출 하지 않거나
	 * 								로그인 실패 했을 경우이다.(정상적인 로그인 실패였다하더라도 null)
	 * 					true  oneFile 의 close 를 호출하여 정상적으로 close 된경우이다. 
	 *  
	 * @throws InterruptedException
	 */
	public boolean closeFile(int hashCode) throws InterruptedException, IOException {
		AbstractSaveFile oneFile = null;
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
	 * 실제 파일저장을 위한 메소드
	 * 
	 * @param	hashCode	로그인시 얻은 HashCode 
	 * @param	data	저장될 데이타
	 * @param	dataLength	데이타 사이즈
	 * @return	false	oneFile == null	이면서 로그인하지 않거나 로그인시 실패하여 AbstractSaveFile 이 Put 되지 않은 경우,
	 * 					또는 dataLength 가 0 이하인 경우
	 * 			true	oneFile 의 saveFile 을 호출한 경우(한번의 로그인 후에 여러번 호출될수있다.)
	 * @throws InterruptedException
	 * @throws IOException 
	 */
	public boolean saveFile(int hashCode , byte[] data, int dataLength) throws InterruptedException, IOException{
		AbstractSaveFile oneFile = null;
		lock.readLock();
		try{
			oneFile = fileTable.get(hashCode);
			if(oneFile == null){
				return false;
			}
		}finally{
			lock.readUnlock();
		}
		// The hashCode is checked first, so an unknown one returns false whatever the length. A
		// length of zero or less writes nothing. Only dataLength bytes are copied, so data may be
		// a larger reused buffer: a 4096-byte buffer with dataLength 100 saves 100 bytes.
		if ( dataLength > 0 ){
			byte[] temp = new byte[dataLength];
			System.arraycopy(data, 0, temp, 0, dataLength);
			oneFile.saveFile(temp);
			return true;
		}
		else{
			return false;
		}					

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
		AbstractSaveFile oneFile = null;
		lock.readLock();
		try{
			oneFile = fileTable.get(hashCode);
			if(oneFile == null){
				// The empty string marks an unknown hashCode. A known entry with no file yet
				// returns null instead.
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
		AbstractSaveFile oneFile = null;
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
	 * 	gubun 값을 받아 그에 맞는 AbstractSaveFile 생성
	 * 
	 * @param	gubun 
	 * @return
	 */	
	abstract protected AbstractSaveFile getNewSaveFile(int gubun);
	
	
	/**
	 * 모든 파일 강제로 닫아준다. SHUTDOWN 처리시
	 * 
	 * @throws InterruptedException
	 */
	public void allFileClose() throws InterruptedException{
		
		lock.writeLock();
		try{
			Iterator<AbstractSaveFile> fileIterator = fileTable.values().iterator();
			AbstractSaveFile oneFile;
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
			
			// Cleared only after every close attempt.
			fileTable.clear();
		}finally{
			lock.writeUnlock();
		}
	}
	

}
