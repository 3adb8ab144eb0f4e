/*
 * Starts the dispatcher and ps1 once for the class over rows seeded under the prefix P, then opens
 * socket connections and checks the XML that ps1 answers to each request type. A connection on
 * port 12553 asks the directory questions. A second connection on 12550 plays the sending side
 * (ns1 or the gateway), after which the test polls ps1 until the change shows. The static
 * Deployment d is shared by all tests, and the prefixed rows are cleaned before seeding and again
 * after the last test.
 */
package belrolia.test.startup;

import static belrolia.test.startup.Wire.fix;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import net.jpountz.lz4.LZ4Factory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import belrolia.test.Deployment;

/**
 * The directory at the presence service: ps1 by its runner script behind the
 * dispatcher, answering from the class and user repositories it loaded from PostgreSQL.
 */
public class PresenceJobTest {

	/**
	 * P scopes everything the fixture seeds and cleans. ALICE and BOB come to "s5p_alice" and
	 * "s5p_bob", and their display names are built in user() as "s5pAlice" and "s5pBob".
	 */
	static final String P = "s5p", ALICE = P + "_alice", BOB = P + "_bob", ORG = "S5PORG", DEV = "S5PDEV";
	static Deployment d;

	@BeforeClass
	public static void start() throws Exception {
		// Clean runs before seed so that rows left under the prefix by an earlier run do not meet
		// the new ones.
		Fixture.clean(P);
		Fixture.seed(P);
		d = new Deployment();
		d.startDispatcher();
		Fixture.services(d, "ps1");
	}

	@AfterClass
	public static void stop() throws Exception {
		// d stays null when start() failed before the Deployment was built, and then only the
		// cleanup runs.
		if (d != null)
			d.close();
		Fixture.clean(P);
	}

	/** Sends a class request (org code, group code, class id, then text) and gives the XML answered with the same type. */
	static String ask(Wire ps, int type, String group, int classID, Object... text) throws Exception {
		// Three leading fields, then any text. For example, ask(ps, 6015, ORG, 1, "") sends four
		// fields and ask(ps, 6009, ORG, 1) sends three.
		Object[] fields = new Object[3 + text.length];
		fields[0] = fix(ORG, 11);
		fields[1] = fix(group, 21);
		fields[2] = classID;
		System.arraycopy(text, 0, fields, 3, text.length);
		// The answer must carry the request's own type, so a reply meant for some other request
		// fails the assertion rather than being read as this one.
		Wire.Msg m = ps.send(type, fields).read();
		assertEquals(type, m.type);
		return m.s(0);
	}

	/**
	 * Builds the exact fragment ps1 writes for a user, spaces before "/>" included. Any id other
	 * than ALICE gets Bob's name, so user(BOB, "0") ends in "<user_state value='0' />".
	 */
	static String user(String id, String state) {
		return "<user_id value='" + id + "' /><user_name value='" + (id.equals(ALICE) ? P + "Alice" : P + "Bob")
				+ "' /><user_state value='" + state + "' />";
	}

	@Test
	public void clientReadsTheDirectory() throws Exception {
		try (Wire ps = new Wire(12553)) {
			// Type 6009 for the org's top class (id 1) must list the org as its own group (seq 1)
			// and DEV as seq 2 with parent 1.
			String base = ask(ps, 6009, ORG, 1);
			assertTrue(base, base.contains("<group_seq value='1' /><org_code value='" + ORG + "' /><group_code value='" + ORG + "' />")
					&& base.contains("<group_seq value='2' /><org_code value='" + ORG + "' /><group_code value='" + DEV
							+ "' /><group_name value='Dev' /><group_parent_id value='1' />"));
			// Both 6013 and 6026 must answer DEV's children (class 2) with the same users at seq 3
			// and 4, both in state 0.
			for (int type : new int[] { 6013, 6026 }) {
				String children = ask(ps, type, DEV, 2);
				assertTrue(children, children.contains("<group_seq value='3' />") && children.contains(user(ALICE, "0"))
						&& children.contains("<group_seq value='4' />") && children.contains(user(BOB, "0")));
			}
			// An empty search text lists every user, while "ALL|s5pBob" narrows the list to Bob.
			String all = ask(ps, 6015, ORG, 1, "");
			assertTrue(all, all.contains(user(ALICE, "0")) && all.contains(user(BOB, "0")));
			String searched = ask(ps, 6015, ORG, 1, "ALL|" + P + "Bob");
			assertTrue(searched, searched.contains(user(BOB, "0")) && !searched.contains(ALICE));
			// Type 6030 with the partial name "s5pAli" must find Alice and not Bob.
			String classUser = ask(ps, 6030, ORG, 1, P + "Ali");
			assertTrue(classUser, classUser.contains("<user_id value='" + ALICE + "' />") && !classUser.contains(BOB));
			String node = ask(ps, 6031, DEV, 2, ALICE);
			assertTrue(node, node.startsWith("<root_node><node_item>") && node.contains("<group_code value='" + DEV + "' />")
					&& node.contains(user(ALICE, "0")));

			// Type 6007 takes one "KIND|value" string with no org or class fields; "NAME|s5pBob"
			// finds Bob only.
			Wire.Msg found = ps.send(6007, "NAME|" + P + "Bob").read();
			assertEquals(6007, found.type);
			assertTrue(found.s(0), found.s(0).contains(user(BOB, "0")) && !found.s(0).contains(ALICE));

			// Ids are joined by "\r" and the answer comes back as type 6007. The unknown middle id
			// keeps its place as an empty node_item, so the order of the answer follows the order
			// of the request.
			Wire.Msg info = ps.send(6005, ALICE + "\r" + P + "_nobody\r" + BOB).read();
			assertEquals(6007, info.type);
			// The body length plus 8 must be a multiple of 4; for example, a 92-byte body passes
			// because 92 + 8 = 100.
			assertEquals(0, (info.body.length + 8) % 4);
			assertTrue(info.s(0), info.s(0).matches("<node_item>.*" + user(ALICE, "0") + ".*</node_item><node_item></node_item><node_item>.*"
					+ user(BOB, "0") + ".*</node_item>"));

			Wire.Msg lz4 = ps.send(6105, ALICE + "\r" + BOB).read();
			assertEquals(6105, lz4.type);
			// The first int of the body is the uncompressed length and the LZ4 block starts at
			// byte 4. The decompressed text must equal the plain 6005 answer for the same two ids.
			byte[] xml = LZ4Factory.fastestInstance().fastDecompressor().decompress(lz4.body, 4, lz4.i(0));
			assertEquals(ps.send(6005, ALICE + "\r" + BOB).read().s(0), new String(xml, StandardCharsets.UTF_8));

			Wire.Msg friends = ps.send(6025, BOB).read();
			assertEquals(6025, friends.type);
			assertTrue(friends.s(0), friends.s(0).contains(user(BOB, "0")) && !friends.s(0).contains(ALICE));
		}
	}

