package belrolia.messager.storage.file;

import java.io.File;
import java.io.IOException;

import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.config.ConfigStruct;

/**
 * 
 * 	belrolia/messager/storage/file/FileLoadStorage.java
 * 	파일불러[읽어]오기 관련 클래스
 * 
 * 	getInstance() 로 FileLoadStorage 만을 얻을수있고, getNewLoadFile 과 loadFile 을 override 한다.
 * 	설정의 fileSaveDir, serverEncoding 값을 읽어와서 셋팅한다.
 * 	생성된 객체의 loginUser(int, int) 를 호출하여 FileLoadStorage 의 fileTable(Hashtable) 의
 * 	각각 로그인된 UC user 의 잠재적인 리소스를 컨트롤 한다.
 * 	
 * 
 */
public class FileLoadStorage extends AbstractFileLoadStorage {
	/**
	 * Read once at class load. The running service must be a FilerService, or the cast below fails
	 * and the class cannot initialize.
	 */
	private static String serverName = ConfigFactory.getConfig().runningConfig.getServerName();
	private static String serviceName = ConfigFactory.getConfig().runningConfig.getServiceName();	
	
	private static final String storageDir = ((ConfigStruct.FilerService)ConfigFactory.getConfig().getServer(serverName).getService(serviceName)).getFileSaveDir();

	private static final boolean serverEncoding = ((ConfigStruct.FilerService)ConfigFactory.getConfig().getServer(serverName).getService(serviceName)).getServerEncoding();

	/**
	 * The single shared instance. The constructor is private.
	 */
	private static FileLoadStorage instance = new FileLoadStorage();
	
	/**
	 * constructor
	 */
	private FileLoadStorage (){
	}
	
	/**
	 * FileLoadStorage 의 객체 반환
	 * 
	 * @return FileLoadStorage 
	 */
	public static FileLoadStorage getInstance(){
		return instance;
	}

	/**
	 * 실제 생성할 파일을 open 후 fis 의 AbstractLoadFile 의 객체화 
	 * 
	 * @param	hashCode	로그인 하고 얻은 hashCode
	 * @param	fileName	생성될 파일의 이름
	 * 
	 * @return	false	fis	의 객체를 생성하지 못한 경우
	 * 							1. oneFile 이 null (hashCode 에 해당하는 loginUser 가 되지 않은경우)
	 * 							2. 실제 fis 의 객체를 생성하지 못한 경우( 파일이 없을 경우)
	 * 			true	정상적으로 fis 의 객체 생성
	 * 			
	 * @throws InterruptedException
	 */
	public boolean createFile(int hashCode, String fileName)throws InterruptedException{
		// Checked before the lookup, so a name like "../x" is refused even for a logged-in user
		// and nothing is opened.
		if (!isInStorageDir(fileName)) {
			logger.error("file name is outside storage dir : " + fileName);
			return false;
		}
		//저장할 폴더와 파일의 이름을 set 한다.
		return super.createFile(hashCode, storageDir, fileName);
	}

	private static boolean isInStorageDir(String fileName) {
		try {
			// Base is the directory that storageDir plus a name really lands in: "/data/files/"
			// gives "/data/files", while "/data/files" without a separator gives "/data".
			// Canonical forms resolve ".." and symbolic links.
			File base = new File(storageDir + "x").getAbsoluteFile().getParentFile().getCanonicalFile();
			File target = new File(storageDir + fileName).getCanonicalFile();
			// The trailing separator stops "/data/files2/a" from matching base "/data/files".
			String prefix = base.getPath().endsWith(File.separator) ? base.getPath() : base.getPath() + File.separator;
			return target.getPath().startsWith(prefix);
		} catch (IOException e) {
			// A path that cannot be resolved counts as outside.
			return false;
		}
	}


	/* (non-Javadoc)
	 * @see belrolia.messager.storage.file.AbstractFileLoadStorage#getNewLoadFile(int)
	 */
	@Override
	protected AbstractLoadFile getNewLoadFile(int gubun) {
		// Only gubun 1 depends on serverEncoding. Values other than 1, 2 and 3 return null, which
		// loginUser cannot store.
		if(gubun == 1 ){
			if ( serverEncoding){
				return new EncodingSendingFileLoadFile();
			}
			else{
				return new NoEncodingSendingFileLoadFile();
			}
		}
		else if(gubun == 2 ){
			return new MsgBoxLoadFile();
		}
		else if(gubun == 3 ){
			return new SendingFileLoadFile();
		}
		else{
			logger.error("gubun is " + gubun);
		}
		return null;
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
	@Override
	public int loadFile(int hashCode, byte[] data) throws InterruptedException, IOException {
		AbstractLoadFile oneFile = null;
		lock.readLock();
		try{
			oneFile = fileTable.get(hashCode);
			if(oneFile == null){
				return -1;
			}
		}finally{
			lock.readUnlock();
		}
		// Called outside the table lock, like the other file operations.
		return oneFile.loadFile(data);
	}
}
