/*
 * Builds an XMLConfig from a SAX parse of the server configuration XML, acting as the
 * DefaultHandler whose callbacks receive each element in document order. startElement matches the
 * qualified tag name against the ElementName constants and copies attributes into setters on the
 * XMLConfig, or on the server or service object currently open. endElement closes those scopes and
 * applies the elements whose value is their text. Open servers and services are tracked on stacks
 * that startElement pushes and endElement pops, so a nested element can find its parent. Text is
 * gathered in pcdata by characters and cleared at every end tag, and a few values (log dir, file
 * save path, server encoding) are kept in fields for later elements to reuse.
 */
package belrolia.messager.common.xml.config;

import java.util.Stack;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import belrolia.messager.common.config.AbstractConfig;
import belrolia.messager.common.config.ConfigStruct;

/**
 * State lives in instance fields that startDocument and endDocument never clear, so it persists
 * for the life of the instance.
 */
public class XMLConfigHandler extends DefaultHandler {	
	/**
	 * Tag names compared with the qName given to startElement and endElement. The match uses
	 * String.equals, so it is exact and case-sensitive, and a prefixed or differently cased tag
	 * falls through every branch and is ignored. Some constants also serve as attribute values:
	 * check_disconnect compares its service_type with the service tag names.
	 */
	class ElementName {				
		static final String	belroliaServerConfig				= "belrolia_server_config";
		static final String serverConfig					= "server_config";
		static final String clientIntSize					= "client_int_size";
		static final String securityAlgorithm				= "security_algorithm";
		static final String userAuthMethod					= "user_auth_method";
		static final String daemonRunTime					= "daemon_run_time";
		static final String multiLogin						= "multi_login";
		static final String mobileMultiLogin				= "mobile_multi_login";
		static final String pcMultiLogin					= "pc_multi_login";	
		static final String leaveMessageDurationDay		    = "leave_message_duration_day";
		static final String serverSaved						= "server_saved";
		static final String messageServerTime				= "message_server_time";
		static final String dbConfig						= "db_config";
		static final String connectServer					= "connect_server";
		static final String dbSync							= "db_sync";
		static final String withOutField					= "without_field";
		static final String column							= "column";
    	static final String pushMessage						= "push_message";
    	static final String onlyNoConnectPush				= "only_no_connect_push"; 
    	static final String chatPush						= "chat_push"; 
    	static final String messagePush						= "message_push";
    	static final String alertPush						= "alert_push";
    	static final String filePush						= "file_push";	
		static final String alertMessage					= "alert_message";
		static final String leaveMessage					= "leave_message";		
		static final String authenticationConfig			= "authentication_config";
		static final String authCert						= "auth_cert";
		static final String authKindUrlClient				= "auth_kind_url_client";
		static final String authKindUrlServer				= "auth_kind_url_server";
		static final String loginKey						= "login_key";	
		static final String logs							= "logs";
		static final String logDir							= "log_dir";
		static final String rollingLog						= "rolling_log";
		static final String dailyRollingLog					= "daily_rolling_log";		
		static final String mobileTempConnectDBLog			= "mobile_temp_connect_db_log";
		static final String mobileConnectDBLog				= "mobile_connect_db_log";
		static final String connectDBLog					= "connect_db_log";
		static final String mobileDeviceConnectDBLog		= "mobile_device_connect_db_log";	
		static final String dupSendMessage					= "dup_sendmessage";	
		static final String extendCertify					= "extend_certify";
		static final String httpCertify						= "http_certify";
		static final String dbCertify						= "db_certify";	
		static final String server							= "server";
		static final String fileSaveDir						= "file_save_dir";
		static final String fileBoxSaveDir                  = "file_box_save_dir";
		static final String targetGs						= "target_gs";
		static final String services						= "services";
		static final String dsService						= "ds_service";
		static final String otherDS							= "other_ds";
		static final String checkDisconnect				  	= "check_disconnect";
		static final String gsService						= "gs_service";
		static final String csService						= "cs_service";
		static final String psService						= "ps_service";
		static final String nsService						= "ns_service";
		static final String insertDB						= "insert_db";
		static final String fsService						= "fs_service";
		static final String httpService					 	= "http_service";
		static final String ipphoneService					= "ipphone_service";
		static final String fetchService					= "fetch_service";
		static final String syncService						= "sync_service";
		static final String syncPortSIPService				= "sync_portsip_service";
		static final String loggerService					= "logger_service";
		static final String pushService					 	= "push_service";
		static final String remoteService					= "rs_service";
		/**
		 * vedio_service and video_service are handled by the same branches in both callbacks, so
		 * either spelling builds the same service object.
		 */
		static final String vedioService					= "vedio_service";
		static final String videoService					= "video_service";
		static final String tempServices					= "temp_services";
		static final String logDaemonRunTime  				= "log_daemon_run_time";
		static final String masterLogger					= "master_logger";
		static final String alert							= "alert";
		static final String count							= "count";
		static final String charset						 	= "charset";
		static final String stateSync						= "state_sync";
		static final String pbx								= "pbx";
		static final String dbConnectServer                 = "db_connect_server";
		static final String deleteDB  						= "delete_db";
		static final String portSIPInfo						= "portsip_info";
		static final String apiServerURL					= "api_server_url";
		static final String defaultPassword					= "default_password";
		static final String defaultWebPassword				= "default_web_password";
		static final String adminUserID						= "admin_userid";
		static final String adminUserPassword				= "admin_user_password";
		static final String clientConfig                    = "client_config";
		static final String current                  		= "current";
		static final String currentEtc                      = "current_etc";
		static final String currentMobile                   = "current_mobile";
		static final String upgradeOption                   = "upgrade_option";
		static final String upgradeCount                    = "upgrade_count";
		static final String member                          = "member";
		static final String chatNs                          = "chat_ns";
		static final String contactHash                     = "contact_hash";
		static final String upgradeFileHash                 = "upgrade_file_hash";
		static final String fileViewer                      = "file_viewer";
	}					
	
	/**
	 * Shared log4j logger named belrolia_log. It is used for debug traces of parsed values and for
	 * error reports on unrecognized certify methods or DB using types.
	 */
	protected static Logger logger = Logger.getLogger ("belrolia_log");	
	
	/**
	 * Target that every parsed value is written into; the constructor sets it and nothing replaces
	 * it.
	 */
	private XMLConfig xmlConfig = null;

	/**
	 * Servers currently open. The top is the server that service, log and file directory elements
	 * attach to. Every service branch calls peek on it, so a service tag outside any server
	 * element makes Stack.peek throw EmptyStackException.
	 */
	private Stack<ConfigStruct.Server> serverStack = new Stack<ConfigStruct.Server>();
	/**
	 * Services of any kind that are currently open. log_dir, rolling_log and daily_rolling_log
	 * check it to decide whether a log setting belongs to a service or to the server or global
	 * config. Each service start that pushes here has a matching pop in endElement, while
	 * rs_service and the video service neither push nor pop.
	 */
	private Stack<ConfigStruct.Service> serviceStack = new Stack<ConfigStruct.Service> ();
	/**
	 * The typed stacks mirror serviceStack for services whose children need the concrete type.
	 * other_ds and check_disconnect read dsStack, insert_db and state_sync read nsStack,
	 * file_save_dir and file_viewer read fsStack, and alert, count and charset read syncStack. pbx
	 * reads ipphoneStack, db_connect_server and delete_db read fetchStack, log_daemon_run_time and
	 * master_logger read loggerStack, and the PortSIP text tags read syncPortSIPStack.
	 */
	private Stack<ConfigStruct.DispatcherService> dsStack = new Stack<ConfigStruct.DispatcherService>();
	private Stack<ConfigStruct.NotificatorService> nsStack = new Stack<ConfigStruct.NotificatorService>();
	private Stack<ConfigStruct.FilerService> fsStack = new Stack<ConfigStruct.FilerService>();
	private Stack<ConfigStruct.DBSyncService> syncStack = new Stack<ConfigStruct.DBSyncService>();
	private Stack<ConfigStruct.IPPhoneService> ipphoneStack = new Stack<ConfigStruct.IPPhoneService>();
	private Stack<ConfigStruct.FetchService> fetchStack = new Stack<ConfigStruct.FetchService> ();
	private Stack<ConfigStruct.LoggerService> loggerStack = new Stack<ConfigStruct.LoggerService> ();
	private Stack<ConfigStruct.PushService> pushStack = new Stack<ConfigStruct.PushService> ();
	private Stack<ConfigStruct.SyncPortSIPService>syncPortSIPStack = new Stack<ConfigStruct.SyncPortSIPService> ();
	/**
	 * The file_save_dir value seen while no fs_service was open. Each fs_service start copies it
	 * into the new filer service, so the outer file_save_dir must come before the fs_service
	 * elements meant to inherit it. It stays null until such an element is seen.
	 */
	private String fileSavePath = null;	
	/**
	 * The server_encoding attribute of the last file_save_dir seen outside an fs_service. It is
	 * null when that element lacked the attribute. An fs_service that starts later turns its
	 * server encoding off only when this value is exactly false.
	 */
	private String serverEncoding = null;
	/**
	 * The last log_dir value. It is never reset, so it stays the default dir for every later
	 * rolling_log or daily_rolling_log that has no dir of its own, across servers and services,
	 * until another log_dir replaces it.
	 */
	private String logDir = null;
	
	/**
	 * Character data gathered since the last end tag. characters appends to it and endElement
	 * clears it after each element. At an end tag it holds all text between the previous end tag
	 * and this one, surrounding whitespace included, which is why every reader trims it.
	 */
	private String pcdata= "";
		
	/**
	 * Package-private; the handler fills the XMLConfig passed in rather than building its own.
	 */
	XMLConfigHandler(XMLConfig xmlConfig) {
		this.xmlConfig = xmlConfig;
	}
		
	/**
	 * Does nothing; none of the stacks or saved fields are reset when a document starts.
	 */
	public void startDocument() {		
	}
	
	/**
	 * Does nothing; the stacks are not checked or emptied when the document ends.
	 */
	public void endDocument() {				
	}
		
