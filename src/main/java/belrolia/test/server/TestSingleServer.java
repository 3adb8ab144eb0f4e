/*
 * Runs the test server as a singleton. main calls serverRunning, which passes the shared
 * TestExecuteLisener to the inherited SingleServerRunner, and the private constructor passes 3000
 * to the base class.
 */
package belrolia.test.server;

import org.indy.io.IndyIOException;

import belrolia.messager.server.SingleServerRunner;

public class TestSingleServer extends SingleServerRunner {

	private static TestSingleServer instance = new TestSingleServer();

	public static TestSingleServer getInstance() {
		return instance;
	}

	public static void main(String[] args) {
		TestSingleServer singleServer = TestSingleServer.getInstance();
		try {
			singleServer.serverRunning();
		} catch (IndyIOException e) {
			e.printStackTrace();
		}
	}

	private TestSingleServer() {
		super(3000);
	}

	@Override
	public void serverRunning() throws IndyIOException {
		serverRunning(TestExecuteLisener.getInstance());
	}
}
