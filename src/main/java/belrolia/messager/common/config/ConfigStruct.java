package belrolia.messager.common.config;

import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Logger;

import belrolia.messager.common.thread.ReadWriteLock;

/*
 * Holds the configured servers and services. The nested service and dispatcher
 * classes read and write this state under a read/write lock.
 */
public abstract class ConfigStruct extends AbstractConfig {

	/**
	 * One lock guards the whole configuration. Every nested service and the dispatcher are inner
	 * classes, so they all reach this same instance through the enclosing ConfigStruct.
	 */
	private ReadWriteLock lock = new ReadWriteLock();
    protected static Logger logger = Logger.getLogger("belrolia_log");	
    /**
     * Maps a server name to its Server. CustomerService.getServer reaches it through
     * service2ServerName.
     */
    private Hashtable<String, ConfigStruct.Server> serverTable = new Hashtable<>();
    private DispatcherService dsService = null;
    private String gsIP = null;
    private int gsPort = -1;
    /**
     * The CS, NS, PS, FS, HTTP and fetch lists are each read at their matching index field. An
     * empty list, or an index at or past its size, makes the matching getter throw
     * ArrayIndexOutOfBoundsException.
     */
    private Vector<CustomerService> csServices = new Vector<>();
    private int csIndex = 0;
    private Vector<NotificatorService> nsServices = new Vector<>();
    private int nsIndex = 0;
    private Vector<PresenceService> psServices = new Vector<>();
    private int psIndex = 0;
    private Vector<FilerService> fsServices = new Vector<>();
    private int fsIndex = 0;
    private Vector<HTTPService> httpServices = new Vector<>();
    private int httpIndex = 0;
    private Vector<FetchService> fetchServices = new Vector<>();
    private int fetchIndex = 0;
    private RemoteService remoteService = null;
    private VedioService vedioService = null;
    /**
     * Maps a service name to the name of the server it runs on. It is the first step of
     * CustomerService.getServer.
     */
    private Hashtable<String, String> service2ServerName = new Hashtable<>();
    private String currentClientVersion;
    private String memberUrl = "";
    private String urlOpt = "";
    private String currentEtcClientVersion;
    private String currentMobileVersion;
    private boolean certUseUserName = false;
    private String chatNS;
    private String contactHash = "C510B1A0C279872A06779ED3C8FFBCBA";

    /**
     * The dispatcher's view of the configuration. Its getters report the selected CS, NS, PS, FS,
     * HTTP and fetch endpoints, and each reads shared state under the outer read lock.
     */
    public class DispatcherService extends Service {
        private String ip;
        private int port;
        private String publicIP;
        private int publicPort;
        private int readTimeOut;
        private boolean isActive;
        private String params;
        /**
         * These fields shadow the outer gsIP and gsPort. setGSIP and setGSPort below write only
         * the dispatcher's own copies.
         */
        private String gsIP;
        private int gsPort;
        private int gsReadTimeOut;
        private String gsParams;

        /**
         * Holds an address and port pair that is fixed at construction. The pair is replaced as a
         * whole by setOtherDispatcherService, never changed in place.
         */
        public class OtherDispatcherService {
            private String ip;
            private int port;
            OtherDispatcherService(String ip, int port) {
                this.ip = ip;
                this.port = port;
            }
            
            public String getIP() {
                return this.ip;
            }
            
            public int getPort() {
                return this.port;
            }
        }
        
        /**
         * Stays null until setOtherDispatcherService is called, so getOtherDispatcherSerivce can
         * return null.
         */
        private OtherDispatcherService otherDS = null;
        private boolean checkDisconnectServiceCS = false;
        private boolean checkDisconnectServicePS = false;
        private boolean checkDisconnectServiceNS = false;
        private boolean checkDisconnectServiceFS = false;
        private boolean checkDisconnectServiceHTTP = false;
        private boolean checkDisconnectServiceIPPHONE = false;
        private boolean checkDisconnectServiceFETCH = false;
        private boolean checkDisconnectServiceSync = false;
        private boolean userIDCaseInsensitive = false;
        
        public DispatcherService(String serviceName) {
            super(serviceName);
        }
        
        public void setCheckDisconnectServiceCS(boolean isCheck) {
            this.checkDisconnectServiceCS = isCheck;
        }

