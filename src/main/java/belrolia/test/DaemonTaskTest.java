/*
 * Sets the config file paths, names the running service from the two arguments, then runs two
 * tasks by key through the ExtendRunningManager singleton.
 */
package belrolia.test;

import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.daemon.extend.ExtendRunningManager;

public class DaemonTaskTest {
	
	public static void main(String args[]){
		
		ConfigFactory.setConfigFilePath(
				"config/scs.ini"
				, "config/serverConfig.xml"
				, "./buttons");
		// args: serverName serviceName, as Initer takes them; the tasks read the running service
		ConfigFactory.getConfig().runningConfig.setName(args[0], args[1]);
		
		ExtendRunningManager runningManager = ExtendRunningManager.getInstance();
		// The tasks run in order, so an InterruptedException from the first skips the second.
		try {
			runningManager.runTask("sqlkey1234");
			runningManager.runTask("sqlkey1235");
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
