/*
 * Base for on-demand runners that the manager invokes by SQL key with one or two string
 * parameters.
 */
package belrolia.messager.daemon;

import org.apache.log4j.Logger;

public abstract class ExecuteRunner {
	protected static Logger logger = Logger.getLogger("belrolia_log");
	public abstract void running(String param);
	public abstract void running(String param1, String param2);

}
