/*
 * Stand-in for Google's GCM HTTP endpoint (https://android.googleapis.com/gcm/send, as
 * com.google.android.gcm.server.Sender posts to it), which these machines cannot reach;
 * deploy/push_key/setup-hosts.sh points the host name here and makes the JVM trust the stand-in's
 * certificate. HTTPS with the stand-in's key; takes the JSON post, keeps the API key, each
 * registration id and the data, and answers as GCM does: a message id for each registration id, or
 * the error "NotRegistered" for an id it was told to refuse.
 */
package belrolia.stub.push;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.SSLContext;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class GcmStandIn extends PushStandIns.Recorder<GcmStandIn.Push> implements Closeable {

	public static final int PORT = 443;

	/** One message to one registration id, with the "key=" of the Authorization header. */
	public static final class Push {
		public final String apiKey;
		public final String registrationId;
		public final Map<String, String> data;

		Push(String apiKey, String registrationId, Map<String, String> data) {
			this.apiKey = apiKey;
			this.registrationId = registrationId;
			this.data = data;
		}

		@Override
		public String toString() {
			return "GCM " + registrationId + " " + data + " (key " + apiKey + ")";
		}
	}

	private final HttpsServer server;
	private final Set<String> refused = ConcurrentHashMap.newKeySet();
	private final AtomicLong ids = new AtomicLong(System.currentTimeMillis());

	public GcmStandIn(SSLContext context, int port) throws IOException {
		server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(context));
		server.createContext("/gcm/send", this::handle);
		server.start();
	}

	/** From now on, messages to this registration id are answered "NotRegistered". */
	public void refuse(String registrationId) {
		refused.add(registrationId);
	}

	@SuppressWarnings("unchecked")
	private void handle(HttpExchange exchange) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try (InputStream in = exchange.getRequestBody()) {
			byte[] buffer = new byte[4096];
			for (int n = in.read(buffer); n > 0; n = in.read(buffer))
				body.write(buffer, 0, n);
		}
		String auth = exchange.getRequestHeaders().getFirst("Authorization");
		// The key is never checked; GCM answers a bad or missing key with 401.
		String apiKey = auth != null && auth.startsWith("key=") ? auth.substring(4) : auth;
		Map<String, Object> request = (Map<String, Object>) JSONValue.parse(new String(body.toByteArray(), StandardCharsets.UTF_8));
		Map<String, String> data = new LinkedHashMap<String, String>();
		if (request != null && request.get("data") instanceof Map)
			for (Map.Entry<String, Object> e : ((Map<String, Object>) request.get("data")).entrySet())
				data.put(e.getKey(), String.valueOf(e.getValue()));
		List<Object> registrationIds = request == null ? null : (List<Object>) request.get("registration_ids");
		if (registrationIds == null) {
			exchange.sendResponseHeaders(400, -1); // a bad request, as GCM answers it
			exchange.close();
			return;
		}
		long multicastId = ids.incrementAndGet();
		List<Object> results = new ArrayList<Object>();
		int failure = 0;
		// No limit on ids here; GCM refuses over 1000 per request.
		for (Object id : registrationIds) {
			add(new Push(apiKey, String.valueOf(id), data));
			Map<String, Object> result = new LinkedHashMap<String, Object>();
			if (refused.contains(String.valueOf(id))) {
				result.put("error", "NotRegistered");
				failure++;
			} else {
				result.put("message_id", "0:" + ids.incrementAndGet() + "%standin");
			}
			results.add(result);
		}
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("multicast_id", multicastId);
		answer.put("success", registrationIds.size() - failure);
		answer.put("failure", failure);
		answer.put("canonical_ids", 0);
		answer.put("results", results);
		byte[] bytes = JSONValue.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	@Override
	public void close() {
		server.stop(0);
	}
}
