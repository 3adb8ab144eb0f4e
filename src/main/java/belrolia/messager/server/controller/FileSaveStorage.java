package belrolia.messager.server.controller;

import java.io.IOException;

import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.storage.file.AbstractSaveFile;
import belrolia.messager.storage.file.MsgBoxSaveFile;

// not the filer's FileSaveStorage: that one reads the filer service's config when it loads
class FileSaveStorage extends belrolia.messager.storage.file.AbstractFileSaveStorage{
	/**
	 * Both directories are read once, when the class loads, and later config changes are not seen.
	 * Only the button directory gets a trailing "/" added here.
	 */
	private static final String buttonStorageDir = ConfigFactory.getConfig().getButtonsDir() + "/";
	private static final String clientUpgradeDir = ConfigFactory.getConfig().getClientUpgradeDir();
	private static FileSaveStorage instance = new FileSaveStorage(); 
	public static FileSaveStorage getFileSaveStorage(){
		return instance;
	}
	
	protected FileSaveStorage(){
		
	}

	public boolean createFile(int hashCode, int fileKind, String fileName) throws InterruptedException, IOException{
		// 1: button files, 2: client upgrade files
		if(fileKind == 1){
			return super.createFile(hashCode, buttonStorageDir, fileName);
		}else if(fileKind == 2) {
			return super.createFile(hashCode, clientUpgradeDir, fileName);
		}
		
		// Any fileKind other than 1 or 2 creates nothing and returns false.
		return false;
	}

	// files are written as they arrive (gubun 2 of the filer's FileSaveStorage)
	protected AbstractSaveFile getNewSaveFile(int gubun) {
		// Each call returns a new anonymous MsgBoxSaveFile, and gubun is ignored.
		return new MsgBoxSaveFile() {};
	}

	public static belrolia.messager.storage.file.AbstractFileSaveStorage getInstance(){
		return getFileSaveStorage();
	}
}
