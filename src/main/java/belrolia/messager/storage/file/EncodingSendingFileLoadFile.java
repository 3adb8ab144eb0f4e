/*
 * Reads a file opened by createFile and hands it to the caller decrypted by RC4Coder4File, one
 * buffer per call.
 */
package belrolia.messager.storage.file;

import java.io.IOException;

import belrolia.messager.common.security.RC4Coder4File;

/**
 * 
 * 	belrolia/messager/storage/file/EncodingSendingFileLoadFile.java
 * 
 */
public class EncodingSendingFileLoadFile extends AbstractLoadFile {
	/**
	 * Set by the first loadFile call, so only that call takes the 140-byte branch; it stays true
	 * for the rest of the object's life.
	 */
	private boolean readed = false;
	
	/**
	 * constructor
	 */
	protected EncodingSendingFileLoadFile(){
	}
	
	/* (non-Javadoc)
	 * @see belrolia.messager.storage.file.AbstractLoadFile#getFileSize()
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
	 * @see belrolia.messager.storage.file.AbstractLoadFile#loadFile(byte[])
	 */
	@Override
	public int loadFile(byte[] data) throws InterruptedException, IOException {
		// A write lock rather than a read lock, because the call advances fis and may flip readed.
		lock.writeLock();
		try{
			RC4Coder4File coder = RC4Coder4File.getInstance();
			byte[] decrytData;
			if ( this.readed){
				decrytData = new byte[data.length];
			}
			else{
				// 첫 읽기는 고정 크기 블록을 읽고 0 을 리턴한다.
				decrytData = new byte[140];
			}
			int readSize = fis.read(decrytData);
			byte[] temp;
			temp = coder.decryt(decrytData);				
			System.arraycopy(temp, 0, data, 0, temp.length);
			// Later calls report fis.read's count, which is -1 at end of file.
			if ( this.readed){
				return readSize;
			}
			else{
				this.readed = true;	
				return 0;			
			}
		}
		finally{
			lock.writeUnlock();
		}
	}
}