        public void setCheckDisconnectServicePS(boolean isCheck) {
            this.checkDisconnectServicePS = isCheck;
        }

        public void setCheckDisconnectServiceNS(boolean isCheck) {
            this.checkDisconnectServiceNS = isCheck;
        }

        public void setCheckDisconnectServiceFS(boolean isCheck) {
            this.checkDisconnectServiceFS = isCheck;
        }
        
        public void setCheckDisconnectServiceHTTP(boolean isCheck) {
            this.checkDisconnectServiceHTTP = isCheck;
        }
        
        public void setCheckDisconnectServiceIPPHONE(boolean isCheck) {
            this.checkDisconnectServiceIPPHONE = isCheck;
        }
        
        public void setCheckDisconnectServiceFETCH(boolean isCheck) {
            this.checkDisconnectServiceFETCH = isCheck;
        }
        
        public void setCheckDisconnectServiceSync(boolean isCheck) {
            this.checkDisconnectServiceSync = isCheck;
        }
        
        public void setUserIDCaseInsensitive(boolean isCaseInsensitive) {
            this.userIDCaseInsensitive = isCaseInsensitive;
        }
        
        public boolean getCheckDisconnectServiceCS() {
            return this.checkDisconnectServiceCS;
        }

        public boolean getCheckDisconnectServicePS() {
            return this.checkDisconnectServicePS;
        }
        
        public boolean getCheckDisconnectServiceNS() {
            return this.checkDisconnectServiceNS;
        }

        public boolean getCheckDisconnectServiceFS() {
            return this.checkDisconnectServiceFS;
        }
        
        public boolean getCheckDisconnectServiceHTTP() {
            return this.checkDisconnectServiceHTTP;
        }
        
        public boolean getCheckDisconnectServiceIPPHONE() {
            return this.checkDisconnectServiceIPPHONE;
        }
        
        public boolean getCheckDisconnectServiceFETCH() {
            return this.checkDisconnectServiceFETCH;
        }
        
        public boolean getCheckDisconnectServiceSync() {
            return this.checkDisconnectServiceSync;
        }
        
        public boolean getUserIDCaseInsensitive() {
            return this.userIDCaseInsensitive;
        }
        
        /**
         * Builds a new holder under the write lock, so a reader sees either the old pair or the
         * new pair, never an ip from one and a port from the other.
         */
        public void setOtherDispatcherService(String ip, int port) {
            try{
            	lock.writeLock();
            }catch(InterruptedException e){
          	   logger.error(e);
          	  
            }
			try {
            this.otherDS = new OtherDispatcherService(ip, port);
			}finally {
				lock.writeUnlock();
			}
        }
        
        public void setGSParams(String gsParams) {
            try{
            	lock.writeLock();
            }catch(InterruptedException e){
         	   logger.error(e);
            }
			try {
            this.gsParams = gsParams;
			}finally {
				lock.writeUnlock();
			}
        }
        
        /**
         * Takes the read lock for every access, so a value written by a setter on another thread
         * is seen by the next reader.
         */
        public String getGSParams() {
           try{
              	 lock.readLock();
              }catch(InterruptedException e){
           	   logger.error(e);
           	   
              }
              try {
            return this.gsParams;
              }finally {
            	lock.readUnlock();
              }
        }

        public void setGSReadTimeOut(int gsReadTimeOut) {
            try{
            	lock.writeLock();
            }catch(InterruptedException e){
         	   logger.error(e);
            }
			try {
            this.gsReadTimeOut = gsReadTimeOut;
			}finally {
				lock.writeUnlock();
			}
        }
        public OtherDispatcherService getOtherDispatcherSerivce() {
           try{
              	 lock.readLock();
              }catch(InterruptedException e){
           	   logger.error(e);
              }
              try {
            return this.otherDS;
              }finally {
            	lock.readUnlock();
              }
        }

        public int getGSReadTimeOut() {
            try{
               	 lock.readLock();
               }catch(InterruptedException e){
            	   logger.error(e);
               }
               try {
             return this.gsReadTimeOut;
               }finally {
             	lock.readUnlock();
               }
           }

        public void setGSPort(int gsPort) {
            try{
            	lock.writeLock();
            }catch(InterruptedException e){
         	   logger.error(e);
            }
			try {
            this.gsPort = gsPort;
			}finally {
				lock.writeUnlock();
			}
        }
        
