package belrolia.messager.common.config;

import java.util.Hashtable;

import org.apache.log4j.Logger;

import belrolia.messager.common.thread.ReadWriteLock;

/**
 * Every nested class here is an inner (non-static) class, so an instance can only be created
 * through an existing ConfigStruct, as in outer.new IPPhoneService(name). IPPhoneService.getServer
 * reads that enclosing instance's tables.
 */
public abstract class ConfigStruct extends AbstractConfig
{
	
	/**
	 * One named logger is shared by all nested classes, so lock interruptions and the isActive
	 * message all go to the same log.
	 */
	protected static Logger logger = Logger.getLogger("belrolia_log");
	
	/*
	 * user inforamtion refresh config 
	 */
	public class NoValueDefault4Sync extends AbstractConfig.NoValueDefault4Sync
	{
		private String userPass;							// 암호		
		private String userGroupCode;						// 부서코드		
		private String userGroupName;						// 부서명
		private String userAddGroupCode1;					// 추가부서1코드		
		private String userAddGroupName1;					// 추가부서1명
		private String userAddGroupCode2;					// 추가부서2코드		
		private String userAddGroupName2;					// 추가부서2명
		private String userAddGroupCode3;					// 추가부서3코드		
		private String userAddGroupName3;					// 추가부서3명
		private String userZipno;							// 우편번호		
		private String userAddress;							// 주소		
		private String userBirthday;						// 생일
		private String userTelHome;							// 집전화번호		
		private String userTelMobile;						// 휴대전화번호
		private String userTelOffice;						// 사무실번호
		private String userTelCompany;						// 회사전화번호
		private String userTelFax; 							// 팩스번호
		private String userTelIpphone; 						// IPPhone번호
		private String userTelIpphoneTrk;					// IPPhone 회선번호
		private String userTelIpphoneIp;					// IPPhone IP
		private String userTelIpphoneKind;					// IPPhone 종류
		private String userTelIpphoneHostname; 				// IPPhone Hostname
		private String userEmail;							// 이메일		
		private String userHomepage;						// 홈페이지	
		private String userPicturePos;						// 사진
		private String userGubun;							// 사용자 구분		
		private String userCation1;							// 확장필드1 caption(호칭) 		
		private String userField1;							// 확장필드1 	
		private String userCation2;							// 확장필드2 caption(호칭) 		
		private String userField2;						 	// 확장필드2
        private String userCation3;							// 확장필드3 caption(호칭) 
        private String userField3;							// 확장필드3
        private String userCation4;							// 확장필드4 caption(호칭)
        private String userField4;							// 확장필드4
        private String userCation5;							// 확장필드5 caption(호칭)
        private String userField5;							// 확장필드5

        public String getUserPass()
		{
			return userPass;
		}
		
		public void setUserPass( String userPass )
		{
			this.userPass = userPass;
		}
		
		public String getUserGroupCode()
		{
			return userGroupCode;
		}
		
		public void setUserGroupCode( String userGroupCode )
		{
			this.userGroupCode = userGroupCode;
		}
		
		public String getUserGroupName()
		{
			return userGroupName;
		}
		
		public void setUserGroupName( String userGroupName )
		{
			this.userGroupName = userGroupName;
		}
		
		public String getUserAddGroupCode1()
		{
			return userAddGroupCode1;
		}
		
		public void setUserAddGroupCode1( String userAddGroupCode1 )
		{
			this.userAddGroupCode1 = userAddGroupCode1;
		}
		
		public String getUserAddGroupName1()
		{
			return userAddGroupName1;
		}
		
		public void setUserAddGroupName1( String userAddGroupName1 )
		{
			this.userAddGroupName1 = userAddGroupName1;
		}
		
		public String getUserAddGroupCode2()
		{
			return userAddGroupCode2;
		}
		
		public void setUserAddGroupCode2( String userAddGroupCode2 )
		{
			this.userAddGroupCode2 = userAddGroupCode2;
		}
		
		public String getUserAddGroupName2()
		{
			return userAddGroupName2;
		}
		
