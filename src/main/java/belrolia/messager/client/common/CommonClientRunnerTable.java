/*
 * Builds, once per process, one command client for every service in the configuration and keeps
 * them by service name. The singleton is created when the class loads: the constructor walks the
 * config's services and passes each to the inner acceptor, whose configAccept overloads make the
 * client and put it in the map. HTTP services get an HttpCommonClientRunner; every other kind gets
 * a CommonClientRunner, whose thread starts connecting at once. The DB-sync service is also kept
 * in its own field for direct lookup.
 */
package belrolia.messager.client.common;

import java.util.Hashtable;
import java.util.Iterator;

import belrolia.messager.common.config.AbstractConfig;
import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.config.ConfigStruct;

public class CommonClientRunnerTable {

	/**
	 * Inner (non-static) class, so its overloads write straight into the outer table's map and
	 * DB-sync field.
	 */
	private class ServiceConfigAcceptor implements belrolia.messager.common.config.ServiceConfigAcceptor {

		public void configAccept(ConfigStruct.CustomerService service, Object parameTer) {

			// put replaces any earlier entry with the same service name; a null name makes
			// Hashtable throw NullPointerException.
			CommonClientRunner clientRunner = new CommonClientRunner(service.getIP(),service.getPort());
			clientRunnerTable.put(service.getServiceName(), clientRunner);
		}

		public void configAccept(ConfigStruct.DispatcherService service, Object parameTer) {

			CommonClientRunner clientRunner = new CommonClientRunner(service.getIP(),service.getPort());
			clientRunnerTable.put(service.getServiceName(), clientRunner);
		}

		public void configAccept(ConfigStruct.FilerService service, Object parameTer) {
			CommonClientRunner clientRunner = new CommonClientRunner(service.getIP(),service.getPort());
			clientRunnerTable.put(service.getServiceName(), clientRunner);
		}

		public void configAccept(ConfigStruct.HTTPService service, Object parameTer) {

			// Only the HTTP service gets the HTTP client, which opens no connection until a
			// command is sent.
			HttpCommonClientRunner clientRunner = new HttpCommonClientRunner(service.getIP(),service.getPort());
			clientRunnerTable.put(service.getServiceName(), clientRunner);

		}

		public void configAccept(ConfigStruct.NotificatorService service, Object parameTer) {
			CommonClientRunner clientRunner = new CommonClientRunner(service.getIP(),service.getPort());
			clientRunnerTable.put(service.getServiceName(), clientRunner);

		}

		public void configAccept(ConfigStruct.PresenceService service, Object parameTer) {
			CommonClientRunner clientRunner = new CommonClientRunner(service.getIP(),service.getPort());
			clientRunnerTable.put(service.getServiceName(), clientRunner);

		}

		public void configAccept(ConfigStruct.IPPhoneService service, Object parameTer) {
			CommonClientRunner clientRunner = new CommonClientRunner(service.getIP(),service.getPort());
			clientRunnerTable.put(service.getServiceName(), clientRunner);

		}

		public void configAccept(ConfigStruct.FetchService service, Object parameTer) {
			CommonClientRunner clientRunner = new CommonClientRunner(service.getIP(),service.getPort());
			clientRunnerTable.put(service.getServiceName(), clientRunner);

		}

		public void configAccept(ConfigStruct.DBSyncService service, Object parameTer) {
			CommonClientRunner clientRunner = new CommonClientRunner(service.getIP(),service.getPort());
			clientRunnerTable.put(service.getServiceName(), clientRunner);
			// If several DB-sync services are configured, the last one read is the one kept here.
			dbSyncClientRunner = clientRunner;
		}

		public void configAccept(ConfigStruct.LoggerService service, Object parameTer) {
			CommonClientRunner clientRunner = new CommonClientRunner(service.getIP(),service.getPort());
			clientRunnerTable.put(service.getServiceName(), clientRunner);

		}

		public void configAccept(ConfigStruct.PushService service, Object parameTer) {
			CommonClientRunner clientRunner = new CommonClientRunner(service.getIP(),service.getPort());
			clientRunnerTable.put(service.getServiceName(), clientRunner);

		}

		public void configAccept(ConfigStruct.SyncPortSIPService service, Object parameTer) {
			CommonClientRunner clientRunner = new CommonClientRunner(service.getIP(),service.getPort());
			clientRunnerTable.put(service.getServiceName(), clientRunner);

		}

		public void setCommonClientRunner(AbstractConfig.Service service) {
			// Passes this acceptor to the service's processConfig with a null parameter; the
			// configAccept overloads above do not read that parameter.
			service.processConfig(this, null);
		}
	}

	/**
	 * Built eagerly at class load, so the first reference to this class reads the config and
	 * starts every TCP runner.
	 */
	private static CommonClientRunnerTable instnace = new CommonClientRunnerTable();
	/**
	 * Typed by the interface so TCP and HTTP clients share one map; Hashtable synchronises each
	 * get and put.
	 */
	private Hashtable<String,CommonClientInterface> clientRunnerTable = new Hashtable<String,CommonClientInterface>();
	private CommonClientInterface dbSyncClientRunner = null;
	private ServiceConfigAcceptor serviceConfigAcceptor = new ServiceConfigAcceptor();

	/**
	 * Instance field initialisers run before this body, so the map and acceptor exist when the
	 * loop uses them.
	 */
	private CommonClientRunnerTable() {
		AbstractConfig config = ConfigFactory.getConfig();
		Iterator<AbstractConfig.Service> services = config.getServiceIterator();
		while (services.hasNext()) {
			AbstractConfig.Service service = services.next();
			serviceConfigAcceptor.setCommonClientRunner(service);
		}
	}

	/**
	 * Singleton instance
	 * @return CommonClientRunnerTable
	 */
	public static CommonClientRunnerTable getInstance() {
		return instnace;
	}

	/**
	 *
	 * @param serviceName
	 * @return CommonClientInterface
	 */
	public CommonClientInterface getCommonClientRunner(String serviceName) {
		// Returns null for a name not in the configuration.
		return clientRunnerTable.get(serviceName);
	}

	/**
	 *
	 * @return Iterator over all CommonClientInterface
	 */
	public Iterator<CommonClientInterface> getAllCommonClientRunner(){
		return clientRunnerTable.values().iterator();
	}

	/**
	 *
	 * @return CommonClientInterface
	 */
	public CommonClientInterface getDBSyncClientRunner() {
		// Null when the configuration lists no DB-sync service.
		return dbSyncClientRunner;
	}
}
