/*
 * Runs the controller server as one eagerly created instance listening on the port from
 * ConfigFactory.getSCSConfig(). Its serverRunning passes the shared ControllerExecuteListener
 * instance to the parent's serverRunning.
 */
package belrolia.messager.server.controller;

import org.indy.io.IndyIOException;

import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.server.SingleServerRunner;

public class ControllerSingleServer extends SingleServerRunner{
	private static ControllerSingleServer instance = new ControllerSingleServer();
	public static ControllerSingleServer getInstance(){
		return instance;
	}
	private ControllerSingleServer(){
		super(ConfigFactory.getSCSConfig().getServicePort());
	}
	
	@Override
	public void serverRunning() throws IndyIOException {
		super.serverRunning(ControllerExecuteListener.getInstance());
	}
}
