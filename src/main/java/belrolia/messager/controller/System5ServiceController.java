/*
 * Controls the messaging services of one server on a Unix-like host by running system commands.
 * Each service's config entry picks, by its type, a runner class name, a start script and a
 * working directory. Running processes are found by scanning "ps -ef" output for a java line
 * holding "belrolia.messager.<Runner> <server> <service> <port>"; getProcessNumber turns that line
 * into a PID, with 0 meaning none was found. Starting skips services that already have a PID,
 * stopping sends kill -9 to that PID, and getAllServiceInfo reports as XML each service whose PID
 * is positive.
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
import belrolia.messager.common.config.AbstractConfig.Service;
import belrolia.messager.common.config.ConfigFactory;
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

/**
 * Abstract, so a concrete subclass supplies the instance; every config lookup here pairs the
 * serverName field from ServiceController with the given service name.
 */
public abstract class System5ServiceController extends ServiceController {
	@Override
	public String getServiceProcessInfo(String serviceName) throws IOException {
		AbstractConfig config = ConfigFactory.getConfig();
		AbstractConfig.Service service = config.getServer(serverName).getService(serviceName);

		int servicePort = service.getPort();

		// The match string is "belrolia.messager.<Runner> <server> <service> <port>". For example, a
		// dispatcher named ds1 on server srv at port 9000 gives "belrolia.messager.DSRunner srv ds1
		// 9000". This list must stay in step with the one in getProcessNumber.
		String psCommand = "belrolia.messager.";
		// Types are tested in order, and an entry of none of these types logs an error and returns
		// the same "no service" text that is used when no process matches.
		if (service instanceof CustomerService)
			psCommand += "CSRunner ";
		else if (service instanceof DispatcherService)
			psCommand += "DSRunner ";
		else if (service instanceof PresenceService)
			psCommand += "PSRunner ";
		else if (service instanceof NotificatorService)
			psCommand += "NSRunner ";
		else if (service instanceof PushService)
			psCommand += "PushRunner ";
		else if (service instanceof FilerService)
			psCommand += "FSRunner ";
		else if (service instanceof DBSyncService)
			psCommand += "SyncRunner ";
		else if(service instanceof SyncPortSIPService)
			psCommand += "SyncPortSIPRunner ";
		else if(service instanceof HTTPService)
			psCommand += "HTTPRunner ";
		else if(service instanceof IPPhoneService)
			psCommand += "IPPhoneRunner ";
		else if(service instanceof FetchService)
			psCommand += "FetchRunner ";
		else if(service instanceof LoggerService)
			psCommand += "LoggerRunner ";
		else {
			logger.error("no service");
			return "no service";
		}
		psCommand += serverName + " " + serviceName + " " + servicePort;

		// Lists every process with its full command line; the loop returns the first line that
		// holds both the match string and "java", so a line that mentions the match string without
		// "java" is passed over.
		ProcessBuilder processBuilder = new ProcessBuilder("ps", "-ef");
		Process process = processBuilder.start();
		try {
			InputStream in = process.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));

