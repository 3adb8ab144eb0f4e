package belrolia.test.startup;

import static belrolia.test.startup.Wire.fix;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import belrolia.test.Deployment;

/**
 * The dispatcher's answers that hang on its licence and config: an expired licence or an expired
 * demo licence is named in GetServerInfo; user_id_case_insensitive="true" finds a user by another
 * case; without ../security_key the handshake is plain. The test plays ns1 at the gateway.
 */
public class DispatcherSettingsTest {

	static final String P = "s5v", ALICE = P + "_alice";

	@BeforeClass
	public static void seed() throws Exception {
		Fixture.clean(P);
		Fixture.seed(P);
	}

	@AfterClass
	public static void clean() throws Exception {
		Fixture.clean(P);
	}

	static String serverInfo(String licence) throws Exception {
		Deployment d = new Deployment();
		try {
			// The attribute goes in front of name so the replace hits only the ds service's start
			// tag; without it the upper-cased login below would not find the user.
			d.write("config/serverConfig.xml", d.read("config/serverConfig.xml").replace("<ds_service name=\"ds\"",
					"<ds_service user_id_case_insensitive=\"true\" name=\"ds\""));
			Fixture.dispatcher(d, "ds", 12551, licence);
			// ns1 registers on the gateway port first, and the server info is asked only after the
			// dispatcher has logged its ConnectRequest.
			try (Wire ns = new Wire(12550); Wire w = new Wire(12551)) {
				ns.send(1001, fix("ns1", 50));
				d.waitForLog("log/belrolia_ds_ds_info_.log", "Recv ConnectRequest (Gateway Client serviceName : ns1)");
				// The login uses the upper-cased id; answer 3003 and the stored lower-case id in
				// it show the lookup ignored case.
				Wire.Msg rules = w.send(3094, fix(ALICE.toUpperCase(), 51), fix("", 101), fix("", 51), new byte[1], 0, 0).read();
				assertEquals(3003, rules.type);
				assertEquals(ALICE, rules.s(0, 51));
				assertEquals("null", w.send(3300, fix(ALICE, 51), fix("", 513), fix("", 33), fix("", 33)).read().s(51, 513));
				return DispatcherJobTest.serverInfo(w, ALICE.toUpperCase());
			}
		} finally {
			d.close();
		}
	}

	@Test
	public void expiredLicence() throws Exception {
		String info = serverInfo("expired");
		assertTrue(info, info.endsWith("<UserAuth method='BASE64' /><licence warn='license_expired'/><chat_ns use='TRUE' /></server_info>"));
	}

	@Test
	public void expiredDemoLicence() throws Exception {
		String info = serverInfo("demo_expired");
		assertTrue(info, info.endsWith("<UserAuth method='BASE64' /><licence warn='demo_expired'/><chat_ns use='TRUE' /></server_info>"));
	}
}
