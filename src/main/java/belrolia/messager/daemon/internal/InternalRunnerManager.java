/*
 * Builds a singleton that, when the class loads, looks up the service named in the running config.
 * It passes a nested acceptor and a null argument to that service's processConfig while holding a
 * write lock. The acceptor has one configAccept overload per service type, and each of the bodies
 * shown is empty, so the pass sets no state in this class.
 */
package belrolia.messager.daemon.internal;

import org.apache.log4j.Logger;

import belrolia.messager.common.config.AbstractConfig;
import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.config.ConfigStruct;
import belrolia.messager.common.thread.ReadWriteLock;

public class InternalRunnerManager {
	private static InternalRunnerManager instance = new InternalRunnerManager();
	private ReadWriteLock lock = new ReadWriteLock();
	private Logger logger = Logger.getLogger("belrolia_log");
	
	private class ServiceConfigAcceptor implements belrolia.messager.common.config.ServiceConfigAcceptor  {

		public void configAccept(ConfigStruct.CustomerService service, Object object) {
		}
		public void configAccept(ConfigStruct.DispatcherService service, Object object) {
		}
		public void configAccept(ConfigStruct.FilerService service, Object object) {
		}
		public void configAccept(ConfigStruct.HTTPService service, Object object) {
		}
		public void configAccept(ConfigStruct.NotificatorService service, Object object) {
		}
		public void configAccept(ConfigStruct.PresenceService service, Object object) {
		}
		public void configAccept(ConfigStruct.IPPhoneService service, Object object) {
		}
		public void configAccept(ConfigStruct.FetchService service, Object object) {
		}
		public void configAccept(ConfigStruct.DBSyncService service, Object object) {
		}
		public void configAccept(ConfigStruct.LoggerService service, Object object) {
		}
		public void configAccept(ConfigStruct.PushService service, Object object) {
		}
		public void configAccept(ConfigStruct.SyncPortSIPService service, Object object) {
		}
		
		/**
		 * The service is fetched from the full config by the running service's name, not through
		 * runningConfig.getService().
		 */
		public void setServiceDaemon(){
			String serviceName = ConfigFactory.getConfig().runningConfig.getServiceName();
			AbstractConfig.Service service = ConfigFactory.getConfig().getService(serviceName);
			
			service.processConfig(this, null);			
		}		

	}

	/**
	 * Instance field initializers run before the constructor body, so this acceptor is already set
	 * when the constructor calls getSetting.
	 */
	private ServiceConfigAcceptor serviceConfigAcceptor = new ServiceConfigAcceptor();
	
	private InternalRunnerManager(){
		try {
			this.getSetting();
		} catch (InterruptedException e) {
			logger.error(e);
		}
	}
	
	public static InternalRunnerManager getInstance(){
		return instance;
	}
	
	private void getSetting() throws InterruptedException {
		
		// The write lock is held for the whole pass, and the finally block releases it even if
		// setServiceDaemon throws. If the lock call is interrupted, the InterruptedException goes
		// to the constructor, which logs it.
		lock.writeLock();
		
		try{
			serviceConfigAcceptor.setServiceDaemon();
		}finally{
			lock.writeUnlock();
		}
	}

}
