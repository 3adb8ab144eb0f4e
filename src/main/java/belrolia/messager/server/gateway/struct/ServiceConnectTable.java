/*
 * Tracks which CS, PS, FS, HTTP and fetch services are connected and hands out one address per
 * type to clients, rotating through them. connectService and disconnectService look a service up
 * by name in the configuration and pass this table with true or false to its processConfig. As a
 * ServiceConfigAcceptor, the table's configAccept overloads add the service to its type's list on
 * true and remove it on false. The get...Config methods read the entry at each type's current
 * index under the read lock and format it as a single XML element, and nextService moves every
 * index forward together with wrap-around. Dispatcher, notificator, IP phone, DB sync, SIP sync,
 * push and logger services are not tracked and only log an error.
 */
package belrolia.messager.server.gateway.struct;

import java.util.Vector;

import org.apache.log4j.Logger;

import belrolia.messager.common.config.AbstractConfig;
import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.config.ConfigStruct;
import belrolia.messager.common.config.ConfigStruct.CustomerService;
import belrolia.messager.common.config.ConfigStruct.DBSyncService;
import belrolia.messager.common.config.ConfigStruct.DispatcherService;
import belrolia.messager.common.config.ConfigStruct.FetchService;
import belrolia.messager.common.config.ConfigStruct.FilerService;
import belrolia.messager.common.config.ConfigStruct.HTTPService;
import belrolia.messager.common.config.ConfigStruct.IPPhoneService;
import belrolia.messager.common.config.ConfigStruct.LoggerService;
import belrolia.messager.common.config.ConfigStruct.NotificatorService;
import belrolia.messager.common.config.ConfigStruct.PresenceService;
import belrolia.messager.common.config.ConfigStruct.PushService;
import belrolia.messager.common.config.ConfigStruct.SyncPortSIPService;
import belrolia.messager.common.config.ServiceConfigAcceptor;
import belrolia.messager.common.thread.ReadWriteLock;

/**
 * 서비스의 접속여부를 관리하는 테이블 클래스.
 * CS, PS, FS, FETCH, HTTP단위로 접속여부를 관리한다.
 */
public class ServiceConnectTable implements ServiceConfigAcceptor{
	
	private static Logger logger = Logger.getLogger("belrolia_log");
	/**
	 * Eagerly created single instance, so every caller shares the same lists, indices and lock.
	 */
	private static ServiceConnectTable instance = new ServiceConnectTable();
	
	/**
	 * Each list pairs with the index after it, which names the entry the matching get...Config
	 * method returns.
	 */
	private Vector<CustomerService>csServices = new Vector<CustomerService>();			//CS정보 테이블
	private int csIndex = 0;											//CS선택 인덱스
	private Vector<PresenceService>psServices =new Vector<PresenceService>();		//PS정보 테이블
	private int psIndex = 0;											//PS선택 인덱스
	private Vector<FilerService> fsServices = new Vector<FilerService>();				//FS정보 테이블
	private int fsIndex = 0;
	private Vector<HTTPService> httpServices = new Vector<HTTPService>();
	private int httpIndex = 0;
	
	private Vector<FetchService> fetchServices = new Vector<FetchService>();
	private int fetchIndex = 0;
	
	/**
	 * Guards the lists and indices for the getters, nextService, connectService and
	 * disconnectService; the configAccept overloads take no lock themselves.
	 */
	private ReadWriteLock lock = new ReadWriteLock();
	
	/**
	 * instance 생성
	 */
	private ServiceConnectTable(){
		
	}
	
	public static ServiceConnectTable getInstance(){
		
		return instance;
	}

	@Override
	public void configAccept(CustomerService service, Object isConnect) {

		// Anything but a Boolean, null included, only logs an error and leaves the list unchanged.
		if(isConnect instanceof Boolean){
			if((Boolean) isConnect){
				// The contains check keeps each service in the list at most once, as judged by its
				// equals method; a repeated connect only logs.
				if(!csServices.contains(service)) {
					csServices.addElement(service);
				}else{
					logger.debug("csServices has " + service.getServiceName());
				}
			} else {
				if(csServices.contains(service)) {
					csServices.remove(service);
					// Removal shifts later entries down, so the index goes back to the first entry
					// rather than keep pointing past a shorter list.
					csIndex = 0;
				}else{
					logger.debug("csServices has not " + service.getServiceName());
				}
			}
		}else{
		
			logger.error("isConnect is not Boolean");
		}
	}
	
	/**
	 * Dispatcher services are never added to any list here; the call only logs an error.
	 */
	@Override
	public void configAccept(DispatcherService service, Object isConnect) {
		
		logger.error("DS can not using ServiceConnectTable (DS is only One)");
	}
	
