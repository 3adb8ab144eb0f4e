package belrolia.messager.common.config;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import org.apache.log4j.Logger;

public class SCSConfig extends SCSAbstractConfig{
	/**
	 * Captured once at class load, so a later ConfigFactory.setConfigFilePath has no effect on
	 * this class.
	 */
	private final static String iniFilePath = ConfigFactory.getIniFilePath();
	
	private String serverName;				// 등록된 서버의 이름
	private String serviceName;				// 등록된 서비스의 이름
	private int servicePort;				// 서비스 PORT
	private String gsIP;					// Service-GS간 네트워크의 IP
	private int gsPort;						// Servicee-GS간 네트워크의 PORT
	
	/**
	 * @return SCSConfig instance
	 */
	public static SCSConfig getInstance()
	{
		return instance;
	}
	
	/**
	 * Built eagerly when the class loads, so the ini file is read exactly once and never reloaded.
	 */
	private static SCSConfig instance = new SCSConfig();
	protected Logger logger = Logger.getLogger("belrolia_log");
	
	/*
	 * 생성자
	 */
	private SCSConfig()
	{
		Properties properties = new Properties();
		try
		{
			// If the file is missing or unreadable, the error is only logged and every field stays
			// null or 0 instead of taking the defaults below.
			FileInputStream ini = new FileInputStream(iniFilePath);
			properties.load(ini);
			String portValue = properties.getProperty("scs_port", "12549");				// 서비스 포트
			serverName = properties.getProperty("server_name", "server");				// 서버 이름
			serviceName = properties.getProperty("service_name", "scs");				// 서비스 이름
			gsIP = properties.getProperty("gs_ip","127.0.0.1");
			String gsPortValue = properties.getProperty("gs_port", "12550");
			// A non-numeric scs_port or gs_port throws NumberFormatException out of the
			// constructor and fails class initialisation.
			servicePort = Integer.parseInt(portValue);									// 스트링 타입의 숫자를 정수형으로 변환
			gsPort = Integer.parseInt(gsPortValue);										// 스트링 타입의 숫자를 정수형으로 변환
			// Skipped when load or parsing throws, leaving the stream open.
			ini.close();
		} catch (FileNotFoundException e) {
			logger.error(e);
		} catch (IOException e) {
			logger.error(e);
		}
	}
						
	//////////////////////////
	// 각 멤버함수들
	//////////////////////////
	
	/*
	 * 서버의 이름을 얻어내는 함수
	 */
	@Override
	public String getServerName()
	{
		return serverName;
	}
	
	/*
	 * 서비스의 이름을 얻어내는 함수
	 */
	@Override
	public String getServiceName()
	{
		return serviceName;
	}
	
	/*
	 * 서비스의 포트 번호를 얻어내는 함수
	 */
	@Override
	public int getServicePort()
	{
		return servicePort;
	}
	
	/*
	 * Service-GS간 네트워크의 IP를 얻어내는 함수
	 */
	@Override
	public String getGSIP()
	{
		return gsIP;
	}
	
	/*
	 * Service-GS간 네트워크의 포트 번호를 얻어내는 함수
	 */
	@Override
	public int getGSPort()
	{
		return gsPort;
	}
}
