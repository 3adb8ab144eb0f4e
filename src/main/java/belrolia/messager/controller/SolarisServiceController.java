/*
 * Starts, stops and inspects service processes on a Solaris host by matching lines of /usr/ucb/ps
 * -auxww output. Each public method resolves a service name through ConfigFactory.getConfig() and
 * the inherited serverName. It then maps the service's config type to a runner class name, a start
 * script and a working directory, and runs an external command. getProcessNumber is the shared
 * probe: serviceRunning uses it to skip a service that is already running, serviceStop uses its
 * result as the kill target, and getAllServiceInfo uses it to pick which services to report before
 * fetching each full ps line through getServiceProcessInfo. The class keeps no state of its own
 * besides the singleton, so every call runs ps again.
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

public class SolarisServiceController extends System5ServiceController {
	/**
	 * The only instance is created when the class loads, and the private constructor keeps other
	 * code from making more.
	 */
	private static SolarisServiceController instance = new SolarisServiceController();
	
	
	/**
	 * Package-private, so only code in this package can obtain the controller.
	 */
	static SolarisServiceController getInstance() {
		return instance;
	}
	
	private SolarisServiceController(){
	}

	@Override
	public String getServiceProcessInfo(String serviceName) throws IOException {
		// Returns the trimmed first ps line that contains both the match key and "java", or "no
		// service" when the type is unknown or nothing matches; callers cannot tell those two
		// cases apart from the string alone.
		AbstractConfig config = ConfigFactory.getConfig();
		AbstractConfig.Service service = config.getServer(serverName).getService(serviceName);
		int servicePort = service.getPort();
		
		// The match key is the runner class, a space, then the arguments. For example,
		// "belrolia.messager.CSRunner srv1 cs1 9000". The trailing space after the class name stops
		// CSRunner from also matching a longer class name that starts the same way.
		String psCommand = "belrolia.messager.";
		
		if(service instanceof ConfigStruct.CustomerService){
			psCommand += "CSRunner ";
		}else if(service instanceof ConfigStruct.DispatcherService){
			psCommand += "DSRunner ";
		}else if(service instanceof ConfigStruct.PresenceService){
			psCommand += "PSRunner ";
		}else if(service instanceof ConfigStruct.NotificatorService){
			psCommand += "NSRunner ";
		}else if(service instanceof ConfigStruct.PushService){
			psCommand += "PushRunner ";
		}else if(service instanceof ConfigStruct.FilerService){
			psCommand += "FSRunner ";
		}else if(service instanceof ConfigStruct.DBSyncService){
			psCommand += "SyncRunner ";
		}else if(service instanceof ConfigStruct.SyncPortSIPService){
			psCommand += "SyncPortSIPRunner ";
		}else if(service instanceof ConfigStruct.HTTPService){
			psCommand += "HTTPRunner ";
		}else if(service instanceof ConfigStruct.IPPhoneService){
			psCommand += "IPPhoneRunner ";
		}else if(service instanceof ConfigStruct.FetchService){
			psCommand += "FetchRunner ";
		}else if(service instanceof ConfigStruct.LoggerService){
			psCommand += "LoggerRunner ";
		}else{
			logger.error("no service");
			return "no service";
		}
		
		// For example, server "srv1", service "cs1" and port 9000 give the key shown above. These
		// are the same three values serviceRunning passes to the start script, so a started runner
		// is found only if its java command line carries them in this order.
		psCommand += serverName + " " + serviceName + " " + servicePort;
		
		// "-auxww" lists all processes in the BSD format without cutting lines to the terminal
		// width, so long java command lines keep the trailing arguments the key depends on.
		ProcessBuilder processBuilder = new ProcessBuilder("/usr/ucb/ps", "-auxww");
		Process process = processBuilder.start();
		try {
			InputStream in = process.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			
			String line = null;
			while( (line = reader.readLine()) != null){
				// Requiring "java" as well skips lines that mention the key but are not java
				// command lines.
				if(line.contains(psCommand) && line.contains("java")){
					return line.trim();
				}
			}
		}finally{
			// Closing the stream, destroying ps and waiting for it releases the child process both
			// after the early return and after the loop runs out; an interrupt during waitFor is
			// only logged, and the method still returns its result.
			try {
				process.getInputStream().close();
				process.destroy();
				process.waitFor();
			} catch (InterruptedException e) {
				logger.error(e);
			}
		}
		
		return "no service";
	}

	@Override
	public void serviceRunning(String serviceName) throws IOException {
		// A nonzero PID means a matching java process already exists, so no second copy is
		// started. An unknown type also gives 0, falls through to the type checks below, and is
		// logged there.
		if(getProcessNumber(serviceName) != 0){
			logger.debug(serviceName + "'s service is runned");
			return;
		}
		
		AbstractConfig config = ConfigFactory.getConfig();
		AbstractConfig.Service service = config.getServer(serverName).getService(serviceName);
		
		// ProcessBuilder takes only strings, so the port is turned into text before it is passed
		// as an argument.
		String servicePort = Integer.toString( service.getPort() );
		
		String shName = "";
	
		if(service instanceof ConfigStruct.CustomerService){
			shName = "./csrunner.sh";
		}else if(service instanceof ConfigStruct.DispatcherService){
			shName = "./dsrunner.sh";
		}else if(service instanceof ConfigStruct.PresenceService){
			shName = "./psrunner.sh";
		}else if(service instanceof ConfigStruct.NotificatorService){
			shName = "./nsrunner.sh";
		}else if(service instanceof ConfigStruct.PushService){
			shName = "./pushrunner.sh";
		}else if(service instanceof ConfigStruct.FilerService){
			shName = "./fsrunner.sh";
		}else if(service instanceof ConfigStruct.DBSyncService){
			shName = "./syncrunner.sh";
		}else if(service instanceof ConfigStruct.SyncPortSIPService){
			shName = "./portsiprunner.sh";
		}else if(service instanceof ConfigStruct.HTTPService){
			shName = "./httprunner.sh";
		}else if(service instanceof ConfigStruct.IPPhoneService){
			shName = "./ipphonerunner.sh";
		}else if(service instanceof ConfigStruct.FetchService){
			shName = "./fetchrunner.sh";
		}else if(service instanceof ConfigStruct.LoggerService){
			shName = "./logrunner.sh";			
		}else{
			logger.error("no service");
			return;
		}
		
		
		
		// The script gets the server name, service name and port as its three arguments, the same
		// values that end the ps key built in getProcessNumber.
		ProcessBuilder processBuilder = new ProcessBuilder(shName, serverName, serviceName, servicePort);
		
		// Each service type runs from its own sibling directory, such as ../cs. The path is
		// resolved against this JVM's current working directory, so the controller must be started
		// from a directory next to those folders.
		if(service instanceof ConfigStruct.CustomerService){
			processBuilder.directory(new File("../cs"));
		}else if(service instanceof ConfigStruct.DispatcherService){
			processBuilder.directory(new File("../ds"));
		}else if(service instanceof ConfigStruct.PresenceService){
			processBuilder.directory(new File("../ps"));
		}else if(service instanceof ConfigStruct.NotificatorService){
			processBuilder.directory(new File("../ns"));
		}else if(service instanceof ConfigStruct.PushService){
			processBuilder.directory(new File("../push"));
		}else if(service instanceof ConfigStruct.FilerService){
			processBuilder.directory(new File("../fs"));
		}else if(service instanceof ConfigStruct.DBSyncService){
			processBuilder.directory(new File("../sync"));
		}else if(service instanceof ConfigStruct.SyncPortSIPService){
			processBuilder.directory(new File("../portsip"));
		}else if(service instanceof ConfigStruct.HTTPService){
			processBuilder.directory(new File("../http"));
		}else if(service instanceof ConfigStruct.IPPhoneService){
			processBuilder.directory(new File("../ipphone"));
		}else if(service instanceof ConfigStruct.FetchService){
			processBuilder.directory(new File("../fetch"));
		}else if(service instanceof ConfigStruct.LoggerService){
			processBuilder.directory(new File("../logger"));
		}else{
			logger.error("no service");
			return;
		}
		
		logger.debug("execute dir : " + processBuilder.directory().getAbsolutePath());
		logger.debug("shName : " + shName);
		logger.debug("serverName : " + serverName);
		logger.debug("serviceName : " + serviceName);
		Object[] command = processBuilder.command().toArray();
		for(int i = 0; i < command.length; i++){
			logger.debug("command : " + command[i]);
		}
		
		// The script is started without waiting for it, so this method returns before the service
		// is up, and a script that fails is not reported here.
		processBuilder.start();		
	}

	@Override
	public void serviceStop(String serviceName) throws IndyIOException, IOException {
		int processNumber = getProcessNumber(serviceName);
		if( processNumber != 0){
			// kill -9 sends SIGKILL, so the runner gets no chance to shut down cleanly. The kill
			// command is started but not awaited, so ps may still list the process right after
			// this returns.
			ProcessBuilder processBuilder = new ProcessBuilder("kill","-9", String.valueOf(processNumber));
			processBuilder.start();
		}else{			
			logger.error("process number is 0");
		}
	}
	
	/**
	 * Returns the number parsed from field index 1 of the first matching ps line. It returns 0
	 * when the service type is unknown or no line matches. Callers treat 0 as "not running".
	 */
	private int getProcessNumber(String serviceName) throws IOException{
		
		// The lookup and match key are the same as in getServiceProcessInfo; the two type chains
		// must stay in step, or a service found here would report "no service" there.
		AbstractConfig config = ConfigFactory.getConfig();
		AbstractConfig.Service service = config.getServer(serverName).getService(serviceName);
		int servicePort = service.getPort();
		
		String psCommand = "belrolia.messager.";
		
		if(service instanceof ConfigStruct.CustomerService){
			psCommand += "CSRunner ";
		}else if(service instanceof ConfigStruct.DispatcherService){
			psCommand += "DSRunner ";
		}else if(service instanceof ConfigStruct.PresenceService){
			psCommand += "PSRunner ";
		}else if(service instanceof ConfigStruct.NotificatorService){
			psCommand += "NSRunner ";
		}else if(service instanceof ConfigStruct.PushService){
			psCommand += "PushRunner ";
		}else if(service instanceof ConfigStruct.FilerService){
			psCommand += "FSRunner ";
		}else if(service instanceof ConfigStruct.DBSyncService){
			psCommand += "SyncRunner ";
		}else if(service instanceof ConfigStruct.SyncPortSIPService){
			psCommand += "SyncPortSIPRunner ";
		}else if (service instanceof ConfigStruct.HTTPService){
			psCommand += "HTTPRunner ";
		}else if (service instanceof ConfigStruct.IPPhoneService){
			psCommand += "IPPhoneRunner ";
		}else if (service instanceof ConfigStruct.FetchService){
			psCommand += "FetchRunner ";
		}else if (service instanceof ConfigStruct.LoggerService){
			psCommand += "LoggerRunner ";
		}else{
			logger.error("no service");
			return 0;
		}
		
		psCommand += serverName + " " + serviceName + " " + servicePort;
		
		// Only the first matching line is used; a later match, such as a second copy of the same
		// runner, is ignored.
		ProcessBuilder processBuilder = new ProcessBuilder("/usr/ucb/ps", "-auxww");
		Process process = processBuilder.start();
		
		InputStream in = process.getInputStream();
		
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		
		String line = null;
		int processNumber = 0;
		while( (line = reader.readLine()) != null){
			if(line.contains(psCommand) && line.contains("java")){
				// Splits on runs of spaces, '|' characters or other whitespace. In BSD ps -aux
				// output the second column is the PID, so "root 4321 0.3 1.2 ..." gives number[1]
				// = "4321", and 4321 is returned.
				String[] number = line.trim().split("[ |\\s]+");
				processNumber = Integer.parseInt(number[1]);
				
				break;
			}
		}
		
		return processNumber;
	}
	
	
	@Override
	public String getAllServiceInfo() throws IOException {
		// Builds an XML-like string with one element for each configured service that currently
		// has a PID, in the config iterator's order. Stopped services are left out, and an empty
		// config gives "<services></services>".
		AbstractConfig config = ConfigFactory.getConfig();
		Iterator<AbstractConfig.Service> serviceIterator = config.getServiceIterator();
		
		StringBuffer result = new StringBuffer();
		result.append("<services>");
		while(serviceIterator.hasNext()){
			AbstractConfig.Service service = serviceIterator.next();
			String serviceName = service.getServiceName();			
			logger.debug("service name : " + serviceName);			
			
			// Each running service costs two ps runs, this PID check and the getServiceProcessInfo
			// call that fills info, so a service that stops between them is listed with info 'no
			// service'.
			if(getProcessNumber(serviceName) > 0){
				// The element name follows the service type, for example "<cs_service name='cs1'
				// info='root 4321 ... java ... belrolia.messager.CSRunner srv1 cs1 9000' />".
				if(service instanceof ConfigStruct.CustomerService){
					result.append("<cs_service name='" + serviceName + "' info='"
							+ getServiceProcessInfo(serviceName) + "' />");
					continue;
				}else if(service instanceof ConfigStruct.DispatcherService){
					result.append("<ds_service name='" + serviceName + "' info='"
							+ getServiceProcessInfo(serviceName) + "' />");
					continue;		
				}else if(service instanceof ConfigStruct.FilerService){
					result.append("<fs_service name='" + serviceName + "' info='"
							+ getServiceProcessInfo(serviceName) + "' />");
					continue;		
				}else if(service instanceof ConfigStruct.HTTPService){
					result.append("<http_service name='" + serviceName + "' info='"
							+ getServiceProcessInfo(serviceName) + "' />");
					continue;		
				}else if(service instanceof ConfigStruct.NotificatorService){
					result.append("<ns_service name='" + serviceName + "' info='"
							+ getServiceProcessInfo(serviceName) + "' />");
					continue;		
				}else if(service instanceof ConfigStruct.PushService){
					result.append("<push_service name='" + serviceName + "' info='"
							+ getServiceProcessInfo(serviceName) + "' />");
					continue;		
				}else if(service instanceof ConfigStruct.PresenceService){
					result.append("<ps_service name='" + serviceName + "' info='"
							+ getServiceProcessInfo(serviceName) + "' />");
					continue;		
				}else if(service instanceof ConfigStruct.DBSyncService){
					result.append("<sync_service name='" + serviceName + "' info='"
							+ getServiceProcessInfo(serviceName) + "' />");
					continue;		
				}else if(service instanceof ConfigStruct.SyncPortSIPService){
					result.append("<sync_portsip_service name='" + serviceName + "' info='"
							+ getServiceProcessInfo(serviceName) + "' />");
					continue;		
				}else if(service instanceof ConfigStruct.IPPhoneService){
					result.append("<ipphone_service name='" + serviceName + "' info='"
							+ getServiceProcessInfo(serviceName) + "' />");
					continue;		
				}else if(service instanceof ConfigStruct.FetchService){
					result.append("<fetch_service name='" + serviceName + "' info='"
							+ getServiceProcessInfo(serviceName) + "' />");
					continue;	
				}else if(service instanceof ConfigStruct.LoggerService){
					result.append("<logger_service name='" + serviceName + "' info='"
							+ getServiceProcessInfo(serviceName) + "' />");
					continue;				
				}
			}
		}
		result.append("</services>");
		
		return result.toString();
	}
}