		public void setUserAddGroupName2( String userAddGroupName2 )
		{
			this.userAddGroupName2 = userAddGroupName2;
		}
		
		public String getUserAddGroupCode3()
		{
			return userAddGroupCode3;
		}
		
		public void setUserAddGroupCode3( String userAddGroupCode3 )
		{
			this.userAddGroupCode3 = userAddGroupCode3;
		}
		
		public String getUserAddGroupName3()
		{
			return userAddGroupName3;
		}
		
		public void setUserAddGroupName3( String userAddGroupName3 )
		{
			this.userAddGroupName3 = userAddGroupName3;
		}
		
		public String getUserZipno()
		{
			return userZipno;
		}
		
		public void setUserZipno( String userZipno )
		{
			this.userZipno = userZipno;
		}
		
		public String getUserAddress()
		{
			return userAddress;
		}
		
		public void setUserAddress( String userAddress )
		{
			this.userAddress = userAddress;
		}
		
		public String getUserBirthday()
		{
			return userBirthday;
		}
		
		public void setUserBirthday( String userBirthday )
		{
			this.userBirthday = userBirthday;
		}
		
		public String getUserTelHome()
		{
			return userTelHome;
		}
		
		public void setUserTelHome( String userTelHome )
		{
			this.userTelHome = userTelHome;
		}
		
		public String getUserTelMobile()
		{
			return userTelMobile;
		}
		
		public void setUserTelMobile( String userTelMobile )
		{
			this.userTelMobile = userTelMobile;
		}
		
		public String getUserTelOffice()
		{
			return userTelOffice;
		}
		
		public void setUserTelOffice( String userTelOffice )
		{
			this.userTelOffice = userTelOffice;
		}
		
		public String getUserTelCompany()
		{
			return userTelCompany;
		}
		
		public void setUserTelCompany( String userTelCompany )
		{
			this.userTelCompany = userTelCompany;
		}
		
		public String getUserTelFax()
		{
			return userTelFax;
		}
		
		public void setUserTelFax( String userTelFax )
		{
			this.userTelFax = userTelFax;
		}
		
		public String getUserTelIpphone()
		{
			return userTelIpphone;
		}
		
		public void setUserTelIpphone( String userTelIpphone )
		{
			this.userTelIpphone = userTelIpphone;
		}
		
		public String getUserTelIpphoneTrk()
		{
			return userTelIpphoneTrk;
		}
		
		public void setUserTelIpphoneTrk( String userTelIpphoneTrk )
		{
			this.userTelIpphoneTrk = userTelIpphoneTrk;
		}
		
		public String getUserTelIpphoneIp()
		{
			return userTelIpphoneIp;
		}
		
		public void setUserTelIpphoneIp( String userTelIpphoneIp )
		{
			this.userTelIpphoneIp = userTelIpphoneIp;
		}
		
		public String getUserTelIpphoneKind()
		{
			return userTelIpphoneKind;
		}
		
		public void setUserTelIpphoneKind( String userTelIpphoneKind )
		{
			this.userTelIpphoneKind = userTelIpphoneKind;
		}
		
		public String getUserTelIpphoneHostname()
		{
			return userTelIpphoneHostname;
		}
		
		public void setUserTelIpphoneHostname( String userTelIpphoneHostname )
		{
			this.userTelIpphoneHostname = userTelIpphoneHostname;
		}
		
		public String getUserEmail()
		{
			return userEmail;
		}
		
		public void setUserEmail( String userEmail )
		{
			this.userEmail = userEmail;
		}
		
		public String getUserHomepage()
		{
			return userHomepage;
		}
		
		public void setUserHomepage( String userHomepage )
		{
			this.userHomepage = userHomepage;
		}
		
		public String getUserPicturePos()
		{
			return userPicturePos;
		}
		
		public void setUserPicturePos( String userPicturePos )
		{
			this.userPicturePos = userPicturePos;
		}
		
		public String getUserGubun()
		{
			return userGubun;
		}
		
