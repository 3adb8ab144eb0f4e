/*
 * Starts, stops and reports on messaging service processes on Solaris by running ps, kill and
 * per-service launch scripts. Each method looks the service up in ConfigFactory's config under the
 * inherited serverName and maps its config type to a runner class or script. A process is
 * recognised by a ps line that contains "java" and the text "belrolia.messager.<Runner> <server>
 * <service> <port>". The private getProcessNumber is the shared lookup: serviceRunning uses it to
 * skip a service that is already running, serviceStop uses it to find the PID to kill, and
 * getAllServiceInfo uses it to choose which services to report.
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

public class Solaris11ServiceController extends System5ServiceController {
	// singleton
	private static Solaris11ServiceController instance = new Solaris11ServiceController();

	static Solaris11ServiceController getInstance() {
		return instance;
	}

	private Solaris11ServiceController() {
	}

	@Override
	public String getServiceProcessInfo(String serviceName) throws IOException {
		AbstractConfig config = ConfigFactory.getConfig();
		// The service is looked up within the server named by the inherited serverName, so a name
		// that belongs to another server is not found here.
		Service service = config.getServer(serverName).getService(serviceName);

		int servicePort = service.getPort();
		// Each runner name ends in a space, so the class name must be followed directly by the
		// server name and a longer class name with the same start does not match.
		String psPattern = "belrolia.messager.";
		if (service instanceof CustomerService) {
			psPattern += "CSRunner ";
		} else if (service instanceof DispatcherService) {
			psPattern += "DSRunner ";
		} else if (service instanceof PresenceService) {
			psPattern += "PSRunner ";
		} else if (service instanceof NotificatorService) {
			psPattern += "NSRunner ";
		} else if (service instanceof PushService) {
			psPattern += "PushRunner ";
		} else if (service instanceof FilerService) {
			psPattern += "FSRunner ";
		} else if (service instanceof DBSyncService) {
			psPattern += "SyncRunner ";
		} else if (service instanceof SyncPortSIPService) {
			psPattern += "SyncPortSIPRunner ";
		} else if (service instanceof HTTPService) {
			psPattern += "HTTPRunner ";
		} else if (service instanceof IPPhoneService) {
			psPattern += "IPPhoneRunner ";
		} else if (service instanceof FetchService) {
			psPattern += "FetchRunner ";
		} else if (service instanceof LoggerService ) {
			psPattern += "LoggerRunner ";
		} else {
			// A config type with no runner mapping gets the same "no service" answer as a service
			// that is not running, so callers cannot tell the two apart.
			logger.error("no service");
			return "no service";
		}

		psPattern += serverName + " " + serviceName + " " + servicePort;
		// The "ww" option lifts ps's line-width limit, so long java command lines keep the
		// trailing server, service and port that the pattern needs. This runs "ps" from the PATH,
		// while getProcessNumber runs /usr/ucb/ps.
		ProcessBuilder processBuilder = new ProcessBuilder("ps", "auxww");
		Process process = processBuilder.start();

		try {
			InputStream in = process.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			String line = "";
			while ((line = reader.readLine()) != null) {
				// Requiring "java" as well skips any process whose arguments contain the pattern
				// but which is not a JVM; only the first matching line is returned.
				if (line.contains(psPattern) && line.contains("java")) {
					return line.trim();
				}
			}

			return "no service";
		} finally {
			try {
				// The stream is closed and ps destroyed before it is waited on, so unread output
				// cannot block it. This runs even on early return, so reading stops at the first match without
				// leaving a child behind.
				process.getInputStream().close();
				process.destroy();
				process.waitFor();
			} catch (InterruptedException e) {
				logger.error(e);
			}
		}
	}

	@Override
	public void serviceRunning(String serviceName) throws IOException {
		// already running check
		if (getProcessNumber(serviceName) != 0) {
			logger.debug(serviceName + "'s service is runned");
			return;
		}

		AbstractConfig config = ConfigFactory.getConfig();
		Service service = config.getServer(serverName).getService(serviceName);

		String shName = "";
		String servicePort = Integer.toString(service.getPort());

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
		} else if (service instanceof SyncPortSIPService) {
			shName = "./portsiprunner.sh";
		} else if (service instanceof HTTPService) {
			shName = "./httprunner.sh";
		} else if (service instanceof IPPhoneService) {
			shName = "./ipphonerunner.sh";
		} else if (service instanceof FetchService) {
			shName = "./fetchrunner.sh";
		} else if (service instanceof LoggerService ) {
			shName = "./logrunner.sh";
		} else {
			logger.error("no service");
			return;
		}

		// The script receives the server name, service name and port in the same order that the ps
		// pattern expects, which lets the later lookups find the started JVM.
		ProcessBuilder processBuilder = new ProcessBuilder(shName, serverName, serviceName, servicePort);

		// The working directory is resolved against the controller's own working directory, e.g.
		// "../cs" for a CustomerService, and each branch pairs with the script chosen above.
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
		} else if (service instanceof SyncPortSIPService) {
			processBuilder.directory(new File("../portsip"));
		} else if (service instanceof HTTPService) {
			processBuilder.directory(new File("../http"));
		} else if (service instanceof IPPhoneService) {
			processBuilder.directory(new File("../ipphone"));
		} else if (service instanceof FetchService) {
			processBuilder.directory(new File("../fetch"));
		} else if (service instanceof LoggerService) {
			processBuilder.directory(new File("../logger"));
		} else {
			logger.error("no service");
			return;
		}

		logger.debug("execute dir : " + processBuilder.directory().getAbsolutePath());
		logger.debug("shName : " + shName);
		logger.debug("serverName : " + serverName);
		logger.debug("serviceName : " + serviceName);
		Object[] commands = processBuilder.command().toArray();
		for (int i = 0; i < commands.length; i++) {
			logger.debug("command : " + commands[i]);
		}

		// start returns without waiting for the script or reading its output, so a failed launch
		// is not reported here and only shows up as a later PID of 0.
		processBuilder.start();
	}

	@Override
	public void serviceStop(String serviceName) throws IndyIOException, IOException {
		int processNumber = getProcessNumber(serviceName);
		if (processNumber != 0) {
			// kill -9 sends SIGKILL, which the service cannot catch. The kill process is not
			// waited on, so the target may still appear in ps briefly after this method returns.
			ProcessBuilder processBuilder = new ProcessBuilder("kill", "-9", String.valueOf(processNumber));
			processBuilder.start();
		} else {
			// Reached when the service is not running or its type is unmapped; nothing is killed
			// and no exception is raised.
			logger.error("process number is 0");
		}
	}

	/*
	 * returns the service's process number
	 *
	 * @param serviceName service name
	 * return service process number, 0 if not found
	 */
	private int getProcessNumber(String serviceName) throws IOException {
		AbstractConfig config = ConfigFactory.getConfig();
		Service service = config.getServer(serverName).getService(serviceName);

		int servicePort = service.getPort();
		String psPattern = "belrolia.messager.";
		if (service instanceof CustomerService) {
			psPattern += "CSRunner ";
		} else if (service instanceof DispatcherService) {
			psPattern += "DSRunner ";
		} else if (service instanceof PresenceService) {
			psPattern += "PSRunner ";
		} else if (service instanceof NotificatorService) {
			psPattern += "NSRunner ";
		} else if (service instanceof PushService) {
			psPattern += "PushRunner ";
		} else if (service instanceof FilerService) {
			psPattern += "FSRunner ";
		} else if (service instanceof DBSyncService) {
			psPattern += "SyncRunner ";
		} else if (service instanceof SyncPortSIPService) {
			psPattern += "SyncPortSIPRunner ";
		} else if (service instanceof HTTPService) {
			psPattern += "HTTPRunner ";
		} else if (service instanceof IPPhoneService) {
			psPattern += "IPPhoneRunner ";
		} else if (service instanceof FetchService) {
			psPattern += "FetchRunner ";
		} else if (service instanceof LoggerService ) {
			psPattern += "LoggerRunner ";
		} else {
			logger.error("no service");
			return 0;
		}

		// The pattern is the runner class, server name, service name and port joined by single
		// spaces, e.g. "belrolia.messager.CSRunner srv1 cs1 7000". It must match the launch scripts'
		// argument order exactly.
		psPattern += serverName + " " + serviceName + " " + servicePort;
		// The leading dash is accepted by the BSD-style /usr/ucb/ps; its output puts the owner in
		// the first column and the PID in the second.
		ProcessBuilder processBuilder = new ProcessBuilder("/usr/ucb/ps", "-auxww");
		Process process = processBuilder.start();

		InputStream in = process.getInputStream();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		String line = "";
		int processNumber = 0;
		while ((line = reader.readLine()) != null) {
			if (line.contains(psPattern) && line.contains("java")) {
				// The split treats runs of spaces, pipes or other whitespace as one separator. For
				// example, "root  1234  0.1 ..." gives ["root", "1234", "0.1", ...], and index 1
				// yields 1234. If that field is not an integer, parseInt throws
				// NumberFormatException to the caller.
				String[] number = line.trim().split("[ |\\s]+");
				processNumber = Integer.parseInt(number[1]);
				// Stops at the first match, so if several JVMs carry the same pattern, only the
				// PID listed first by ps is used.
				break;
			}
		}

		// Stays 0 when ps prints no matching line.
		return processNumber;
	}

	@Override
	public String getAllServiceInfo() throws IOException {
		AbstractConfig config = ConfigFactory.getConfig();

		// Services come from the whole config iterator, but each is checked through
		// getProcessNumber, which looks the name up under this controller's serverName.
		Iterator<Service> serviceIterator = config.getServiceIterator();

		StringBuffer result = new StringBuffer();
		// With no running services the result is just "<services></services>".
		result.append("<services>");
		while (serviceIterator.hasNext()) {
			Service service = serviceIterator.next();

			String serviceName = service.getServiceName();
			logger.debug("service name : " + serviceName);
			// Each running service causes two ps runs, one here and one in getServiceProcessInfo.
			// If the process exits in between, its element is still written with info 'no
			// service'.
			if (getProcessNumber(serviceName) > 0) {
				if (service instanceof CustomerService) {
					// The tag names follow the service kind rather than the runner class, e.g.
					// DBSyncService becomes sync_service. The name and the trimmed ps line are
					// placed inside single-quoted attributes.
					result.append("<cs_service name='" + serviceName + "' info='" + getServiceProcessInfo(serviceName)
							+ "' />");
				} else if (service instanceof DispatcherService) {
					result.append("<ds_service name='" + serviceName + "' info='" + getServiceProcessInfo(serviceName)
							+ "' />");
				} else if (service instanceof FilerService) {
					result.append("<fs_service name='" + serviceName + "' info='" + getServiceProcessInfo(serviceName)
							+ "' />");
				} else if (service instanceof HTTPService) {
					result.append("<http_service name='" + serviceName + "' info='" + getServiceProcessInfo(serviceName)
							+ "' />");
				} else if (service instanceof NotificatorService) {
					result.append("<ns_service name='" + serviceName + "' info='" + getServiceProcessInfo(serviceName)
							+ "' />");
				} else if (service instanceof PushService) {
					result.append("<push_service name='" + serviceName + "' info='" + getServiceProcessInfo(serviceName)
							+ "' />");
				} else if (service instanceof PresenceService) {
					result.append("<ps_service name='" + serviceName + "' info='" + getServiceProcessInfo(serviceName)
							+ "' />");
				} else if (service instanceof DBSyncService) {
					result.append("<sync_service name='" + serviceName + "' info='" + getServiceProcessInfo(serviceName)
							+ "' />");
				} else if (service instanceof SyncPortSIPService) {
					result.append("<sync_portsip_service name='" + serviceName + "' info='" + getServiceProcessInfo(serviceName)
							+ "' />");
				} else if (service instanceof IPPhoneService) {
					result.append("<ipphone_service name='" + serviceName + "' info='" + getServiceProcessInfo(serviceName)
							+ "' />");
				} else if (service instanceof FetchService) {
					result.append("<fetch_service name='" + serviceName + "' info='" + getServiceProcessInfo(serviceName)
							+ "' />");
				} else if (service instanceof LoggerService) {
					// A running service whose type matches none of these branches adds nothing to
					// the result.
					result.append("<logger_service name='" + serviceName + "' info='" + getServiceProcessInfo(serviceName)
							+ "' />");
				}
			}
		}
		result.append("</services>");
		return result.toString();
	}
}
