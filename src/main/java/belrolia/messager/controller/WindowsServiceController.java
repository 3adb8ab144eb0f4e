/*
 * Controller for Windows hosts, reached only through the package-private getInstance of an eagerly
 * built single instance; every operation only logs that Windows is not supported, both info
 * methods return null, and starting or stopping does nothing more.
 */
package belrolia.messager.controller;

import java.io.IOException;

import org.indy.io.IndyIOException;

public class WindowsServiceController extends ServiceController {
	private static WindowsServiceController instance = new WindowsServiceController();
	
	static WindowsServiceController getInstance() {
		return instance;
	}
	
	private WindowsServiceController() {
	}
	
	@Override
	public String getServiceProcessInfo(String serviceNaem) throws IOException {
		logger.error("this version is not support windows");
		return null;
	}

	@Override
	public void serviceRunning(String serviceName) throws IOException {
		logger.error("this version is not support windows");
	}

	@Override
	public void serviceStop(String serviceName) throws IndyIOException {
		logger.error("this version is not support windows");
	}

	@Override
	public String getAllServiceInfo() {
		logger.error("this version is not support windows");
		return null;
	}
}