	/**
	 * Dispatches on qName alone through one if-else chain, so url and name are never consulted and
	 * a tag that matches no constant is ignored. Each branch copies attributes into xmlConfig,
	 * updates the object on top of a stack, or creates a service and pushes it. The matching pops
	 * happen in endElement, so document nesting decides which object a child element updates.
	 */
	public void startElement (String url, String name, String qName, Attributes attris) {		
		// These tags take no action when opened.
		if(qName.equals(ElementName.belroliaServerConfig)) {
					
		}else if(qName.equals(ElementName.serverConfig)) {

        }else if(qName.equals(ElementName.clientIntSize)) {


		} else if(qName.equals(ElementName.securityAlgorithm)) {
			// Stored as read, which is null when the attribute is missing.
			String value = attris.getValue ("value");
			this.xmlConfig.setSecurityAlgorithm(value);	
		} else if(qName.equals(ElementName.userAuthMethod)) {
			// value is always stored. url and url_opt are stored only when present and not blank
			// after trimming, so an empty url attribute leaves any earlier setting in place.
			String value = attris.getValue ("value");
			String urlValue = attris.getValue ("url");
			String urlOpt = attris.getValue ("url_opt");
			
			this.xmlConfig.setUserAuthMethod(value);
			if (urlValue != null && !urlValue.trim ().isEmpty()) {
				this.xmlConfig.setUserAuthUrl(urlValue);	
			}
			if (urlOpt != null && !urlOpt.trim ().isEmpty()) {
				this.xmlConfig.setUserAuthUrlOpt(urlOpt);
			}
		} else if(qName.equals(ElementName.daemonRunTime)) {
			// hour and minute are passed on as strings without checks. period_hour is applied only
			// when present and non-blank.
			String hour = attris.getValue ("hour");
			String minute = attris.getValue ("minute");
			String periodHour = attris.getValue ("period_hour");

			this.xmlConfig.setRuntime (hour, minute);
			if (periodHour != null && !periodHour.trim ().isEmpty()) {
				this.xmlConfig.setRuntimePeriodHour (periodHour);
			}
		} else if(qName.equals(ElementName.multiLogin)) {
			// Only the exact string true enables multi login, so True or yes disables it. The
			// value attribute must be present, because equals is called on it directly.
			String value = attris.getValue ("value");
			if(value.equals ("true")) {
				this.xmlConfig.setMultiLogin(true);
			}else {
				this.xmlConfig.setMultiLogin(false);
			}			
		} else if(qName.equals(ElementName.mobileMultiLogin)) {
			// Same rule as multi_login: exact true enables it and anything else disables it.
			String value = attris.getValue ("value");
			if(value.equals ("true")) {
				this.xmlConfig.setMobileMultiLogin(true);
			}else {
				this.xmlConfig.setMobileMultiLogin(false);
			}			
		} else if(qName.equals(ElementName.pcMultiLogin)) {
			String value = attris.getValue ("value");
			if(value.equals ("true")) {
				this.xmlConfig.setPCMultiLogin(true);
			}else {
				this.xmlConfig.setPCMultiLogin(false);
			}			
		} else if(qName.equals(ElementName.leaveMessageDurationDay)) {
			// Parsed only when present and non-empty, so a missing or empty attribute leaves the
			// duration unchanged. A non-numeric value makes Integer.parseInt throw
			// NumberFormatException out of this callback.
			String value = attris.getValue("value");
			if (value != null && !value.isEmpty()) {
				this.xmlConfig.setLeaveMessageDurationDay(Integer.parseInt(value));	
			}
		} else if(qName.equals(ElementName.serverSaved)) {
			// Exact true turns server saving on; any other value turns it off.
			String value = attris.getValue ("value");
			if(value.equals ("true")) {
				this.xmlConfig.setServerSaved(true);
			}else {
				this.xmlConfig.setServerSaved(false);
			}
			
			// Using the chat line table is the default. Only an explicit false disables it, so an
			// absent or empty attribute, or any other text such as no, sets it to true.
			String useTblChatLineValue = attris.getValue("use_tbl_chat_line");
			if (useTblChatLineValue != null && !useTblChatLineValue.isEmpty() 
			&& useTblChatLineValue.equals("false")) {
				this.xmlConfig.setUseTblChatLine(false);	
			} else {
			    this.xmlConfig.setUseTblChatLine(true);
			}	
		} else if(qName.equals(ElementName.messageServerTime)) {
			// Checked for null first. An absent attribute, or any value other than true, sets it
			// to false.
			String value = attris.getValue("value");
			if (value != null && value.equals("true")) {
				this.xmlConfig.setIsMessageServerTime(true);
			} else {
				this.xmlConfig.setIsMessageServerTime(false);
			}
		} else if(qName.equals(ElementName.dbConfig)) {
			
		} else if(qName.equals(ElementName.connectServer)) {			
			// All attributes are read up front, but only connections named system default or
			// archive are applied. A connection with any other name changes nothing.
			String nameValue = attris.getValue("name");
			String sourceName = attris.getValue("source_name");
			String ip = attris.getValue("ip");
			String dbType = attris.getValue ("db_type");
			String dbName = attris.getValue ("db_name");
			String dbPort = attris.getValue ("db_port");
			String userName = attris.getValue ("user_name");
			String userPassword = attris.getValue ("user_password");
			String maxConnection = attris.getValue ("max_connection");							
			
			// The default DB config is filled in place through its getter. max_connection goes
			// through Integer.parseInt, so it must be a number, while the port is kept as a
			// string.
			if (nameValue.equals("system default")) {
				this.xmlConfig.getDefaultDBConfig().setConfigName(nameValue);							
				this.xmlConfig.getDefaultDBConfig().setDBSourceName(sourceName);							
				this.xmlConfig.getDefaultDBConfig().setConnectServer(ip);
				this.xmlConfig.getDefaultDBConfig().setDBType(dbType);
				this.xmlConfig.getDefaultDBConfig().setDBName(dbName);
				this.xmlConfig.getDefaultDBConfig().setDBPort(dbPort);
				this.xmlConfig.getDefaultDBConfig().setUserName (userName);
				this.xmlConfig.getDefaultDBConfig().setUserPassword(userPassword);
				this.xmlConfig.getDefaultDBConfig().setMaxConnection(Integer.parseInt(maxConnection));	
			} else if (nameValue.equals("archive")) {
				// makeArchiveDBConfig creates the archive config before the setters below fill it
				// the same way as the default config above.
				this.xmlConfig.makeArchiveDBConfig();
				
				this.xmlConfig.getArchiveDBConfig().setConfigName(nameValue);							
				this.xmlConfig.getArchiveDBConfig().setDBSourceName(sourceName);							
				this.xmlConfig.getArchiveDBConfig().setConnectServer(ip);
				this.xmlConfig.getArchiveDBConfig().setDBType(dbType);
				this.xmlConfig.getArchiveDBConfig().setDBName(dbName);
				this.xmlConfig.getArchiveDBConfig().setDBPort(dbPort);
				this.xmlConfig.getArchiveDBConfig().setUserName (userName);
				this.xmlConfig.getArchiveDBConfig().setUserPassword(userPassword);
				this.xmlConfig.getArchiveDBConfig().setMaxConnection(Integer.parseInt(maxConnection));	
			} 
		} else if(qName.equals(ElementName.dbSync)) {
			
        } else if(qName.equals(ElementName.withOutField)) {
        	
        } else if(qName.equals(ElementName.column)) {
			// Each column entry updates the sync field settings for the named column. The without
			// flag is always set; the default value is set only when no_value_default exists.
			String nameValue = attris.getValue("name");
			String isWithout = attris.getValue("is_without");
			String noValueDefault = attris.getValue("no_value_default");
			
			// is_without must be present, because setWithoutField compares it with equals.
			this.setWithoutField (nameValue, isWithout);
			
			// A present but empty no_value_default still passes this check and is stored as the
			// empty string.
			if (noValueDefault != null) {
				this.setNoValueDefault(nameValue, noValueDefault);
			}
        	
        } else if(qName.equals(ElementName.pushMessage)) {
        	// The separator is stored only when it is non-blank; otherwise any earlier value is
        	// kept.
        	String userNameSeparator = attris.getValue("user_name_separator");
        	
        	if (userNameSeparator != null && !userNameSeparator.trim().isEmpty()) {
        		this.xmlConfig.setUserNameSeparator(userNameSeparator);        		
        	}
			// Using the push service requires exactly true after trimming, so " true " counts,
			// while an absent attribute or any other value turns it off.
			String usePushService = attris.getValue ("use_push_service");
        	if(usePushService != null && usePushService.trim().equals("true")) {
        		this.xmlConfig.setUsePushService (true);
        	}else {
        		this.xmlConfig.setUsePushService (false);
        	}
        	
	    } else if(qName.equals(ElementName.onlyNoConnectPush)) {
			// The five push flags below default to sending. Only the exact string false turns one
			// off; other text such as no or FALSE keeps sending on. is_send must be present,
			// because equals is called on it.
			String value = attris.getValue ("is_send");
						
			if(value.equals ("false")) {
				this.xmlConfig.setSendingOnlyNoConnect(false);
			}else {
				this.xmlConfig.setSendingOnlyNoConnect(true);
			}		
	    } else if(qName.equals(ElementName.chatPush)) {
			// Same false-only rule as only_no_connect_push.
			String value = attris.getValue ("is_send");
						
			if(value.equals ("false")) {
				this.xmlConfig.setSendingChatPush(false);
			} else {
				this.xmlConfig.setSendingChatPush(true);
			}
	    } else if(qName.equals(ElementName.messagePush)) {
			String value = attris.getValue ("is_send");
						
			if(value.equals ("false")) {
				this.xmlConfig.setSendingMessagePush(false);
			} else {
				this.xmlConfig.setSendingMessagePush(true);
			}
	    } else if(qName.equals(ElementName.alertPush)) {
			String value = attris.getValue ("is_send");
						
			if(value.equals ("false")) {
				this.xmlConfig.setSendingAlertPush(false);
			} else {
				this.xmlConfig.setSendingAlertPush(true);
			}
	    } else if(qName.equals(ElementName.filePush)) {
			String value = attris.getValue ("is_send");
						
			if(value.equals ("false")) {
				this.xmlConfig.setSendingFilePush(false);
			} else {
				this.xmlConfig.setSendingFilePush(true);
			}
	    } else if(qName.equals(ElementName.alertMessage)) {
	    	
        } else if(qName.equals(ElementName.leaveMessage)) {
        	// The leave alert stays enabled unless is_use is exactly false.
        	String value = attris.getValue ("is_use");
        	
        	if(value.equals("false")) {
        		this.xmlConfig.setIsUsingLeaveAlert(false);; 
			} else {
				this.xmlConfig.setIsUsingLeaveAlert(true);;  
			}			
	     } else if(qName.equals(ElementName.authenticationConfig)) {
	    	
	    } else if(qName.equals(ElementName.authCert)) {
			// All four attributes must be present, because each is compared with equals without a
			// null check.
			String method = attris.getValue ("method");
			String noCase = attris.getValue ("nocase");
			String idHangul = attris.getValue ("id_hangul");
			String useUserName = attris.getValue ("use_username");
			// Starts as local, but the chain below always reassigns it.
			AbstractConfig.CertifyMode certifyMode = AbstractConfig.CertifyMode.local;
							
			logger.debug ("method : " + method);
			// Method names map case-sensitively: LOCAL to local, URL(SERVER) to httpServer and JAR
			// to jar. Anything else, for example url(server), logs an error and becomes unkowned,
			// which is still stored.
			if(method.equals("LOCAL")) {
				certifyMode = AbstractConfig.CertifyMode.local;
			}else if(method.equals("URL(SERVER)")) {
				certifyMode = AbstractConfig.CertifyMode.httpServer;
			}else if(method.equals("JAR")) {
				certifyMode = AbstractConfig.CertifyMode.jar;	
			}else {
				logger.error(method + " is unkowned type");
				certifyMode = AbstractConfig.CertifyMode.unkowned;	
			}
			this.xmlConfig.setCertifyMethod(certifyMode);
			
			// nocase, id_hangul and use_username each become true only for the exact string true.
			if(noCase.equals ("true")){
				this.xmlConfig.setNoCase(true);
			}else {
				this.xmlConfig.setNoCase(false);  
			}			
			
			if(idHangul.equals ("true")) {
				this.xmlConfig.setIdHangul(true);
			}else{
				this.xmlConfig.setIdHangul(false);
			}
			
			if(useUserName.equals ("true")) {
				this.xmlConfig.setCertUseUserName(true);
			}else{
				this.xmlConfig.setCertUseUserName(false);
			}
			
		} else if(qName.equals(ElementName.authKindUrlClient)) {
			// The client certify settings are stored as read, including nulls for missing
			// attributes. No blank check is made here.
			String method = attris.getValue ("method");
			String urlValue = attris.getValue ("url");
			String urlOpt = attris.getValue ("url_opt");
							
			this.xmlConfig.setClientCertifyUseMethod(method);
			this.xmlConfig.setClientCertifyUrl(urlValue);
			this.xmlConfig.setClientCertifyUrlOpt(urlOpt);
		} else if(qName.equals(ElementName.authKindUrlServer)) {					
			// Server-side counterpart of auth_kind_url_client, with the same direct copy of
			// method, url and url_opt.
			String method = attris.getValue ("method");
			String urlValue = attris.getValue ("url");
			String urlOpt = attris.getValue ("url_opt");
							
			this.xmlConfig.setServerCertifyUseMethod(method);
			this.xmlConfig.setServerCertifyUrl(urlValue);
			this.xmlConfig.setServerCertifyUrlOpt(urlOpt);
		} else if(qName.equals(ElementName.loginKey)) {
			// Stored as given, which is null if the attribute is absent.
			String value = attris.getValue ("value");
			this.xmlConfig.setRC4Key4Login(value);
		} else if(qName.equals(ElementName.logs)) {
			// Stats logging is on only for exact true. The null and empty checks just guard the
			// comparison.
			String hasStatsLog = attris.getValue("stats_log");
			if (hasStatsLog != null && !hasStatsLog.isEmpty() 
			&& hasStatsLog.equals("true")) {
				this.xmlConfig.setHasStatsLog(true);	
			} else {
				this.xmlConfig.setHasStatsLog(false);	
			}
		} else if(qName.equals(ElementName.logDir)) {			
			// Always remembered as the default dir for later log elements, even when a service is
			// open.
			this.logDir = attris.getValue ("value");
			
			// Applied to the open server only when no service is open. A log_dir inside a service
			// therefore changes the remembered default but not the server's own log dir.
			if(this.serviceStack.isEmpty()) {
				if(!this.serverStack.isEmpty()) {
					this.serverStack.peek().setLogDir(logDir);
				}	
			}
		} else if(qName.equals(ElementName.rollingLog)) {
			// file_size and file_count are passed on as strings.
			String nameValue = attris.getValue("name");
			String level = attris.getValue ("level");
			String fileSize = attris.getValue ("file_size");
			String fileCount = attris.getValue("file_count");
			String dir = attris.getValue("dir");
			
			// A missing or empty dir falls back to the last log_dir, which is null if no log_dir
			// came before.
			if (dir == null || dir.isEmpty()) {
				dir = this.logDir;
			}
			
			// The entry goes to the innermost open service if there is one, and otherwise to the
			// global config.
			if(!this.serviceStack.isEmpty()) {
				logger.debug(this.serviceStack.peek().getServiceName() + "'s service log (dir : " +  dir + ", level : " + level + ", fileSize : " + fileSize + ", fileCount : " + fileCount + ")");	
				
				this.serviceStack.peek().addRollingLogConfig(nameValue, dir, level, fileSize, fileCount);
			} else {
				this.xmlConfig.addRollingLogConfig(nameValue, dir, level, fileSize, fileCount);
			}
			
			// The entry is also added to the open server, whichever branch ran above. Inside
			// server S and service X it lands on both X and S; inside S with no service open it
			// lands on the global config and on S; outside any server only the global config gets
			// it.
			if(!this.serverStack.isEmpty()) {
				this.serverStack.peek().addRollingLogConfig(nameValue, dir, level, fileSize, fileCount);
			}
			
		} else if(qName.equals(ElementName.dailyRollingLog)) {
			// Same routing as rolling_log, without size or count: to the service or the global
			// config, plus the open server.
			String nameValue = attris.getValue("name");
			String level = attris.getValue ("level");			
			String dir = attris.getValue("dir");
			
			if (dir == null || dir.isEmpty()) {
				dir = this.logDir;
			}
			
			if(!this.serviceStack.isEmpty()) {
				this.serviceStack.peek().addDailyRollingLogConfig(nameValue, dir, level);
			} else {
				this.xmlConfig.addDailyRollingLogConfig(nameValue, dir, level);
			}
			
			if(!this.serverStack.isEmpty()) {
				this.serverStack.peek().addDailyRollingLogConfig(nameValue, dir, level);
			}
		}  else if(qName.equals(ElementName.mobileTempConnectDBLog)) {
			// The four connect DB log flags treat exact true as on and anything else as off. The
			// value attribute must be present.
			String value = attris.getValue("value");

			if (value.equals("true")) {
				xmlConfig.setIsMobileTempConnectDBLog(true);			
			} else {
				xmlConfig.setIsMobileTempConnectDBLog(false);			
			}
		} else if(qName.equals(ElementName.mobileConnectDBLog)) {
			String value = attris.getValue("value");

			if (value.equals("true")) {
				xmlConfig.setIsMobileConnectDBLog(true);			
			} else {
				xmlConfig.setIsMobileConnectDBLog(false);			
			}
		} else if(qName.equals(ElementName.connectDBLog)) {
			String value = attris.getValue("value");

			if (value.equals("true")) {
				xmlConfig.setIsConnectDBLog(true);			
			} else {
				xmlConfig.setIsConnectDBLog(false);			
			}
		} else if(qName.equals(ElementName.mobileDeviceConnectDBLog)) {
			String value = attris.getValue("value");

			if (value.equals("true")) {
				xmlConfig.setIsMobileDeviceConnectDBLog(true);			
			} else {
				xmlConfig.setIsMobileDeviceConnectDBLog(false);			
			}
        } else if(qName.equals(ElementName.dupSendMessage)) {
        	// pc and mobile are handled separately, each on only for exact true. Both attributes
        	// must be present.
        	String pcValue = attris.getValue("pc");
        	
        	if (pcValue.equals("true")) {
        		xmlConfig.setSendingMessage4DupPC(true);
        	} else {
        		xmlConfig.setSendingMessage4DupPC(false);
        	}
        	
        	String mobileValue = attris.getValue("mobile");
        	
        	if (mobileValue.equals("true")) {
        		xmlConfig.setSendingMessage4DupMobile(true);
        	} else {
        		xmlConfig.setSendingMessage4DupMobile(false);
        	}
        } else if(qName.equals(ElementName.extendCertify)) {

        } else if(qName.equals(ElementName.httpCertify)) {
        	attris.getValue("name");
        	attris.getValue("url");
        } else if(qName.equals(ElementName.dbCertify)) {
        	attris.getValue("name");
        	attris.getValue("connect_server");
        } else if(qName.equals(ElementName.server)) {
        	// addServer registers the name, then the stored server object is fetched back by the
        	// same name and made current until the matching end tag pops it.
        	String serverName = attris.getValue("name");

        	xmlConfig.addServer (serverName);
        	
        	serverStack.push (xmlConfig.getServer (serverName));
        	
        } else if(qName.equals(ElementName.fileSaveDir)) {
			// Where the path goes depends on scope. Outside any fs_service it is remembered for
			// fs_service elements that start later; inside one it sets that service's dir
			// directly.
			String fileSavePath = attris.getValue("value");
    
        	if(fsStack.isEmpty()) {
        		this.fileSavePath = fileSavePath;
        	}else {
        		fsStack.peek().setFileSaveDir(fileSavePath);	
        	}		

        	// The open server, if any, takes the path in both cases, so a path inside an
        	// fs_service also overwrites the server's save dir.
        	if(!this.serverStack.isEmpty()) {
				this.serverStack.peek().setFileSaveDir(fileSavePath);
			}

        	// keep_date and the two remove_work_time attributes apply only inside an fs_service
        	// and only when non-blank. Each is parsed with Integer.parseInt.
        	String keepDate = attris.getValue ("keep_date");
        	if(keepDate != null && !keepDate.trim ().isEmpty() && !fsStack.isEmpty()) {			
        		fsStack.peek().setKeepFileTerm (Integer.parseInt (keepDate));
			}
        	
        	String removeWorkTime = attris.getValue ("remove_work_time");
        	if(removeWorkTime != null && !removeWorkTime.trim ().isEmpty() && !fsStack.isEmpty()) {			
        		fsStack.peek().setRemoveRuntimeHour (Integer.parseInt (removeWorkTime));
			}
        	        	
        	// The hour and minute of the removal run are set separately, so either can be given
        	// alone.
        	String removeWorkTimeMin = attris.getValue ("remove_work_time_min");
        	if(removeWorkTimeMin != null && !removeWorkTimeMin.trim ().isEmpty() && !fsStack.isEmpty()) {			
        		fsStack.peek().setRemoveRuntimeMinute (Integer.parseInt (removeWorkTimeMin));
			}
        	        	
    		// Outside an fs_service the raw attribute, null included, replaces the remembered
    		// encoding that later fs_service starts check.
    		String serverEncoding = attris.getValue ("server_encoding");
    		
    		if(fsStack.isEmpty()) {
    			this.serverEncoding = serverEncoding;
    		}
    		
    		logger.debug ("server_encoding : " + serverEncoding);
    		
    		// Inside an fs_service only the exact value false changes anything, switching that
    		// service's server encoding off. true, or no attribute, leaves the current setting.
    		if (serverEncoding != null && !serverEncoding.trim().isEmpty() 
    				&& !fsStack.isEmpty() && serverEncoding.equals("false")) {
    			fsStack.peek().setServerEncoding(false);;
			}
    		
    		// file_dir_date is trimmed before the comparison, so " true " also switches it on. It
    		// is never switched off here.
    		String fileDirDate = attris.getValue ("file_dir_date");
    		
    		if (fileDirDate != null && !fileDirDate.trim().isEmpty() && fileDirDate.trim().equals("true")
    				&& !fsStack.isEmpty()) {
    			fsStack.peek().setFileDirDate(true);;
    		}
        } else if(qName.equals(ElementName.fileBoxSaveDir)) {
			// The file box dir is kept only on the open server; outside a server it is dropped.
			String fileBoxSavePath = attris.getValue("value");
    
        	if(!this.serverStack.isEmpty()) {
				this.serverStack.peek().setFileBoxSaveDir(fileBoxSavePath);
			}
        } else if(qName.equals(ElementName.targetGs)) {
        	// Sets the global target address. port is parsed by Integer.valueOf, so it must be a
        	// number.
        	String gsIP = attris.getValue("ip");
        	String gsPort = attris.getValue("port");
        	
        	this.xmlConfig.setGSIP (gsIP);
        	this.xmlConfig.setGSPort (Integer.valueOf (gsPort));        	
        } else if(qName.equals(ElementName.services)) {
        	
        } else if(qName.equals (ElementName.dsService)) {        	        	
        	// All attributes are read before the service object exists. port, public_port and
        	// read_timeout are parsed with parseInt, and gs_port and gs_timeout with valueOf, so
        	// each of these must be present and numeric.
        	String nameValue = attris.getValue("name");
        	String ip = attris.getValue("ip");
        	String port = attris.getValue("port");
        	String publicIP = attris.getValue("public_ip");
        	String publicPort = attris.getValue("public_port");
        	String readTimeout = attris.getValue("read_timeout");
        	String params = attris.getValue("params");
        	
        	String gsIP = attris.getValue("gs_ip");
        	String gsPort = attris.getValue("gs_port");        	
        	String gsReadTimeOut = attris.getValue("gs_timeout");        	
        	String isRunning = attris.getValue("is_running");
        	String userIDCaseInsensitive = attris.getValue("user_id_case_insensitive");
        	
        	// The service is registered under the name of the enclosing server, so a server must
        	// be open.
        	ConfigStruct.DispatcherService service = this.xmlConfig.setDSService (this.serverStack.peek().getServerName(), nameValue);  
        	service.setIP (ip);
        	service.setPort (Integer.parseInt (port));
        	service.setPublicIP (publicIP);
        	service.setPublicPort (Integer.parseInt (publicPort));
        	service.setReadTimeOut ( Integer.parseInt (readTimeout));
        	service.setParams (params);
        	        	        	
        	service.setGSIP (gsIP);
        	// Integer.valueOf throws NumberFormatException on null or non-numeric text, just as
        	// parseInt does.
        	service.setGSPort (Integer.valueOf (gsPort));
        	service.setGSReadTimeOut (Integer.valueOf (gsReadTimeOut));
        	
			// Case-insensitive user IDs are only ever switched on, and is_running is only ever
			// switched off. Both keep the service object's own default unless the attribute says
			// otherwise.
			if (userIDCaseInsensitive != null && userIDCaseInsensitive.equals("true")) {
				service.setUserIDCaseInsensitive(true);		
			}
			
			if (isRunning != null && isRunning.equals ("false")) {
				service.setIsRunning (false);
			}
        	        	
        	// Pushed on both stacks, so other_ds and check_disconnect can reach it as a
        	// DispatcherService and log elements as a generic service. endElement pops both.
        	dsStack.push (service);
        	serviceStack.push (service);
        	
        }else if(qName.equals(ElementName.otherDS)) {
        	// Adds a peer dispatcher to the innermost open ds_service. The element must sit inside
        	// one, and port must be numeric.
        	String ip = attris.getValue("ip");
        	String port = attris.getValue("port");	
        	
        	logger.debug("other ds (ip : " + ip + ", port : " + port + ")");
        	
        	ConfigStruct.DispatcherService service = dsStack.peek();
        	
        	service.setOtherDispatcherService(ip, Integer.parseInt(port));
        }else if(qName.equals(ElementName.checkDisconnect)) {
        	String serviceType = attris.getValue("service_type");
        	
        	// Each recognized service_type sets one disconnect check flag on the open ds_service.
        	// The value is compared with the service tag names, so service_type="fs_service" sets
        	// the FS flag, while unknown or empty values set none. Flags are only set to true,
        	// never cleared.
        	ConfigStruct.DispatcherService service = dsStack.peek();
        	
        	if(serviceType != null && !serviceType.isEmpty()) {
        		if(serviceType.equals(ElementName.csService)) {
        			service.setCheckDisconnectServiceCS(true);
        		} else if(serviceType.equals(ElementName.psService)) {
        			service.setCheckDisconnectServicePS(true);
        		} else if(serviceType.equals(ElementName.nsService)) {
        			service.setCheckDisconnectServiceNS(true);
        		} else if(serviceType.equals(ElementName.fsService)) {
        			service.setCheckDisconnectServiceFS(true);
        		} else if(serviceType.equals(ElementName.httpService)) {
        			service.setCheckDisconnectServiceHTTP(true);
        		} else if(serviceType.equals(ElementName.ipphoneService)) {
        			service.setCheckDisconnectServiceIPPHONE(true);
        		} else if(serviceType.equals(ElementName.fetchService)) {
        			service.setCheckDisconnectServiceFETCH(true);
        		} else if(serviceType.equals(ElementName.syncService)) {
        			service.setCheckDisconnectServiceSync(true);
        		}
        	}
        }else if (qName.equals(ElementName.csService)) {        	
        	// The customer service is filled like ds_service but pushed only on serviceStack. No
        	// typed stack holds it, so nested elements reach it only as a generic service.
        	String nameValue = attris.getValue("name");
        	String ip = attris.getValue("ip");
        	String port = attris.getValue("port");
        	String publicIP = attris.getValue("public_ip");
        	String publicPort = attris.getValue("public_port");
        	String readTimeout = attris.getValue("read_timeout");
        	String params = attris.getValue("params");
        	String gsIP = attris.getValue("gs_ip");
        	String gsPort = attris.getValue("gs_port");
        	String gsReadTimeOut = attris.getValue("gs_timeout");
        	String isRunning = attris.getValue("is_running");  
        	
        	ConfigStruct.CustomerService service = this.xmlConfig.addCSService (this.serverStack.peek().getServerName(), nameValue);        	
        	service.setIP (ip);
        	service.setPort (Integer.parseInt (port));
        	service.setPublicIP (publicIP);
        	service.setPublicPort (Integer.parseInt (publicPort));
        	service.setReadTimeOut (Integer.parseInt (readTimeout));
        	service.setParams (params);
        	
        	service.setGSIP (gsIP);
        	service.setGSPort (Integer.valueOf (gsPort));        	
        	service.setGSReadTimeOut (Integer.valueOf (gsReadTimeOut));
        	
        	if (isRunning != null && isRunning.equals ("false")) {
				service.setIsRunning (false);
			}
        	        	
        	this.serviceStack.push(service);
        	
        }else if(qName.equals(ElementName.psService)) {
        	// Presence service. Besides the common network fields, it reads search options and a
        	// default ipphone state.
        	String nameValue = attris.getValue("name");
        	String ip = attris.getValue("ip");
        	String port = attris.getValue("port");
        	String publicIP = attris.getValue("public_ip");
        	String publicPort = attris.getValue("public_port");
        	String readTimeout = attris.getValue("read_timeout");
        	String params = attris.getValue("params");
        	String gsIP = attris.getValue("gs_ip");
        	String gsPort = attris.getValue("gs_port");
        	String gsReadTimeOut = attris.getValue("gs_timeout");
        	String isRunning = attris.getValue("is_running");  
        	String searchIgnoreCase = attris.getValue("search_ignore_case");
        	String searchUserAliasName = attris.getValue("search_user_alias_name");
        	String searchUserField1 = attris.getValue("search_user_field1");
        	String searchUserField2 = attris.getValue("search_user_field2");
        	String searchUserField3 = attris.getValue("search_user_field3");
        	String searchUserField4 = attris.getValue("search_user_field4");
        	String searchUserField5 = attris.getValue("search_user_field5");        	
        	String searchUserBigo = attris.getValue("search_user_bigo");        	
        	String defaultIpphoneState = attris.getValue("default_ipphone_state");
        	
        	ConfigStruct.PresenceService service = this.xmlConfig.addPSService (this.serverStack.peek().getServerName(), nameValue);        	
        	service.setIP (ip);
        	service.setPort (Integer.parseInt (port));
        	service.setPublicIP (publicIP);
        	service.setPublicPort (Integer.parseInt (publicPort));
        	service.setReadTimeOut (Integer.parseInt (readTimeout));
        	service.setParams (params);
        	
        	service.setGSIP (gsIP);
        	service.setGSPort (Integer.valueOf (gsPort));        	
        	service.setGSReadTimeOut (Integer.valueOf (gsReadTimeOut));
        	        	        	
        	if (isRunning != null && isRunning.equals("false")) {
				service.setIsRunning (false);
			}
        	
        	// The search flags use two defaults. search_ignore_case, the five user fields and bigo
        	// switch on only for exact true, while search_user_alias_name switches off only for
        	// exact false.
        	if (searchIgnoreCase != null && searchIgnoreCase.equals ("true")) {
        		service.setSearchIgnoreCase (true);
			}
        	
        	if (searchUserAliasName != null && searchUserAliasName.equals ("false")) {
        		service.setSearchUserAliasName (false);
			}
        	
        	if (searchUserField1 != null && searchUserField1.equals ("true")) {
        		service.setSearchUserField1 (true);
			}  
        	
        	if (searchUserField2 != null && searchUserField2.equals ("true")) {
        		service.setSearchUserField2 (true);
			}        	
        	
        	if (searchUserField3 != null && searchUserField3.equals ("true")) {
        		service.setSearchUserField3 (true);
			}  
        	
        	if (searchUserField4 != null && searchUserField4.equals ("true")) {
        		service.setSearchUserField4 (true);
			}        	
        	
        	if (searchUserField5 != null && searchUserField5.equals ("true")) {
        		service.setSearchUserField5 (true);
			}
        	
        	if (searchUserBigo != null && searchUserBigo.equals ("true")) {
        		service.setSearchUserBigo (true);
			}
        	
        	// The default ipphone state is stored untrimmed, as given, but only when it is not
        	// blank.
        	if (defaultIpphoneState != null && !defaultIpphoneState.trim ().isEmpty()) {
        		service.setDefaultIpphoneState (defaultIpphoneState);
			}
        	
        	this.serviceStack.push(service);       	
        }else if(qName.equals(ElementName.nsService)) {
        	// Notificator service. It is also pushed on nsStack so insert_db and state_sync
        	// children can reach it.
        	String nameValue = attris.getValue("name");
        	String ip = attris.getValue("ip");
        	String port = attris.getValue("port");
        	String publicIP = attris.getValue("public_ip");
        	String publicPort = attris.getValue("public_port");
        	String readTimeout = attris.getValue("read_timeout");
        	String params = attris.getValue("params");
        	String gsIP = attris.getValue("gs_ip");
        	String gsPort = attris.getValue("gs_port");
        	String gsReadTimeOut = attris.getValue("gs_timeout");
        	String isArchive = attris.getValue("is_archive");
        	String isRunning = attris.getValue("is_running");
        	
        	ConfigStruct.NotificatorService service = this.xmlConfig.addNSService (this.serverStack.peek().getServerName(), nameValue);            	
        	service.setIP (ip);
        	service.setPort (Integer.parseInt (port));
        	service.setPublicIP (publicIP);
        	service.setPublicPort (Integer.parseInt (publicPort));
        	service.setReadTimeOut (Integer.parseInt (readTimeout));
        	service.setParams (params);
        	
        	service.setGSIP (gsIP);
        	service.setGSPort (Integer.valueOf (gsPort));        	
        	service.setGSReadTimeOut (Integer.valueOf (gsReadTimeOut));
        	
        	// is_archive is always written: exact true gives true and anything else, absence
        	// included, gives false. is_running, by contrast, is only written when it is false.
        	if (isArchive != null && isArchive.equals("true")) {
				service.setIsArchive (true);
			} else {
				service.setIsArchive (false);
			}
        	
        	if (isRunning != null && isRunning.equals("false")) {
				service.setIsRunning (false);
			}
        	
        	nsStack.push(service);
        	
        	this.serviceStack.push(service);
        }else if(qName.equals(ElementName.insertDB)) {
        	// Adds a named insert DB config to the innermost open ns_service, which must exist.
        	// setInsertDBConfig returns the object that the attributes below are copied into.
        	ConfigStruct.NotificatorService service = this.nsStack.peek();
        	String nameValue = attris.getValue("name");
        	
        	ConfigStruct.NotificatorService.InsertDBConfig dbConfig = service.setInsertDBConfig (nameValue);
        	
        	String sourceName = attris.getValue ("source_name");
        	String ip = attris.getValue("ip");
        	String dbType = attris.getValue("db_type");
        	String dbName = attris.getValue("db_name");
        	String dbPort = attris.getValue("db_port");
        	String userName = attris.getValue("user_name");
        	String userPassword = attris.getValue("user_password");
        	String maxConnection = attris.getValue("max_connection");  
        	String threadCount = attris.getValue("thread_count");
        	String readOKThreadCount = attris.getValue ("read_ok_thread_count");
        	
        	dbConfig.setDBSourceName(sourceName);
        	dbConfig.setConnectServer(ip);
        	dbConfig.setDBType(dbType);
        	dbConfig.setDBName(dbName);
        	dbConfig.setDBPort(dbPort);
        	dbConfig.setUserName(userName);
        	dbConfig.setUserPassword(userPassword);
        	// max_connection and thread_count must be numbers. read_ok_thread_count is optional
        	// and trimmed before parsing, so " 4 " gives 4.
        	dbConfig.setMaxConnection(Integer.parseInt(maxConnection));
        	dbConfig.setThreadCount(Integer.parseInt(threadCount));
        	
        	if (readOKThreadCount != null && !readOKThreadCount.trim ().isEmpty()) {
        		dbConfig.setReadOKThreadCount(Integer.parseInt (readOKThreadCount.trim ()));	
        	}   	
        }else if(qName.equals(ElementName.fsService)) {
        	// Filer service. It takes the file save path and encoding remembered from an earlier
        	// outer file_save_dir, and a file_save_dir nested inside it can then override the
        	// path.
        	String nameValue = attris.getValue("name");
        	String ip = attris.getValue("ip");
        	String port = attris.getValue("port");
        	String publicIP =attris.getValue("public_ip");
        	String publicPort = attris.getValue("public_port");
        	String readTimeout = attris.getValue("read_timeout");
        	String params = attris.getValue("params");
        	String gsIP = attris.getValue("gs_ip");
        	String gsPort = attris.getValue("gs_port");        	
        	String gsReadTimeOut = attris.getValue("gs_timeout");    
        	String isRunning = attris.getValue("is_running"); 
        	String hasCounter = attris.getValue("has_counter");

        	ConfigStruct.FilerService service = this.xmlConfig.addFSService (this.serverStack.peek().getServerName(), nameValue);
        	service.setIP (ip);
        	service.setPort (Integer.parseInt (port));
        	service.setPublicIP (publicIP);
        	service.setPublicPort (Integer.parseInt (publicPort));
        	service.setReadTimeOut (Integer.parseInt (readTimeout));
        	service.setParams (params);
        	// Copies the remembered outer path, which is null if none was seen before.
        	service.setFileSaveDir (this.fileSavePath);
        	
        	service.setGSIP (gsIP);
        	service.setGSPort (Integer.valueOf (gsPort));        	
        	service.setGSReadTimeOut (Integer.valueOf (gsReadTimeOut));
        	        	
        	if (isRunning != null && isRunning.equals ("false")) {
				service.setIsRunning (false);
			}
        	
        	// An exact false in the remembered outer server_encoding turns encoding off; any other
        	// value leaves the service default.
        	if (this.serverEncoding != null && !this.serverEncoding.trim().isEmpty() && this.serverEncoding.equals("false")) {
        		service.setServerEncoding(false);;
			}
        	
        	// The counter is only ever switched on, for exact true.
        	if (hasCounter != null && !hasCounter.trim().isEmpty() && hasCounter.equals("true")) {
        		service.setHasCounter(true);;
			}
        	
        	// Pushed on fsStack so nested file_save_dir and file_viewer elements target this
        	// service.
        	fsStack.push (service);
        	
        	this.serviceStack.push(service);
        }else if(qName.equals(ElementName.httpService)) {
        	// The HTTP service reads no read_timeout attribute. Otherwise it follows the common
        	// pattern and is pushed only on serviceStack.
        	String nameValue = attris.getValue("name");
        	String ip = attris.getValue("ip");
        	String port =attris.getValue("port");
        	String publicIP = attris.getValue("public_ip");
        	String publicPort = attris.getValue("public_port");
        	String params = attris.getValue("params");
        	String gsIP =  attris.getValue("gs_ip");
        	String gsPort = attris.getValue("gs_port");
        	String gsReadTimeOut = attris.getValue("gs_timeout");
        	String isRunning = attris.getValue("is_running"); 
        	
        	ConfigStruct.HTTPService service = this.xmlConfig.addHTTPService (this.serverStack.peek().getServerName(), nameValue);  
        	service.setIP (ip);
        	service.setPort (Integer.parseInt (port));
        	service.setPublicIP (publicIP);
        	service.setPublicPort (Integer.parseInt (publicPort));
        	service.setParams (params);
        	
        	service.setGSIP (gsIP);
        	service.setGSPort (Integer.valueOf (gsPort));
        	service.setGSReadTimeOut (Integer.valueOf (gsReadTimeOut));
        	        	
        	if (isRunning != null && isRunning.equals ("false")) {
        		service.setIsRunning (false);
			}
        	
        	this.serviceStack.push(service);
        }else if(qName.equals(ElementName.ipphoneService)) {
        	// IP phone service. It is also pushed on ipphoneStack so nested pbx elements can reach
        	// it.
        	String nameValue = attris.getValue("name");
        	String ip = attris.getValue("ip");
        	String port = attris.getValue("port");
        	String publicIP = attris.getValue("public_ip");;
        	String publicPort = attris.getValue("public_port");
        	String params = attris.getValue("params");        	
        	String gsIP = attris.getValue("gs_ip");
        	String gsPort = attris.getValue("gs_port");   
        	String gsReadTimeOut = attris.getValue("gs_timeout");
        	String isRunning = attris.getValue("is_running"); 
        	
        	ConfigStruct.IPPhoneService service = this.xmlConfig.addIPPhoneService (this.serverStack.peek().getServerName(), nameValue);          	
        	service.setIP (ip);
        	service.setPort (Integer.parseInt (port));
        	service.setPublicIP (publicIP);
        	service.setPublicPort (Integer.parseInt (publicPort));
        	service.setParams (params);
        	
        	service.setGSIP (gsIP);
        	// gs_port is parsed with parseInt here, so a missing or non-numeric value fails the
        	// parse.
        	service.setGSPort (Integer.parseInt (gsPort));        	
        	service.setGSReadTimeOut (Integer.valueOf (gsReadTimeOut));
        	        	
        	if (isRunning != null && isRunning.equals ("false")) {
				service.setIsRunning (false);
			}
        	
        	serviceStack.push (service);
        	          	
        	this.ipphoneStack.push(service);
        }else if(qName.equals(ElementName.fetchService)) {
        	// Fetch service. It is pushed on fetchStack for its db_connect_server and delete_db
        	// children.
        	String nameValue = attris.getValue("name");
        	String ip = attris.getValue("ip");
        	String port = attris.getValue("port");
        	String publicIP = attris.getValue("public_ip");
        	String publicPort = attris.getValue("public_port");  
        	String params = attris.getValue("params");
        	String gsIP = attris.getValue("gs_ip");
        	String gsPort = attris.getValue("gs_port");
        	String gsReadTimeOut = attris.getValue("gs_timeout");
        	String isRunning = attris.getValue("is_running");  
        	
        	ConfigStruct.FetchService service = this.xmlConfig.addFetchService (this.serverStack.peek().getServerName(), nameValue);        	
        	service.setIP (ip);
        	service.setPort (Integer.parseInt (port));
        	service.setPublicIP (publicIP);
        	service.setPublicPort (Integer.parseInt (publicPort));
        	service.setParams (params);
        	
        	service.setGSIP (gsIP);
        	service.setGSPort (Integer.parseInt (gsPort));        	
        	service.setGSReadTimeOut (Integer.valueOf (gsReadTimeOut));
        	        	
        	if (isRunning != null && isRunning.equals ("false")) {
				service.setIsRunning (false);
			}
        	
        	this.serviceStack.push(service);
        	
        	this.fetchStack.push(service);	
        }else if(qName.equals (ElementName.dbConnectServer)) {
        	// Reads the innermost open fetch_service, so this element must sit inside one.
        	ConfigStruct.FetchService service = this.fetchStack.peek();
        	
        	String nameValue = attris.getValue ("name");
        	String usingType = attris.getValue ("using_type");
        	String dbType = attris.getValue ("db_type");
        	String dbName = attris.getValue ("db_name");
        	String ip = attris.getValue ("ip");
        	String dbPort = attris.getValue ("db_port");
        	String userName = attris.getValue ("user_name");
        	String userPassword = attris.getValue ("user_password");
        	String maxConnection = attris.getValue ("max_connection");
        
        	ConfigStruct.DBConfig dbConfig = null;
        	
        	// using_type chooses which of the service's two DB configs is created, disk or memory,
        	// matched exactly. Any other value logs an error and returns before the remaining
        	// attributes are applied.
        	if (usingType.equals ("disk")) {
        		dbConfig = service.setDiskDBConfig (nameValue);
        	} else if (usingType.equals ("memory")) {
        		dbConfig = service.setMemoryDBConfig (nameValue);
        	} else {
        		logger.error ("unkowned usingType");
        		return;
        	}
        	
        	// max_connection must be numeric, while the port stays a string.
        	dbConfig.setDBType (dbType);
        	dbConfig.setDBName (dbName);
        	dbConfig.setConnectServer (ip);
        	dbConfig.setDBPort (dbPort);
        	dbConfig.setUserName (userName);
        	dbConfig.setUserPassword (userPassword);
        	dbConfig.setMaxConnection (Integer.parseInt (maxConnection));        	
        } else if(qName.equals (ElementName.deleteDB)) {
        	ConfigStruct.FetchService service = this.fetchStack.peek();

	    	// Each part is optional. The delete time needs both hour and minute to be non-blank,
	    	// while each keep day is applied on its own.
	    	String hour = attris.getValue("hour");
	    	String minute = attris.getValue("minute");        	
	    	String diskKeepDay = attris.getValue ("disk_keep_day");
	    	String memoryKeepDay = attris.getValue ("memory_keep_day");
	    	
	    	if (hour != null && !hour.trim ().isEmpty() && minute != null && !minute.trim().isEmpty()) {
	    		service.setDeleteTime (Integer.valueOf (hour), Integer.valueOf (minute));
	    	}
	    		    		    	
	    	if (diskKeepDay != null && !diskKeepDay.trim().isEmpty()) {
	    		service.setDiskDBKeepDay(Integer.valueOf (diskKeepDay));	    		
	    	}
	    	
	    	if (memoryKeepDay != null && !memoryKeepDay.trim().isEmpty()) {
	    		service.setMemoryDBKeepDay (Integer.valueOf (memoryKeepDay));	    		
	    	}
	    	        	        	        	
        }else if(qName.equals(ElementName.syncService)) {
        	// DB sync service. It is pushed on syncStack so alert, count and charset children can
        	// configure it.
        	String nameValue = attris.getValue("name");
        	String ip = attris.getValue("ip");
        	String port = attris.getValue("port");
        	String publicIP = attris.getValue("public_ip");
        	String publicPort = attris.getValue("public_port");    
        	String params = attris.getValue("params");
        	String gsIP = attris.getValue("gs_ip");
        	String gsPort = attris.getValue("gs_port");   
        	String gsReadTimeOut = attris.getValue("gs_timeout");
        	String archiveBackupDurationDay = attris.getValue("archive_backup_duration_day");
        	String isRunning = attris.getValue("is_running");         	
        	
        	ConfigStruct.DBSyncService service = this.xmlConfig.setDBSyncService (this.serverStack.peek().getServerName(), nameValue);      
        	service.setIP (ip);
        	service.setPort (Integer.parseInt (port));
        	service.setPublicIP (publicIP);
        	service.setPublicPort (Integer.parseInt (publicPort));        	        	
        	service.setParams (params);
        	
        	service.setGSIP (gsIP);
        	service.setGSPort (Integer.valueOf (gsPort));        	
        	service.setGSReadTimeOut (Integer.valueOf (gsReadTimeOut));
        	
        	if (isRunning != null && isRunning.equals ("false")) {
				service.setIsRunning (false);
			}
        	        	
        	// archive_backup_duration_day is applied only when it is present and non-empty.
        	if (archiveBackupDurationDay != null && !archiveBackupDurationDay.isEmpty()) {
        		service.setArchiveBackupDurationDay (Integer.valueOf (archiveBackupDurationDay));
			}
        	
        	this.serviceStack.push(service);
        	this.syncStack.push(service);
        }else if(qName.equals(ElementName.syncPortSIPService)) {

        	// PortSIP sync service. It reads no is_running attribute, and its text-valued
        	// children, such as api_server_url and default_password, are applied in endElement
        	// through syncPortSIPStack.
        	String nameValue = attris.getValue("name");
        	String ip = attris.getValue("ip");
        	String port = attris.getValue("port");
        	String publicIP = attris.getValue("public_ip");
        	String publicPort = attris.getValue("public_port");    
        	String params = attris.getValue("params");
        	String gsIP = attris.getValue("gs_ip");
        	String gsPort = attris.getValue("gs_port");   
        	String gsReadTimeOut = attris.getValue("gs_timeout");
        	
        	ConfigStruct.SyncPortSIPService service = this.xmlConfig.setSyncPortSIPService (this.serverStack.peek().getServerName(), nameValue);      
        	service.setIP (ip);
        	service.setPort (Integer.parseInt (port));
        	service.setPublicIP (publicIP);
        	service.setPublicPort (Integer.parseInt (publicPort));        	        	
        	service.setParams (params);
        	
        	service.setGSIP (gsIP);
        	service.setGSPort (Integer.parseInt (gsPort));        	
        	service.setGSReadTimeOut (Integer.parseInt (gsReadTimeOut));
        	
        	this.serviceStack.push(service);
        	this.syncPortSIPStack.push(service);
        }else if(qName.equals(ElementName.portSIPInfo)) {

        } else if(qName.equals(ElementName.apiServerURL)) {
 
        }else if(qName.equals(ElementName.defaultPassword)) {

        }else if(qName.equals(ElementName.defaultWebPassword)) {

        }else if(qName.equals(ElementName.adminUserID)) {

        }else if(qName.equals(ElementName.adminUserPassword)) {

        }else if(qName.equals(ElementName.loggerService)) {
		   	// Logger service. It is pushed on loggerStack for its log_daemon_run_time and
		   	// master_logger children.
		   	String nameValue = attris.getValue("name");
        	String ip = attris.getValue("ip");
        	String port = attris.getValue("port");
        	String publicIP = attris.getValue("public_ip");
        	String publicPort = attris.getValue("public_port");  
        	String params = attris.getValue("params");
        	String gsIP = attris.getValue("gs_ip");
        	String gsPort = attris.getValue("gs_port");
        	String gsReadTimeOut = attris.getValue("gs_timeout");
        	
        	ConfigStruct.LoggerService service = this.xmlConfig.setLoggerService (this.serverStack.peek().getServerName(), nameValue);         	
        	service.setIP (ip);
        	service.setPort (Integer.parseInt (port));
        	service.setPublicIP (publicIP);
        	service.setPublicPort (Integer.parseInt (publicPort));
        	service.setParams (params);
        	
        	service.setGSIP (gsIP);
        	service.setGSPort (Integer.parseInt (gsPort));        	
        	service.setGSReadTimeOut (Integer.parseInt (gsReadTimeOut));
        	
        	this.serviceStack.push(service);
        	this.loggerStack.push(service);
        }else if(qName.equals(ElementName.logDaemonRunTime)) {
        	// hour and minute must both be numbers. They apply to the innermost open
        	// logger_service.
        	String hour = attris.getValue("hour");
        	String minute = attris.getValue("minute");
        	
        	ConfigStruct.LoggerService service = this.loggerStack.peek ();
        	service.setRunTime (Integer.parseInt (hour), Integer.parseInt (minute));  
        }else if(qName.equals(ElementName.masterLogger)) {
        	// The port and both send time parts are parsed as integers, so all four attributes
        	// must be present.
        	String ip = attris.getValue("ip");
        	String port = attris.getValue("port");  
        	String sendDateHour = attris.getValue("send_date_hour");
        	String sendDateMinute = attris.getValue("send_date_minute");
        	
        	ConfigStruct.LoggerService service = this.loggerStack.peek ();
        	service.setMasterLoggerService (ip, Integer.parseInt (port), 
        			Integer.parseInt (sendDateHour),
        			Integer.parseInt (sendDateMinute));
        }else if(qName.equals(ElementName.pushService)) {
        	// The push service follows the common pattern. It is pushed on serviceStack and
        	// pushStack, and endElement pops both.
        	String nameValue = attris.getValue("name");
        	String ip = attris.getValue("ip");
        	String port = attris.getValue("port");
        	String publicIP = attris.getValue("public_ip");
        	String publicPort = attris.getValue("public_port");  
        	String params = attris.getValue("params");
        	String gsIP = attris.getValue("gs_ip");
        	String gsPort = attris.getValue("gs_port");
        	String gsReadTimeOut = attris.getValue("gs_timeout");
        	
        	ConfigStruct.PushService service = this.xmlConfig.setPushService (this.serverStack.peek().getServerName(), nameValue);         	
        	service.setIP (ip);
        	service.setPort (Integer.parseInt (port));
        	service.setPublicIP (publicIP);
        	service.setPublicPort (Integer.parseInt (publicPort));
        	service.setParams (params);
        	
        	service.setGSIP (gsIP);
        	service.setGSPort (Integer.parseInt (gsPort));        	
        	service.setGSReadTimeOut (Integer.parseInt (gsReadTimeOut));
        	
        	this.serviceStack.push(service);
        	this.pushStack.push(service);
        }else if(qName.equals(ElementName.remoteService)) {
        	// The remote service is registered and filled but pushed on no stack. A rolling_log
        	// inside it therefore goes to whatever service, or the global config, encloses it.
        	String nameValue = attris.getValue("name");
        	String ip = attris.getValue("ip");
        	String port = attris.getValue("port");
        	String publicIP = attris.getValue("public_ip");
        	String publicPort = attris.getValue("public_port"); 
        	
        	ConfigStruct.RemoteService service = this.xmlConfig.setRemoteService (this.serverStack.peek().getServerName(), nameValue);
        	service.setIP (ip);
        	service.setPort (Integer.parseInt (port));
        	service.setPublicIP (publicIP);
        	service.setPublicPort (Integer.parseInt (publicPort));        	
        }else if(qName.equals(ElementName.vedioService) || qName.equals(ElementName.videoService)) {
        	// Either tag spelling creates the same kind of service through setVedioService. Like
        	// rs_service, it is pushed on no stack.
        	String nameValue = attris.getValue("name");
        	String ip = attris.getValue("ip");
        	String port = attris.getValue("port");
        	String publicIP = attris.getValue("public_ip");
        	String publicPort = attris.getValue("public_port"); 
        	
        	ConfigStruct.VedioService service = this.xmlConfig.setVedioService (this.serverStack.peek().getServerName(), nameValue);
        	service.setIP (ip);
        	service.setPort (Integer.parseInt (port));
        	service.setPublicIP (publicIP);
        	service.setPublicPort (Integer.parseInt (publicPort));        	
        }else if(qName.equals(ElementName.tempServices)) {
        	
        }else if(qName.equals(ElementName.alert)) {
        	// Alert, count and charset settings all go to the innermost open sync_service, which
        	// must exist.
        	String nameValue = attris.getValue("name");
        	String beforeKey = attris.getValue("before_key");
        	String sendKey = attris.getValue("send_key");
        	String resultKey = attris.getValue("result_key");

        	this.syncStack.peek().setAlertConfig(nameValue, beforeKey, sendKey, resultKey);
        	
        }else if(qName.equals(ElementName.count)) {
        	String nameValue = attris.getValue("name");
        	String sqlKey = attris.getValue("sql_key");

        	this.syncStack.peek().setCountConfig(nameValue, sqlKey);
        }else if(qName.equals(ElementName.charset)) {
        	// Stores the DB key together with the source encoding and the target encoding, which
        	// is read from t_encoding.
        	String dbKey = attris.getValue("db_key");
        	String encoding = attris.getValue("encoding");
        	String targetEncoding = attris.getValue("t_encoding");

        	this.syncStack.peek().setCharSetConfig(dbKey, encoding, targetEncoding);
        }else if(qName.equals(ElementName.stateSync)) {
        	String value = attris.getValue("value");

        	// The state_sync value is parsed as an int and given to the open ns_service.
        	this.nsStack.peek().setStateSyncMills(Integer.parseInt(value));
        }else if(qName.equals(ElementName.pbx)) {
        	String nameValue = attris.getValue("name");
        	String pbxType = attris.getValue("pbx_type");
        	String pbxIP = attris.getValue("pbx_ip");
        	String pbxPort = attris.getValue("pbx_port");

        	// PBX settings go to the innermost open ipphone_service, and pbx_port must be numeric.
        	this.ipphoneStack.peek().setPBXConfig(nameValue, pbxType, pbxIP, Integer.parseInt(pbxPort));   
        }else if(qName.equals(ElementName.clientConfig)) {

        }else if(qName.equals(ElementName.current)) {
        	// The hash attribute of current goes to setContactHash, the same setter as the
        	// contact_hash element, so whichever of the two appears later in the document wins.
        	String productName = attris.getValue("product_name");
        	String ver = attris.getValue("ver");
            String hash = attris.getValue("hash");
        	
        	this.xmlConfig.setProductName(productName);
        	this.xmlConfig.setCurrentClientVersion(ver);
        	this.xmlConfig.setContactHash(hash);
        }else if(qName.equals(ElementName.currentEtc)) {
        	String ver = attris.getValue("ver");
        
        	this.xmlConfig.setCurrentEtcClientVersion(ver);
        }else if(qName.equals(ElementName.currentMobile)) {
        	String ver = attris.getValue("ver");
        
        	this.xmlConfig.setCurrentMobileVersion(ver);
        }else if(qName.equals(ElementName.upgradeOption)) {
        	String value = attris.getValue("value");
        
        	this.xmlConfig.setUpgradeOption(value);
        }else if(qName.equals(ElementName.upgradeCount)) {
        	String value = attris.getValue("value");
        
        	this.xmlConfig.setUpgradeCount(value);
        }else if(qName.equals(ElementName.member)) {
        	// url and url_opt are stored as read, nulls included.
        	String urlValue = attris.getValue("url");
        	String urlOpt = attris.getValue("url_opt");
        
        	this.xmlConfig.setMemberUrl(urlValue);
        	this.xmlConfig.setUrlOpt(urlOpt);
        }else if(qName.equals(ElementName.chatNs)) {
        	// The use attribute is passed on as a string; setChatNS decides how to interpret it.
        	String use = attris.getValue("use");
        	
        	this.xmlConfig.setChatNS(use);
        }else if(qName.equals(ElementName.contactHash)) {
        	String value = attris.getValue("value");
        	
        	this.xmlConfig.setContactHash(value);
        }else if(qName.equals(ElementName.upgradeFileHash)) {
        	String value = attris.getValue("value");
        	
        	this.xmlConfig.setUpgradeFileHashValue(value);
        }else if(qName.equals(ElementName.fileViewer)) {
            String viewerURL = attris.getValue("viewer_url");
            String keyURL = attris.getValue("key_url");

            // Both URLs go to the innermost open fs_service. A file_viewer outside one makes peek
            // throw EmptyStackException.
            this.fsStack.peek().setFileViewerURL(viewerURL);
            this.fsStack.peek().setFileViewerKeyURL(keyURL);
	    }
	}
	
