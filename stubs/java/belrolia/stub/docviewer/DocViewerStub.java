package belrolia.stub.docviewer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stands in for the document viewer server that the filer's file_viewer config names (key_url and
 * viewer_url, used by storage.file.http.HttpClientForDocViewer), on 127.0.0.1.
 * GET /key?file=NAME issues a new key for NAME and answers it as text; GET /view?file=NAME&key=KEY
 * answers 200 with NAME when KEY is the last key issued for NAME, else 403. Every file name asked
 * a key for is kept in keys, so a test can check what the filer sent.
 * By hand: java -cp target/classes belrolia.stub.docviewer.DocViewerStub 12596
 */
public class DocViewerStub {

	/** file name -> last key issued for it */
	public final Map<String, String> keys = new ConcurrentHashMap<String, String>();
	private final HttpServer server;

	public DocViewerStub(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/key", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String file = param(exchange, "file");
				if (file == null) {
					answer(exchange, 400, "no file");
					return;
				}
				String key = UUID.randomUUID().toString().replace("-", "");
				keys.put(file, key);
				answer(exchange, 200, key);
			}
		});
		server.createContext("/view", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String file = param(exchange, "file");
				String key = param(exchange, "key");
				boolean ok = file != null && key != null && key.equals(keys.get(file));
				answer(exchange, ok ? 200 : 403, ok ? file : "bad key");
			}
		});
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private static String param(HttpExchange exchange, String name) throws UnsupportedEncodingException {
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && pair.substring(0, eq).equals(name))
				return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
		}
		return null;
	}

	private static void answer(HttpExchange exchange, int status, String text) throws IOException {
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		new DocViewerStub(args.length > 0 ? Integer.parseInt(args[0]) : 12596);
		System.out.println("document viewer stand-in on 127.0.0.1:" + (args.length > 0 ? args[0] : "12596"));
	}
}
