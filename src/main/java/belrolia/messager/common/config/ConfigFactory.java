package belrolia.messager.common.config;

import belrolia.messager.common.ConfigNRepositoryFactory;
import belrolia.messager.common.xml.config.XMLConfig;

public class ConfigFactory implements ConfigNRepositoryFactory{
	/**
	 * Set by the first getConfig call and never cleared, so reloadConfig does nothing until
	 * getConfig has run at least once.
	 */
	private static boolean initConfig=false;
	
	/**
   * 서버 설정과 관련된 설정 파일의 경로
   */
  private static String iniFilePath = "../config/scs.ini";
  private static String xmlFilePath = "../config/serverConfig.xml";
	
	public static AbstractConfig getConfig(){
		if( !initConfig ){
			initConfig = true;
		}
		
		return XMLConfig.getInstance();
	}
	
	public static SCSAbstractConfig getSCSConfig(){
		return SCSConfig.getInstance();
	}
	
	public static void reloadConfig() throws InterruptedException{
		if(initConfig)
			XMLConfig.getInstance().reloadConfig();
	}
  
  /**
   * SCS의 서버 설정에 대한 설정 파일의 경로를 설정한다.
   * 
   * @param iniFile SCS.INI 파일의 경로 전체
   * @param xmlFile XML 설정 파일의 경로 전체
   * @param buttonDir 버튼 설정 파일 경로
   */
  public static void setConfigFilePath(String iniFile, String xmlFile, String buttonDir) {
  	// Only changes the returned paths; SCSConfig reads the ini path once when its class loads, so
  	// this must run before SCSConfig is first touched.
  	iniFilePath = iniFile;
  	xmlFilePath = xmlFile;
  	XMLConfig.getInstance().setButtonDir(buttonDir);
  }
  
  /**
   * SCS의 환경설정 파일 경로를 얻어낸다.
   */
  public static String getIniFilePath() {
  	return iniFilePath;
  }
  
  /**
   * XML 설정 파일의 경로를 리턴한다.
   * 
   */
  public static String getXMLFilePath() {
    return xmlFilePath;
  }
  
}