	@Override
	public void configAccept(FilerService service, Object isConnect) {
		
		if(isConnect instanceof Boolean){
			if((Boolean) isConnect){
				if(!fsServices.contains(service)) {
					fsServices.addElement(service);
				}else{
					logger.debug("fsServices has " + service.getServiceName());
				}
			} else {
				if(fsServices.contains(service)) {
					fsServices.remove(service);
					fsIndex = 0;
				}else{
					logger.debug("fsServices has not " + service.getServiceName());
				}
			}
		}else{
		
			logger.error("isConnect is not Boolean");
		}
	}

	@Override
	public void configAccept(HTTPService service, Object isConnect) {
		
		if(isConnect instanceof Boolean){
			if((Boolean) isConnect){
				if(!httpServices.contains(service)) {
					httpServices.addElement(service);
				}else{
					logger.debug("httpServices has " + service.getServiceName());
				}
			} else {
				if(httpServices.contains(service)) {
					httpServices.remove(service);
					httpIndex = 0;
				}else{
					logger.debug("httpServices has not " + service.getServiceName());
				}
			}
		}else{
		
			logger.error("isConnect is not Boolean");
		}
		
	}

	/**
	 * Notificator services are not tracked here; the call only logs an error.
	 */
	@Override
	public void configAccept(NotificatorService service, Object isConnect) {
		
		logger.error("NS can not using ServiceConnectTable but using NSConnectTable");
		
	}	
	
	@Override
	public void configAccept(PresenceService service, Object isConnect) {
		
		if(isConnect instanceof Boolean){
			if((Boolean) isConnect){
				if(!psServices.contains(service)) {
					psServices.addElement(service);
				}else{
					logger.debug("psServices has " + service.getServiceName());
				}
			} else {
				if(psServices.contains(service)) {
					psServices.remove(service);
					psIndex = 0;
				}else{
					logger.debug("psServices has not : " + service.getServiceName());
				}
			}
		}else{
		
			logger.error("isConnect is not Boolean");
		}
	}

	/**
	 * IP phone, DB sync, SIP sync and push services below are likewise ignored apart from an error
	 * log.
	 */
	@Override
	public void configAccept(IPPhoneService service, Object isConnect) {
		
		logger.error("ipphone service can not using ServiceConnectTable (client use not ipphone service ip and port)");
	}

	@Override
	public void configAccept(DBSyncService service, Object isConnect) {
		
		logger.error("db sync service can not using ServiceConnectTable (client use not sync service ip and port)");
	}

	@Override
	public void configAccept(SyncPortSIPService service, Object object) {

		logger.error("sync port sip service can not using ServiceConnectTable (client use not sync service ip and port)");
	}

	@Override
	public void configAccept(PushService service, Object isConnect) {
		
		logger.error("push service can not using ServiceConnectTable (client use not push service ip and port)");
	}

	@Override
	public void configAccept(FetchService service, Object isConnect) {
		
		if(isConnect instanceof Boolean){
			if((Boolean) isConnect){
				if(!fetchServices.contains(service)) {
					fetchServices.addElement(service);
				}else{
					logger.debug("fetchServices has " + service.getServiceName());
				}
			} else {
				if(fetchServices.contains(service)) {
					fetchServices.remove(service);
					fetchIndex = 0;
				}else{
					logger.debug("fetchServices has not " + service.getServiceName());
				}
			}
		}else{
		
			logger.error("isConnect is not Boolean");
		}
		
	}

	public String getCSConfig() throws InterruptedException{
		
		lock.readLock();
		try{
			// The bounds check yields null for an empty list instead of letting elementAt throw.
			CustomerService service = csIndex < csServices.size() ? csServices.elementAt(csIndex) : null;
			
			// An empty string means no connected CS; otherwise the element carries the public IP,
			// the internal IP and the public port, as in <CS pubip='a' ip='b' port='p'/>.
			if(service == null) return "";
			else return "<CS pubip='" + service.getPublicIP() + "' " +  
				   "ip='" + service.getIP() + "' " +
				   "port='" + service.getPublicPort() + "'/>";
		}finally{
			
			lock.readUnlock();
		}
	}
	
	public String getPSConfig() throws InterruptedException{
		
		lock.readLock();
		try{
			PresenceService service = psIndex < psServices.size() ? psServices.elementAt(psIndex) : null;
			
			if(service == null) return "";
			else return "<PS pubip='" + service.getPublicIP() + "' " +  
				   "ip='" + service.getIP() + "' " +
				   "port='" + service.getPublicPort() + "'/>";
		}finally{
			
			lock.readUnlock();
		}
	}
	
