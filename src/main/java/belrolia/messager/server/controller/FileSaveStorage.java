package belrolia.messager.server.controller;

import java.io.IOException;

import belrolia.messager.common.config.ConfigFactory;

class FileSaveStorage extends belrolia.messager.storage.file.FileSaveStorage{
	private static final String buttonStorageDir = ConfigFactory.getConfig().getButtonsDir();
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
		
		return false;
	}

	public static belrolia.messager.storage.file.FileSaveStorage getInstance(){
		return getFileSaveStorage();
	}
}
