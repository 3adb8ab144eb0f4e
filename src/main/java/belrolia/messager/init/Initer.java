/*
 * Starts one server process. main reads the server name, the service name and an optional third
 * flag, and records the names in the running configuration. It then looks up the configured
 * service and hands this object to processConfig as the ServiceConfigAcceptor. Each configAccept
 * overload, one per service type, follows the same steps: set up logging under a service-specific
 * name, load the repositories it needs, register its server runner with the GatewayClientRunner
 * singleton and start it. When no service is configured, the controller server starts instead.
 * Startup exceptions are logged and not rethrown, so init returns normally even when a server
 * fails to start.
 */
package belrolia.messager.init;

import org.apache.log4j.Logger;
import org.indy.io.IndyIOException;

import belrolia.messager.client.gateway.GatewayClientRunner;
import belrolia.messager.client.keep_alive_client.KeepAlive4SyncClient;
import belrolia.messager.client.logger.LoggerClientRunner;
import belrolia.messager.client.pbx.PBXClientRunnerTable;
import belrolia.messager.common.config.AbstractConfig;
import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.config.ConfigStruct;
import belrolia.messager.common.config.ServiceConfigAcceptor;
import belrolia.messager.common.licence.AbstractLicence;
import belrolia.messager.common.log.LogConfiger;
import belrolia.messager.common.repository.AbstractRepositoryFactory;
import belrolia.messager.common.repository.temp.MobileConnectionTable;
import belrolia.messager.daemon.DaemonTaskManager;
import belrolia.messager.daemon.alert.AlertDaemonTaskManager;
import belrolia.messager.daemon.counter.CounterDaemonTaskManager;
import belrolia.messager.daemon.extend.ExtendRunningManager;
import belrolia.messager.daemon.extend.test.TestCharSet;
import belrolia.messager.daemon.fetch.FetcherDeleteDBTask;
import belrolia.messager.daemon.file.FileRemoveDaemonDailyTask;
import belrolia.messager.daemon.internal.SendMessage2OutSaveDaemonByDS;
import belrolia.messager.daemon.logger.LogAnalyzerTask;
import belrolia.messager.daemon.logger.LoggerSendingToMasterTask;
import belrolia.messager.daemon.reserve_message.ReserveMessageTask;
import belrolia.messager.server.SingleServerRunner;
import belrolia.messager.server.controller.ControllerSingleServer;
import belrolia.messager.server.customer.CustomerSingleServer;
import belrolia.messager.server.dispatcher.DispatcherSingleServer;
import belrolia.messager.server.fetcher.FetcherSingleServer;
import belrolia.messager.server.filer.FilerSingleServer;
import belrolia.messager.server.gateway.GatewaySingleServer;
import belrolia.messager.server.http.HttpSingleServer;
import belrolia.messager.server.ipphone.IPPhoneSingleServer;
import belrolia.messager.server.logger.LoggerSingleServer;
import belrolia.messager.server.notificatior.NotificatorSingleServer;
import belrolia.messager.server.notificatior.push.sender.PushSendingMultiThreadManager;
import belrolia.messager.server.presencer.PresencerSingleServer;
import belrolia.messager.server.push.PushSingleServer;
import belrolia.messager.server.sync_db.SyncDatabaseSingleServer;
import belrolia.messager.server.sync_db.archive.backup.ArchiveBackupDaemonTask;
import belrolia.messager.server.sync_portsip.SyncPortSIPSingleServer;

public class Initer implements ServiceConfigAcceptor {

	private static Logger logger = Logger.getLogger("belrolia_log");

	private static Initer instance = new Initer();

	public static Initer getInstance() {
		return instance;
	}

	private Initer() {
	}

	public static void main(String[] args) {
		getInstance().init(args);
	}

	public void init(String[] args) {
		// At least two arguments are required; with fewer, array access throws
		// ArrayIndexOutOfBoundsException before anything is logged.
		String serverName = args[0];
		String serviceName = args[1];
		logger.debug("serverName : " + serverName + ", serviceName : "
				+ serviceName);
		// A third argument of "devel" switches to relative config paths. It is set before the
		// first ConfigFactory.getConfig call below.
		if ((args.length >= 3) && (args[2].equals("devel"))) {
			ConfigFactory.setConfigFilePath("config/scs.ini",
					"config/serverConfig.xml", "./buttons");
		}
		ConfigFactory.getConfig().runningConfig.setName(serverName, serviceName);
		AbstractConfig.Service service = ConfigFactory.getConfig().runningConfig.getService();

		// Charset test mode applies only to the sync service and needs five arguments, for example
		// "srv svc test_charset key col". Nothing returns afterwards, so the normal sync startup
		// still runs.
		if (((service instanceof ConfigStruct.DBSyncService)) && (args.length >= 3)
				&& (args[2].equals("test_charset"))) {
			LogConfiger logConfiger = LogConfiger.getInstance();
			logConfiger.initLogConfig("sync_db");
			if (args.length >= 5) {
				String sqlKey = args[3];
				String columnName = args[4];
				TestCharSet tester = new TestCharSet(sqlKey, columnName);
				tester.testRunning();
			} else {
				logger.info("useage : ./syncrunner.sh [server_name] [service_name] test_charset [sql_key] [column_name]");
			}
		}
		// No service entry for these names means this process runs the controller server.
		if (service == null) {
			initSCSRunner();
		} else {
			service.processConfig(this, null);
		}
	}

