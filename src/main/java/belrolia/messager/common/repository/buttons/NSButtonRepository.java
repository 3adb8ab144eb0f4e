package belrolia.messager.common.repository.buttons;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import belrolia.messager.common.config.ConfigFactory;

/**
 * 로컬 단축버튼 정보 처리
 * <br> 로컬 단축버튼 정보 갱신 및 제거 담당
 * */
public class NSButtonRepository extends AbstractButtonRepository {
	/**
	 * Resolved once at class load, so a changed config directory is not seen by later reloads.
	 */
	private static final String buttonsDir = ConfigFactory.getConfig().getButtonsDir();
	/**
	 * 단축버튼 Byte버퍼 크기
	 */
	private static int byteBufferSize = 1024;

	private static NSButtonRepository instance;
	static{
		// Eager creation means the first load runs during class initialisation; the
		// AbstractButtonRepository constructor logs and swallows load errors.
		instance = new NSButtonRepository();
	}
	public static NSButtonRepository getInstance(){
		return instance;
	}

	private NSButtonRepository() {
	}

	/**
	 * 저장된 단축버튼 정보를 기반으로 단축버튼 정보 재설정
	 * @param file 단축버튼 정보
	 * @throws IOException
	 */
	private void loadButtonInfo(File file) throws IOException {
		String fileName = file.getName();
		logger.debug("load file : " + fileName);
		// A name like "G01_ver_3.png" gives group code "G01" and version 3; a name without "_ver_"
		// or with a non-numeric version is logged and skipped.
		String[] sub = fileName.split("[.]")[0].split("_ver_");
		String groupCode = sub[0];
		int version;
		try{
			version = Integer.valueOf(sub.length < 2 ? "" : sub[1]);
		}catch(NumberFormatException e){
			logger.error("invalid button file name (" + fileName + ")");
			return;
		}
		FileInputStream is = new FileInputStream(file);
		byte[] byteArray = new byte[byteBufferSize];
		// The buffer is sized from the file length, so a file that grows during the read overflows
		// it.
		ByteBuffer byteBuffer = ByteBuffer.allocate((int) file.length());
		int readSize = -1;
		int sumReadSize = 0;
		do{
			readSize = is.read(byteArray);
			if(readSize < 0) break;
			sumReadSize += readSize;
			byteBuffer.put(byteArray, 0, readSize);
		}while(sumReadSize < file.length());
		is.close();
		putButtonInfo(groupCode, version, byteBuffer.array());
	}

	protected void loadButtonInfo() throws InterruptedException, IOException {
		File directory = new File(buttonsDir);
		logger.debug("load button info");
		if(!directory.isDirectory()){
			logger.error("button path is not directory (" + directory.getPath() + ")");
			return;
		}
		// Files are taken in listFiles order; for one group code the highest version wins
		// regardless of order.
		File[] files = directory.listFiles();
		for(int i = 0; i < files.length; i++){
			if(files[i].isDirectory()) continue;
			loadButtonInfo(files[i]);
		}
		logger.info("button info roading");
	}
}
