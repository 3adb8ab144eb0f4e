/*
 * Works like EncodingSendingFileSaveFile, but puts each new file in a per-day subdirectory of
 * storageDir named "_ucfile" plus the yyyy-MM-dd date, creating it when missing; fileName keeps
 * that subdirectory prefix, so getFileName returns a path relative to storageDir.
 */
package belrolia.messager.storage.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import belrolia.messager.common.security.RC4Coder4File;

/**
 * 
 * 	belrolia/messager/storage/file/EncodingSendingFileSaveFilebyDateDir.java
 * 
 */
public class EncodingSendingFileSaveFilebyDateDir extends AbstractSaveFile {
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	
	/**
	 * constructor
	 */
	protected EncodingSendingFileSaveFilebyDateDir(){
	}

	
	/* (non-Javadoc)
	 * @see belrolia.messager.storage.file.AbstractSaveFile#createFile(java.lang.String, java.lang.String)
	 */
	@Override
	protected void createFile(String storageDir, String fileName) throws InterruptedException, IOException{
		lock.writeLock();
		int count = 0;
		String dateString;
		// The static SimpleDateFormat is shared by every instance and is not thread-safe, hence
		// the lock on it.
		synchronized (dateFormat) {
			dateString = "_ucfile"+dateFormat.format(new Date());
		}
		
		File dirFile = new File(storageDir + dateString + "/");
		if ( ! dirFile.isDirectory()){
			// mkdir makes only the last level, so storageDir itself must already exist; its result
			// is not checked, and a missing directory surfaces later as an IOException from
			// createNewFile.
			dirFile.mkdir();
		}		
		try{
			this.fileName = dateString + "/" + fileName;
			
			// 같은 이름의 파일이 있으면 ".번호" 를 붙여 새 이름을 찾는다.
			while(true){
				this.file = new File(storageDir + this.fileName);
				if ( file.createNewFile() ){
					break;
				}
				// Collisions get a numeric suffix inside the same day directory, so a.txt becomes
				// a.txt.0, then a.txt.1.
				this.fileName = dateString + "/" + fileName + "." + count++;
			}

			this.fos = new FileOutputStream(this.file);
			return;
		}finally{
			lock.writeUnlock();
		}
	}


	/* (non-Javadoc)
	 * @see belrolia.messager.storage.file.AbstractSaveFile#getFileSize()
	 */
	@Override
	protected long getFileSize() throws InterruptedException{
		lock.readLock();
		try{
			return file.length();
		}finally{
			lock.readUnlock();
		}
	}


	/* (non-Javadoc)
	 * @see belrolia.messager.storage.file.AbstractSaveFile#saveFile(byte[])
	 */
	@Override
	protected boolean saveFile(byte[] data) throws IOException, InterruptedException{
		lock.writeLock();
		try{
			if(fos == null){
				return false;
			}
			RC4Coder4File coder = RC4Coder4File.getInstance();
			byte[] encrytData;
			encrytData = coder.encrypt( data);
			fos.write(encrytData);
		}finally{
			lock.writeUnlock();
		}
		return true;
	}

}