	private void initSCSRunner() {
		SingleServerRunner scsRunner = ControllerSingleServer.getInstance();
		try {
			scsRunner.serverRunning();
		} catch (IndyIOException e) {
			logger.error(e);
		}
		logger.info("SCS Server running");
	}

	@Override
	public void configAccept(ConfigStruct.CustomerService service, Object object) {
		LogConfiger logConfiger = LogConfiger.getInstance();
		logConfiger.initLogConfig("cs");

		AbstractRepositoryFactory.getRepositoryFactory().initUserRepository();

		SingleServerRunner csRunner = CustomerSingleServer.getInstance();
		GatewayClientRunner clientRunner = GatewayClientRunner
				.getInstance();
		clientRunner.setServerRunner(csRunner);
		try {
			csRunner.serverRunning();
		} catch (IndyIOException e) {
			logger.error(e);
		}
		logger.info("CS Server running");
	}

	@Override
	public void configAccept(ConfigStruct.DispatcherService service, Object object) {
		LogConfiger logConfiger = LogConfiger.getInstance();
		logConfiger.initLogConfig("ds");

		// The licence is loaded before the repositories and saved only after both servers start.
		// Because the save shares their try block, an IndyIOException from either server skips it.
		AbstractLicence licence = AbstractLicence.getInstance();
		try {
			licence.loaddingLicence();
		} catch (InterruptedException e1) {
			logger.error(e1);
		}

		AbstractRepositoryFactory.getRepositoryFactory().initRuleRepository();
		AbstractRepositoryFactory.getRepositoryFactory().initUserRepository();
		AbstractRepositoryFactory.getRepositoryFactory()
				.initDomainInfoRepository();
		{
			// The braces only scope taskManager. The outbound-save daemon is registered under the
			// name "SendMessage2OutSaveDaemon".
			DaemonTaskManager taskManager = DaemonTaskManager.getInstance();
			try {
				SendMessage2OutSaveDaemonByDS task = new SendMessage2OutSaveDaemonByDS();
				taskManager.addTask("SendMessage2OutSaveDaemon", task);
			} catch (InterruptedException e) {
				logger.error(e);
			}
		}

		SingleServerRunner dsRunner = DispatcherSingleServer.getInstance();
		SingleServerRunner gsRunner = GatewaySingleServer.getInstance();

		// When another dispatcher is configured, getInstance is called only to create the
		// keep-alive client singleton; the result is not kept.
		if (service.getOtherDispatcherSerivce() != null) {
			logger.debug("has a other ds info");

			KeepAlive4SyncClient.getInstance();
		}
		try {
			// The dispatcher server starts before the gateway server. If the dispatcher throws,
			// the gateway never starts.
			dsRunner.serverRunning();
			gsRunner.serverRunning();
			licence.savingLicence();
		} catch (IndyIOException e) {
			logger.error(e);
		} catch (InterruptedException e) {
			logger.error(e);
		}
		logger.info("DS Server running");
	}

	@Override
	public void configAccept(ConfigStruct.FilerService service, Object object) {
		LogConfiger logConfiger = LogConfiger.getInstance();
		logConfiger.initLogConfig("fs");

		// Called only to create the daily file-removal task singleton.
		FileRemoveDaemonDailyTask.getInstance();
		SingleServerRunner fsRunner = FilerSingleServer.getInstance();
		GatewayClientRunner clientRunner = GatewayClientRunner
				.getInstance();
		clientRunner.setServerRunner(fsRunner);
		try {
			fsRunner.serverRunning();
		} catch (IndyIOException e) {
			logger.error(e);
		}
		logger.info("FS Server running");
	}