	@Test
	public void stateChangeFromTheGatewayShowsInUsersInfo() throws Exception {
		// 12550 is the same port the gateway test uses, so here the connection announces itself as
		// ns1 (type 1001) before sending state changes (type 1002).
		try (Wire ns = new Wire(12550); Wire ps = new Wire(12553)) {
			// the test plays ns1, where alice logs in and goes away (state 2)
			ns.send(1001, fix("ns1", 50)).send(1002, 2, 0, fix(ALICE, 51), "1");
			String info = "";
			// Polls up to 100 times at 100 ms, about 10 s, because the state reaches ps1
			// asynchronously through the dispatcher.
			for (int i = 0; i < 100 && !info.contains(user(ALICE, "2")); i++) {
				Thread.sleep(100);
				info = ps.send(6005, ALICE).read().s(0);
			}
			assertTrue(info, info.contains(user(ALICE, "2")));
			// Sending state 0 for the same user must bring Alice back to state 0.
			ns.send(1002, 0, 0, fix(ALICE, 51), "1");
			for (int i = 0; i < 100 && !info.contains(user(ALICE, "0")); i++) {
				Thread.sleep(100);
				info = ps.send(6005, ALICE).read().s(0);
			}
			assertTrue(info, info.contains(user(ALICE, "0")));
		}
	}

	/** A user updated through the gateway (UpdateUserUsingXMLRequest 1029) shows its custom fields and SIP id at ps1. */
	@Test
	public void userUpdateFromTheGatewayShowsInUsersInfo() throws Exception {
		try (Wire gw = new Wire(12550); Wire ps = new Wire(12553)) {
			gw.send(1029, "<persons><person><org_group_code value='" + ORG + "'/><user_id value='" + BOB + "'/><user_name value='" + P
					+ "Bob'/><user_group_code value='" + DEV + "'/><user_group_name value='Dev'/><user_tel_office value='101'/>"
					+ "<user_field1 value='f1'/><user_field4 value='f4'/><user_port_sip_id value='7101'/></person></persons>");
			String info = "";
			for (int i = 0; i < 100 && !info.contains("<sip_id value='7101' />"); i++) {
				Thread.sleep(100);
				info = ps.send(6005, BOB).read().s(0);
			}
			assertTrue(info, info.contains("<user_field1 value='f1' />") && info.contains("<user_field4 value='f4' />")
					&& info.contains("<sip_id value='7101' />") && info.contains(user(BOB, "0")));
			// and one reloaded from tbl_users (LoadingUserInfoRequest 1023) its SIP id
			Wire.sql("UPDATE tbl_users SET port_sip_id = '7102' WHERE user_id = ?", BOB);
			gw.send(1023, BOB);
			for (int i = 0; i < 100 && !info.contains("<sip_id value='7102' />"); i++) {
				Thread.sleep(100);
				info = ps.send(6005, BOB).read().s(0);
			}
			assertTrue(info, info.contains("<sip_id value='7102' />"));
		}
	}

	@Test
	public void unknownOrgGroupGivesAnEmptyTree() throws Exception {
		try (Wire ps = new Wire(12553)) {
			// An org and group ps1 does not know give an empty root, not an error, and an unknown
			// id search gives no node_item at all.
			Wire.Msg m = ps.send(6009, fix("NOORG", 11), fix("NOORG", 21), 1).read();
			assertEquals("<root_node></root_node>", m.s(0));
			assertFalse(ps.send(6007, "ID|" + P + "_nobody").read().s(0).contains("node_item"));
		}
	}
}