		public void setUserGubun( String userGubun )
		{
			this.userGubun = userGubun;
		}
		
		public String getUserCation1()
		{
			return userCation1;
		}
		
		public void setUserCation1( String userCation1 )
		{
			this.userCation1 = userCation1;
		}
		
		public String getUserField1()
		{
			return userField1;
		}
		
		public void setUserField1( String userField1 )
		{
			this.userField1 = userField1;
		}
		
		public String getUserCation2()
		{
			return userCation2;
		}
		
		public void setUserCation2( String userCation2 )
		{
			this.userCation2 = userCation2;
		}
		
		public String getUserField2()
		{
			return userField2;
		}
		
		public void setUserField2( String userField2 )
		{
			this.userField2 = userField2;
		}
		
		public String getUserCation3()
		{
			return userCation3;
		}
		
		public void setUserCation3( String userCation3 )
		{
			this.userCation3 = userCation3;
		}
		
		public String getUserField3()
		{
			return userField3;
		}

		public void setUserField3( String userField3 )
		{
			this.userField3 = userField3;
		}
		
		public String getUserCation4()
		{
			return userCation4;
		}
		
		public void setUserCation4( String userCation4 )
		{
			this.userCation4 = userCation4;
		}
		
		public String getUserField4()
		{
			return userField4;
		}

		public void setUserField4( String userField4 )
		{
			this.userField4 = userField4;
		}
		
		public String getUserCation5()
		{
			return userCation5;
		}
		
		public void setUserCation5( String userCation5 )
		{
			this.userCation5 = userCation5;
		}
		
		public String getUserField5()
		{
			return userField5;
		}

		public void setUserField5( String userField5 )
		{
			this.userField5 = userField5;
		}
		
		public NoValueDefault4Sync()
		{
			// Every field starts as null, the "not supplied" marker that hasValue tests for. A new
			// field must also be added here and to hasValue, or a sync holding only that field
			// will look empty.
			userPass = null;
			userGroupCode = null;
			userGroupName = null;
			userAddGroupCode1 = null;
			userAddGroupName1 = null;
			userAddGroupCode2 = null;
			userAddGroupName2 = null;
			userAddGroupCode3 = null;
			userAddGroupName3 = null;
			userZipno = null;
			userAddress = null;
			userBirthday = null;
			userTelHome = null;
			userTelMobile = null;
			userTelOffice = null;
			userTelCompany = null;
			userTelFax = null;
			userTelIpphone = null;
			userTelIpphoneTrk = null;
			userTelIpphoneIp = null;
			userTelIpphoneKind = null;
			userTelIpphoneHostname = null;
			userEmail = null;
			userHomepage = null;
			userPicturePos = null;
			userGubun = null;
			userCation1 = null;
			userField1 = null;
			userCation2 = null;
			userField2 = null;
			userCation3 = null;
			userField3 = null;
			userCation4 = null;
			userField4 = null;
			userCation5 = null;
			userField5 = null;			
		}
		
		/**
		 * Returns false only when all 36 fields are null. An empty string counts as a value, so an
		 * object with userEmail set to "" still reports true.
		 */
		public boolean hasValue()
		{
			if(		userPass == null && userGroupCode == null && userGroupName == null
				&&	userAddGroupCode1 == null && userAddGroupName1 == null && userAddGroupCode2 == null 
				&&	userAddGroupName2 == null && userAddGroupCode3 == null && userAddGroupName3 == null
				&&	userZipno == null && userAddress == null && userBirthday == null
				&&	userTelHome == null && userTelMobile == null && userTelOffice == null
				&&	userTelCompany == null && userTelFax == null && userTelIpphone == null
				&&	userTelIpphoneTrk == null && userTelIpphoneIp == null && userTelIpphoneKind == null
				&&	userTelIpphoneHostname == null && userEmail == null && userHomepage == null
				&&	userPicturePos == null && userGubun == null && userCation1 == null
				&&	userField1 == null && userCation2 == null && userField2 == null
				&&	userCation3 == null && userField3 == null && userCation4 == null
				&&	userField4 == null && userCation5 == null && userField5 == null )
		    {
                return false;
            }
            
	        return true;
		}
	}
	
