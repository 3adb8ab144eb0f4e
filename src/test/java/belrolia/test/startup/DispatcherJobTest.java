/*
 * Acts as a client of the dispatcher on port 12551, and on other ports of the services it names,
 * checking fixed-width answers field by field at byte offsets. Before the dispatcher starts, a
 * fresh RSA key pair is written to security_key so the handshake answer can be compared with the
 * known public key. Effects in other processes are checked through their log lines, and stored
 * data through polled SQL. Users with the s5d prefix are seeded by Fixture and cleaned before and
 * after the class.
 */
package belrolia.test.startup;

import static belrolia.test.startup.Wire.fix;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import belrolia.messager.common.security.RC4Coder;
import belrolia.messager.common.security.SHA256;
import belrolia.test.Deployment;

/**
 * The client's first steps at the dispatcher, against the dispatcher behind the
 * licence with RSA keys in ../security_key, and cs1, ps1, fs1, ns1 and sync by their runner scripts.
 */
public class DispatcherJobTest {

	/**
	 * The prefix given to Fixture.clean and Fixture.seed; every user ID here starts with it.
	 */
	static final String P = "s5d", ALICE = P + "_alice", BOB = P + "_bob";
	static Deployment d;
	static String publicKeyHex;

	@BeforeClass
	public static void start() throws Exception {
		Fixture.clean(P);
		Fixture.seed(P);
		d = new Deployment();
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(512);
		KeyPair keys = generator.generateKeyPair();
		// The keys are written before startDispatcher so they are in place when the dispatcher
		// starts.
		File dir = new File(d.root, "security_key");
		dir.mkdirs();
		Files.write(new File(dir, "public.key").toPath(), keys.getPublic().getEncoded());
		Files.write(new File(dir, "private.key").toPath(), keys.getPrivate().getEncoded());
		// Uppercase hex of the encoded public key, padded to twice its byte count so leading zero
		// bytes stay. For example, a 94-byte encoding gives the format "%0188X".
		publicKeyHex = String.format("%0" + keys.getPublic().getEncoded().length * 2 + "X",
				new java.math.BigInteger(1, keys.getPublic().getEncoded()));
		d.startDispatcher();
		Fixture.services(d, "cs1", "ps1", "fs1", "ns1", "sync");
	}

	@AfterClass
	public static void stop() throws Exception {
		if (d != null)
			d.close();
		Fixture.clean(P);
	}

	/**
	 * Sends 3093 with 0 and the user ID, and expects 3003. The first int is the length of the rest
	 * of the body, so the XML is read from offset 4.
	 */
	static String serverInfo(Wire w, String userID) throws Exception {
		Wire.Msg m = w.send(3093, 0, userID).read();
		assertEquals(3003, m.type);
		assertEquals(m.body.length - 4, m.i(0));
		return m.s(4);
	}

