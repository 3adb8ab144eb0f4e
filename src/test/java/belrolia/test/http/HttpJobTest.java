package belrolia.test.http;

import static belrolia.test.Deployment.port;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import belrolia.test.Deployment;

/**
 * The HTTP jobs: HttpHandler's routes on the HTTP service started by httprunner.sh, with the
 * dispatcher and gateway, a notificator, DB sync and IP phone that the routes reach through the
 * gateway. Users filer_h1 (employee number filer_e1), filer_h2 (filer_e2) and filer_h4 are in
 * tbl_users.
 */
public class HttpJobTest {

	static final String LOG = "log/belrolia_%s_all_.log", SYNC = "sync_db_sync", NS = "ns_ns1", DS = "ds_ds";
	static Deployment deployment;
	static Process http2;

	@BeforeClass
	public static void start() throws Exception {
		sql("INSERT INTO tbl_users (user_id, user_empno, user_certify) VALUES ('filer_h1', 'filer_e1', '0'), ('filer_h2', 'filer_e2', '0'), ('filer_h4', '', '0')");
		deployment = new Deployment();
		// a second HTTP service for clean_stop
		deployment.write("config/serverConfig.xml", deployment.read("config/serverConfig.xml").replace("<sync_service",
				"<http_service name=\"http2\" ip=\"127.0.0.1\" port=\"" + port(12595) + "\" public_ip=\"127.0.0.1\" public_port=\""
						+ port(12595) + "\" gs_ip=\"127.0.0.1\" gs_port=\"" + port(12550) + "\" gs_timeout=\"30000\" params=\"\" />\n<sync_service"));
		new File(deployment.root, "www").mkdir();
		deployment.write("www/page.html", "<p>www page</p>");
		deployment.write("www/notes.abc", "notes");
		deployment.startDispatcher();
		deployment.startService("ns", "nsrunner.sh", "ns1", 12572);
		deployment.startService("http", "httprunner.sh", "http", 12555);
		// run.sh rewrites the folder's argument file, so the second service of a folder starts after the first
		deployment.waitForLog("log/belrolia_http_http_info_.log", "http user info roading");
		http2 = deployment.startService("http", "httprunner.sh", "http2", 12595);
		deployment.startService("sync", "syncrunner.sh", "sync", 12556);
		deployment.startService("ipphone", "ipphonerunner.sh", "ipphone", 12557);
		for (String service : new String[] { "ns1", "http", "http2", "sync", "ipphone" })
			deployment.waitForLog("log/belrolia_ds_ds_info_.log", "Recv ConnectRequest (Gateway Client serviceName : " + service + ")");
		deployment.waitForLog("log/belrolia_ns_ns1_info_.log", "NS Server running");
	}

	@AfterClass
	public static void stop() throws Exception {
		try {
			if (deployment != null)
				deployment.close();
		} finally {
			sql("DELETE FROM tbl_users WHERE user_id LIKE 'filer\\_%'");
		}
	}

