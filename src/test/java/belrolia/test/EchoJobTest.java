/*
 * Starts the single test server, then connects a TestClientRunner subclass on localhost:3000 whose
 * onConnect releases a latch and whose accept puts each echoed text into a queue. The test thread
 * waits on the latch, sends two echo requests with a keep-connection message between them, and
 * expects each text back unchanged. The latch and the queue carry results from the client's
 * callbacks to the test thread.
 */
package belrolia.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import belrolia.test.client.TestClientRunner;
import belrolia.test.client.message.recv.SendEchoResponse;
import belrolia.test.server.TestSingleServer;

/** The echo job: TestSingleServer on port 3000 answers TestClientRunner's echo with the same text. */
public class EchoJobTest {

	@Test
	public void echoComesBackWithTheSameText() throws Exception {
		TestSingleServer.getInstance().serverRunning();
		// Capacity 4 covers the two expected echoes; add throws IllegalStateException if the queue
		// is ever full.
		final BlockingQueue<String> echoes = new ArrayBlockingQueue<String>(4);
		final CountDownLatch connected = new CountDownLatch(1);
		TestClientRunner client = new TestClientRunner("localhost", 3000) {
			@Override
			public void accept(SendEchoResponse message) {
				echoes.add(message.getEchoMessage());
			}

			@Override
			protected void onConnect() {
				connected.countDown();
			}
		};
		try {
			// The runner drops a sending thread made before its own connect, so send after it.
			assertTrue(connected.await(20, TimeUnit.SECONDS));
			client.sendSendEchoRequest("echo 에코 test");
			// poll returns null after 20 s with no echo, so a missing answer fails the equality.
			assertEquals("echo 에코 test", echoes.poll(20, TimeUnit.SECONDS));
			// The second echo shows that the same connection still answers after the
			// keep-connection message.
			client.sendKeepConnection();
			client.sendSendEchoRequest("second");
			assertEquals("second", echoes.poll(20, TimeUnit.SECONDS));
		} finally {
			// Disconnects in finally, so a failed assertion still closes the client.
			client.disConnection();
		}
	}
}
