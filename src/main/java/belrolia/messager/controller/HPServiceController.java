/*
 * Controls service processes on HP hosts by running shell commands. Each method looks up the named
 * service under serverName in the config. It maps the service's config type to a runner class
 * name, a start script and a working directory, and then runs ps, that script or kill.
 * getProcessNumber is the shared lookup: it greps ps output for the runner's command line and
 * reads the PID, and 0 means nothing was found. serviceRunning, serviceStop and getAllServiceInfo
 * all decide from that number. The class keeps one instance, created when the class loads, so
 * serverName is state shared by every caller, and setConfigXML can change it between calls.
 */
package belrolia.messager.controller;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;

import org.indy.io.IndyIOException;

import belrolia.messager.common.config.AbstractConfig;
import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.config.ConfigStruct;

public class HPServiceController extends System5ServiceController{
	
	/**
	 * Created when the class loads, so every getInstance call returns this same object and its
	 * serverName.
	 */
	private static HPServiceController instance = new HPServiceController();
	
	static HPServiceController getInstance(){
		return instance;
	}
	/**
	 * Private, so only the static instance exists; the base class's field initializer fills
	 * serverName from the config while this object is built.
	 */
	private HPServiceController(){
		super();
	}
	
	/**
	 * Returns the trimmed ps line of the running runner for serviceName, or "no service" when the
	 * config type is not one of the listed runners or no line matches. It builds the same pattern
	 * as getProcessNumber, and the two must stay in step so getAllServiceInfo reports the same
	 * process it counted.
	 */
	@Override
	public String getServiceProcessInfo( String serviceName ) throws IOException {
		AbstractConfig config = ConfigFactory.getConfig();
		AbstractConfig.Service service = config.getServer( serverName ).getService( serviceName );
		int servicePort = service.getPort();
		
		// Pattern is "belrolia.messager.<Runner> <server> <service> <port>", e.g.
		// "belrolia.messager.CSRunner srv1 cs1 9000", and must match the runner's command line
		// exactly.
		String psPattern = "belrolia.messager.";
		
		// The trailing space separates the class name from the server name, so "SyncRunner "
		// cannot match a longer class name that starts with the same letters.
		if ( service instanceof ConfigStruct.CustomerService ){
			psPattern += "CSRunner ";
		}else if ( service instanceof ConfigStruct.DispatcherService ){
			psPattern += "DSRunner ";
		}else if ( service instanceof ConfigStruct.PresenceService ){
			psPattern += "PSRunner ";
		}else if ( service instanceof ConfigStruct.NotificatorService ){
			psPattern += "NSRunner ";
		}else if ( service instanceof ConfigStruct.PushService ){
			psPattern += "PushRunner ";
		}else if ( service instanceof ConfigStruct.FilerService ){
			psPattern += "FSRunner ";
		}else if( service instanceof ConfigStruct.DBSyncService ){
			psPattern += "SyncRunner ";
		}else if( service instanceof ConfigStruct.SyncPortSIPService ){
			psPattern += "SyncPortSIPRunner ";
		}else if( service instanceof ConfigStruct.HTTPService ){
			psPattern += "HTTPRunner ";
		}else if( service instanceof ConfigStruct.IPPhoneService ){
			psPattern += "IPPhoneRunner ";
		}else if( service instanceof ConfigStruct.FetchService ){
			psPattern += "FetchRunner ";
		}else if( service instanceof ConfigStruct.LoggerService ){
			psPattern += "LoggerRunner ";
		}else{
			logger.error( "no service" );
			return "no service";
		}
		
		psPattern += serverName + " " + serviceName + " " + servicePort;
		
		// The pattern goes to sh as $1, with "sh" as $0, so grep gets it as one quoted argument
		// and the shell does not split or expand it.
		ProcessBuilder processBuilder = new ProcessBuilder("/bin/sh","-c","ps -efx | grep \"$1\"","sh",psPattern);
		Process process = processBuilder.start();
		try{
			String line = null;
			InputStream in = process.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			while((line=reader.readLine())!=null){
				// The sh and grep command lines also carry the pattern, so keeping only lines with
				// "java" drops them, unless the server or service name itself contains "java".
				// Only the first matching line is returned.
				if( line.contains( "java" ) )
					return line.trim();
			}
			// Reached when ps ends with no matching java line, for example when the service is not
			// running.
			return "no service";
		}finally{
			// Runs after the return value has been chosen: it waits for ps to exit, closes its
			// output and destroys it; an interrupt during the wait is only logged, and the chosen
			// result is still returned.
			try{
				process.waitFor();
				process.getInputStream().close();
				process.destroy();
			}catch( InterruptedException e)
			{
				logger.error(e);
			}
		}
	}
	