	/**
	 * Closes the scopes opened in startElement and applies the elements whose value is their text.
	 * Each service tag pops exactly the stacks its start pushed. The PortSIP text tags and
	 * temp_services read pcdata here, because the text is complete only at the end tag. Like
	 * startElement, it matches on qName only.
	 */
	public void endElement (String url, String name, String qName) {
		if(qName.equals(ElementName.belroliaServerConfig)) {

		} else if(qName.equals(ElementName.serverConfig)) {

        } else if(qName.equals(ElementName.clientIntSize)) {

		}else if(qName.equals(ElementName.securityAlgorithm)) {

		}else if(qName.equals(ElementName.userAuthMethod)) {

		}else if(qName.equals(ElementName.daemonRunTime)) {

		}else if(qName.equals(ElementName.multiLogin)) {

		}else if(qName.equals(ElementName.mobileMultiLogin)) {

		}else if(qName.equals(ElementName.pcMultiLogin)) {

		}else if(qName.equals(ElementName.leaveMessageDurationDay)) {
		}else if(qName.equals(ElementName.serverSaved)) {

		}else if(qName.equals(ElementName.messageServerTime)) {

		}else if(qName.equals(ElementName.dbConfig)) {

		}else if(qName.equals(ElementName.connectServer)) {
        } else if(qName.equals(ElementName.dbSync)) {
        } else if(qName.equals(ElementName.withOutField)) {
    	} else if(qName.equals(ElementName.column)) {
        } else if(qName.equals(ElementName.pushMessage)) {
	    } else if(qName.equals(ElementName.onlyNoConnectPush)) {
	    } else if(qName.equals(ElementName.chatPush)) {
	    } else if(qName.equals(ElementName.messagePush)) {
	    } else if(qName.equals(ElementName.alertPush)) {
	    } else if(qName.equals(ElementName.filePush)) {
	    } else if(qName.equals(ElementName.alertMessage)) {
        } else if(qName.equals(ElementName.leaveMessage)) {	    	
	    } else if(qName.equals(ElementName.authenticationConfig)) {
	    } else if(qName.equals(ElementName.authCert)) {
		} else if(qName.equals(ElementName.authKindUrlClient)) {
		} else if(qName.equals(ElementName.authKindUrlServer)) {
		}else if(qName.equals(ElementName.loginKey)) {
		}else if(qName.equals(ElementName.logs)) {
		} else if(qName.equals(ElementName.logDir)) {
		} else if(qName.equals(ElementName.rollingLog)) {
		} else if(qName.equals(ElementName.dailyRollingLog)) {
		}  else if(qName.equals(ElementName.mobileTempConnectDBLog)) {
		} else if(qName.equals(ElementName.mobileConnectDBLog)) {
		} else if(qName.equals(ElementName.connectDBLog)) {
		} else if(qName.equals(ElementName.mobileDeviceConnectDBLog)) {
        } else if(qName.equals(ElementName.dupSendMessage)) {
        } else if(qName.equals(ElementName.extendCertify)) {
        } else if(qName.equals(ElementName.httpCertify)) {
        } else if(qName.equals(ElementName.dbCertify)) {
        } else if(qName.equals(ElementName.server)) {
        	// Ends the current server scope, so later services attach to the outer server, if
        	// there is one.
        	serverStack.pop ();
        } else if(qName.equals(ElementName.fileSaveDir)) {
        } else if(qName.equals(ElementName.targetGs)) {
        } else if(qName.equals(ElementName.services)) {
        } else if (qName.equals(ElementName.dsService)) {
        	// Popped in the reverse of the push order; here both stacks hold the same object on
        	// top.
        	dsStack.pop();
        	serviceStack.pop ();
        }else if(qName.equals(ElementName.otherDS)) {
        }else if(qName.equals(ElementName.checkDisconnect)) {
        } else if (qName.equals(ElementName.csService)) {        	
        	serviceStack.pop();
        }else if(qName.equals(ElementName.psService)){        	
        	serviceStack.pop();
        }else if(qName.equals(ElementName.nsService)) {
        	nsStack.pop();	
        	serviceStack.pop();
        }else if(qName.equals(ElementName.insertDB)) {
        }else if(qName.equals(ElementName.fsService)){
        	fsStack.pop();
        	serviceStack.pop();
        }else if(qName.equals(ElementName.httpService)) {        	
        	serviceStack.pop();
        }else if(qName.equals(ElementName.ipphoneService)) {        	
        	ipphoneStack.pop();
        	serviceStack.pop();
        }else if(qName.equals(ElementName.fetchService)) {
        	this.fetchStack.pop();
        	this.serviceStack.pop();
        }else if(qName.equals(ElementName.dbConnectServer)) {	        	        	        	
        }else if(qName.equals(ElementName.deleteDB)) {	        
        }else if(qName.equals(ElementName.syncService)) {
        	syncStack.pop();
        	this.serviceStack.pop();
        }else if(qName.equals (ElementName.syncPortSIPService)) {
        	this.syncPortSIPStack.pop();
        	this.serviceStack.pop();
        }else if(qName.equals (ElementName.portSIPInfo)) {
        
        }else if(qName.equals (ElementName.apiServerURL)) {
        	// These text tags write into the innermost open sync_portsip_service, so they must be
        	// nested in one. pcdata holds all text since the previous end tag, for example a
        	// newline and indent followed by the value, and trim leaves just the value.
        	ConfigStruct.SyncPortSIPService service = this.syncPortSIPStack.peek ();

        	service.setAPIServerURL (this.pcdata.trim());        
        }else if(qName.equals (ElementName.defaultPassword)) {
        	ConfigStruct.SyncPortSIPService service = this.syncPortSIPStack.peek ();

        	service.setDefaultPassword (this.pcdata.trim());        
        }else if(qName.equals (ElementName.defaultWebPassword)) {
        	ConfigStruct.SyncPortSIPService service = this.syncPortSIPStack.peek ();

        	service.setDefaultWebPassword (this.pcdata.trim());        
        }else if(qName.equals (ElementName.adminUserID)) {
        	ConfigStruct.SyncPortSIPService service = this.syncPortSIPStack.peek ();
        	service.setAdminUserID (this.pcdata.trim());        
        }else if(qName.equals (ElementName.adminUserPassword)) {
        	ConfigStruct.SyncPortSIPService service = this.syncPortSIPStack.peek ();
        	service.setAdminUserPassword (this.pcdata.trim());        
        }else if(qName.equals (ElementName.loggerService)) {
        	this.loggerStack.pop();
        	this.serviceStack.pop();
        }else if(qName.equals (ElementName.logDaemonRunTime)) {        	
        }else if(qName.equals(ElementName.masterLogger)) {        	
        }else if(qName.equals (ElementName.pushService)) {
        	this.pushStack.pop();
        	this.serviceStack.pop();
        }else if(qName.equals (ElementName.remoteService)) {
        }else if(qName.equals(ElementName.vedioService) || qName.equals(ElementName.videoService)) {        	
        }else if(qName.equals(ElementName.tempServices)) {
        	// temp_services text is trimmed and stored globally. If child elements come before the
        	// text inside this tag, only the text after the last child's end tag is left in
        	// pcdata.
        	this.xmlConfig.setTempServices (this.pcdata.trim());        	
        }else if(qName.equals(ElementName.alert)) {
        }else if(qName.equals(ElementName.count)) {
        }else if(qName.equals(ElementName.charset)) {
        }else if(qName.equals(ElementName.stateSync)) {
        }else if(qName.equals(ElementName.pbx)) {
        }else if(qName.equals(ElementName.fileBoxSaveDir)) {
        }else if(qName.equals(ElementName.clientConfig)) {
        }else if(qName.equals(ElementName.current)) {
        }else if(qName.equals(ElementName.currentEtc)) {
	    }else if(qName.equals(ElementName.currentMobile)) {
	    }else if(qName.equals(ElementName.upgradeOption)) {
	    }else if(qName.equals (ElementName.upgradeCount)) {
        }else if(qName.equals(ElementName.member)) {
        }else if(qName.equals(ElementName.chatNs)) {
        }else if(qName.equals(ElementName.contactHash)) {
        }else if(qName.equals(ElementName.upgradeFileHash)) {
	    }

		// Runs after every end tag, matched or not, so text from one element never carries into
		// the next element's value.
		this.pcdata= "";
	}

