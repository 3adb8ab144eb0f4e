/*
 * Stands in for the PortSIP PBX REST API that the PortSIP sync service (server/sync_portsip) calls
 * at api_server_url: account/credentials/verify, extensions/list with paging, extensions/create
 * and extensions/destroy. The extensions are kept in memory.
 */
package belrolia.stub.portsip;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Accepts one admin (the user name and password it is built with): verify answers an access_token,
 * which every other call must carry. list pages the extensions by number (pagination counts from
 * 1; of a repeated pagesize the last one counts). Every request is kept as "path body-or-query"
 * in {@link #requests}.
 */
public class PortSIPServer {

	public final List<String> requests = new CopyOnWriteArrayList<String>();
	/** extension number to its create body */
	public final Map<String, JsonObject> extensions = new TreeMap<String, JsonObject>();
	private final List<String> tokens = new ArrayList<String>();
	private final String adminUser;
	private final String adminPassword;
	private final HttpServer server;

	public PortSIPServer(int port, String adminUser, String adminPassword) throws IOException {
		this.adminUser = adminUser;
		this.adminPassword = adminPassword;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String text = "GET".equals(exchange.getRequestMethod()) ? exchange.getRequestURI().getRawQuery()
				: new String(belrolia.stub.http.PlainHttpServer.read(exchange.getRequestBody()), StandardCharsets.UTF_8);
		requests.add(path + " " + text);
		JsonObject answer = new JsonObject();
		int status = 200;
		try {
			Map<String, String> in = "GET".equals(exchange.getRequestMethod()) ? query(text) : json(text);
			if (path.equals("/account/credentials/verify")) {
				if (adminUser.equals(in.get("username")) && adminPassword.equals(in.get("password"))) {
					String token = UUID.randomUUID().toString();
					tokens.add(token);
					answer.addProperty("access_token", token);
				} else {
					status = 403;
				}
			} else if (!tokens.contains(in.get("access_token"))) {
				status = 401;
			} else if (path.equals("/extensions/list")) {
				answer = list(Integer.parseInt(in.get("pagination")), Integer.parseInt(in.get("pagesize")));
			} else if (path.equals("/extensions/create") && !extensions.containsKey(in.get("extension_number"))) {
				JsonObject extension = new JsonParser().parse(text).getAsJsonObject();
				extension.remove("access_token");
				extensions.put(in.get("extension_number"), extension);
			} else if (path.equals("/extensions/destroy") && extensions.remove(in.get("extension_number")) != null) {
				answer.addProperty("extension_number", in.get("extension_number"));
			} else {
				status = path.startsWith("/extensions/") ? 409 : 404;
			}
		} catch (RuntimeException e) {
			status = 400;
		}
		if (status != 200)
			answer.addProperty("err_code", status);
		byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private JsonObject list(int pagination, int pagesize) {
		JsonArray items = new JsonArray();
		List<String> numbers = new ArrayList<String>(extensions.keySet());
		for (int i = (pagination - 1) * pagesize; i < numbers.size() && i < pagination * pagesize; i++) {
			JsonObject item = new JsonObject();
			item.addProperty("extension_number", numbers.get(i));
			items.add(item);
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("count", numbers.size());
		answer.addProperty("pagination", pagination);
		answer.addProperty("pagesize", pagesize);
		answer.addProperty("page_count", (numbers.size() + pagesize - 1) / pagesize);
		answer.add("extensions", items);
		return answer;
	}

	private static Map<String, String> json(String text) {
		Map<String, String> values = new HashMap<String, String>();
		JsonObject object = new JsonParser().parse(text).getAsJsonObject();
		for (String key : object.keySet())
			values.put(key, object.get(key).isJsonNull() ? null : object.get(key).getAsString());
		return values;
	}

	private static Map<String, String> query(String text) throws IOException {
		Map<String, String> values = new HashMap<String, String>();
		for (String pair : text == null ? new String[0] : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				values.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return values;
	}

	/** Runs by hand: PortSIPServer port adminUser adminPassword. */
	public static void main(String[] args) throws IOException {
		new PortSIPServer(Integer.parseInt(args[0]), args[1], args[2]);
	}
}