			String line;
			while ((line = reader.readLine()) != null) {
				if (line.contains(psCommand) && line.contains("java"))
					return line;
			}
			return "no service";
		} finally {
			// Runs on every exit, including the early return of a matching line: closing the pipe
			// before waitFor keeps ps from blocking on unread output when the loop stopped early,
			// and waitFor lets it finish before destroy. An interrupt while waiting is only
			// logged.
			try {
				process.getInputStream().close();
				process.waitFor();
				process.destroy();
			} catch (InterruptedException e) {
				logger.error(e);
			}
		}
	}
	
	@Override
	public void serviceRunning(String serviceName) throws IOException {
		// A nonzero PID means a matching java process already exists for this server, service and
		// port, so a second copy is not launched.
		if(getProcessNumber(serviceName) != 0){
			logger.debug(serviceName + "'s service is runned");
			return;
		}
		AbstractConfig config = ConfigFactory.getConfig();
		Service service = config.getServer(serverName).getService(serviceName);
		String servicePort = Integer.toString(service.getPort());

		String shName = "";
		// A service whose config reports isRunning() as false is left stopped even when a start is
		// requested.
		if(!service.isRunning()){
			return;
		}

		// The script name here and the working directory below come from two separate type chains
		// that must name the same types in step; for example, a DispatcherService ds1 on server
		// srv at port 9000 runs "./dsrunner.sh srv ds1 9000" with ../ds as its directory, a path
		// taken relative to this JVM's own working directory.
		if (service instanceof CustomerService) {
			shName = "./csrunner.sh";
		} else if (service instanceof DispatcherService) {
			shName = "./dsrunner.sh";
		} else if (service instanceof PresenceService) {
			shName = "./psrunner.sh";
		} else if (service instanceof NotificatorService) {
			shName = "./nsrunner.sh";
		} else if (service instanceof PushService) {
			shName = "./pushrunner.sh";
		} else if (service instanceof FilerService) {
			shName = "./fsrunner.sh";
		} else if (service instanceof DBSyncService) {
			shName = "./syncrunner.sh";
		} else if(service instanceof SyncPortSIPService){
			shName = "./portsiprunner.sh";
		} else if(service instanceof HTTPService){
			shName = "./httprunner.sh";
		} else if(service instanceof IPPhoneService){
			shName = "./ipphonerunner.sh";
		} else if(service instanceof FetchService){
			shName = "./fetchrunner.sh";
		} else if(service instanceof LoggerService){
			shName = "./logrunner.sh";
		} else {
			logger.error("no service");
			return;
		}

		ProcessBuilder processBuilder = new ProcessBuilder(shName, serverName, serviceName, servicePort);
		if (service instanceof CustomerService) {
			processBuilder.directory(new File("../cs"));
		} else if (service instanceof DispatcherService) {
			processBuilder.directory(new File("../ds"));
		} else if (service instanceof PresenceService) {
			processBuilder.directory(new File("../ps"));
		} else if (service instanceof NotificatorService) {
			processBuilder.directory(new File("../ns"));
		} else if (service instanceof PushService) {
			processBuilder.directory(new File("../push"));
		} else if (service instanceof FilerService) {
			processBuilder.directory(new File("../fs"));
		} else if (service instanceof DBSyncService) {
			processBuilder.directory(new File("../sync"));
		} else if(service instanceof SyncPortSIPService) {
			processBuilder.directory(new File("../portsip"));
		} else if(service instanceof HTTPService) {
			processBuilder.directory(new File("../http"));
		} else if(service instanceof IPPhoneService) {
			processBuilder.directory(new File("../ipphone"));
		} else if(service instanceof FetchService) {
			processBuilder.directory(new File("../fetch"));
		} else if(service instanceof LoggerService) {
			processBuilder.directory(new File("../logger"));
		} else{
			logger.error("no service");
			return;
		}
				
		// Logs the directory and every argument of the command, so a launch that does nothing can
		// be traced to a wrong path or name.
		logger.debug("execute dir : " + processBuilder.directory().getAbsolutePath());
		logger.debug("shName : " + shName);
		logger.debug("serverName : " + serverName);
		logger.debug("serviceName : " + serviceName);
		Object[] commands = processBuilder.command().toArray();
		for(int i=0; i < commands.length; i++){
			logger.debug("command : " + commands[i]);
		}
		 
		// The child is neither waited on nor read from; the method returns once it is launched, so
		// whether the script succeeded is not checked here.
		processBuilder.start();
	}

	@Override
	public void serviceStop(String serviceName) throws IndyIOException, IOException {
		// Stopping relies on the same ps scan as starting; with no PID found nothing is killed and
		// only an error is logged.
		int processNumber = getProcessNumber(serviceName);

		if(processNumber != 0){
			// SIGKILL ends the process at once and cannot be caught, so the service gets no chance
			// to run shutdown handling; the kill command itself is not waited on.
			ProcessBuilder processBuilder = new ProcessBuilder("kill","-9", String.valueOf(processNumber)); 
			processBuilder.start();
		}else{
			logger.error("process number is 0");
		}
	}
	
	/**
	 * Returns the PID from the first "ps -ef" line that contains "java" and the same runner string
	 * that getServiceProcessInfo builds, or 0 when the service type is unknown or no line matches;
	 * callers treat 0 as not running.
	 */
	private int getProcessNumber(String serviceName) throws IOException{
		AbstractConfig config = ConfigFactory.getConfig();
		AbstractConfig.Service service = config.getServer(serverName).getService(serviceName);

		int servicePort = service.getPort();

		String psCommand = "belrolia.messager.";
		if (service instanceof CustomerService)
			psCommand += "CSRunner ";
		else if (service instanceof DispatcherService)
			psCommand += "DSRunner ";
		else if (service instanceof PresenceService)
			psCommand += "PSRunner ";
		else if (service instanceof NotificatorService)
			psCommand += "NSRunner ";
		else if (service instanceof PushService)
			psCommand += "PushRunner ";
		else if (service instanceof FilerService)
			psCommand += "FSRunner ";
		else if (service instanceof DBSyncService)
			psCommand += "SyncRunner ";
		else if(service instanceof SyncPortSIPService)
			psCommand += "SyncPortSIPRunner ";
		else if(service instanceof HTTPService)
			psCommand += "HTTPRunner ";
		else if(service instanceof IPPhoneService)
			psCommand += "IPPhoneRunner ";
		else if(service instanceof FetchService)
			psCommand += "FetchRunner ";
		else if(service instanceof LoggerService)
			psCommand += "LoggerRunner ";
		else {
			logger.error("no service");
			return 0;
		}
		psCommand += serverName + " " + serviceName + " " + servicePort;

		ProcessBuilder processBuilder = new ProcessBuilder("ps", "-ef");
		Process process = processBuilder.start();
		InputStream in = process.getInputStream();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));

		int processNumber = 0;
		String line;
		while ((line = reader.readLine()) != null) {
			if (line.contains(psCommand) && line.contains("java")){
				// the PID is the second column of "ps -ef" output
				String[] number = line.trim().split("[ |\\s]+");
				// For a line "app 4321 1 0 10:00 ? 00:00:05 java ... belrolia.messager.DSRunner
				// srv ds1 9000", trimming and then splitting on runs of spaces, pipes or other
				// whitespace gives "app", "4321", ..., so the PID is 4321. A second column that is
				// not digits makes parseInt throw NumberFormatException.
				processNumber = Integer.parseInt(number[1]);
				break;
			}
		}
		// Only the stream is closed; the ps process itself is not waited on here.
		in.close();
		return processNumber;
	}

	@Override
	public String getAllServiceInfo() throws IOException {
		// Walks config.getServiceIterator() and adds one element for each service whose PID lookup
		// is positive; with none running the result is "<services></services>".
		AbstractConfig config = ConfigFactory.getConfig();
		Iterator<Service> serviceIterator = config.getServiceIterator();
		StringBuffer result = new StringBuffer();
		result.append("<services>");
		while(serviceIterator.hasNext()){
			Service service = serviceIterator.next();
			String serviceName = service.getServiceName();

			logger.debug("service name : " + serviceName);
			
			// Each reported service runs "ps -ef" twice, once here for the PID and once in
			// getServiceProcessInfo for the info text, so info can read "no service" if the
			// process exits in between.
			if(getProcessNumber(serviceName) > 0){
				// The tag follows the type: a running DispatcherService ds1 adds "<ds_service
				// name='ds1' info='...' />" with the matching ps line as info, and a running
				// service of none of these types adds nothing.
				if(service instanceof CustomerService)
					result.append("<cs_service name='"+serviceName+"' info='"+getServiceProcessInfo(serviceName)+"' />");
				else if(service instanceof DispatcherService)
					result.append("<ds_service name='"+serviceName+"' info='"+getServiceProcessInfo(serviceName)+"' />");
				else if(service instanceof FilerService)
					result.append("<fs_service name='"+serviceName+"' info='"+getServiceProcessInfo(serviceName)+"' />");
				else if(service instanceof HTTPService)
					result.append("<http_service name='"+serviceName+"' info='"+getServiceProcessInfo(serviceName)+"' />");
				else if(service instanceof NotificatorService)
					result.append("<ns_service name='"+serviceName+"' info='"+getServiceProcessInfo(serviceName)+"' />");
				else if(service instanceof PushService)
					result.append("<push_service name='"+serviceName+"' info='"+getServiceProcessInfo(serviceName)+"' />");
				else if(service instanceof PresenceService)
					result.append("<ps_service name='"+serviceName+"' info='"+getServiceProcessInfo(serviceName)+"' />");
				else if(service instanceof DBSyncService)
					result.append("<sync_service name='"+serviceName+"' info='"+getServiceProcessInfo(serviceName)+"' />");
				else if(service instanceof SyncPortSIPService)
					result.append("<sync_portsip_service name='"+serviceName+"' info='"+getServiceProcessInfo(serviceName)+"' />");
				else if(service instanceof IPPhoneService)
					result.append("<ipphone_service name='"+serviceName+"' info='"+getServiceProcessInfo(serviceName)+"' />");
				else if(service instanceof FetchService)
					result.append("<fetch_service name='"+serviceName+"' info='"+getServiceProcessInfo(serviceName)+"' />");
				else if(service instanceof LoggerService)
					result.append("<logger_service name='"+serviceName+"' info='"+getServiceProcessInfo(serviceName)+"' />");
			}
		}
		result.append("</services>");
		return result.toString();
	}
}
