package belrolia.test.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.indy.io.IndyIOException;

import belrolia.messager.client.controller.ControllerClientRunner;
import belrolia.messager.client.controller.message.ControllerRecvMessage;
import belrolia.messager.client.controller.message.recv.*;
import belrolia.test.Deployment;

/**
 * The admin side as the program has it: ControllerClientRunner connected to the controller, keeping
 * every response its accept methods get; plus the waits the controller tests share.
 */
class Admin extends ControllerClientRunner {

	/**
	 * Unbounded, so accept() never blocks the runner's thread; next() takes the responses in the
	 * order they arrived.
	 */
	final BlockingQueue<ControllerRecvMessage> received = new LinkedBlockingQueue<ControllerRecvMessage>();

	private Admin(int port) {
		super("127.0.0.1", port);
	}

	/** Starts the controller by its runner script in the copy (scs: a name with no service) and connects. */
	static Admin startController(Deployment deployment) throws Exception {
		deployment.startService("controller", "scsrunner.sh", "scs", 12549);
		// Waits for the listener first, then up to 30 s (300 × 100 ms) for the runner to report
		// itself connected.
		waitForPort(Deployment.port(12549));
		Admin admin = new Admin(Deployment.port(12549));
		for (int i = 0; i < 300 && !admin.isConnected(); i++)
			Thread.sleep(100);
		assertTrue("admin not connected", admin.isConnected());
		return admin;
	}

	/**
	 * Up to 600 tries, each a connect of at most 500 ms followed by a 100 ms pause.
	 */
	static void waitForPort(int port) throws InterruptedException {
		for (int i = 0; i < 600; i++) {
			// A new socket for each try, since a socket whose connect failed is closed and cannot
			// be used again.
			Socket socket = new Socket();
			try {
				socket.connect(new InetSocketAddress("127.0.0.1", port), 500);
				socket.close();
				return;
			} catch (Exception e) {
				Thread.sleep(100);
			}
		}
		throw new AssertionError("nothing listens on " + port);
	}

	/** The next response, which must be of the type. */
	<T extends ControllerRecvMessage> T next(Class<T> type) throws InterruptedException {
		// Waits up to 60 s. A missing response fails here instead of hanging the test.
		ControllerRecvMessage message = received.poll(60, TimeUnit.SECONDS);
		assertNotNull("no " + type.getSimpleName(), message);
		// Exact class match: a response of another type, including UnkownedMessage, fails the
		// test.
		assertEquals(type, message.getClass());
		return type.cast(message);
	}

	/** Asks for the service's process info until it reads as expected (60 s). */
	void awaitInfo(String service, String expected) throws InterruptedException {
		// Each try consumes its own response, so no GetServiceInfoResponse is left queued for a
		// later next().
		for (int i = 0; i < 60; i++) {
			sendGetServiceInfoRequest(service);
			if (next(GetServiceInfoResponse.class).getProcessInfo().contains(expected))
				return;
			Thread.sleep(1000);
		}
		throw new AssertionError(service + " info never reads " + expected);
	}

	/** The length of the file in the copy, to wait for text written after it. */
	static long mark(Deployment deployment, String path) {
		return new File(deployment.root, path).length();
	}

	/** Waits up to 60 s for the text to appear n times after the mark. */
	static void waitForLog(Deployment deployment, String path, String text, long mark, int n) throws Exception {
		for (int i = 0; i < 600; i++) {
			if (new File(deployment.root, path).isFile()) {
				String log = deployment.read(path);
				// Clamped, so a file shorter than the mark is counted from its end.
				log = log.substring((int) Math.min(mark, log.length()));
				int count = 0;
				// Searching again from at + 1 counts overlapping occurrences as well.
				for (int at = log.indexOf(text); at >= 0; at = log.indexOf(text, at + 1))
					count++;
				if (count >= n)
					return;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no " + n + " '" + text + "' in " + path);
	}

	void close() throws IndyIOException {
		disConnection();
	}

	/**
	 * Every response type the runner dispatches is queued unchanged, so next() can check both the
	 * order and the type.
	 */
	public void accept(ExecuteDBResponse message) { received.add(message); }
	public void accept(FileEndSendResponse message) { received.add(message); }
	public void accept(GetServiceInfoResponse message) { received.add(message); }
	public void accept(SendFileKindResponse message) { received.add(message); }
	public void accept(ServiceStartResponse message) { received.add(message); }
	public void accept(ServiceStopResponse message) { received.add(message); }
	public void accept(SetConfigResponse message) { received.add(message); }
	public void accept(InitRepositoryResponse message) { received.add(message); }
	public void accept(AddUserResponse message) { received.add(message); }
	public void accept(AddClassResponse message) { received.add(message); }
	public void accept(UserClassMappingResponse message) { received.add(message); }
	public void accept(GetAllServiceInfoResponse message) { received.add(message); }
	public void accept(ServiceCleanNStopResponse message) { received.add(message); }
	public void accept(AnalysisLogByTodayResponse message) { received.add(message); }
	public void accept(GetServiceConfigResponse message) { received.add(message); }
	public void accept(ClientUpgradeVersionResponse message) { received.add(message); }
	public void accept(UnkownedMessage message) { received.add(message); }
}
