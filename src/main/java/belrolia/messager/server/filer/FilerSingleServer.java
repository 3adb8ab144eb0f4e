/*
 * Builds the single filer server from the running configuration and runs it with
 * FilerExecuteListener as its listener. The instance is created eagerly and listens on the port of
 * the named service under the named server. It also adds one binding on that service's public IP
 * and public port.
 */
package belrolia.messager.server.filer;

import org.indy.TCPServerBinding;
import org.indy.io.IndyIOException;

import belrolia.messager.common.config.AbstractConfig;
import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.server.SingleServerRunner;

public class FilerSingleServer extends SingleServerRunner{
	/**
	 * The instance is created when the class initializes, so ConfigFactory's configuration must be
	 * usable before the class is first touched. A failure in the constructor surfaces as
	 * ExceptionInInitializerError.
	 */
	private static FilerSingleServer instance = new FilerSingleServer();
	
	public static FilerSingleServer getInstance() {
		return instance;
	}
	
	private FilerSingleServer() {
		// The port is computed inline because the super call must be the constructor's first
		// statement. The configuration lookups therefore cannot be held in a local beforehand.
		super(ConfigFactory.getConfig().getServer(ConfigFactory.getConfig().runningConfig.getServerName())
				.getService(ConfigFactory.getConfig().runningConfig.getServiceName()).getPort());
		
		// The port above is read from the service nested under the named server, whereas this
		// binding reads the service through the top-level getService lookup.
		AbstractConfig.Service servcie = ConfigFactory.getConfig().getService(ConfigFactory.getConfig().runningConfig.getServiceName());
		TCPServerBinding binding = new TCPServerBinding(servcie.getPublicIP(), servcie.getPublicPort());
		addBinding(binding);
	}

	@Override
	public void serverRunning() throws IndyIOException {
		serverRunning(FilerExecuteListener.getInstance());
	}
}
