package belrolia.messager.server.gateway.struct;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Logger;

import belrolia.messager.common.config.AbstractConfig;
import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.config.ConfigStruct;
import belrolia.messager.common.thread.ReadWriteLock;

public class NSConnectTable
{
	public class NSService
	{
		String serviceName;
		boolean isRunning = false;
		int connectionCounter = 0;
		ArrayList<String> loginUserID = new ArrayList<String>();
	}
	
	public class LoginUser
	{
		String userID;
		int loginCounter = 0;
		NSService nsService;
	}

	private static Logger logger = Logger.getLogger("belrolia_log");
	private static String serverName = ConfigFactory.getConfig().runningConfig.getServerName();
	private static String serviceName = ConfigFactory.getConfig().runningConfig.getServiceName();
	
	//로긴한 userID 수
	private long loginUserCounter = 0;
	
	private Hashtable<String, NSService> nsServiceTable4ServiceName;
	private Vector<NSService> nsServiceVector;
	
	private Hashtable<String, LoginUser> nsServiceTable4UserID;
	
	private static NSConnectTable instance = new NSConnectTable();
	private static final boolean userIDCaseInsensitive = ((ConfigStruct.DispatcherService)ConfigFactory.getConfig().getServer(serverName).getService(serviceName)).getUserIDCaseInsensitive();
	
	private ReadWriteLock lock = new ReadWriteLock();
	
	private NSConnectTable()
	{
		nsServiceTable4ServiceName = new Hashtable<String, NSService>();
		nsServiceVector = new Vector<NSService>();
		nsServiceTable4UserID = new Hashtable<String, LoginUser>();
	}
	
	public static NSConnectTable getInstance()
	{
		return instance;
	}
	
	public void connectService(String serviceName) throws InterruptedException
	{
		lock.writeLock();
		
		try
		{
			AbstractConfig.Service service = ConfigFactory.getConfig().getService(serviceName);
			
			if(service instanceof ConfigStruct.NotificatorService)
			{
				NSService nsService = nsServiceTable4ServiceName.get(serviceName);
				
				if(nsService == null)
				{
					nsService = new NSService();
					nsService.serviceName = serviceName;
					
					nsServiceTable4ServiceName.put(serviceName, nsService);
					nsServiceVector.addElement(nsService);
				}
			}
			else
			{
				logger.error(serviceName + "'s service is not notificator service");
			}
		}
		finally
		{
			lock.writeUnlock();
		}
	}
	
	public void disconnectService(String serviceName) throws InterruptedException
	{
		lock.writeLock();
		
		try
		{
			NSService nsService = nsServiceTable4ServiceName.get(serviceName);
			loginUserCounter -= nsService.connectionCounter;
			
			for(int i=0; i<nsService.loginUserID.size(); i++)
			{
				String userID = nsService.loginUserID.get(i);
				nsServiceTable4UserID.remove(userID);
			}
			
			nsService.loginUserID.clear();
			
			nsServiceTable4ServiceName.remove(serviceName);
			nsServiceVector.remove(nsService);
		}
		finally
		{
			lock.writeUnlock();
		}
	}
	
	public String getMinConnectNS(String userID) throws InterruptedException
	{
		lock.readLock();
		
		try
		{
			String nsServiceName = getLoginNSName(userID);
			
			if(nsServiceName != null && !nsServiceName.isEmpty())
				return nsServiceName;
			
			int minConnectionCounter = 0;
			NSService minNSService = null;
			
			for(int i=0; i<nsServiceVector.size(); i++)
			{
				NSService nsService = nsServiceVector.elementAt(i);
				
				if(nsService.connectionCounter <= 0)
					return nsService.serviceName;
				
				if(minConnectionCounter <= 0 || minConnectionCounter > nsService.connectionCounter)
				{
					minConnectionCounter = nsService.connectionCounter;
					minNSService = nsService;
				}
			}
			
			if(minNSService != null)
				return minNSService.serviceName;
			
			NSService nsService = nsServiceVector.elementAt(0);
			
			return nsService.serviceName;
		}
		finally
		{
			lock.readUnlock();
		}
	}
	
	public long connectUser(String userID, String serviceName) throws InterruptedException
	{
		lock.writeLock();
		
		try
		{
			// keep only the part before the first '\r', '|' or '\u0007'
			userID = userID.split("[\r|\u0007]")[0];
			NSService nsService = nsServiceTable4ServiceName.get(serviceName);
			
			if(userIDCaseInsensitive)
				userID = userID.toLowerCase();
			
			if(!nsService.loginUserID.contains(userID))
			{
				loginUserCounter++;
				nsService.connectionCounter++; //해당 서비스 연결정보 갱신
				
				nsService.loginUserID.add(userID);
			}
			
			LoginUser loginUser = nsServiceTable4UserID.get(userID);
			
			if(loginUser == null)
			{
				loginUser = new LoginUser();
				loginUser.nsService = nsService;
				nsServiceTable4UserID.put(userID, loginUser);
			}
			
			loginUser.loginCounter++;
			
			logger.debug("------------------------------------");
			logger.debug(serviceName + " service connection counter : " + nsService.connectionCounter);
			logger.debug("------------------------------------");
			
			return loginUserCounter;
		}
		finally
		{
			lock.writeUnlock();
		}
	}
	
	public String[] getConnectUser(String serviceName) throws InterruptedException
	{
		lock.readLock();
		
		try
		{
			NSService nsService = nsServiceTable4ServiceName.get(serviceName);
			
			if(nsService == null)
			{
				return null;
			}
			
			return nsService.loginUserID.toArray (new String[nsService.loginUserID.size()]);
		}
		finally
		{
			lock.readUnlock();
		}
	}
	
	public long disconnectUser(String userID) throws InterruptedException
	{
		lock.writeLock();
		
		try
		{
			userID = userID.split("[\r|\u0007]")[0];
			
			if(userIDCaseInsensitive)
				userID = userID.toLowerCase();
			
			LoginUser loginUser = nsServiceTable4UserID.get(userID);
			
			if(loginUser != null)
			{
				NSService nsService = loginUser.nsService;
				
				if(loginUser.loginCounter > 0)
					loginUser.loginCounter--;
				
				if(loginUser.loginCounter <= 0)
				{
					nsServiceTable4UserID.remove(userID);
					nsService.loginUserID.remove(userID);
				}
				
				if(loginUser.loginCounter <= 0)
				{
					if(nsService.connectionCounter > 0)
						nsService.connectionCounter--;
					
					if(loginUserCounter > 0)
						loginUserCounter--;
				}
				
				logger.debug("------------------------------------");
				logger.debug(nsService.serviceName + " service connection counter : " + nsService.connectionCounter);
				logger.debug("------------------------------------");
			}
			
			return loginUserCounter;
		}
		finally
		{
			lock.writeUnlock();
		}
	}
	
	public String getLoginNSName(String userID) throws InterruptedException
	{
		lock.readLock();

		try
		{
			userID = userID.split("[\r|\u0007]")[0];
			
			if(userIDCaseInsensitive)
				userID = userID.toLowerCase();
			
			LoginUser loginUser = nsServiceTable4UserID.get(userID);
			
			if(loginUser == null)
				return null;
			
			return loginUser.nsService.serviceName;
		}
		finally
		{
			lock.readUnlock();
		}
	}
	
	public long getLoginUserCounter() throws InterruptedException
	{
		lock.readLock();

		try
		{
			return loginUserCounter;
		}
		finally
		{
			lock.readUnlock();
		}
	}
}
