package belrolia.test.startup;

import static belrolia.test.startup.Wire.fix;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;
import java.util.TreeMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import belrolia.test.Deployment;

/**
 * The gateway: the dispatcher's gateway with cs1 and ps1 by their runner
 * scripts; the test plays the controller (scs, the service name of scs.ini) asking for reloads.
 */
public class GatewayJobTest {

	/**
	 * CAROL is not seeded; the test inserts her so that a reload can be seen.
	 */
	static final String P = "s5g", ALICE = P + "_alice", CAROL = P + "_carol";
	static Deployment d;

	@BeforeClass
	public static void start() throws Exception {
		Fixture.clean(P);
		Fixture.seed(P);
		d = new Deployment();
		d.startDispatcher();
		Fixture.services(d, "cs1", "ps1");
	}

	@AfterClass
	public static void stop() throws Exception {
		if (d != null)
			d.close();
		Fixture.clean(P);
	}

	static String usersInfo(Wire ps, String id) throws Exception {
		return ps.send(6005, id).read().s(0);
	}

	@Test
	public void repositoryReloadsReachTheServices() throws Exception {
		try (Wire scs = new Wire(12550); Wire ds = new Wire(12551); Wire cs = new Wire(12552); Wire ps = new Wire(12553)) {
			// Message 1001 with a service name registers this connection as the controller scs.
			scs.send(1001, fix("scs", 50));
			Wire.sql("INSERT INTO tbl_users (org_group_code, user_id, user_name, user_pass, user_certify, user_group_code)"
					+ " VALUES ('S5GORG', ?, 's5gCarol', ?, '1', 'S5GDEV')", CAROL, Fixture.PW1_SHA256);
			// CAROL is already in the table, but cs1 answers 13004 until it reloads and 13002
			// after.
			assertEquals(13004, CustomerJobTest.certify(cs, CAROL, "SHA-256", "BASE64", "pw1"));

			// InitRepository (users): each service reloads and answers the controller through the gateway
			scs.send(1021, 5);
			// One answer comes from each service; the TreeMap fixes the order so toString gives
			// "{cs1=1, ps1=1}".
			Map<String, Integer> results = new TreeMap<String, Integer>();
			for (int i = 0; i < 2; i++) {
				Wire.Msg m = scs.until(1022);
				results.put(m.s(4), m.i(0));
			}
			assertEquals("{cs1=1, ps1=1}", results.toString());
			assertEquals(13002, CustomerJobTest.certify(cs, CAROL, "SHA-256", "BASE64", "pw1"));
			assertTrue(usersInfo(ps, CAROL).contains("<user_id value='" + CAROL + "' />"));

			// ReloadUserRepository: the dispatcher reloads too, and hands it on
			Wire.sql("UPDATE tbl_users SET user_name = 's5gCarolina' WHERE user_id = ?", CAROL);
			// dave is unknown to the dispatcher (3004) before the insert and the 1051 reload, and
			// known (3003) after.
			assertEquals(3004, ds.send(3094, fix(P + "_dave", 51), fix("", 101), fix("", 51), new byte[1], 0, 0).read().type);
			Wire.sql("INSERT INTO tbl_users (user_id, user_name, user_certify) VALUES (?, 'dave', '1')", P + "_dave");
			scs.send(1051);
			d.waitForLog("log/belrolia_ps_ps1_all_.log", "Gateway Client Recv ReloadUserRepositoryResponse");
			assertEquals(3003, ds.send(3094, fix(P + "_dave", 51), fix("", 101), fix("", 51), new byte[1], 0, 0).read().type);
			String info = "";
			// ps1 reloads asynchronously: up to 100 reads, with a 100 ms sleep after each, about
			// 10 s.
			for (int i = 0; i < 100 && !info.contains("s5gCarolina"); i++, Thread.sleep(100))
				info = usersInfo(ps, CAROL);
			assertTrue(info, info.contains("<user_name value='s5gCarolina' />"));

			// ReloadOrgRepository: the presence service reads the class tree again
			Wire.sql("INSERT INTO tbl_class (class_id, class_kind, class_upper_class_id, class_org_group_code, class_group_code,"
					+ " class_group_name, class_user_id, class_order_no, class_level) VALUES (5, 'U', 2, 'S5GORG', 'S5GDEV', 'Dev', ?, 3, 2)", CAROL);
			scs.send(1052);
			String tree = "";
			// Up to 150 tries 100 ms apart; class id 5 is the row inserted above.
			for (int i = 0; i < 150 && !tree.contains(CAROL); i++, Thread.sleep(100))
				tree = ps.send(6013, fix("S5GORG", 11), fix("S5GDEV", 21), 2).read().s(0);
			assertTrue(tree, tree.contains("<group_seq value='5' />"));

			// ReloadRuleRepository and ReloadAllRepository are handed on to every service
			scs.send(1053).send(1050);
			for (String log : new String[] { "log/belrolia_cs_cs1_all_.log", "log/belrolia_ps_ps1_all_.log" }) {
				d.waitForLog(log, "Gateway Client Recv ReloadRuleRepositoryResponse");
				d.waitForLog(log, "Gateway Client Recv ReloadAllRepositoryResponse");
			}
		}
	}

	@Test
	public void serviceNamedWronglyIsRefused() throws Exception {
		try (Wire scs = new Wire(12550); Wire wrong = new Wire(12550); Wire ps = new Wire(12553)) {
			scs.send(1001, fix("scs", 50));
			// ps9 is missing from the service config, so the gateway refuses it but keeps the
			// socket open.
			wrong.send(1001, fix("ps9", 50));
			d.waitForLog("log/belrolia_ds_ds_all_.log", "service config has not ps9 service");
			// a state change goes to the presence services the gateway accepted, not to ps9;
			// the reload after it goes to every connection
			scs.send(1002, 1, 0, fix(ALICE, 51), "0").send(1050);
			// wrong gets no 1002, so the first message it reads must be the 1050.
			Wire.Msg m = wrong.read();
			assertEquals(1050, m.type);
			String info = "";
			for (int i = 0; i < 100 && !info.contains("<user_state value='1' />"); i++, Thread.sleep(100))
				info = usersInfo(ps, ALICE);
			assertTrue(info, info.contains("<user_id value='" + ALICE + "' />") && info.contains("<user_state value='1' />"));
		}
	}
}