	/**
	 * Starts the service's runner script unless a process for it is already found. It returns
	 * without waiting for or reading the started process, so a failure inside the script is not
	 * reported here.
	 */
	@Override
	public void serviceRunning( String serviceName ) throws IOException {

		if( getProcessNumber( serviceName ) != 0 ) {
			logger.debug( serviceName + "'s service is runned" );
			return;
		}
		
		AbstractConfig config = ConfigFactory.getConfig();
		AbstractConfig.Service service = config.getServer( serverName ).getService( serviceName );

		// The script path is relative, so it only resolves because the second if-chain below sets
		// the matching service folder as the working directory. Both chains must list the same
		// types in step; for example a CustomerService runs ./csrunner.sh inside ../cs, which is
		// itself relative to this JVM's working directory.
		String shName = "";
		
		if ( service instanceof ConfigStruct.CustomerService ){
			shName = "./csrunner.sh";
		}else if ( service instanceof ConfigStruct.DispatcherService ){
			shName = "./dsrunner.sh";
		}else if ( service instanceof ConfigStruct.PresenceService ){
			shName = "./psrunner.sh";
		}else if ( service instanceof ConfigStruct.NotificatorService ){
			shName = "./nsrunner.sh";
		}else if ( service instanceof ConfigStruct.PushService ){
			shName = "./pushrunner.sh";
		}else if ( service instanceof ConfigStruct.FilerService ){
			shName = "./fsrunner.sh";
		}else if( service instanceof ConfigStruct.DBSyncService ){
			shName = "./syncrunner.sh";
		}else if( service instanceof ConfigStruct.SyncPortSIPService ){
			shName = "./portsiprunner.sh";
		}else if( service instanceof ConfigStruct.HTTPService ){
			shName = "./httprunner.sh";
		}else if( service instanceof ConfigStruct.IPPhoneService ){
			shName = "./ipphonerunner.sh";
		}else if( service instanceof ConfigStruct.FetchService ){
			shName = "./fetchrunner.sh";
		}else if( service instanceof ConfigStruct.LoggerService ){
			shName = "./logrunner.sh";
		}else{
			logger.error( "no service" );
			return;
		}
		
		// The script receives serverName and serviceName as $1 and $2, for example "./csrunner.sh
		// srv1 cs1"; each is passed as a separate sh argument, so it stays one word.
		String runningCommand = shName + " \"$1\" \"$2\"";

		ProcessBuilder processBuilder = new ProcessBuilder("/bin/sh","-c",runningCommand,"sh",serverName,serviceName);
		
		if ( service instanceof ConfigStruct.CustomerService ){
			processBuilder.directory(new File("../cs"));
		}else if ( service instanceof ConfigStruct.DispatcherService ){
			processBuilder.directory(new File("../ds"));
		}else if ( service instanceof ConfigStruct.PresenceService ){
			processBuilder.directory(new File("../ps"));
		}else if ( service instanceof ConfigStruct.NotificatorService ){
			processBuilder.directory(new File("../ns"));
		}else if ( service instanceof ConfigStruct.PushService ){
			processBuilder.directory(new File("../push"));
		}else if ( service instanceof ConfigStruct.FilerService ){
			processBuilder.directory(new File("../fs"));
		}else if( service instanceof ConfigStruct.DBSyncService ){
			processBuilder.directory(new File("../sync"));
		}else if( service instanceof ConfigStruct.SyncPortSIPService ){
			processBuilder.directory(new File("../portsip"));
		}else if( service instanceof ConfigStruct.HTTPService ){
			processBuilder.directory(new File("../http"));
		}else if( service instanceof ConfigStruct.IPPhoneService ){
			processBuilder.directory(new File("../ipphone"));
		}else if( service instanceof ConfigStruct.FetchService ){
			processBuilder.directory(new File("../fetch"));
		}else if( service instanceof ConfigStruct.LoggerService ){
			processBuilder.directory(new File("../logger"));
		}else{
			logger.error( "no service" );
			return;
		}
		logger.debug( "execute dir : " + processBuilder.directory().getAbsolutePath() );
		logger.debug( "shName : " + shName );
		logger.debug( "serverName : " + serverName );
		logger.debug( "serviceName : " + serviceName );
		
		// Logs each element of the argument list: /bin/sh, -c, the script command, sh, serverName
		// and serviceName.
		Object[] commands = processBuilder.command().toArray();
		for( int i=0; i<commands.length; i++  )
		{
			logger.debug( "command : " + commands[i] );
		}
		
		processBuilder.start();
	}
	
