/*
 * Eagerly created singleton TCP server for IP phone traffic, built on SingleServerRunner. Its port
 * is read from the running server's entry for the running service, and the constructor adds a
 * further binding on that service's public IP and port. serverRunning starts the base runner with
 * the IPPhoneExecuteListener singleton.
 */
package belrolia.messager.server.ipphone;

import org.indy.TCPServerBinding;
import org.indy.io.IndyIOException;

import belrolia.messager.common.config.AbstractConfig;
import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.server.SingleServerRunner;

public class IPPhoneSingleServer extends SingleServerRunner 
{
	private static IPPhoneSingleServer instance = 
		new IPPhoneSingleServer();
	
	private IPPhoneSingleServer()
	{
		super(ConfigFactory.getConfig().
				getServer(ConfigFactory.getConfig().
						runningConfig.
						getServerName()).
				getService(ConfigFactory.getConfig().
						runningConfig.
						getServiceName()).
				getPort());
		
		// Service의 Public IP와 Public Port로 Binding 추가
		AbstractConfig.Service servcie = 
			ConfigFactory.getConfig().getService(ConfigFactory.getConfig().runningConfig.getServiceName());
		
		// This service is looked up directly in the config by service name, not through the
		// running server the way the port above is.
		TCPServerBinding binding = 
			new TCPServerBinding(servcie.getPublicIP(), servcie.getPublicPort());
		
		this.addBinding(binding);
	}
	
	public static IPPhoneSingleServer getInstance()
	{
		return instance;
	}
	
	@Override
	public void serverRunning() throws IndyIOException
	{
		this.serverRunning(IPPhoneExecuteListener.getInstance());
	}	
}
