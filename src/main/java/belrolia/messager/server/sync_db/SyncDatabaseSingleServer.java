/*
 * Singleton runner bound to the configured service port; serverRunning starts it with the shared
 * SyncDatabaseExecuteListener, whose serverStop calls serverStopping on this same instance.
 */
package belrolia.messager.server.sync_db;

import org.indy.io.IndyIOException;

import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.server.SingleServerRunner;

public class SyncDatabaseSingleServer extends SingleServerRunner{
	private static SyncDatabaseSingleServer instance = new SyncDatabaseSingleServer();

	private SyncDatabaseSingleServer(){
		super(ConfigFactory.getConfig().runningConfig.getService().getPort());
	}

	public static SyncDatabaseSingleServer getInstance(){
		return instance;
	}

	public void initConfig() {

	}

	@Override
	public void serverRunning() throws IndyIOException {
		serverRunning(SyncDatabaseExecuteListener.getInstance());
	}
}