	@Test
	public void clientStartsAtTheDispatcher() throws Exception {
		try (Wire w = new Wire(12551)) {
			// 3005 comes back as 3005; it also shows below that the connection is still in step.
			assertEquals(3005, w.send(3005).read().type);

			// The handshake answer holds the ID at offset 0 (51 wide), the hex public key at 51
			// (513 wide), a 17-digit value at 564 and "1111" at 597.
			Wire.Msg hand = w.send(3300, fix(ALICE, 51), fix("", 513), fix("", 33), fix("", 33)).read();
			assertEquals(3300, hand.type);
			assertEquals(632, hand.body.length);
			assertEquals(ALICE, hand.s(0, 51));
			assertEquals(publicKeyHex, hand.s(51, 513));
			assertTrue(hand.s(564, 33).matches("\\d{17}"));
			assertEquals("1111", hand.s(597, 33));

			String info = serverInfo(w, ALICE);
			assertTrue(info, info.startsWith("<server_info><current ver='300'"));
			// substring(3) of "CS 12552" gives "12552", which Deployment.port maps to the port the
			// service actually uses.
			for (String service : new String[] { "CS 12552", "NS 12572", "PS 12553", "FS 12554" })
				assertTrue(info, info.contains("<" + service.substring(0, 2) + " pubip='127.0.0.1' ip='127.0.0.1' port='"
						+ Deployment.port(Integer.parseInt(service.substring(3))) + "'"));
			assertFalse(info, info.contains("warn="));

			Wire.Msg upgrade = w.send(3091, fix("300", 6)).read();
			assertEquals(3092, upgrade.type);
			assertTrue(upgrade.s(4), upgrade.s(4).contains("<DS pubip='127.0.0.1' ip='127.0.0.1' port='" + Deployment.port(12551) + "'/>"));

			// The answer holds the ID at 0 and the IP at 152 (51 for the ID plus 101 for the
			// password field). A length int at 208 gives the size of the rule XML, which starts at
			// 212.
			Wire.Msg rules = w.send(3094, fix(ALICE, 51), fix("pw", 101), fix("10.0.0.1", 51), new byte[1], 0, 0).read();
			assertEquals(3003, rules.type);
			assertEquals(ALICE, rules.s(0, 51));
			assertEquals("10.0.0.1", rules.s(152, 51));
			assertEquals(rules.body.length - 212, rules.i(208));
			assertTrue(rules.s(212), rules.s(212).contains("<rule rule_code='" + P + "RULE'")
					&& rules.s(212).contains("func_code='" + P + "F1'"));

			// DupCheck and SetSession have no answer; the next request is still read in step
			w.send(3006, fix(ALICE, 51)).send(3303, fix(ALICE, 51), fix("", 513), fix("c", 33), fix("s", 33));
			assertEquals(3005, w.send(3005).read().type);
		}
	}

	@Test
	public void buddyListIsSavedAndLeftMessagesEnd() throws Exception {
		try (Wire w = new Wire(12551)) {
			Wire.Msg buddies = w.send(3020, fix(ALICE, 51)).read();
			assertEquals(3019, buddies.type);
			assertTrue(buddies.s(51), buddies.s(51).endsWith("<contacts><c id='" + BOB + "'/></contacts>"));
			// the contacts begin after the ID and the one byte that pads it, whatever their length
			assertEquals('<', buddies.body[52]);

			// no buddy list yet: the empty one
			assertTrue(w.send(3020, fix(BOB, 51)).read().s(51).endsWith("<contacts type=\"P\" name =\"\"></contacts>"));
			String saved = "<contacts><c id='" + ALICE + "'/></contacts>";
			w.send(3022, fix(BOB, 51), saved);
			Wire.Msg again = w.send(3020, fix(BOB, 51)).read();
			assertEquals(3019, again.type);
			assertTrue(again.s(51), again.s(51).endsWith(saved));
			// Polls up to 100 times, 100 ms apart, because the row is written after the answer is
			// sent.
			for (int i = 0; i < 100 && Wire.sql("SELECT user_contacts FROM tbl_contacts WHERE user_id = ?", BOB) == null; i++)
				Thread.sleep(100);
			assertEquals(saved, Wire.sql("SELECT user_contacts FROM tbl_contacts WHERE user_id = ?", BOB));

			// ALICE has no left messages, so GetLeaveMsg is answered straight away with
			// EndLeaveMsg.
			assertEquals(4016, w.send(4013, fix(ALICE, 51)).read().type);
		}
	}

	@Test
	public void changedPasswordReachesSyncAndCustomerThroughTheGateway() throws Exception {
		// a password whose RC4 hex begins with a byte of 0x80 or more (eb...): read a byte at a time
		try (Wire w = new Wire(12551); Wire cs = new Wire(12552)) {
			// The password goes RC4-coded to the dispatcher. Sync and cs1 must each log the
			// change, tbl_users must end up holding its SHA-256, and cs1 must then accept it.
			w.send(3400, fix(BOB, 51), fix(RC4Coder.getInstance().encrypt2("ŝun42"), 101), fix("", 11), "");
			d.waitForLog("log/belrolia_sync_db_sync_all_.log", "Recv ChangePasswordUserUsingXMLResponse (xml : <persons><person><user_id value=\""
					+ BOB + "\" /><user_pass value=\"ŝun42\" /></person></persons>)");
			d.waitForLog("log/belrolia_cs_cs1_all_.log", "Recv ChangePasswordUserUsingXMLResponse");
			String hash = SHA256.getInstance().encoding("ŝun42"), pass = "SELECT user_pass FROM tbl_users WHERE user_id = ?";
			for (int i = 0; i < 100 && !hash.equals(Wire.sql(pass, BOB)); i++)
				Thread.sleep(100); // the sync service saves after it logs the message
			assertEquals(hash, Wire.sql(pass, BOB));
			assertEquals(13002, CustomerJobTest.certify(cs, BOB, "SHA-256", "BASE64", "ŝun42"));
		}
	}