	/**
	 * Force-kills the first matching process with kill -9, which gives the JVM no chance to run
	 * shutdown hooks. When no process is found (PID 0), it only logs and returns normally. The
	 * kill process is started but not waited for.
	 */
	@Override
	public void serviceStop( String serviceName ) throws IndyIOException, IOException {

		int processNumber = getProcessNumber( serviceName );

		if( processNumber != 0 ) {
			ProcessBuilder processBuilder = new ProcessBuilder("kill", "-9", String.valueOf( processNumber ) );
			processBuilder.start();
		}
		else
			logger.error( "process number is 0" );
	}
		
	/**
	 * Builds the same ps pattern as getServiceProcessInfo and returns the PID of the first java
	 * line in the output. It returns 0 when the config type is not listed or nothing matches, and
	 * its callers treat 0 as not running.
	 */
	private int getProcessNumber( String serviceName ) throws IOException
	{
		AbstractConfig config = ConfigFactory.getConfig();
		AbstractConfig.Service service = config.getServer( serverName ).getService( serviceName );
		int servicePort = service.getPort();
		
		String psPattern = "belrolia.messager.";
		
		if ( service instanceof ConfigStruct.CustomerService ){
			psPattern += "CSRunner ";
		}else if ( service instanceof ConfigStruct.DispatcherService ){
			psPattern += "DSRunner ";
		}else if ( service instanceof ConfigStruct.PresenceService ){
			psPattern += "PSRunner ";
		}else if ( service instanceof ConfigStruct.NotificatorService ){
			psPattern += "NSRunner ";
		}else if ( service instanceof ConfigStruct.PushService ){
			psPattern += "PushRunner ";
		}else if ( service instanceof ConfigStruct.FilerService ){
			psPattern += "FSRunner ";
		}else if( service instanceof ConfigStruct.DBSyncService ){
			psPattern += "SyncRunner ";
		}else if( service instanceof ConfigStruct.SyncPortSIPService ){
			psPattern += "SyncPortSIPRunner ";
		}else if( service instanceof ConfigStruct.HTTPService ){
			psPattern += "HTTPRunner ";
		}else if( service instanceof ConfigStruct.IPPhoneService ){
			psPattern += "IPPhoneRunner ";
		}else if( service instanceof ConfigStruct.FetchService ){
			psPattern += "FetchRunner ";
		}else if( service instanceof ConfigStruct.LoggerService ){
			psPattern += "LoggerRunner ";
		}else{
			logger.error( "no service" );
			return 0;
		}
		
		psPattern += serverName + " " + serviceName + " " + servicePort;
		
		ProcessBuilder processBuilder = new ProcessBuilder("/bin/sh","-c","ps -efx | grep \"$1\"","sh",psPattern);
		Process process = processBuilder.start();
		String line = null;
		InputStream in = process.getInputStream();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		// Stays 0 if no line matches; serviceRunning then starts the service, and serviceStop
		// finds nothing to kill.
		int processNumber = 0;
		while((line=reader.readLine()) != null )
		{
			if( line.contains( "java" ) ) {
				// Splits on runs of spaces, tabs or '|' and takes the second field as the PID; this
				// depends on the ps output column layout.
				String[] number = line.trim().split( "[ |\\s]+" );
				// For a line such as "root 1234 1 0 ... java ... belrolia.messager.CSRunner srv1
				// cs1 9000" the fields are root, 1234, 1 and so on, so 1234 is returned; a
				// non-numeric second field makes parseInt throw NumberFormatException out of this
				// method.
				processNumber = Integer.parseInt( number[1] );
				break;
			}
		}
		
		return processNumber;		
	}

