/*
 * Runs the customer service's TCP server as one eagerly created singleton. The constructor gives
 * the base runner the configured port of the running server's service, then adds a binding on that
 * service's public IP and port. serverRunning starts the runner with the shared
 * CustomerExecuteListener.
 */
package belrolia.messager.server.customer;

import org.indy.TCPServerBinding;
import org.indy.io.IndyIOException;

import belrolia.messager.common.config.AbstractConfig;
import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.server.SingleServerRunner;

public class CustomerSingleServer extends SingleServerRunner{

	private static CustomerSingleServer instance = new CustomerSingleServer();
	
	public static CustomerSingleServer getInstance(){
		return instance;
	}
	
	private CustomerSingleServer(){
		super(ConfigFactory.getConfig().getServer(ConfigFactory.getConfig().runningConfig.getServerName()).getService(ConfigFactory.getConfig().runningConfig.getServiceName()).getPort());
		
		AbstractConfig.Service servcie = ConfigFactory.getConfig().getService(ConfigFactory.getConfig().runningConfig.getServiceName());
		TCPServerBinding binding = new TCPServerBinding(servcie.getPublicIP(), servcie.getPublicPort());
		this.addBinding(binding);
		

	}
	@Override
	public void serverRunning() throws IndyIOException {
		serverRunning(CustomerExecuteListener.getInstance());
		
	}
}