	/*
	 * log config 
	 */
	public class DailyRollingLogConfig extends AbstractConfig.DailyRollingLogConfig
	{
		private String name;
		private String filePath;
		private String level;
		
		public DailyRollingLogConfig()
		{
			super();
		}
		
		public void setName( String name )
		{
			this.name = name;
		}
		
		public void setFilePath( String filePath )
		{
			this.filePath = filePath;
		}
		
		public void setLevel( String level )
		{
			this.level = level;
		}
		
		public String getName()
		{
			return name;
		}

		public String getFilePath()
		{
			return filePath;
		}

		public String getLevel()
		{
			return level;
		}
	}

	/**
	 * Like DailyRollingLogConfig, with a size limit and a file count added. fileSize is kept as
	 * the raw string, and fileCount is 0 until set.
	 */
	public class RollingLogConfig extends AbstractConfig.RollingLogConfig
	{
		private String name;
		private String filePath;
		private String level;
		
		private String fileSize;
		/**
		 * Defaults to 0 when setFileCount is never called.
		 */
		private int fileCount;
		
		public RollingLogConfig()
		{
			super();
		}
		
		public void setName( String name )
		{
			this.name = name;
		}
		
		public void setFilePath( String filePath )
		{
			this.filePath = filePath;
		}
		
		public void setLevel( String level )
		{
			this.level = level;
		}
		
		public void setFileSize( String fileSize )
		{
			this.fileSize = fileSize;
		}
		
		public void setFileCount( int fileCount )
		{
			this.fileCount = fileCount;
		}
		
		public String getName()
		{
			return name;
		}
		
		public String getFileSize()
		{
			return fileSize;
		}
		
		public int getFileCount()
		{
			return fileCount;
		}

		public String getFilePath()
		{
			return filePath;
		}

		public String getLevel()
		{
			return level;
		}
	}
	
	/*
	 * Http Extend Certify
	 */
	public class HttpExtendCertify  extends AbstractConfig.HttpExtendCertify
	{
		private String name;
		private String url;
		
		HttpExtendCertify(String name, String url)
		{
			super();
			
			this.name = name;
			this.url  = url;
		}
		
		public String getName()
		{
			return name;
		}
		
		public String getURL()
		{
			return url;
		}
	}

	/*
	 * DB Extend Certify
	 */
	public class DBExtendCertify  extends AbstractConfig.DBExtendCertify
	{
		private String name;
		private String connectServer;
		
		DBExtendCertify(String name, String connectServer)
		{
			super();
			
			this.name 			 = name;
			this.connectServer   = connectServer;
		}
		
		public String getName()
		{
			return name;
		}
		
		public String getConnectServer()
		{
			return connectServer;
		}
	}
	
	/*
	 * IPPhone Service
	 */
	public class IPPhoneService  extends Service
	{
		/**
		 * Its fields are package-level and are filled only by setPBXConfig here. From outside they
		 * are read-only through the getters.
		 */
		public class PBXInfo
		{
			String name;
			String pbxType;
			
			String pbxIP;
			int pbxPort;
			
			public String getName()
			{
				return name;
			}
			
			public String getPBXType()
			{
				return pbxType;
			}
			
			public String getPBXIP()
			{
				return pbxIP;
			}
			
			public int getPBXPort()
			{
				return pbxPort;
			}
			
		}
		
		private ReadWriteLock lock;
		
		/**
		 * Keyed by PBX name. Hashtable accepts neither a null key nor a null value, so every entry
		 * needs a name.
		 */
		private Hashtable<String, PBXInfo> pbxInfoTable;
		
		private String ip;
		private int port;
		
	    private String publicIP;
	    private int publicPort;
	    
	    private int readTimeout; 
	    
	    private String params;
	    
	    private String gsIP;
		private int gsPort;
				
