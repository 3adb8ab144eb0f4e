/*
 * Starts the stand-ins for the APNs gateway and the GCM endpoint (see ApnsStandIn, GcmStandIn) with
 * the stand-in key of deploy/push_key, and prints what they receive: for trying the push jobs by
 * hand, after deploy/push_key/setup-hosts.sh. Usage: PushStandIns [keystore.p12 [password]]
 */
package belrolia.stub.push;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class PushStandIns {

	private PushStandIns() {
	}

	/** What a stand-in received, in order; tests wait on it. */
	public abstract static class Recorder<T> {
		private final List<T> received = new ArrayList<T>();

		protected synchronized void add(T item) {
			received.add(item);
			System.out.println(item);
			notifyAll();
		}

		/** What was received that matches, after waiting up to the time for at least count of them. */
		public synchronized List<T> await(Predicate<T> which, int count, long millis) throws InterruptedException {
			long end = System.currentTimeMillis() + millis;
			while (true) {
				List<T> matching = new ArrayList<T>();
				for (T item : received)
					if (which.test(item))
						matching.add(item);
				if (matching.size() >= count || System.currentTimeMillis() >= end)
					return matching;
				wait(Math.max(1, end - System.currentTimeMillis()));
			}
		}
	}

	/** A TLS context serving the key of the PKCS12 keystore. */
	public static SSLContext context(String keystore, String password) throws Exception {
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keystore)) {
			store.load(in, password.toCharArray());
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, password.toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), null, null);
		return context;
	}

	static void daemon(String name, Runnable run) {
		Thread thread = new Thread(run, name);
		thread.setDaemon(true);
		thread.start();
	}

	public static void main(String[] args) throws Exception {
		SSLContext context = context(args.length > 0 ? args[0] : "deploy/push_key/push_standin.p12",
				args.length > 1 ? args[1] : "standin");
		new ApnsStandIn(context, ApnsStandIn.PORT);
		new GcmStandIn(context, GcmStandIn.PORT);
		System.out.println("APNs stand-in on 127.0.0.1:" + ApnsStandIn.PORT + ", GCM stand-in on 127.0.0.1:" + GcmStandIn.PORT);
		Thread.sleep(Long.MAX_VALUE);
	}
}