        public int getGSPort() {
            try{
              	 lock.readLock();
              }catch(InterruptedException e){
           	   logger.error(e);
              }
              try {
            return this.gsPort;
              }finally {
            	lock.readUnlock();
              }
           }
        /**
         * Writes DispatcherService.gsIP, not the outer ConfigStruct.gsIP field of the same name.
         */
        public void setGSIP(String gsIP) {
            try{
            	lock.writeLock();
            }catch(InterruptedException e){
         	   logger.error(e);
            }
			try {
            this.gsIP = gsIP;
			}finally {
				lock.writeUnlock();
			}
        }
        public String getGSIP() {
           try{
            	 lock.readLock();
            }catch(InterruptedException e){
         	   logger.error(e);
            }
            try {
          return this.gsIP;
            }finally {
          	lock.readUnlock();
            }
        }
        /**
         * Turns the boolean into text, so the result is always "true" or "false".
         */
        public String getCertUseUserName() {
            try{
               	  lock.readLock();
               }catch(InterruptedException e){
            	   logger.error(e);
            	  
               }
               try {
            	   return String.valueOf(certUseUserName);
               }finally {
            		lock.readUnlock();
               }
        }
        
        public String getChatNS() {
            try{
                lock.readLock();
             }catch(InterruptedException e){
          	   logger.error(e);
          	  
             }
             try {
          	   return chatNS;
             }finally {
             	lock.readUnlock();
             }
       }
        
        /**
         * Returns the stored hash string unchanged.
         */
        public String getContactHash() {
            try{
                lock.readLock();
             }catch(InterruptedException e){
          	   logger.error(e);
          	  
             }
             try {
          	   return contactHash;
             }finally {
             	lock.readUnlock();
             }
       }

        /**
         * Reports the CS entry chosen by csIndex. The finally block releases the lock even when
         * elementAt throws on an empty list.
         */
        public String getCSIP() {
            try{
            	lock.readLock();
            }catch(InterruptedException e){
         	   logger.error(e);
         	  
            }
			try {
            CustomerService csService = (CustomerService) csServices.elementAt(csIndex);
            return csService.getIP();
			}finally {
				lock.readUnlock();
			}
        }

        public String getCSPublicIP() {
            try{
            	lock.readLock();
            }catch(InterruptedException e){
         	   logger.error(e);
         	  
            }
			try {
            CustomerService csService = (CustomerService) csServices.elementAt(csIndex);
            return csService.getPublicIP();
			}finally {
				lock.readUnlock();
			}
        }
        
        /**
         * The port goes out as text, so 8080 becomes "8080". The callers here read these endpoint
         * values as strings.
         */
        public String getCSPublicPort() {
            try{
            	lock.readLock();
            }catch(InterruptedException e){
         	   logger.error(e);
         	  
            }
			try {
            CustomerService csService = (CustomerService) csServices.elementAt(csIndex);
            return String.valueOf(csService.getPublicPort());
			}finally {
				lock.readUnlock();
			}
        }

        public String getCurrentClientVersion() {
            try{
            	lock.readLock();
            }catch(InterruptedException e){
         	   logger.error(e);
         	  
            }
			try {
           return currentClientVersion;
			}finally {
				lock.readUnlock();
			}
        }

        public String getCurrentEtcClientVersion() {
            try{
            	lock.readLock();
            }catch(InterruptedException e){
         	   logger.error(e);
         	  
            }
			try {
           return currentEtcClientVersion;
			}finally {
				lock.readUnlock();
			}
        }

        public String getCurrentMobileVersion() {
            try{
            	lock.readLock();
            }catch(InterruptedException e){
         	   logger.error(e);
         	  
            }
			try {
           return currentMobileVersion;
			}finally {
				lock.readUnlock();
			}
        }

        /**
         * Fixed text that comes from no configured value.
         */
        public String getDomainSetup() {
            return "False";
        }

        /**
         * Throws NullPointerException while dsService is still null. The read lock is still
         * released by finally.
         */
        public String getDSIP() {
            try{
            	lock.readLock();
            }catch(InterruptedException e){
         	   logger.error(e);
         	  
            }
			try {
            return dsService.getIP();
			}finally {
				lock.readUnlock();
			}
        }

