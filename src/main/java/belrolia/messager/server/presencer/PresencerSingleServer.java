/*
 * Runs the presencer as a single-instance TCP server. The listen port comes from the running
 * server's config entry for the running service. A public IP and port binding is added from the
 * service-level entry, and accepted connections are handled by the presencer execute listener.
 */
package belrolia.messager.server.presencer;

import org.indy.TCPServerBinding;
import org.indy.io.IndyIOException;

import belrolia.messager.common.config.AbstractConfig;
import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.server.SingleServerRunner;

/**
 * @see Config - Presencer server 의 Service port 를 읽어서 결정한다.
 * @see ExecuteListener - Accept 되면 해당 클래스에서 처리한다.
 */
public class PresencerSingleServer extends SingleServerRunner
{
	/**
	 * Created eagerly when the class is first used, so the configuration must already be loadable
	 * at that point.
	 */
	private static PresencerSingleServer instance = new PresencerSingleServer();

	public static PresencerSingleServer getInstance()
	{
		return instance;
	}

	private PresencerSingleServer()
	{
		super(ConfigFactory.getConfig().getServer(ConfigFactory.getConfig().runningConfig.getServerName()).getService(ConfigFactory.getConfig().runningConfig.getServiceName()).getPort());

		AbstractConfig.Service servcie = ConfigFactory.getConfig().getService(ConfigFactory.getConfig().runningConfig.getServiceName());
		TCPServerBinding binding = new TCPServerBinding(servcie.getPublicIP(), servcie.getPublicPort());
		addBinding(binding);
	}

	@Override
	public void serverRunning() throws IndyIOException
	{
		serverRunning(PresencerExecuteListener.getInstance());
	}
}
