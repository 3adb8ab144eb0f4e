package belrolia.messager.storage.file;

import java.io.File;
import java.io.IOException;

import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.config.ConfigStruct;

/**
 * 
 * 	belrolia/messager/storage/file/FileSaveStorage.java
 * 	업로드 파일 관련 클래스
 * 
 * 	FileSaveStorage 가 singleton 으로써 한개만 생성되고, getNewSaveFile 만 override 한다.
 * 	설정의 fileSaveDir, serverEncoding, fileDirDate 값을 읽어와서 셋팅한다.
 * 	생성된 객체의 loginUser(int, int) 를 호출하여 FileSaveStorage 의 fileTable(Hashtable) 의 
 * 	각각 로그인된 UC user 의 잠재적인 리소스를 컨트롤 한다.
 * 	
 * 
 */
public class FileSaveStorage extends AbstractFileSaveStorage {
	private static String serverName = ConfigFactory.getConfig().runningConfig.getServerName();
	private static String serviceName = ConfigFactory.getConfig().runningConfig.getServiceName();
	/**
	 * Read once at class load. The running service must be a FilerService, or the cast fails and
	 * the class cannot initialize.
	 */
	private static final String storageDir = ((ConfigStruct.FilerService)ConfigFactory.getConfig().getServer(serverName).getService(serviceName)).getFileSaveDir();

	private static final boolean serverEncoding = ((ConfigStruct.FilerService)ConfigFactory.getConfig().getServer(serverName).getService(serviceName)).getServerEncoding();

	/**
	 * Matters only for gubun 1 with serverEncoding on.
	 */
	private static final boolean fileDirDate = ((ConfigStruct.FilerService)ConfigFactory.getConfig().getServer(serverName).getService(serviceName)).getFileDirDate();

	
	/**
	 * getInstance always returns this one object, even though the constructor is protected.
	 */
	private static FileSaveStorage instance = new FileSaveStorage();
	
	/**
	 * constructor
	 */
	protected FileSaveStorage (){
	}
	
	/**
	 * FileSaveStorage Instance 반환
	 * @return FileSaveStorage
	 */
	public static FileSaveStorage getInstance(){
		return instance;
	}
	
	/**
	 * 서버 저장시 파일생성
	 * @param 	hashCode	로그인하고 얻은 hashCode
	 * @param 	fileName	생성될 파일 이름 
	 * @return	false		생성되지않음.
	 * 			true		정상적으로생성
	 * 
	 * @throws InterruptedException
	 * @throws IOException 
	 */
	public boolean createFile(int hashCode, String fileName)throws InterruptedException, IOException{
		// A name that escapes storageDir returns false before any lookup or file creation.
		if (!isInStorageDir(fileName)) {
			logger.error("file name is outside storage dir : " + fileName);
			return false;
		}
		
		return createFile(hashCode, storageDir, fileName);
	}

	private static boolean isInStorageDir(String fileName) {
		try {
			// Base is the directory that storageDir plus a name lands in. The trailing separator
			// below stops a sibling such as "/data/files2" from matching "/data/files".
			File base = new File(storageDir + "x").getAbsoluteFile().getParentFile().getCanonicalFile();
			File target = new File(storageDir + fileName).getCanonicalFile();
			String prefix = base.getPath().endsWith(File.separator) ? base.getPath() : base.getPath() + File.separator;
			return target.getPath().startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}



	/* (non-Javadoc)
	 * @see belrolia.messager.storage.file.AbstractFileSaveStorage#getNewSaveFile(int)
	 */
	@Override
	protected AbstractSaveFile getNewSaveFile(int gubun) {
		// gubun 1 picks the encrypted or plain writer by serverEncoding, and the dated directory
		// only when fileDirDate is also set. Other values return null.
		if(gubun == 1 ){
			logger.debug("serverEncoding : " + serverEncoding);
			if ( serverEncoding ){
				logger.debug("encoding type");
				if ( fileDirDate){
					return new EncodingSendingFileSaveFilebyDateDir ();
				}
				else{
					return new EncodingSendingFileSaveFile();
				}
			}
			else{
				logger.debug("noencoding type");
				return new NoEncodingSendingFileSaveFile ();
			}
		}
		else if(gubun == 2 ){
			return new MsgBoxSaveFile ();
		}
		else if(gubun == 3 ){
			return new SendingFileSaveFile();
		}
		else{
			logger.error("gubun is " + gubun);
		}
		return null;
	}
}
