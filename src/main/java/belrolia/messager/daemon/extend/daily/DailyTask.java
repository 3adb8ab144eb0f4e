/*
 * Base type for scheduled sync units: running performs one sync and throws NeedRecoveryException
 * when callers must recover.
 */
package belrolia.messager.daemon.extend.daily;

import org.apache.log4j.Logger;

import belrolia.messager.common.db.save.node.NeedRecoveryException;

public abstract class DailyTask 
{
	protected Logger logger = Logger.getLogger("belrolia_log");
	abstract void running() throws InterruptedException, NeedRecoveryException; 
}