	/**
	 * Builds an XML-like listing of every service in the config that currently has a matching
	 * process. Each one gets a self-closing element with its name and ps line, all wrapped in a
	 * services element; with none running the result is "<services></services>".
	 */
	@Override
	public String getAllServiceInfo() throws IOException {
		AbstractConfig config = ConfigFactory.getConfig();
		Iterator<AbstractConfig.Service> serviceIterator = config.getServiceIterator();
		AbstractConfig.Service service;
		StringBuffer result = new StringBuffer();
		String serviceName;
		result.append( "<services>" );
		while (serviceIterator.hasNext()){
			service = serviceIterator.next();
			serviceName = service.getServiceName();
			logger.debug( "service name : " + serviceName );

			// Each running service costs two ps runs: one here to test for a PID above 0, and one
			// inside getServiceProcessInfo for the info text.
			if( getProcessNumber( serviceName ) > 0 )
			{
				
				// The element name follows the config type, for example "<cs_service name='cs1'
				// info='...' />". This chain covers the same twelve types as getProcessNumber,
				// only in a different order.
				if ( service instanceof ConfigStruct.CustomerService ){
					result.append( "<cs_service name='" ).append( serviceName ).append( "' info='" ).append( getServiceProcessInfo( serviceName ) ).append( "' />" );
				}else if ( service instanceof ConfigStruct.DispatcherService ){
					result.append( "<ds_service name='" ).append( serviceName ).append( "' info='" ).append( getServiceProcessInfo( serviceName ) ).append( "' />" );
				}else if ( service instanceof ConfigStruct.FilerService ){
					result.append( "<fs_service name='" ).append( serviceName ).append( "' info='" ).append( getServiceProcessInfo( serviceName ) ).append( "' />" );
				}else if( service instanceof ConfigStruct.HTTPService ){
					result.append( "<http_service name='" ).append( serviceName ).append( "' info='" ).append( getServiceProcessInfo( serviceName ) ).append( "' />" );
				}else if ( service instanceof ConfigStruct.NotificatorService ){
					result.append( "<ns_service name='" ).append( serviceName ).append( "' info='" ).append( getServiceProcessInfo( serviceName ) ).append( "' />" );
				}else if ( service instanceof ConfigStruct.PushService ){
					result.append( "<push_service name='" ).append( serviceName ).append( "' info='" ).append( getServiceProcessInfo( serviceName ) ).append( "' />" );
				}else if ( service instanceof ConfigStruct.PresenceService ){
					result.append( "<ps_service name='" ).append( serviceName ).append( "' info='" ).append( getServiceProcessInfo( serviceName ) ).append( "' />" );
				}else if( service instanceof ConfigStruct.DBSyncService ){
					result.append( "<sync_service name='" ).append( serviceName ).append( "' info='" ).append( getServiceProcessInfo( serviceName ) ).append( "' />" );
				}else if( service instanceof ConfigStruct.SyncPortSIPService ){
					result.append( "<sync_portsip_service name='" ).append( serviceName ).append( "' info='" ).append( getServiceProcessInfo( serviceName ) ).append( "' />" );			
				}else if( service instanceof ConfigStruct.IPPhoneService ){
					result.append( "<ipphone_service name='" ).append( serviceName ).append( "' info='" ).append( getServiceProcessInfo( serviceName ) ).append( "' />" );
				}else if( service instanceof ConfigStruct.FetchService ){
					result.append( "<fetch_service name='" ).append( serviceName ).append( "' info='" ).append( getServiceProcessInfo( serviceName ) ).append( "' />" );
				}else if( service instanceof ConfigStruct.LoggerService ){
					result.append( "<logger_service name='" ).append( serviceName ).append( "' info='" ).append( getServiceProcessInfo( serviceName ) ).append( "' />" );
				}
			}
		}
		result.append( "</services>" );
		
		return result.toString();
	}

}
