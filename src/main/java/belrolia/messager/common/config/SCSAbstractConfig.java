/*
 * Read-only view of a server's names, its service port, and the GS address and port.
 */
package belrolia.messager.common.config;

public abstract class SCSAbstractConfig {
  
	public abstract String getServerName();
	
	public abstract String getServiceName();
	
	public abstract int getServicePort();
	
	public abstract String getGSIP();
	
	public abstract int getGSPort();
	
}