		/**
		 * Starts at 1000 * 30 = 30000 until setGSReadTimeOut replaces it.
		 */
		private int gsReadTimeOut = 1000 * 30;
	    
		public IPPhoneService(String serviceName)
		{
			super(serviceName);
			
			// The lock and the table are created once per service and never replaced, so every
			// caller synchronises on the same lock object.
			lock = new ReadWriteLock();
			pbxInfoTable = new Hashtable<String, PBXInfo>(); 
		}
		
		public void setReadTimeOut(int readTimeout)
		{
			try	{
				lock.writeLock();
			}
			catch (InterruptedException e)	{
				ConfigStruct.logger.error(e);
			}
			
			try	{
				this.readTimeout = readTimeout;
			}
	        finally	{
				lock.writeUnlock();
			}
		}
		
		public int getReadTimeOut()
		{
			try	{
				lock.readLock();
			}
	        catch (InterruptedException e)	{
				ConfigStruct.logger.error(e);
			}
	
	        try	{
	        	return this.readTimeout;
	        }
	        finally	{
				lock.readUnlock();
			}
		}
		
		/**
		 * Two-step lookup: service name to server name through service2ServerName, then server
		 * name to Server through serverTable. Hashtable.get throws on a null key, so the service
		 * should be mapped before this is called. A mapped name with no server entry returns null.
		 */
		public AbstractConfig.Server getServer()
		{
			try	{
				lock.readLock();
			}
	        catch (InterruptedException e)	{
				ConfigStruct.logger.error(e);
			}
	
	        try	{
	        	// The mapping is read inside the read-locked block, so both lookups happen under
	        	// one hold of the lock.
	        	String serverName = service2ServerName.get( getServiceName() );
	    		
	    		return serverTable.get(serverName);
	    	}
	        finally	{
				lock.readUnlock();
			}
		}
		
		public void setIP(String ip)
		{
			try	{
				lock.writeLock();
			}
			catch (InterruptedException e)	{
				ConfigStruct.logger.error(e);
			}
			
			try	{
				this.ip = ip;
			}
	        finally	{
				lock.writeUnlock();
			}
		}
		
		public String getIP()
		{
			try	{
				lock.readLock();
			}
	        catch (InterruptedException e)	{
				ConfigStruct.logger.error(e);
			}
	
	        try	{
	        	return this.ip;
	        }
	        finally	{
				lock.readUnlock();
			}
		}
		
		public void setPublicIP(String publicIP)
		{
			try	{
				lock.writeLock();
			}
			catch (InterruptedException e)	{
				ConfigStruct.logger.error(e);
			}
			
			try	{
				this.publicIP = publicIP;
			}
	        finally	{
				lock.writeUnlock();
			}
		}
		
		public String getPublicIP()
		{
			try	{
				lock.readLock();
			}
	        catch (InterruptedException e)	{
				ConfigStruct.logger.error(e);
			}
	
	        try	{
	        	return this.publicIP;
	        }
	        finally	{
				lock.readUnlock();
			}
		}
		
		public void setPort(int port)
		{
			try	{
				lock.writeLock();
			}
			catch (InterruptedException e)	{
				ConfigStruct.logger.error(e);
			}
			
			try	{
				this.port = port;
			}
	        finally	{
				lock.writeUnlock();
			}
		}
		
		public int getPort()
		{
			try	{
				lock.readLock();
			}
	        catch (InterruptedException e)	{
				ConfigStruct.logger.error(e);
			}
	
	        try	{
	        	return this.port;    		
			}
	        finally	{
				lock.readUnlock();
			}
		}
		
		public void setPublicPort(int publicPort)
		{
			try	{
				lock.writeLock();
			}
			catch (InterruptedException e)	{
				ConfigStruct.logger.error(e);
			}
			
			try	{
				this.publicPort = publicPort;
			}
	        finally	{
				lock.writeUnlock();
			}
		}
		
		public int getPublicPort()
		{
			try	{
				lock.readLock();
			}
	        catch (InterruptedException e)	{
				ConfigStruct.logger.error(e);
			}
	
	        try	{
	        	return this.publicPort;    		
			}
	        finally	{
				lock.readUnlock();
			}
		}
		
