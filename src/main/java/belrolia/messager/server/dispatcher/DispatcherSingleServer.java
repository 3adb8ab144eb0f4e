/*
 * Runs the dispatcher as one shared server. The listen port and public binding come from the
 * config's running server and service names, and incoming work goes to DispatcherExecuteListener's
 * shared instance.
 */
package belrolia.messager.server.dispatcher;

import org.indy.TCPServerBinding;
import org.indy.io.IndyIOException;

import belrolia.messager.common.config.AbstractConfig;
import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.server.SingleServerRunner;

public final class DispatcherSingleServer extends SingleServerRunner
{
	/**
	 * Created during class initialisation, so the config must be loadable before this class is
	 * first used.
	 */
	private static DispatcherSingleServer instance = new DispatcherSingleServer();
	
	public static DispatcherSingleServer getInstance()
	{
		return instance;
	}
	
	private DispatcherSingleServer()
	{
		super(ConfigFactory.getConfig().getServer(ConfigFactory.getConfig().runningConfig.getServerName()).getService(ConfigFactory.getConfig().runningConfig.getServiceName()).getPort());

		// The listen port comes from the service entry under the running server, but this public
		// binding reads the top-level service entry.
		AbstractConfig.Service servcie = ConfigFactory.getConfig().getService(ConfigFactory.getConfig().runningConfig.getServiceName());

		TCPServerBinding binding = new TCPServerBinding(servcie.getPublicIP(), servcie.getPublicPort());
		addBinding(binding);
	}
	
	public void serverRunning() throws IndyIOException
	{
		serverRunning(DispatcherExecuteListener.getInstance());
	}
}
