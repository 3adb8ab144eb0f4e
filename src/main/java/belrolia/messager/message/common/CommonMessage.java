/*
 * Integer type codes for the common request family, numbered one apart from 21000 to 21011.
 * Classes that implement this interface inherit them as constants.
 */
package belrolia.messager.message.common;

public interface CommonMessage {

	public static final int base = 21000;
	
	/**
	 * Has the same value as base, so the first request code is also the start of the range.
	 */
	public static final int connection = 21000;
	
	public static final int isRunning = 21001;
	
	public static final int serviceStop = 21002;
	
	public static final int serviceCleanNStop = 21003;
	
	public static final int allServiceCleanNStop = 21004;
	
	public static final int reloadRepository = 21005;
	
	public static final int clientUpgradeVersion = 21006;
	
	public static final int syncDatabase = 21007;
	
	public static final int reloadServerConfig = 21008;
	
	public static final int userLogoutByInit = 21009;
	
	public static final int analysisLog = 21010;
	
	public static final int analysisLogByToday = 21011;
}
