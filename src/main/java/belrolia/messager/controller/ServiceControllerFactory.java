/*
 * Picks the service controller for the host platform. The os.name system property is classified
 * into an OS value once, when the class loads. getController then maps that value to the matching
 * controller class's getInstance result.
 */
package belrolia.messager.controller;

import org.apache.log4j.Logger;

public class ServiceControllerFactory {

	public static enum OS {
		windows,linux,macintosh,aix,hp,solars,solars11,unkown		
	};
	private static Logger logger = Logger.getLogger("belrolia_log");
    private static final String osNamePropertyName = "os.name";
    private static final String osVersionPropertyName = "os.version";
    private static final String osNameWindows = "Windows";
    private static final String osNameLinux = "Linux";
    private static final String osNameAIX = "AIX";
    private static final String osNameHP = "HP";
    private static final String osNameSolaris = "SunOS";
    private static final String osNameMac = "Mac";
	/**
	 * Must stay below logger: static fields initialise in text order, and getSystemOS logs when
	 * the OS is unknown.
	 */
	private static OS systemOS = getSystemOS();
	
	/**
	 * Returns null for unkown, so callers must check the result before using it.
	 */
	public static ServiceController getController(){
		if (systemOS == OS.windows){
			return WindowsServiceController.getInstance();
		}else if (systemOS == OS.linux){
			return LinuxServiceController.getInstance();
		} else if (systemOS == OS.macintosh) {
			return MacintoshServiceController.getInstance();
		} else if (systemOS == OS.aix) {
			return AIXServiceController.getInstance();
		} else if (systemOS == OS.hp) {
			return HPServiceController.getInstance();
		} else if ( systemOS == OS.solars ) {
			return SolarisServiceController.getInstance();
		} else if( systemOS == OS.solars11 ) {
			return Solaris11ServiceController.getInstance();
		} 
		else{
			logger.error("unkowned system os : "+systemOS);
			return null;
		}
	}
	/**
	 * Tests substrings of os.name in a fixed order, so the first match wins; for example "HP-UX"
	 * contains "HP" and gives hp.
	 */
	public static OS getSystemOS(){
    	String osPropertis = System.getProperty(osNamePropertyName);
    	if ( osPropertis.contains( osNameLinux)){    		
    		return OS.linux;    		
    	}else if ( osPropertis.contains( osNameWindows)){    		
    		return OS.windows;    		
    	}else if ( osPropertis.contains( osNameMac)) {
    		return OS.macintosh;
    	} else if ( osPropertis.contains( osNameAIX)) {
    		return OS.aix;
    	} else if ( osPropertis.contains( osNameHP)) {
    		return OS.hp;
    	} else if ( osPropertis.contains( osNameSolaris)) {
    		String versionPropertis = System.getProperty(osVersionPropertyName);
    		// Only SunOS also reads os.version: "5.11" contains "11" and gives solars11, while
    		// "5.10" gives solars.
    		if( versionPropertis.contains( "11" )) {
    			return OS.solars11;
    		}
    		return OS.solars;
    	}
    	else{
    		logger.error("unkowned system os : "+osPropertis);
    		return OS.unkown;
    	}      
		
	}
}