	static void sql(String statement) throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/" + Deployment.DB, "belrolia", "belrolia");
				PreparedStatement s = c.prepareStatement(statement)) {
			s.executeUpdate();
		}
	}

	static HttpURLConnection open(int port, String path) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port(port) + path).openConnection();
		c.setReadTimeout(20000);
		return c;
	}

	static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; in != null && (n = in.read(b)) > 0;)
			out.write(b, 0, n);
		return out.toByteArray();
	}

	static String body(HttpURLConnection c) throws Exception {
		try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
			return new String(readAll(in), StandardCharsets.UTF_8);
		}
	}

	/** GET on the HTTP service; asserts 200 and returns the body. */
	static String get(String path) throws Exception {
		HttpURLConnection c = open(12555, path);
		String body = body(c);
		assertEquals(path, 200, c.getResponseCode());
		return body;
	}

	static String enc(String s) throws Exception {
		return URLEncoder.encode(s, "UTF-8");
	}

	static void waitLog(String service, String text) throws Exception {
		deployment.waitForLog(String.format(LOG, service), text);
	}

	@Test
	public void testRouteAndLoginPass() throws Exception {
		assertEquals("a : 1<br>\nb : x y<br>\n", get("/test?a=1&b=x+y"));
		assertTrue(get("/anything?CMD=test&a=2").contains("a : 2<br>"));
		assertTrue(get("/login_pass?id=filer_h1").contains("<login_check>\n<result>TRUE</result>\n<cause></cause>\n</login_check>"));
	}

	@Test
	public void notificatorRoutesReachTheLoggedInUser() throws Exception {
		// -1 until the gateway first tells a login count
		assertEquals("-1", get("/login_user_count"));
		try (Socket ns = new Socket("127.0.0.1", port(12572))) {
			ns.setSoTimeout(20000);
			ByteBuffer b = ByteBuffer.allocate(8 + 8 + 51 + 21 + 33 + 51 + 15).order(ByteOrder.LITTLE_ENDIAN);
			b.putInt(4006).putInt(b.capacity()).putInt(0).putInt(1);
			for (String[] field : new String[][] { { "filer_h1", "51" }, { "g1", "21" }, { "", "33" }, { "127.0.0.1", "51" }, { "20260101000000", "15" } })
				b.put(Arrays.copyOf((field[0] + String.format("%80s", "")).getBytes(StandardCharsets.UTF_8), Integer.parseInt(field[1])));
			ns.getOutputStream().write(b.array());
			DataInputStream in = new DataInputStream(ns.getInputStream());
			read(in, 4006);
			for (int i = 0; i < 200 && !get("/login_user_count").equals("1"); i++)
				Thread.sleep(100);
			assertEquals("1", get("/login_user_count"));

			assertEquals("send ok\n", get("/alert?Action=open&SendID=filer_s&RecvID=filer_h1&Subject=alert+subject&Contents=alert+text"));
			String alert = read(in, 9001);
			assertTrue(alert, alert.contains("alert subject") && alert.contains("alert text") && alert.contains("filer_s"));
			assertEquals("send ok\n", get("/alert_talk?Action=open&EmpNo=filer_e1&Subject=talk+subject&Contents=talk+text"));
			assertTrue(read(in, 9004).contains("talk subject"));

			assertEquals("ok\n", get("/http_send_message?userid=filer_h1&dest_ids=filer_a,filer_b"));
			assertEquals("filer_h1\u0007filer_a|filer_b", read(in, 10010));
			assertEquals("ok\n", get("/http_send_chat?user_empno=filer_e1&empno=filer_e2"));
			assertEquals("filer_h1\u0007filer_h2|", read(in, 10011));
		}
		assertEquals("send ok\n", get("/http_make_call?USERID=filer_h1&TEL_NO=5551234"));
		waitLog("ipphone_ipphone", "Gateway Client Recv MakeCallResponse (userID : filer_h1, telNumber : 5551234)");
	}

	/** Reads notificator messages until one of the type comes; returns its body up to the first NUL. */
	static String read(DataInputStream in, int type) throws Exception {
		while (true) {
			int t = Integer.reverseBytes(in.readInt()), size = Integer.reverseBytes(in.readInt());
			byte[] body = new byte[size - 8];
			in.readFully(body);
			if (t == type)
				return new String(body, StandardCharsets.UTF_8).replace("\0", "").replaceAll(" {2,}", " ").trim();
		}
	}

	@Test
	public void userDmlXmlChangesTheRepositoryAndReachesDbSync() throws Exception {
		String xml = "<persons><person><user_id value='filer_x1'/></person></persons>";
		String[][] dml = { { "INSERT", "AddUserUsingXMLResponse" }, { "UPDATE", "UpdateUserUsingXMLResponse" },
				{ "CHANGE_PASSWORD", "ChangePasswordUserUsingXMLResponse" }, { "DELETE", "DeleteUserUsingXMLResponse" } };
		for (String[] d : dml) {
			assertEquals("", get("/set_user_dml_xml_data?DML_GUBUN=" + d[0] + "&contents=" + enc(xml)));
			waitLog(SYNC, "Gateway Client Recv " + d[1] + " (xml : " + xml + ")");
			boolean known = !d[0].equals("DELETE");
			assertTrue(d[0], get("/fetch_user?UserIDS=filer_x1").contains("<result userid='filer_x1' " + (known ? "has_user='1'" : "has_user='0'")));
		}
	}

	@Test
	public void userRoutesReachTheirServices() throws Exception {
		String[][] routes = {
				{ "/insert_user?QueryCode=filer_q&UserIDS=filer_i1", SYNC, "AddUserResponse (sqlKey : filer_q, userIDs : filer_i1)" },
				{ "/update_user?QueryCode=filer_q&UserIDS=filer_u1", SYNC, "AddUserResponse (sqlKey : filer_q, userIDs : filer_u1)" },
				{ "/update_user_except?QueryCode=filer_q&UserIDS=filer_u2&ExceptField=user_name", SYNC,
						"UpdateUserExceptResponse (sqlKey : filer_q, userIDs : filer_u2, exceptField : user_name)" },
				{ "/loading_user_info?UserIDS=filer_l1", SYNC, "LoadingUserInfoResponse (userIDs : filer_l1)" },
				{ "/reload_user_info", SYNC, "ReloadUserRepository2SyncResponse" },
				{ "/loading_rule_codes?UserIDS=filer_r1", NS, "LoadingRuleCodesResponse (userIDs : filer_r1)" },
				{ "/delete_rule_code?UserID=filer_r1&RuleCode=R9", DS, "Recv DeleteRuleCodeRequest (userID : filer_r1, ruleCode : R9)" },
				{ "/delete_rule_code_by_userids?UserIDs=filer_r1,filer_r2", DS, "Recv DeleteRuleCodebyUserIDsRequest (userIDs : filer_r1,filer_r2)" } };
		for (String[] r : routes) {
			assertEquals(r[0], "", get(r[0]));
			waitLog(r[1], r[2]);
		}
		// the sync's reload makes every service reload its users: wait until the HTTP service has
		waitLog("http_http", "Gateway Client Recv ReloadRuleRepositoryResponse");
		// delete_user also drops the user from the HTTP service's own repository
		assertEquals("", get("/delete_user?UserIDS=filer_h4"));
		waitLog(SYNC, "DeleteUserResponse (userIDs : filer_h4)");
		assertTrue(get("/fetch_user?UserIDS=filer_h4").contains("<result userid='filer_h4' has_user='0'"));
	}

	@Test
	public void fetchUserByIdAndEmployeeNumber() throws Exception {
		String byId = get("/fetch_user?UserIDS=filer_h1,filer_nobody");
		assertTrue(byId, byId.startsWith("<?xml version='1.0' encoding='utf-8' ?>\n<cmd val='FETCH_USER' >\n<resultlist>\n"));
		assertTrue(byId, byId.contains("<result userid='filer_h1'  user_empno='filer_e1' has_user='1' >"));
		assertTrue(byId, byId.contains("<result userid='filer_nobody' has_user='0' ><userstate></userstate>"));
		assertTrue(byId.endsWith("</resultlist>\n</cmd>\n"));
		assertTrue(get("/fetch_user?empnos=filer_e2").contains("<result userid='filer_h2'  user_empno='filer_e2' has_user='1' >"));
	}

	@Test
	public void systemCommands() throws Exception {
		sql("INSERT INTO tbl_users (user_id, user_empno, user_certify) VALUES ('filer_h3', 'filer_e3', '0')");
		assertTrue(get("/fetch_user?UserIDS=filer_h3").contains("has_user='0'"));
		assertEquals("ok\n", get("/system?sys_cmd=reload_repository&reload_type=5"));
		assertTrue(get("/fetch_user?UserIDS=filer_h3").contains("has_user='1'"));
		assertEquals("ok\n", get("/system?sys_cmd=reload_repository&reload_type=2"));
		assertEquals("not ok\n", get("/system?sys_cmd=reload_repository&reload_type=9"));
		assertEquals(404, open(12555, "/system?sys_cmd=other").getResponseCode());

		// the server stops before the chunked answer ends, so the answer is read as HTTP/1.0
		try (Socket stop = new Socket("127.0.0.1", port(12595))) {
			stop.getOutputStream().write("GET /system?sys_cmd=clean_stop HTTP/1.0\r\n\r\n".getBytes(StandardCharsets.UTF_8));
			String answer = new String(readAll(stop.getInputStream()), StandardCharsets.UTF_8);
			assertTrue(answer, answer.startsWith("HTTP/1.1 200 OK") && answer.endsWith("\r\n\r\nok\n"));
		}
		assertTrue(http2.waitFor(30, TimeUnit.SECONDS));
	}

	@Test
	public void staticFilesFromWww() throws Exception {
		HttpURLConnection page = open(12555, "/page.html");
		assertEquals("<p>www page</p>", body(page));
		assertEquals("text/html", page.getContentType());
		HttpURLConnection other = open(12555, "/notes.abc");
		assertEquals("notes", body(other));
		assertEquals("application/x-msdownload", other.getContentType());
		assertEquals("attachment; filename=notes.abc", other.getHeaderField("Content-Disposition"));
		assertEquals(404, open(12555, "/missing.html").getResponseCode());
	}
}