	@Test
	public void notificatorIsChosenPerUser() throws Exception {
		try (Wire ns2 = new Wire(12550); Wire w = new Wire(12551)) {
			// the test plays ns2 (named in the config), where bob has logged in
			ns2.send(1001, fix("ns2", 50)).send(1040, fix(BOB, 51), 1, 0, 0, "device");
			d.waitForLog("log/belrolia_ds_ds_all_.log", "send ConnectionUserResponse (serviceName : ns2, userID : " + BOB);
			assertTrue(serverInfo(w, BOB).contains("<NS pubip='127.0.0.1' ip='127.0.0.1' port='" + Deployment.port(12573) + "'/>"));
			assertTrue(serverInfo(w, ALICE).contains("<NS pubip='127.0.0.1' ip='127.0.0.1' port='" + Deployment.port(12572) + "'/>"));
			// a test client without a user is given one
			String free = serverInfo(w, "BELROLIA_GET_CONNECT_USER_ID");
			assertTrue(free, free.matches(".*<get_user user_id='[^']+'/>.*"));
		}
	}

	static String upgradeInfo(Wire w) throws Exception {
		return w.send(3091, fix("300", 6)).read().s(4);
	}

	@Test
	public void aDomainReloadWhoseQueryFailsKeepsTheDomains() throws Exception {
		Wire.sql("INSERT INTO tbl_domains (domain_name, domain_code, domain_order, domain_auth_kind) VALUES ('s5dDomain', 's5ddom', 1, 'LOCAL')");
		try (Wire scs = new Wire(12550); Wire w = new Wire(12551)) {
			scs.send(1001, fix("scs", 50)).send(1051); // ReloadUserRepository: the dispatcher reads the domains again
			String info = "";
			// Polls until the domain appears as name|code|auth kind in the upgrade answer.
			for (int i = 0; i < 100 && !info.contains("s5dDomain|s5ddom|LOCAL"); i++, Thread.sleep(100))
				info = upgradeInfo(w);
			assertTrue(info, info.contains("s5dDomain|s5ddom|LOCAL"));
			// Renaming the table makes the next reload's query fail, as the log line shows. The
			// finally block renames it back whether or not the wait succeeds.
			Wire.sql("ALTER TABLE tbl_domains RENAME TO s5d_domains");
			try {
				scs.send(1051);
				d.waitForLog("log/belrolia_ds_ds_all_.log", "relation \"tbl_domains\" does not exist");
			} finally {
				Wire.sql("ALTER TABLE s5d_domains RENAME TO tbl_domains");
			}
			info = upgradeInfo(w);
			// The domains read before the failed reload are still served.
			assertTrue(info, info.contains("s5dDomain|s5ddom|LOCAL"));
		} finally {
			Wire.sql("DELETE FROM tbl_domains WHERE domain_code = 's5ddom'");
		}
	}

	@Test
	public void unknownUserOrOtherCaseGetsNoUserID() throws Exception {
		try (Wire w = new Wire(12551)) {
			// An unknown ID and ALICE's ID in upper case both get 3004 with the ID echoed, so
			// matching of IDs is case-sensitive.
			for (String id : new String[] { P + "_nobody", ALICE.toUpperCase() }) {
				Wire.Msg m = w.send(3094, fix(id, 51), fix("pw", 101), fix("10.0.0.1", 51), new byte[1], 0, 0).read();
				assertEquals(3004, m.type);
				assertEquals(id, m.s(0, 51));
			}
		}
	}
}