	/**
	 * A SAX parser may report one text node in several calls, so the pieces are appended: chunks
	 * "ab" then "c" leave pcdata as "abc" for the end tag to read. Whitespace between tags is
	 * appended as well.
	 */
	public void characters (char[] ch, int start, int length) {	
		this.pcdata = this.pcdata + new String (ch, start, length);		
	}	
	
	/**
	 * Maps a column name to the matching default-value setter on the shared NoValueDefault4Sync
	 * taken from xmlConfig, and stores the value as given. Names not listed, including
	 * port_sip_id, are ignored.
	 */
	private void setNoValueDefault(String name, String value) {
		ConfigStruct.NoValueDefault4Sync noValueDefault =  this.xmlConfig.getNoValueDefault4Sync();
		// name must not be null, because equals is called on it; a column without a name already
		// fails in setWithoutField, which runs first.
		if(name.equals("user_pass")) {				
			noValueDefault.setUserPass (value);
		}else if(name.equals("user_group_code")) {
			noValueDefault.setUserGroupCode(value);
		}else if(name.equals("user_group_name")) {
			noValueDefault.setUserGroupName(value);						
		}else if(name.equals("user_add_group_code1")) {
			noValueDefault.setUserAddGroupCode1(value);
		}else if(name.equals("user_add_group_name1")) {
			noValueDefault.setUserAddGroupName1(value);
		}else if(name.equals("user_add_group_code2")) {
			noValueDefault.setUserAddGroupCode2(value);
		}else if(name.equals("user_add_group_name2")) {
			noValueDefault.setUserAddGroupName2(value);
		}else if(name.equals("user_add_group_code3")) {
			noValueDefault.setUserAddGroupCode3(value);
		}else if(name.equals("user_add_group_name3")) {
			noValueDefault.setUserAddGroupName3(value);
		}else if(name.equals("user_zipno")) {
			noValueDefault.setUserZipno(value);
		}else if(name.equals("user_address")) {
			noValueDefault.setUserAddress(value);
		}else if(name.equals("user_birthday")) {
			noValueDefault.setUserBirthday(value);
		}else if(name.equals("user_tel_home")) {
			noValueDefault.setUserTelHome(value);
		}else if(name.equals("user_tel_mobile")) {
			noValueDefault.setUserTelMobile(value);
		}else if(name.equals("user_tel_office")) {
			noValueDefault.setUserTelOffice(value);
		}else if(name.equals("user_tel_company")) {
			noValueDefault.setUserTelCompany(value);
		}else if(name.equals("user_tel_fax")) {	
			noValueDefault.setUserTelFax(value);
		}else if(name.equals("user_tel_ipphone")) {
			noValueDefault.setUserTelIpphone(value);
		}else if(name.equals("user_tel_ipphone_trk")) {
			noValueDefault.setUserTelIpphoneTrk(value);
		}else if(name.equals("user_tel_ipphone_ip")) {
			noValueDefault.setUserTelIpphoneIp(value);
		}else if(name.equals("user_tel_ipphone_kind")) {
			noValueDefault.setUserTelIpphoneKind(value);
		}else if(name.equals("user_ipphone_hostname")) {
			noValueDefault.setUserTelIpphoneHostname(value);
		}else if(name.equals("user_email")) {
			noValueDefault.setUserEmail(value);
		}else if(name.equals("user_homepage")) {
			noValueDefault.setUserHomepage(value);
		}else if(name.equals("user_picture_pos")) {
			noValueDefault.setUserPicturePos(value);
		}else if(name.equals("user_gubun")) {
			noValueDefault.setUserGubun(value);
		}else if(name.equals("user_caption1")) {
			noValueDefault.setUserCation1(value);
		}else if(name.equals("user_field1")) {
			noValueDefault.setUserField1(value);
		}else if(name.equals("user_caption2")) {
			noValueDefault.setUserCation2(value);
		}else if(name.equals("user_field2")) {
			noValueDefault.setUserField2(value);
		}else if(name.equals("user_caption3")) {
			noValueDefault.setUserCation3(value);
		}else if(name.equals("user_field3")) {
			noValueDefault.setUserField3(value);
		}else if(name.equals("user_caption4")) {
			noValueDefault.setUserCation4(value);
		}else if(name.equals("user_field4")) {
			noValueDefault.setUserField4(value);
		}else if(name.equals("user_caption5")) {
			noValueDefault.setUserCation5(value);
		}else if(name.equals("user_field5")) {
			noValueDefault.setUserField5(value);
		}
	}
	