	public String getFSConfig() throws InterruptedException{
		
		lock.readLock();
		try{
			FilerService service = fsIndex < fsServices.size() ? fsServices.elementAt(fsIndex) : null;
			
			// The FS element adds a count attribute from the service's upgrade counter, which the
			// other types do not have.
			if(service == null) return "";
			else return "<FS pubip='" + service.getPublicIP() + "' " +  
					"ip='" + service.getIP() + "' " +
					"port='" + service.getPublicPort() + "' " + 
					"count='" + service.getUpgradeCounter() + "'/>";
		}finally{
			
			lock.readUnlock();
		}
	}
	
	public String getHTTPConfig() throws InterruptedException{
		
		lock.readLock();
		try{
			HTTPService service = httpIndex < httpServices.size() ? httpServices.elementAt(httpIndex) : null;
			
			if(service == null) return "";
			else return "<HTTP pubip='" + service.getPublicIP() + "' " +  
					"ip='" + service.getIP() + "' " +
					"port='" + service.getPublicPort() + "'/>";
		}finally{
			
			lock.readUnlock();
		}
	}
	
	public String getFetchConfig() throws InterruptedException{
		
		lock.readLock();
		try{
			FetchService service = fetchIndex < fetchServices.size() ? fetchServices.elementAt(fetchIndex) : null;
			
			if(service == null) return "";
			else return "<FETCH pubip='" + service.getPublicIP() + "' " +
						   "ip='" + service.getIP() + "' " +
						   "port='" + service.getPublicPort() + "'/>";
		}finally{
			
			lock.readUnlock();
		}
	}
	
	/**
	 * Advances all five indices in one step under the write lock, so successive callers are spread
	 * across services of every type at once.
	 */
	public void nextService() throws InterruptedException{

		lock.writeLock();
		try{
			csIndex++;
			psIndex++;
			fsIndex++;
			fetchIndex++;
			httpIndex++;
			
			// Wrap-around: with three CS entries, index 2 becomes 3 and is reset to 0; with an
			// empty list the index becomes 1 and is reset to 0 as well.
			if(csIndex>=csServices.size()) csIndex = 0;
			if(psIndex>=psServices.size()) psIndex = 0;
			if(fsIndex>=fsServices.size()) fsIndex = 0;
			if(fetchIndex>=fetchServices.size()) fetchIndex = 0;
			if(httpIndex>=httpServices.size()) httpIndex = 0;
		}finally{
			
			lock.writeUnlock();
		}		
	}
	
	/**
	 * Resolves the name through the global configuration and calls processConfig while holding the
	 * write lock, so any configAccept call it makes in this thread runs under that lock.
	 */
	public void connectService(String serviceName) throws InterruptedException{
		
		lock.writeLock();
		try{
			AbstractConfig.Service service = ConfigFactory.getConfig().getService(serviceName);
			// Notificator and DB sync services are filtered out before processConfig and only
			// logged at debug level; an unknown name logs an error.
			if(service != null && !(service instanceof ConfigStruct.NotificatorService) && !(service instanceof DBSyncService)) {
				
				service.processConfig(this, true);
			} else if ( service != null && service instanceof ConfigStruct.NotificatorService ){
				logger.debug("it is notificator service");
			}else if(service != null && service instanceof DBSyncService) {
				logger.debug("it is db sync service");
			}else{
				logger.error("service config has not " + serviceName + " service");
			}
			
		}finally{
			
			lock.writeUnlock();
		}
	}
	
	/**
	 * Mirror of connectService passing false, the value the configAccept overloads treat as a
	 * disconnect that removes the service and resets that type's index to 0.
	 */
	public void disconnectService(String serviceName) throws InterruptedException{
		
		lock.writeLock();
		try{
			AbstractConfig.Service service = ConfigFactory.getConfig().getService(serviceName);
			if(service != null && !(service instanceof ConfigStruct.NotificatorService) && !(service instanceof DBSyncService)) {
				
				service.processConfig(this, false);
			} else if ( service != null && service instanceof ConfigStruct.NotificatorService ){
				
				logger.debug("it is notificator service");
			}else if(service != null && service instanceof DBSyncService) {
				logger.debug("it is db sync service");
			}else{
				logger.error("service config has not " + serviceName + " service");
			}
						
		}finally{
			
			lock.writeUnlock();
		}
	}
	
	/**
	 * Logger services are not tracked; only an error is logged.
	 */
	@Override
	public void configAccept(LoggerService service, Object object) {

		logger.error("logger service can not using ServiceConnectTable (client use not sync service ip and port)");
	}
	
}