	@Override
	public void configAccept(ConfigStruct.HTTPService service, Object object) {
		LogConfiger logConfiger = LogConfiger.getInstance();
		logConfiger.initLogConfig("http");

		AbstractRepositoryFactory.getRepositoryFactory().initUserRepository();

		HttpSingleServer httpRunner = HttpSingleServer.getInstance();
		GatewayClientRunner clientRunner = GatewayClientRunner
				.getInstance();
		clientRunner.setServerRunner(httpRunner);
		try {
			httpRunner.serverRunning();
		} catch (Exception e) {
			logger.error(e);
		}
		logger.info("HTTP Server running");
	}

	@Override
	public void configAccept(ConfigStruct.NotificatorService service, Object object) {
		LogConfiger logConfiger = LogConfiger.getInstance();
		logConfiger.initLogConfig("ns");

		AbstractRepositoryFactory.getRepositoryFactory().initUserRepository();
		AbstractRepositoryFactory.getRepositoryFactory().initButtonRepository();
		AbstractRepositoryFactory.getRepositoryFactory()
				.initPushConfigInfoRepository();
		AbstractRepositoryFactory.getRepositoryFactory()
				.initPushSoundInfoRepository();
		MobileConnectionTable.getInstance();

		SingleServerRunner nsRunner = NotificatorSingleServer.getInstance();
		GatewayClientRunner clientRunner = GatewayClientRunner.getInstance();
		clientRunner.setServerRunner(nsRunner);
		try {
			// Polls once a second until the gateway client reports it is initialised. There is no
			// timeout, so startup blocks while it never does. An interrupt ends the wait early and
			// startup continues.
			while (!clientRunner.getInit()) {
				Thread.sleep(1000L);
			}
		} catch (InterruptedException e) {
			logger.error(e);
		}

		// integrated ns case
		if (!(ConfigFactory.getConfig().getUsePushService())) {
			PushSendingMultiThreadManager.getInstance();
		}

		ReserveMessageTask reserveMessageTask = ReserveMessageTask
				.getInstance();
		// The reserve sending thread starts before the notificator server, so requests can be
		// queued as soon as serving begins.
		reserveMessageTask.starting();

		try {
			nsRunner.serverRunning();
		} catch (IndyIOException e) {
			logger.error(e);
		}
		logger.info("NS Server running");
	}

	@Override
	public void configAccept(ConfigStruct.PresenceService service, Object object) {
		LogConfiger logConfiger = LogConfiger.getInstance();
		logConfiger.initLogConfig("ps");

		AbstractRepositoryFactory.getRepositoryFactory().initUserRepository();
		AbstractRepositoryFactory.getRepositoryFactory()
				.initClassInfoRepository();

		SingleServerRunner psRunner = PresencerSingleServer.getInstance();
		GatewayClientRunner clientRunner = GatewayClientRunner
				.getInstance();
		clientRunner.setServerRunner(psRunner);
		try {
			psRunner.serverRunning();
		} catch (IndyIOException e) {
			logger.error(e);
		}
		logger.info("PS Server running");
	}

	@Override
	public void configAccept(ConfigStruct.IPPhoneService service, Object object) {
		logger.debug("call configAccept");
		LogConfiger logConfiger = LogConfiger.getInstance();
		logConfiger.initLogConfig("ipphone");

		AbstractRepositoryFactory.getRepositoryFactory().initUserRepository();
		AbstractRepositoryFactory.getRepositoryFactory()
				.initIPPhoneInfoRepository();

		SingleServerRunner ipphoneRunner = IPPhoneSingleServer.getInstance();
		GatewayClientRunner clientRunner = GatewayClientRunner
				.getInstance();
		clientRunner.setServerRunner(ipphoneRunner);

		PBXClientRunnerTable pbxTable = PBXClientRunnerTable.getInstance();

		// One PBX client is added per configured entry. An empty array adds none, and a null array
		// would throw NullPointerException.
		ConfigStruct.IPPhoneService.PBXInfo[] pbxInfos = service.getPBXConfig();

		for (int i = 0; i < pbxInfos.length; i++) {
			pbxTable.addPBXClient(pbxInfos[i].getName(),
					pbxInfos[i].getPBXType(), pbxInfos[i].getPBXIP(),
					pbxInfos[i].getPBXPort());
		}

		try {
			// All PBX clients are started before their phone states are requested. An interrupt
			// skips the state query but still lets the server start.
			pbxTable.startAllService();
			pbxTable.getAllIPPhoneState();
		} catch (InterruptedException e) {
			logger.error(e);
		}

		try {
			ipphoneRunner.serverRunning();
		} catch (IndyIOException e) {
			logger.error(e);
		}
		logger.info("IPPhone Server running");
	}

