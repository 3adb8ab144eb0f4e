package belrolia.test.startup;

import static belrolia.test.startup.Wire.fix;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import belrolia.stub.certify.CertifyServer;
import belrolia.test.Deployment;

/**
 * Login at the customer service: cs1 by its runner script behind the dispatcher,
 * in the LOCAL mode of the shipped config, then in the URL(SERVER) mode against the stand-in
 * login server after the config is changed and reloaded.
 */
public class CustomerJobTest {

	static final String P = "s5c", ALICE = P + "_alice";
	static Deployment d;

	@BeforeClass
	public static void start() throws Exception {
		Fixture.clean(P);
		Fixture.seed(P);
		d = new Deployment();
		d.write("config/serverConfig.xml", d.read("config/serverConfig.xml").replace("<logs>", "<logs stats_log=\"true\">"));
		d.startDispatcher();
		Fixture.services(d, "cs1");
	}

	@AfterClass
	public static void stop() throws Exception {
		if (d != null)
			d.close();
		Fixture.clean(P);
	}

	/** Sends a CertifyRequest and gives the answer's type (13002 success, 13004 no user, 13005 wrong password). */
	static int certify(Wire cs, String id, String method, String authKind, String pwd) throws Exception {
		return certify(cs, id, method, authKind, pwd, "NO");
	}

	static int certify(Wire cs, String id, String method, String authKind, String pwd, String otp) throws Exception {
		String xml = "<certify><auth_kind>" + authKind + "</auth_kind><method>" + method + "</method><otp>" + otp
				+ "</otp><pwd>" + pwd + "</pwd></certify>";
		Wire.Msg m = cs.send(13001, fix(id, 51), fix("", 101), fix("10.0.0.1", 51), new byte[1], 0, 0, xml).read();
		assertEquals(id, m.s(0, 51));
		assertEquals(220, m.body.length + 8);
		return m.type;
	}

	/** The client's Convert347 form: each character code times 347 in five digits, Base64, as hex. */
	static String convert347(String password) {
		StringBuilder digits = new StringBuilder(), hex = new StringBuilder();
		for (char c : password.toCharArray())
			digits.append(String.format("%05d", c * 347));
		for (byte b : Base64.getEncoder().encode(digits.toString().getBytes(StandardCharsets.US_ASCII)))
			hex.append(String.format("%02x", b));
		return hex.toString();
	}

	@Test
	public void loginAnswersForEachMethod() throws Exception {
		try (Wire cs = new Wire(12552)) {
			String[][] methods = { { "SHA-256", "BASE64" }, { "SHA-256", "" }, { "SHA-256-HEXA-LOW", "BASE64" },
					{ "SHA-256-HEXA-LOW", "" }, { "347", "BASE64" } };
			for (String[] m : methods) {
				boolean c347 = m[0].equals("347");
				assertEquals(m[0], 13002, certify(cs, ALICE, m[0], m[1], c347 ? convert347("pw1") : "pw1"));
				assertEquals(m[0], 13005, certify(cs, ALICE, m[0], m[1], c347 ? convert347("pw2") : "pw2"));
				assertEquals(m[0], 13004, certify(cs, P + "_nobody", m[0], m[1], c347 ? convert347("pw1") : "pw1"));
			}
			// the BASE64 method sends the password Base64-coded
			assertEquals(13002, certify(cs, ALICE, "BASE64", "", Base64.getEncoder().encodeToString("pw1".getBytes(StandardCharsets.UTF_8))));
			assertEquals(13005, certify(cs, ALICE, "BASE64", "", Base64.getEncoder().encodeToString("pw2".getBytes(StandardCharsets.UTF_8))));
			// a method the listener does not take, or a one-time password, is an error
			assertEquals(13007, certify(cs, ALICE, "SHA-1", "BASE64", "pw1"));
			assertEquals(13007, certify(cs, ALICE, "SHA-256", "BASE64", "pw1", "YES"));
		}
	}

	@Test
	public void mobileLoginIsCountedInTheStatsLog() throws Exception {
		try (Wire cs = new Wire(12552)) {
			cs.send(13020, 6, 7, fix(ALICE, 51), "dev-01", "android");
			d.waitForLog("stats_log/belrolia_stats_cs1.log", "(M_Login  ) userID : " + ALICE + ", deviceID : dev-01, deviceType : android");
			// the connection goes on with the next request
			assertEquals(13002, certify(cs, ALICE, "SHA-256", "BASE64", "pw1"));
		}
	}

	@Test
	public void httpModeAsksTheLoginServer() throws Exception {
		CertifyServer server = new CertifyServer(Deployment.port(12565));
		String local = d.read("config/serverConfig.xml");
		try (Wire cs = new Wire(12552)) {
			server.register(ALICE, "webpw");
			for (String useServer : new String[] { "FALSE", "TRUE" }) {
				d.write("config/serverConfig.xml", local.replace("method=\"LOCAL\"", "method=\"URL(SERVER)\"").replace(
						"</authentication_config>", "<auth_kind_url_server method=\"URL\" url=\"http://127.0.0.1:"
								+ Deployment.port(12565) + "/login?id=(%USER_ID%)&amp;pw=(%USER_PASS%)\" url_opt=\"UM=GET,USE_SERVER_PASSWORD="
								+ useServer + "\" /></authentication_config>"));
				// ReloadServerConfig, as the controller sends it; done once the next answer on it comes
				cs.send(21008);
				assertEquals(13002, certify(cs, ALICE, "SHA-256", "BASE64", "webpw"));
				// the login server says no; only with USE_SERVER_PASSWORD=TRUE the local password is tried
				assertEquals(useServer.equals("TRUE") ? 13002 : 13005, certify(cs, ALICE, "SHA-256", "BASE64", "pw1"));
				assertEquals(13005, certify(cs, ALICE, "SHA-256", "BASE64", "bad"));
			}
			assertEquals("webpw", server.requests.get(0).get("pw"));
			assertEquals(ALICE, server.requests.get(0).get("id"));
			assertEquals(6, server.requests.size());
			// in POST mode the password reaches the login server as typed, also with '+' and '@'
			server.register(ALICE, "web+pw@1");
			d.write("config/serverConfig.xml", d.read("config/serverConfig.xml").replace("UM=GET", "UM=POST"));
			cs.send(21008);
			assertEquals(13002, certify(cs, ALICE, "SHA-256", "BASE64", "web+pw@1"));
			// (%USER_PASS_AES_NAON%) is the password AES-coded with url_opt's AES_KEY, zero-padded to 16 bytes
			Cipher aes = Cipher.getInstance("AES/ECB/NoPadding");
			aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("0123456789abcdef".getBytes(StandardCharsets.UTF_8), "AES"));
			server.register(ALICE, Base64.getEncoder().encodeToString(aes.doFinal("webpw\0\0\0\0\0\0\0\0\0\0\0".getBytes(StandardCharsets.UTF_8))));
			d.write("config/serverConfig.xml", d.read("config/serverConfig.xml").replace("(%USER_PASS%)", "(%USER_PASS_AES_NAON%)")
					.replace("UM=POST", "UM=POST,AES_KEY=0123456789abcdef"));
			cs.send(21008);
			assertEquals(13002, certify(cs, ALICE, "SHA-256", "BASE64", "webpw"));
		} finally {
			server.stop();
			d.write("config/serverConfig.xml", local);
			try (Wire cs = new Wire(12552)) {
				cs.send(21008);
				assertEquals(13002, certify(cs, ALICE, "SHA-256", "BASE64", "pw1"));
			}
		}
	}
}
