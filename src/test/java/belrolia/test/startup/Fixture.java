package belrolia.test.startup;

import java.io.File;

import belrolia.messager.common.licence.LicensedDispatcherLauncher;
import belrolia.test.Deployment;

/**
 * Start-up of the services these tests need, as Deployment does it, and the rows they read:
 * an org group PORG with users p_alice (password pw1, rule PRULE, contacts) and p_bob, in a class
 * tree PORG (class 1) > PDEV (class 2) > the two users (classes 3, 4). p is a prefix unique to
 * each test class, so its rows can be deleted afterwards.
 */
final class Fixture {

	/**
	 * Stored as user_pass for both seeded users; the tests certify them with the text pw1 under
	 * SHA-256.
	 */
	static final String PW1_SHA256 = "C592DF4A86933B92ADDC9842402DDF198C638EA9BE58916EE6E3734E1E3152F8";

	private Fixture() {
	}

	/** The dispatcher (and gateway) as service name, behind the licence chosen (see the launcher). */
	static Process dispatcher(Deployment d, String service, int port, String licence) throws Exception {
		String cp = new File(Deployment.HOME, "target/classes") + File.pathSeparator
				+ new File(Deployment.HOME, "target/test-classes") + File.pathSeparator
				+ new File(Deployment.HOME, "target/lib/*");
		// The licence goes in as a system property, and the port is shifted by Deployment.port
		// like the config.
		ProcessBuilder b = new ProcessBuilder("java", "-Dfile.encoding=UTF-8", "-Dbelrolia.test.licence=" + licence,
				"-cp", cp, LicensedDispatcherLauncher.class.getName(), "local", service, "" + Deployment.port(port));
		// stdout and stderr are merged into ds/<service>.out.
		b.directory(new File(d.root, "ds")).redirectErrorStream(true).redirectOutput(new File(d.root, "ds/" + service + ".out"));
		Process p = b.start();
		// Returns only after the start line is logged, so callers can connect at once.
		d.waitForLog("log/belrolia_ds_" + service + "_info_.log", "DS Server running");
		return p;
	}

	/** Starts services by their runner scripts (cs1, ps1, ns1, fs1, sync) and waits until the gateway has them. */
	static void services(Deployment d, String... names) throws Exception {
		for (String name : names) {
			// The folder is the name without digits: "cs1" gives "cs", "sync" stays "sync".
			String folder = name.replaceAll("\\d", "");
			String script = folder.equals("sync") ? "syncrunner.sh" : folder + "runner.sh";
			// Any name other than cs1, ps1, ns1 and fs1 gets 12556, the sync port.
			int port = name.equals("cs1") ? 12552 : name.equals("ps1") ? 12553 : name.equals("ns1") ? 12572
					: name.equals("fs1") ? 12554 : 12556;
			d.startService(folder, script, name, port);
		}
		// All services are started before any wait, so they come up side by side; each counts as
		// up once the dispatcher logs its ConnectRequest.
		for (String name : names)
			d.waitForLog("log/belrolia_ds_ds_info_.log", "Recv ConnectRequest (Gateway Client serviceName : " + name + ")");
	}

	static void seed(String p) throws Exception {
		// Codes use the upper-cased prefix: "s5v" gives "S5VORG" and "S5VDEV".
		String org = p.toUpperCase() + "ORG", dev = p.toUpperCase() + "DEV";
		Wire.sql("INSERT INTO tbl_org_group (org_group_code, org_group_name) VALUES (?, ?)", org, p + " org");
		String users = "INSERT INTO tbl_users (org_group_code, user_id, user_name, user_pass, user_certify,"
				+ " user_org_group_code, user_group_code, user_group_name, user_tel_office) VALUES (?, ?, ?, ?, '1', ?, ?, 'Dev', ?)";
		Wire.sql(users, org, p + "_alice", p + "Alice", PW1_SHA256, org, dev, "100");
		Wire.sql(users, org, p + "_bob", p + "Bob", PW1_SHA256, org, dev, "101");
		String classes = "INSERT INTO tbl_class (class_id, class_kind, class_upper_class_id, class_org_group_code,"
				+ " class_group_code, class_group_name, class_user_id, class_order_no, class_level) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
		// The root class has parent 0 and level 0; class ids 1 to 4 are the same for every prefix.
		Wire.sql(classes, 1, "G", 0, org, org, p + " org", "", 1, 0);
		Wire.sql(classes, 2, "G", 1, org, dev, "Dev", "", 1, 1);
		// Both users hang under class 2 at level 2, in order alice 1, bob 2.
		Wire.sql(classes, 3, "U", 2, org, dev, "Dev", p + "_alice", 1, 2);
		Wire.sql(classes, 4, "U", 2, org, dev, "Dev", p + "_bob", 2, 2);
		Wire.sql("INSERT INTO tbl_rules (rule_code, rule_name, lang_name, rule_order) VALUES (?, 'r', 'ko', 1)", p + "RULE");
		Wire.sql("INSERT INTO tbl_rule_functions (func_code, func_kind, func_name, allow_dup) VALUES (?, 'menu', 'chat', 0)", p + "F1");
		Wire.sql("INSERT INTO tbl_rule_and_func (rule_func_key, rule_code, func_code, func_value1, func_value2, func_order)"
				+ " VALUES (?, ?, ?, 'on', '', 1)", p + "K1", p + "RULE", p + "F1");
		Wire.sql("INSERT INTO tbl_rule_and_user (user_id, rule_code, rule_gubun, rule_order) VALUES (?, ?, 'U', 1)",
				p + "_alice", p + "RULE");
		Wire.sql("INSERT INTO tbl_contacts (user_id, user_contacts) VALUES (?, ?)", p + "_alice",
				"<contacts><c id='" + p + "_bob'/></contacts>");
	}

	static void clean(String p) throws Exception {
		// LIKE is case-sensitive in PostgreSQL, so org codes take the upper-cased pattern and ids
		// and keys the prefix as given.
		String like = p + "%", org = p.toUpperCase() + "%";
		Wire.sql("DELETE FROM tbl_org_group WHERE org_group_code LIKE ?", org);
		Wire.sql("DELETE FROM tbl_users WHERE user_id LIKE ?", like);
		// Class rows are found by org code, because their ids are not unique to the prefix.
		Wire.sql("DELETE FROM tbl_class WHERE class_org_group_code LIKE ?", org);
		Wire.sql("DELETE FROM tbl_rules WHERE rule_code LIKE ?", like);
		Wire.sql("DELETE FROM tbl_rule_functions WHERE func_code LIKE ?", like);
		Wire.sql("DELETE FROM tbl_rule_and_func WHERE rule_code LIKE ?", like);
		Wire.sql("DELETE FROM tbl_rule_and_user WHERE user_id LIKE ?", like);
		Wire.sql("DELETE FROM tbl_contacts WHERE user_id LIKE ?", like);
	}
}