	@Override
	public void configAccept(ConfigStruct.DBSyncService service, Object object) {
		LogConfiger logConfiger = LogConfiger.getInstance();
		logConfiger.initLogConfig("sync_db");

		AbstractRepositoryFactory.getRepositoryFactory().initUserRepository();

		ExtendRunningManager.getInstance();

		GatewayClientRunner clientRunner = GatewayClientRunner
				.getInstance();
		// Unlike the other services, the runner is taken after the gateway client, and more setup
		// follows serverRunning.
		SingleServerRunner syncRunner = SyncDatabaseSingleServer.getInstance();
		clientRunner.setServerRunner(syncRunner);
		try {
			syncRunner.serverRunning();
		} catch (IndyIOException e) {
			logger.error(e);
		}

		ExtendRunningManager.getInstance();

		AlertDaemonTaskManager alertTaskManager = AlertDaemonTaskManager
				.getInstance();
		CounterDaemonTaskManager counterTaskManager = CounterDaemonTaskManager
				.getInstance();
		try {
			// Both managers are initialised before either runs its services. An interrupt in any
			// step skips the remaining steps.
			alertTaskManager.initAlertService();
			counterTaskManager.initCounterService();

			alertTaskManager.runningAllService();
			counterTaskManager.runningAllService();
		} catch (InterruptedException e) {
			logger.error(e);
		}

		ArchiveBackupDaemonTask archiveBackupDaemon = ArchiveBackupDaemonTask
				.getInstance();
		// The archive backup task is set up last, after the server and the daemon services.
		archiveBackupDaemon.init();

		logger.info("sync database server running");
	}

	@Override
	public void configAccept(ConfigStruct.FetchService service, Object object) {
		LogConfiger logConfiger = LogConfiger.getInstance();
		logConfiger.initLogConfig("fetch");

		GatewayClientRunner clientRunner = GatewayClientRunner
				.getInstance();
		SingleServerRunner fetchRunner = FetcherSingleServer.getInstance();

		clientRunner.setServerRunner(fetchRunner);

		// Called only to create the fetch cleanup task singleton before the server starts.
		FetcherDeleteDBTask.getInstance();

		try {
			fetchRunner.serverRunning();
		} catch (IndyIOException e) {
			logger.error(e);
		}
	}

	@Override
	public void configAccept(ConfigStruct.LoggerService service, Object object) {
		LogConfiger logConfiger = LogConfiger.getInstance();
		logConfiger.initLogConfig("logger");

		GatewayClientRunner clientRunner = GatewayClientRunner
				.getInstance();
		SingleServerRunner loggerRunner = LoggerSingleServer.getInstance();

		clientRunner.setServerRunner(loggerRunner);
		LoggerClientRunner loggerClientRunner = LoggerClientRunner
				.getInstance();
		// The analyzer task is always created. The task that sends to the master logger is created
		// only when a master logger is configured.
		LogAnalyzerTask.getInstance();

		ConfigStruct.LoggerService.MasterLoggerService masterLogger = service
				.getMasterLogger();

		if (masterLogger != null) {
			LoggerSendingToMasterTask.getInstance();
		}

		// The message chosen depends only on whether LoggerClientRunner.getInstance returned an
		// object.
		if (loggerClientRunner != null) {
			logger.debug("logger client is running");
		} else {
			logger.debug("has not master logger");
		}

		try {
			loggerRunner.serverRunning();
		} catch (IndyIOException e) {
			logger.error(e);
		}
	}

	@Override
	public void configAccept(ConfigStruct.PushService service, Object object) {
		LogConfiger logConfiger = LogConfiger.getInstance();
		logConfiger.initLogConfig("push");

		// The push sending threads are created before the push server starts accepting requests.
		PushSendingMultiThreadManager.getInstance();

		GatewayClientRunner clientRunner = GatewayClientRunner
				.getInstance();
		SingleServerRunner pushRunner = PushSingleServer.getInstance();
		clientRunner.setServerRunner(pushRunner);
		try {
			pushRunner.serverRunning();
		} catch (IndyIOException e) {
			logger.error(e);
		}
	}

	@Override
	public void configAccept(ConfigStruct.SyncPortSIPService service, Object object) {
		LogConfiger logConfiger = LogConfiger.getInstance();
		logConfiger.initLogConfig("portsip");

		GatewayClientRunner clientRunner = GatewayClientRunner
				.getInstance();
		SingleServerRunner syncPortSIPRunner = SyncPortSIPSingleServer
				.getInstance();

		// Follows the common pattern: the runner is bound to the gateway client and started, and
		// any IndyIOException is only logged.
		clientRunner.setServerRunner(syncPortSIPRunner);
		try {
			syncPortSIPRunner.serverRunning();
		} catch (IndyIOException e) {
			logger.error(e);
		}
	}
}
