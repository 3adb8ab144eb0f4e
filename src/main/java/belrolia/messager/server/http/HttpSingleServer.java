/*
 * Eagerly created singleton Jetty server whose port comes from the config entry for the running
 * server and running service. The constructor routes requests to the HttpHandler singleton and
 * also calls GatewayClientRunner.getInstance() during construction.
 */
package belrolia.messager.server.http;

import org.eclipse.jetty.server.Server;

import belrolia.messager.client.gateway.GatewayClientRunner;
import belrolia.messager.common.config.ConfigFactory;

/* 
 * Http 메시지 인터페이스를 위한 HttpSever class
 * 
 * 표준 Reference 웹서버 Jetty를 이용하여 Http서버를 구현한다.
 * 
 */

public class HttpSingleServer
{
	private static HttpSingleServer instance= new HttpSingleServer();
	
	public static HttpSingleServer getInstance() {
		return instance;
	}
	
	private Server server = new Server(ConfigFactory.getConfig().
									getServer(ConfigFactory.getConfig().
											runningConfig.
											getServerName()).
									getService(ConfigFactory.getConfig().
											runningConfig.
											getServiceName()).
									getPort());
		
	private HttpSingleServer()
	{		
		server.setHandler(HttpHandler.getInstance());		
		GatewayClientRunner.getInstance();
	}
	
	// Http 메시지 수신을 위한 웹서버 기동
	public void serverRunning() throws Exception {
	    
		server.start(); 
	    // join blocks the caller until Jetty stops, so serverRunning returns only after shutdown.
	    server.join();
	}

	public void serverStopping() throws Exception {		
		server.stop();
	    // The JVM then exits with status 1, so code after serverStopping does not run.
	    System.exit(1);
	}
}