        public String getDSPublicIP() {
            try{
              	 lock.readLock();
              }catch(InterruptedException e){
           	   logger.error(e);
           	  
              }
  			try {
              return dsService.getPublicIP();
  			}finally {
  				lock.readUnlock();
  			}
        }

        /**
         * Returns the public port as text, for example 12000 becomes "12000".
         */
        public String getDSPublicPort() {
            try{
              	 lock.readLock();
              }catch(InterruptedException e){
           	   logger.error(e);
           	  
              }
  			try {
              return String.valueOf(dsService.getPublicPort());
  			}finally {
  				lock.readUnlock();
  			}
        }

        /**
         * Fixed values that are not read from any configured service.
         */
        public String getFBOXIP() {
            return "192.168.10.22";
        }

        public String getFBOXPublicIP() {
            return "192.168.10.22";
        }

        public String getFBOXPublicPort() {
            return "12558";
        }
        
        public String getFileBoxName() {
            return "";
        }

        public String getFSCount() {
            return "";
        }

        /**
         * Reports the FS entry chosen by fsIndex. This fails the same way as getCSIP when
         * fsServices is empty.
         */
        public String getFSIP() {
            try{
            	lock.readLock();
            }catch(InterruptedException e){
         	   logger.error(e);
         	  
            }
			try {
            FilerService fsService = (FilerService) fsServices.elementAt(fsIndex);
            return fsService.getIP();
			}finally {
				lock.readUnlock();
			}	
        }

        public String getFSPublicIP() {
            try{
            	lock.readLock();
            }catch(InterruptedException e){
         	   logger.error(e);
         	  
            }
			try {
            FilerService fsService = (FilerService) fsServices.elementAt(fsIndex);
            return fsService.getPublicIP();
			}finally {
				lock.readUnlock();
			}
        }

        public String getFSPublicPort() {
            try{
            	lock.readLock();
            }catch(InterruptedException e){
         	   logger.error(e);
         	  
            }
			try {
            FilerService fsService = (FilerService) fsServices.elementAt(fsIndex);
            return String.valueOf(fsService.getPublicPort());
			}finally {
				lock.readUnlock();
			}
        }

        public String getHTTPIP() {
            try{
            	lock.readLock();
            }catch(InterruptedException e){
         	   logger.error(e);
         	  
            }
			try {
            HTTPService httpService = (HTTPService) httpServices.elementAt(httpIndex);
            return httpService.getIP();
			}finally {
				lock.readUnlock();
			}
        }

        public String getHTTPPublicIP() {
            try{
              	 lock.readLock();
              }catch(InterruptedException e){
           	   logger.error(e);
           	  
              }
  			try {
               HTTPService httpService = (HTTPService) httpServices.elementAt(httpIndex);
              return httpService.getPublicIP();
  			}finally {
  				lock.readUnlock();
  			}
        }

        public String getHTTPPublicPort() {
            try{
           	 lock.readLock();
           }catch(InterruptedException e){
        	   logger.error(e);
        	  
           }
			try {
            HTTPService httpService = (HTTPService) httpServices.elementAt(httpIndex);
            return String.valueOf(httpService.getPublicPort());
			}finally {
				lock.readUnlock();
			}
        }
        
        /**
         * The result is decided under the read lock. The true branch is returned after finally has
         * released it.
         */
        public boolean hasRemoteService() {
            try{
            	lock.readLock();
            }catch(InterruptedException e){
         	   logger.error(e);
            }
			try {
            if (remoteService == null) {
                return false;
            }
			}finally {
				lock.readUnlock();
			}
            return true;
        }
        
        public boolean hasVedioService() {
            try{
            	lock.readLock();
            }catch(InterruptedException e){
         	   logger.error(e);
            }
			try {
            if (vedioService == null) {
                return false;
            }
			}finally {
				lock.readUnlock();
			}
            return true;
        }

        /**
         * Callers can test this first, because getFetchIP and the other fetch getters throw when
         * fetchServices is empty.
         */
        public boolean hasFetcher() {
            try{
            	lock.readLock();
            }catch(InterruptedException e){
         	   logger.error(e);
            }
			try {
            if (!fetchServices.isEmpty()) {
                return true;
            }
			}finally {
				lock.readUnlock();
			}
            return false;
        }
        