		public void setParams(String params)
		{
			try	{
				lock.writeLock();
			}
			catch (InterruptedException e)	{
				ConfigStruct.logger.error(e);
			}
			
			try	{
				this.params = params;
			}
	        finally	{
				lock.writeUnlock();
			}
		}
		
		public String getParams()
		{
			try	{
				lock.readLock();
			}
	        catch (InterruptedException e)	{
				ConfigStruct.logger.error(e);
			}
	
	        try	{
	        	return this.params;
	        }
	        finally	{
				lock.readUnlock();
			}
		}
		
		public void setGSIP(String gsIP)
		{
			this.gsIP = gsIP;
		}
		
		public String getGSIP()
		{
			return this.gsIP;
		}
		
		public void setGSPort(int gsPort)
		{
			this.gsPort = gsPort;
		}
		
		public int getGSPort()
		{
			return this.gsPort;		   		
		}
		
		public void setGSReadTimeOut(int gsReadTimeOut)
		{
			this.gsReadTimeOut = gsReadTimeOut;
		}
		
		public int getGSReadTimeOut()
		{
			return this.gsReadTimeOut;
		}
		
		/**
		 * This service has no active state of its own. The call always logs an error and always
		 * returns false, so callers cannot use it to decide anything.
		 */
		public boolean isActive()
		{
			ConfigStruct.logger.error("ipphone service has not is_active method");
			
			return false;
		}
		
		/**
		 * Double dispatch: the acceptor picks the overload for IPPhoneService, and obj is passed
		 * through unchanged.
		 */
		public void processConfig(ServiceConfigAcceptor acceptor, Object obj)
		{
			acceptor.configAccept(this, obj);
		}
		
		/**
		 * Builds a fresh PBXInfo on each call. A second call with the same name replaces the
		 * earlier entry instead of adding a new one. A null name or null fields make Hashtable.put
		 * throw NullPointerException.
		 */
		public void setPBXConfig(String name, String pbxType, String pbxIP, int pbxPort)
		{
			PBXInfo pbxInfo = new PBXInfo();
			pbxInfo.name = name;
			pbxInfo.pbxType = pbxType;
			pbxInfo.pbxIP = pbxIP;
			pbxInfo.pbxPort = pbxPort;
			
			// The table holds at most one PBXInfo per name, so the entry count equals the number
			// of distinct names set.
			pbxInfoTable.put(name, pbxInfo);
		}
		
		/**
		 * Returns a new array sized to the table, so callers can keep or change the array without
		 * touching the table. The PBXInfo objects inside are shared, though. Hashtable gives no
		 * order, so entries are not returned in the order they were added. With no PBX set, the
		 * result is an empty array, not null.
		 */
		public PBXInfo[] getPBXConfig()
		{
			try	{
				lock.readLock();
			}
	        catch (InterruptedException e)	{
				ConfigStruct.logger.error(e);
			}
	
	        try	{
	        	// Sizing the array to pbxInfoTable.size() lets toArray fill it directly. For three
	        	// entries, a length-3 array is filled and returned.
	        	return pbxInfoTable.values().toArray(new PBXInfo[pbxInfoTable.size()]);
	        }
	        finally	{
				lock.readUnlock();
			}
			
		}
	}
	
	/**
	 * Server name to Server. IPPhoneService.getServer reads it as the second step of its lookup.
	 */
	private Hashtable<String, Server> serverTable = new Hashtable<String, Server>();
	
	/**
	 * gsIP starts null and gsPort starts at -1 until set. These are separate from the same-named
	 * fields inside IPPhoneService.
	 */
	private String gsIP = null;
	private int gsPort = -1;
	
	/**
	 * Service name to server name. It is the first step of IPPhoneService.getServer, and a service
	 * missing here cannot be resolved to a Server.
	 */
	private Hashtable<String, String> service2ServerName = new Hashtable<String, String>();
}