	/**
	 * Sets one boolean on the shared WithoutField4Sync for each recognized column name. Exact true
	 * gives true and any other string gives false, so is_without="TRUE" gives false. Unrecognized
	 * names change nothing.
	 */
	private void setWithoutField(String name, String value) { 
		ConfigStruct.WithoutField4Sync withoutField = this.xmlConfig.getWithoutField4Sync();
		
		// value must be non-null for any recognized name, because it is compared with equals.
		if(name.equals("user_pass")) {
			if(value.equals("true")) {
				withoutField.setIsUserPass (true);
			}else {
				withoutField.setIsUserPass (false);
			}
		}else if(name.equals("user_group_code")) {
			if(value.equals("true")) {
				withoutField.setIsUserGroupCode (true);
			}else {
				withoutField.setIsUserGroupCode (false);
			}
		}else if(name.equals("user_group_name")) {
			if(value.equals("true")) {
				withoutField.setIsUserGroupName (true);
			}else {
				withoutField.setIsUserGroupName (false);
			}						
		}else if(name.equals("user_add_group_code1")) {
			if(value.equals("true")) {
				withoutField.setIsUserAddGroupCode1(true);
			}else {
				withoutField.setIsUserAddGroupCode1(false);
			}
		}else if(name.equals("user_add_group_name1")) {
			if(value.equals("true")) {
				withoutField.setIsUserAddGroupName1(true);
			}else {
				withoutField.setIsUserAddGroupName1(false);
			}
		}else if(name.equals("user_add_group_code2")) {
			if(value.equals("true")) {
				withoutField.setIsUserAddGroupCode2(true);
			}else {
				withoutField.setIsUserAddGroupCode2(false);
			}
		}else if(name.equals("user_add_group_name2")) {
			if(value.equals("true")) {
				withoutField.setIsUserAddGroupName2(true);
			}else {
				withoutField.setIsUserAddGroupName2(false);
			}
		}else if(name.equals("user_add_group_code3")) {
			if(value.equals("true")) {
				withoutField.setIsUserAddGroupCode3(true);
			}else {
				withoutField.setIsUserAddGroupCode3(false);
			}
		}else if(name.equals("user_add_group_name3")) {
			if (value.equals("true")) {
				withoutField.setIsUserAddGroupName3(true);
			}else {
				withoutField.setIsUserAddGroupName3(false);
			}
		}else if(name.equals("user_zipno")) {
			if (value.equals("true")) {
				withoutField.setIsUserZipno (true);	
			} else {
				withoutField.setIsUserZipno (false);
			}
		}else if(name.equals("user_address")) {
			if(value.equals("true")) {
				withoutField.setIsUserAddress (true);
			}else {
				withoutField.setIsUserAddress (false);
			}
		}else if(name.equals("user_birthday")) {
			if(value.equals("true")) {
				withoutField.setIsUserBirthday (true);
			}else {
				withoutField.setIsUserBirthday (false);
			}
		}else if(name.equals("user_tel_home")) {
			if (value.equals("true")) {
				withoutField.setIsUserTelHome(true);
			}else {
				withoutField.setIsUserTelHome(false);
			}
		}else if(name.equals("user_tel_mobile")) {
			if (value.equals("true")) {
				withoutField.setIsUserTelMobile (true);
			}else {
				withoutField.setIsUserTelMobile (false);
			}
		}else if(name.equals("user_tel_office")) {
			if(value.equals("true")) {
				withoutField.setIsUserTelOffice (true);
			}else {
				withoutField.setIsUserTelOffice (false);
			}
		}else if(name.equals("user_tel_company")) {
			if(value.equals("true")) {
				withoutField.setIsUserTelCompany (true);
			}else {
				withoutField.setIsUserTelCompany (false);
			}
		}else if(name.equals("user_tel_fax")) {		
			if (value.equals("true")) {
				withoutField.setIsUserTelFax (true);	
			}else {
				withoutField.setIsUserTelFax (false);
			}
		}else if(name.equals("user_tel_ipphone")) {
			if (value.equals("true")) {
				withoutField.setIsUserTelIpphone (true);	
			} else {
				withoutField.setIsUserTelIpphone (false);	
			}
		}else if(name.equals("user_tel_ipphone_trk")) {
			if (value.equals("true")) {
				withoutField.setIsUserTelIpphoneTrk (true);	
			} else {
				withoutField.setIsUserTelIpphoneTrk (false);	
			}
		}else if(name.equals("user_tel_ipphone_ip")) {
			if(value.equals("true")) {
				withoutField.setIsUserTelIpphoneIp (true);	
			} else {	
				withoutField.setIsUserTelIpphoneIp (false);	
			}
		}else if(name.equals("user_tel_ipphone_kind")) {
			if (value.equals("true")) {
				withoutField.setIsUserTelIpphoneKind (true);				
			} else {
				withoutField.setIsUserTelIpphoneKind (false);				
			}
		}else if(name.equals("user_ipphone_hostname")) {
			if (value.equals("true")) {
				withoutField.setIsUserIpphoneHostname (true);				
			} else {
				withoutField.setIsUserIpphoneHostname(false);				
			}
		}else if(name.equals("user_email")) {
			if (value.equals("true")) {
				withoutField.setIsUserEmail (true);				
			} else {
				withoutField.setIsUserEmail(false);				
			}
		}else if(name.equals("user_homepage")) {
			if (value.equals("true")) {
				withoutField.setIsUserHomepage (true);				
			} else {
				withoutField.setIsUserHomepage(false);				
			}
		}else if(name.equals("user_picture_pos")) {
			if (value.equals("true")) {
				withoutField.setIsUserPicturePos(true);				
			} else {
				withoutField.setIsUserPicturePos(false);				
			}
		}else if(name.equals("user_gubun")) {
			if (value.equals("true")) {
				withoutField.setIsUserGubun (true);				
			} else {
				withoutField.setIsUserGubun(false);				
			}
		}else if(name.equals("user_caption1")) {
			if (value.equals("true")) {
				withoutField.setIsUserCaption1 (true);				
			} else {
				withoutField.setIsUserCaption1(false);				
			}
		}else if(name.equals("user_field1")) {
			if (value.equals("true")) {
				withoutField.setIsUserField1 (true);				
			} else {
				withoutField.setIsUserField1(false);				
			}
		}else if(name.equals("user_caption2")) {
			if (value.equals("true")) {
				withoutField.setIsUserCaption2 (true);				
			} else {
				withoutField.setIsUserCaption2(false);				
			}
		}else if(name.equals("user_field2")) {
			if (value.equals("true")) {
				withoutField.setIsUserField2 (true);				
			} else {
				withoutField.setIsUserField2 (false);				
			}
		}else if(name.equals("user_caption3")) {
			if (value.equals("true")) {
				withoutField.setIsUserCaption3 (true);				
			} else {
				withoutField.setIsUserCaption3(false);				
			}
		}else if(name.equals("user_field3")) {
			if (value.equals("true")) {
				withoutField.setIsUserField3 (true);				
			} else {
				withoutField.setIsUserField3 (false);				
			}
		}else if(name.equals("user_caption4")) {
			if (value.equals("true")) {
				withoutField.setIsUserCaption4 (true);				
			} else {
				withoutField.setIsUserCaption4(false);				
			}
		}else if(name.equals("user_field4")) {
			if (value.equals("true")) {
				withoutField.setIsUserField4 (true);				
			} else {
				withoutField.setIsUserField4 (false);				
			}
		}else if(name.equals("user_caption5")) {
			if (value.equals("true")) {
				withoutField.setIsUserCaption5 (true);				
			} else {
				withoutField.setIsUserCaption5(false);				
			}	
		}else if(name.equals("user_field5")) {
			if (value.equals("true")) {
				withoutField.setIsUserField5 (true);				
			} else {
				withoutField.setIsUserField5 (false);				
			}	
		}else if(name.equals("port_sip_id")) {
			if (value.equals("true")) {
				withoutField.setPortSipID (true);				
			} else {
				withoutField.setPortSipID (false);				
			}	
		}
	}
}
