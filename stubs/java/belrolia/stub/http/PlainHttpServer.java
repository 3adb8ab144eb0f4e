/*
 * Stands in for an outside web server that hands out XML (or any text) over plain HTTP, as the DB
 * sync service's HTTP sources (tbl_db_info kind "HTTP URL") read it.
 */
package belrolia.stub.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * A PUT stores its body under the request path; a GET answers what was stored there (404 if
 * nothing). Every request is kept as "METHOD path?query" in {@link #requests}.
 */
public class PlainHttpServer {

	public final List<String> requests = new CopyOnWriteArrayList<String>();
	private final Map<String, byte[]> pages = new ConcurrentHashMap<String, byte[]>();
	private final HttpServer server;

	public PlainHttpServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** Stores a page as a PUT to the path would. */
	public void put(String path, String text) {
		pages.put(path, text.getBytes(StandardCharsets.UTF_8));
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		requests.add(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query));
		byte[] answer = new byte[0];
		int status = 200;
		if ("PUT".equals(exchange.getRequestMethod())) {
			pages.put(path, read(exchange.getRequestBody()));
		} else if (pages.containsKey(path)) {
			answer = pages.get(path);
		} else {
			status = 404;
		}
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(answer);
		}
	}

	public static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;)
			out.write(buffer, 0, n);
		return out.toByteArray();
	}

	public void stop() {
		server.stop(0);
	}

	/** Runs by hand: PlainHttpServer port path file [path file ...]. */
	public static void main(String[] args) throws IOException {
		PlainHttpServer server = new PlainHttpServer(Integer.parseInt(args[0]));
		for (int i = 1; i + 1 < args.length; i += 2)
			server.put(args[i], new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(args[i + 1])),
					StandardCharsets.UTF_8));
	}
}
