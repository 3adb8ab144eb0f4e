/*
 * Singleton TCP server for the notificator service. Its constructor takes the listening port from
 * the config entry for the running server and service, then adds a second binding on that
 * service's public IP and port. serverRunning passes the NotificatorExecuteListener singleton to
 * the inherited runner.
 */
package belrolia.messager.server.notificatior;

import org.indy.TCPServerBinding;
import org.indy.io.IndyIOException;

import belrolia.messager.common.config.AbstractConfig;
import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.server.SingleServerRunner;

public class NotificatorSingleServer extends SingleServerRunner
{
	private static NotificatorSingleServer instance = new NotificatorSingleServer();
	public static NotificatorSingleServer getInstance(){ return instance; }
	
	private NotificatorSingleServer()
	{
		// The port is looked up by server name, then service name, from runningConfig; the public
		// binding below uses the service entry alone.
		super(ConfigFactory.getConfig().getServer(ConfigFactory.getConfig().runningConfig.getServerName()).getService(ConfigFactory.getConfig().runningConfig.getServiceName()).getPort());
		AbstractConfig.Service servcie = ConfigFactory.getConfig().getService(ConfigFactory.getConfig().runningConfig.getServiceName());
		TCPServerBinding binding = new TCPServerBinding(servcie.getPublicIP(), servcie.getPublicPort());
		addBinding(binding);
	}
	
	@Override
	public void serverRunning() throws IndyIOException
	{
		// Passes NotificatorExecuteListener.getInstance() to the inherited serverRunning.
		serverRunning(NotificatorExecuteListener.getInstance());
	}
}
