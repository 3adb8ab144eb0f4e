/*
 * Runs the logger service as a single eager instance, built on the port from the running config's
 * service entry, and its serverRunning passes LoggerExecuteListener's shared instance to the
 * inherited serverRunning overload.
 */
package belrolia.messager.server.logger;

import org.indy.io.IndyIOException;

import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.server.SingleServerRunner;

public class LoggerSingleServer extends SingleServerRunner {
	private static LoggerSingleServer instance = new LoggerSingleServer();
	
	private LoggerSingleServer()
	{
		super(ConfigFactory.getConfig().runningConfig
				.getService().getPort());
		
	}
	
	public static LoggerSingleServer getInstance()
	{
		return instance;
	}

	@Override
	public void serverRunning() throws IndyIOException 
	{
		serverRunning(LoggerExecuteListener.getInstance());		
	}

}
