/*
 * Stand-in for the outside HTTP login server that the customer service asks in the URL(SERVER)
 * authentication mode (server/customer/extend/HttpExtendCertify): a small HTTP server on
 * 127.0.0.1 that knows the users registered with it, answers each request from its id and pw
 * parameters with <result>TRUE</result> or <result>FALSE</result><cause>..</cause>, and keeps the
 * parameters it was sent. Run by hand: java belrolia.stub.certify.CertifyServer port id=pw ...
 */
package belrolia.stub.certify;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class CertifyServer implements HttpHandler {

	private final HttpServer server;
	private final Map<String, String> users = new Hashtable<String, String>();
	/** Every request's parameters, in the order they came. */
	public final List<Map<String, String>> requests = new Vector<Map<String, String>>();

	public CertifyServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
	}

	public void register(String id, String password) {
		users.put(id, password);
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		byte[] body = readAll(exchange);
		if (body.length > 0)
			query = new String(body, StandardCharsets.UTF_8);
		Map<String, String> params = new Hashtable<String, String>();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2)
				params.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
		}
		requests.add(params);
		String known = params.containsKey("id") ? users.get(params.get("id")) : null;
		String answer = known == null ? "<result>FALSE</result><cause>no user</cause>"
				: known.equals(params.get("pw")) ? "<result>TRUE</result>"
						: "<result>FALSE</result><cause>wrong password</cause>";
		byte[] out = ("<login>" + answer + "</login>").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(200, out.length);
		OutputStream os = exchange.getResponseBody();
		os.write(out);
		os.close();
	}

	private static byte[] readAll(HttpExchange exchange) throws IOException {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = exchange.getRequestBody().read(buf)) > 0;)
			out.write(buf, 0, n);
		return out.toByteArray();
	}

	public static void main(String[] args) throws IOException {
		CertifyServer server = new CertifyServer(Integer.parseInt(args[0]));
		for (int i = 1; i < args.length; i++)
			server.register(args[i].split("=", 2)[0], args[i].split("=", 2)[1]);
	}
}
