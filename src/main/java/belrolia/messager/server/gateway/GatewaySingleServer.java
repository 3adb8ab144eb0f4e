/*
 * Builds the single gateway server from the running configuration and runs it with
 * GatewayExecuteListener as its listener. The eagerly created instance listens on the GS port of
 * the named service, which it reads after casting that service to ConfigStruct.DispatcherService.
 * It also adds one binding on the same service's public IP and public port.
 */
package belrolia.messager.server.gateway;

import org.indy.TCPServerBinding;
import org.indy.io.IndyIOException;

import belrolia.messager.common.config.AbstractConfig;
import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.config.ConfigStruct;
import belrolia.messager.server.SingleServerRunner;

public class GatewaySingleServer extends SingleServerRunner{
	private static GatewaySingleServer instance = new GatewaySingleServer();
	
	public static GatewaySingleServer getInstance() {
		return instance;
	}
	
	private GatewaySingleServer() {
		// This cast runs during class initialization. If the named service is not a
		// DispatcherService, it throws ClassCastException wrapped as ExceptionInInitializerError,
		// and later uses of the class fail with NoClassDefFoundError.
		super(((ConfigStruct.DispatcherService) ConfigFactory.getConfig().getService(ConfigFactory.getConfig().runningConfig.getServiceName())).getGSPort());
		
		AbstractConfig.Service servcie = ConfigFactory.getConfig().getService(ConfigFactory.getConfig().runningConfig.getServiceName());
		TCPServerBinding binding = new TCPServerBinding(servcie.getPublicIP(), servcie.getPublicPort());
		addBinding(binding);
	}
	
	@Override
	public void serverRunning() throws IndyIOException {
		serverRunning(GatewayExecuteListener.getInstance());
	}
}
