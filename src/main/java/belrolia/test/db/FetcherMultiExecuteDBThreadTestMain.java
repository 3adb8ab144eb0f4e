package belrolia.test.db;

import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.server.fetcher.db.FetcherMultiExecuteDBThreadManager;

public class FetcherMultiExecuteDBThreadTestMain {

	/**
	 * args: serverName serviceName of a fetch service, as Initer takes them; run from the
	 * service's folder so that ../config is found.
	 */
	public static void main(String args[]){
		System.out.println("Hello FetcherMultiExecuteDBThreadTestMain");
		ConfigFactory.getConfig().runningConfig.setName(args[0], args[1]);
		// Only creates the manager singleton; whatever starts it happens in its constructor.
		FetcherMultiExecuteDBThreadManager.getInstance();
	}
}
