/*
 * Loads push-notification settings for APNS and GCM from a properties file into one eagerly
 * created instance, with the file's path taken from ConfigFactory. The constructor and
 * reloadConfig read the same four keys, and each key falls back to a built-in default when it is
 * absent. After a successful read, reloadConfig also asks three sender classes to reload their own
 * settings. If the file cannot be opened or read, the error is only logged and the fields keep
 * their previous values, which are null on the first load.
 */
package belrolia.messager.server.notificatior.push;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import org.apache.log4j.Logger;

import belrolia.messager.common.config.ConfigFactory;

public class PushConfig {
	
	/**
	 * Declared before instance, so the path is already set when the static initializer runs the
	 * constructor.
	 */
	private static final String pushConfigFilePath = ConfigFactory.getConfig().getPushConfigFilePath();
	private Logger logger = Logger.getLogger("belrolia_log");
	private static PushConfig instance = new PushConfig();
	
	private String apnsP2;
	private String apnsPw;
	private String apnsProduct;
	
	private String gcmProjectid;
	
	private PushConfig(){
		Properties properties = new Properties();
		FileInputStream iniIS;
		try {
			iniIS = new FileInputStream(PushConfig.pushConfigFilePath);
			properties.load(iniIS);
			this.apnsP2 = properties.getProperty("apns.p2", "push_key/ucmapm.jdk7.p12");
			this.apnsPw = properties.getProperty("apns.pw", "APNS_PASSWORD_PLACEHOLDER");
			// Kept as text; getApnsProduct turns it into a boolean.
			this.apnsProduct = properties.getProperty("apns.product", "true");
			this.gcmProjectid = properties.getProperty("gcm.projectid", "GCM_API_KEY_PLACEHOLDER");
			iniIS.close();
		} catch (FileNotFoundException e) {
			logger.error(e);
		} catch (IOException e) {
			logger.error(e);
		}
	}
	
	public static PushConfig getInstance(){
		return instance;
	}
	
	public void reloadConfig(){
		Properties properties = new Properties();
		FileInputStream iniIS;
		try {
			iniIS = new FileInputStream(PushConfig.pushConfigFilePath);
			properties.load(iniIS);
			this.apnsP2 = properties.getProperty("apns.p2", "push_key/ucmapm.jdk7.p12");
			this.apnsPw = properties.getProperty("apns.pw", "APNS_PASSWORD_PLACEHOLDER");
			this.apnsProduct = properties.getProperty("apns.product", "true");
			this.gcmProjectid = properties.getProperty("gcm.projectid", "GCM_API_KEY_PLACEHOLDER");
			iniIS.close();
			
			GCMSendMessage.reloadConfig();
			APNSSendMessage.reloadConfig();
			APNSSilentSendMessage.reloadConfig();
		} catch (FileNotFoundException e) {
			logger.error(e);
		} catch (IOException e) {
			logger.error(e);
		}
	}
	
	public String getApnsP2() {
		return apnsP2;
	}

	public String getApnsPw() {
		return apnsPw;
	}

	public boolean getApnsProduct() {
		// The match is case-sensitive after trimming: " true " gives true, while "TRUE" or "yes"
		// gives false.
		if(this.apnsProduct.trim().equals("true")){
			return true;
		}
		return false;
	}
	
	public String getGcmProjectid() {
		return gcmProjectid;
	}

}
