/*
 * Runs the fetcher TCP server as one eagerly created instance that listens on the configured
 * service port and hands connection events to the FetcherExecuteListener singleton.
 */
package belrolia.messager.server.fetcher;

import org.indy.io.IndyIOException;

import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.server.SingleServerRunner;

public class FetcherSingleServer extends SingleServerRunner{

	private static FetcherSingleServer instance = new FetcherSingleServer();
	
	private FetcherSingleServer(){
		super(ConfigFactory.getConfig().runningConfig.getService().getPort());
	}
	
	public static FetcherSingleServer getInstance(){
		return instance;
	}
	
	@Override
	public void serverRunning() throws IndyIOException{
		this.serverRunning(FetcherExecuteListener.getInstance());
	}
	
}