        /**
         * Reads the FetchService fields directly rather than through getters, and holds the outer
         * read lock while doing so.
         */
        public String getFetchIP() {
            try{
           	 lock.readLock();
           }catch(InterruptedException e){
        	   logger.error(e);
           }
			try {
            FetchService fetchService = (FetchService) fetchServices.elementAt(fetchIndex);
            return fetchService.ip;
			}finally {
				lock.readUnlock();
			}
        }

        public String getFetchPublicIP() {
            try{
           	 lock.readLock();
           }catch(InterruptedException e){
        	   logger.error(e);
           }
			try {
            FetchService fetchService = (FetchService) fetchServices.elementAt(fetchIndex);
            return fetchService.publicIP;
			}finally {
				lock.readUnlock();
			}
        }
        
        public String getFetchPublicPort() {
            try{
           	 lock.readLock();
           }catch(InterruptedException e){
        	   logger.error(e);
           }
			try {
            FetchService fetchService = (FetchService) fetchServices.elementAt(fetchIndex);
            return String.valueOf(fetchService.publicPort);
			}finally {
				lock.readUnlock();
			}
        }

        public String getIdHangul() {
            return "False";
        }

        /**
         * Reads urlOpt without taking the lock.
         */
        public String getMemeberOpt() {
            return urlOpt;
        }

        /**
         * Reads memberUrl without taking the lock. The value starts as "" rather than null.
         */
        public String getMemeberUrl() {
            return memberUrl;
        }

        public String getNSIP() {
            try{
            	lock.readLock();
            }catch(InterruptedException e){
         	   logger.error(e);
            }
			try {
            NotificatorService nsService = (NotificatorService) nsServices.elementAt(nsIndex);
            return nsService.getIP();
			}finally {
				lock.readUnlock();
			}
        }

        public String getNSPublicIP() {
            try{
            	lock.readLock();
            }catch(InterruptedException e){
         	   logger.error(e);
            }
			try {
            NotificatorService nsService = (NotificatorService) nsServices.elementAt(nsIndex);
            return nsService.getPublicIP();
			}finally {
				lock.readUnlock();
			}
        }

        public String getNSPublicPort() {
            try{
              	 lock.readLock();
              }catch(InterruptedException e){
           	   logger.error(e);
              }
  			try {
               NotificatorService nsService = (NotificatorService) nsServices.elementAt(nsIndex);
              return String.valueOf(nsService.getPublicPort());
  			}finally {
  				lock.readUnlock();
  			}
        }
        
        /**
         * Fixed timeout text that is not read from configuration.
         */
        public String getNSTimeout() {
            return "20";
        }

        /**
         * Reports the PS entry chosen by psIndex and throws when psServices is empty.
         */
        public String getPSIP() {
            try{
               	 lock.readLock();
               }catch(InterruptedException e){
            	   logger.error(e);
               }
   			try {
 	           PresenceService psService = (PresenceService) psServices.elementAt(psIndex);
 	           return psService.getIP();
   			}finally {
   				lock.readUnlock();
   			}
        }

    }

    /**
     * One customer service endpoint. Its setters and most of its getters go through the outer
     * lock, so they serialize with the dispatcher's readers.
     */
    public class CustomerService extends Service {

        private boolean isActive;
        private String ip;
        private int port;
        private String publicIP;
        private int publicPort;
        private int readTimeOut;
        private String params;
        private String gsIP;
        private int gsPort;
        private int gsReadTimeOut;
        public CustomerService(String serviceName) {
            super(serviceName);
        }

        public int getReadTimeOut() {
            try{
        		lock.readLock();
        	}catch(InterruptedException e){
     		   logger.error(e);
        	}
        	try {
            return this.readTimeOut;
        	}finally {
        		lock.readUnlock();
        	}
        }
        
        /**
         * Looks up the server in two steps: service name, then server name, then Server. If the
         * service has no mapping, the server name is null, and Hashtable.get(null) throws
         * NullPointerException.
         */
        public Server getServer() {
            try{
            	lock.readLock();
           }catch(InterruptedException e){
        	   logger.error(e);
           }
           try {
            String serverName = (String)service2ServerName.get(getServiceName());
            return (Server)serverTable.get(serverName);
           }finally {
          	lock.readUnlock();
           }
        }
        
        public String getIP() {
            try{
          		lock.readLock();
          	}catch(InterruptedException e){
       		   logger.error(e);
          	}
          	try {
            	return this.ip;
          	}finally {
          		lock.readUnlock();
          	}
        }

        public int getPort() {
            try{
          		lock.readLock();
          	}catch(InterruptedException e){
       		   logger.error(e);
          	}
          	try {
             return this.port;
          	}finally {
          		lock.readUnlock();
          	}
        }

        public String getPublicIP() {
            try{
          		lock.readLock();
          	}catch(InterruptedException e){
       		   logger.error(e);
          	}
          	try {
             return this.publicIP;
          	}finally {
          		lock.readUnlock();
          	}
        }

        public int getPublicPort() {
            try{
          		lock.readLock();
          	}catch(InterruptedException e){
       		   logger.error(e);
          	}
          	try {
            return this.publicPort;
          	}finally {
          		lock.readUnlock();
          	}
        }

        public boolean isActive() {
            try{
          		lock.readLock();
          	}catch(InterruptedException e){
       		   logger.error(e);
          	}
          	try {
            return this.isActive;
          	}finally {
          		lock.readUnlock();
          	}
        }

        /**
         * The acceptor runs while the read lock is held, so every value it reads comes from one
         * state with no write in between.
         */
        public void processConfig(ServiceConfigAcceptor acceptor, Object object){
            try{
            	lock.readLock();
            }catch(InterruptedException e){
         	   logger.error(e);
            }
      	  try {
            acceptor.configAccept(this, object);
      	 }finally {
             	lock.readUnlock();
             }
        }
        
        public void setIsActive(boolean isActive) {
        	try{
         		lock.writeLock();
         	}catch(InterruptedException e){
      		   logger.error(e);
         	}
         	try {
         		this.isActive = isActive;
         	}finally {
         		lock.writeUnlock();
         	}
         }
        
        public void setIP(String ip) {
        	try{
         		lock.writeLock();
         	}catch(InterruptedException e){
      		   logger.error(e);
         	}
         	try {
         		this.ip = ip;
         	}finally {
         		lock.writeUnlock();
         	}
         }
        
        public void setPort(int port) {
        	try{
         		lock.writeLock();
         	}catch(InterruptedException e){
      		   logger.error(e);
         	}
         	try {
         		this.port = port;
         	}finally {
         		lock.writeUnlock();
         	}
         }
        
        public void setPublicIP(String publicIP) {
        	try{
         		lock.writeLock();
         	}catch(InterruptedException e){
      		   logger.error(e);
         	}
         	try {
         		this.publicIP = publicIP;
         	}finally {
         		lock.writeUnlock();
         	}
         }
        
        public void setPublicPort(int publicPort) {
        	try{
         		lock.writeLock();
         	}catch(InterruptedException e){
      		   logger.error(e);
         	}
         	try {
         		this.publicPort = publicPort;
         	}finally {
         		lock.writeUnlock();
         	}
         }
        
        public void setReadTimeOut(int readTimeOut) {
        	try{
         		lock.writeLock();
         	}catch(InterruptedException e){
      		   logger.error(e);
         	}
         	try {
         		this.readTimeOut = readTimeOut;
         	}finally {
         		lock.writeUnlock();
         	}
         }
        
        public void setParams(String params) {
        	try{
         		lock.writeLock();
         	}catch(InterruptedException e){
      		   logger.error(e);
         	}
         	try {
         		this.params = params;
         	}finally {
         		lock.writeUnlock();
         	}
         }
        
        /**
         * These three GS setters and the matching getters below use no lock.
         */
        public void setGSIP(String gsIp) {
        	    this.gsIP = gsIp;
        }
        
        public void setGSPort(int gsPort) {
        	    this.gsPort = gsPort;
        }
        
        public void setGSReadTimeOut(int gsReadTimeOut) {
        	    this.gsReadTimeOut = gsReadTimeOut;
        }

        public String getParams(){
        	try{
         		lock.readLock();
         	}catch(InterruptedException e){
      		   logger.error(e);
         	}
         	try {
         		return this.params;
         	}finally {
         		lock.readUnlock();
         	}

        }
        
        public String getGSIP(){
        	   return this.gsIP;
        }

        public int getGSPort(){
        	   return this.gsPort;
        }

        public int getGSReadTimeOut(){
        	   return this.gsReadTimeOut;
        }
    }
	
}
