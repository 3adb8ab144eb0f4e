package belrolia.test.notificator;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import belrolia.test.Deployment;

/**
 * The notificator jobs' common ground: a deployment with the dispatcher and ns1, ns2, the test
 * users (ids ntf_*) and rows (keys NTF*) in PostgreSQL, and the client messages as the recv
 * classes read them.
 */
final class Ns {

	/**
	 * Base port numbers, mapped through Deployment.port like every other port.
	 */
	static final int NS1 = 12572, NS2 = 12573;
	/** ntf_a ... ntf_z: each test logs in its own users, so that no session outlives its test into another. */
	static final String USERS = "abcdefghijklmnopqrstuvwxyz";
	/** The hex key of the OTS-coded bodies the tests send ("OTS|0a1b"). */
	static final String OTS = "OTS|0a1b";

	private Ns() {
	}

	/**
	 * Copies deploy/ with the server_config line for multi_login replaced by settings, puts a
	 * button file in, and starts the dispatcher, ns1 and ns2 with the test users in the database.
	 */
	static Deployment start(String settings) throws Exception {
		// Runs first, so rows left by an aborted run cannot clash with the inserts below.
		cleanUp();
		for (char u : USERS.toCharArray())
			sql("INSERT INTO tbl_users (user_id, user_name, user_certify, org_group_code, user_group_code) VALUES (?, ?, '1', 'NTF', 'NTF')",
					"ntf_" + u, "name ntf_" + u);
		Deployment d = new Deployment();
		boolean started = false;
		try {
			String config = d.read("config/serverConfig.xml");
			// Fails loudly, because replace would otherwise leave the config unchanged without
			// notice.
			if (!config.contains("<multi_login value=\"false\" />"))
				throw new AssertionError("no multi_login line in serverConfig.xml to put the settings in");
			d.write("config/serverConfig.xml", config.replace("<multi_login value=\"false\" />", settings));
			File buttons = new File(d.root, "buttons");
			buttons.mkdirs();
			// The file name gives the group NTFG and the version 3 that buttonsAndCounters
			// expects.
			Files.write(new File(buttons, "NTFG_ver_3.bin").toPath(), "BUTTONS".getBytes(StandardCharsets.UTF_8));
			d.startDispatcher();
			d.startService("ns", "nsrunner.sh", "ns1", NS1);
			d.startService("ns", "nsrunner.sh", "ns2", NS2);
			d.waitForLog("log/belrolia_ns_ns1_info_.log", "NS Server running");
			d.waitForLog("log/belrolia_ns_ns2_info_.log", "NS Server running");
			started = true;
			return d;
		} finally {
			// A failed start closes the deployment, so no started service outlives it.
			if (!started)
				d.close();
		}
	}

	static void stop(Deployment d) throws Exception {
		try {
			if (d != null)
				d.close();
		} finally {
			// Runs even when close throws.
			cleanUp();
		}
	}

	/** Deletes every row the tests wrote. */
	static void cleanUp() throws Exception {
		String[][] tables = { { "tbl_users", "user_id" }, { "tbl_alias", "user_id" }, { "tbl_chat_recv", "chat_user_id" },
				{ "tbl_chat_list", "chat_user_id" }, { "tbl_chat_line", "room_key" }, { "tbl_chat_room", "room_key" },
				{ "tbl_message", "msg_key" }, { "tbl_msg_send", "msg_key" }, { "tbl_msg_recv", "msg_key" },
				{ "tbl_msg_read", "msg_key" }, { "tbl_push_off_devices", "user_id" } };
		for (String[] t : tables)
			sql("DELETE FROM " + t[0] + " WHERE lower(" + t[1] + ") LIKE 'ntf%'");
	}

	static Connection db() throws Exception {
		return DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/" + Deployment.DB, "belrolia", "belrolia");
	}

	static void sql(String statement, String... values) throws Exception {
		try (Connection c = db(); PreparedStatement s = c.prepareStatement(statement)) {
			for (int i = 0; i < values.length; i++)
				s.setString(i + 1, values[i]);
			s.execute();
		}
	}

	/** The rows of the query, each as its columns joined by ",", the rows joined by ";". */
	static String query(String select, String... values) throws Exception {
		try (Connection c = db(); PreparedStatement s = c.prepareStatement(select)) {
			for (int i = 0; i < values.length; i++)
				s.setString(i + 1, values[i]);
			StringBuilder out = new StringBuilder();
			try (ResultSet r = s.executeQuery()) {
				while (r.next()) {
					if (out.length() > 0)
						out.append(';');
					for (int i = 1; i <= r.getMetaData().getColumnCount(); i++)
						out.append(i > 1 ? "," : "").append(r.getString(i));
				}
			}
			return out.toString();
		}
	}

	/** Waits up to 20 s for the query to give the rows (the insert_db threads write later). */
	static String awaitRows(String expected, String select, String... values) throws Exception {
		String rows = null;
		// 200 tries 100 ms apart, about 20 s, each on a fresh connection.
		for (int i = 0; i < 200; i++) {
			rows = query(select, values);
			if (rows.equals(expected))
				return rows;
			Thread.sleep(100);
		}
		throw new AssertionError("expected [" + expected + "] but was [" + rows + "] from " + select);
	}

	/** ConnectRequest (4006); buttonInfo is "pushKey|language|model|phone|ip|time|version|os|deviceID" for a mobile. */
	static Wire.Out connect(String user, int state, int connectType, String buttonInfo) {
		return Wire.out().i(state, connectType).s(user, 51).s("NTF", 21).s("", 33).s("127.0.0.1", 51).s("", 15).s(buttonInfo, -1);
	}

	/** Connects to the notificator's port and logs in; returns after the ConnectResponse. */
	static Wire login(int port, String user, int connectType, String buttonInfo) throws Exception {
		Wire w = new Wire(Deployment.port(port));
		w.send(4006, connect(user, 1, connectType, buttonInfo));
		Wire.In r = w.await(4006);
		// The reads run left to right and stop at the first mismatch.
		if (r.i() != 1 || r.i() != connectType || !r.s(51).equals(user))
			throw new AssertionError("ConnectResponse for another login");
		return w;
	}

	static Wire login(int port, String user) throws Exception {
		return login(port, user, 1, "");
	}

	/** CheckServerRequest and its answer: all the connection sent before has been handled. */
	static void sync(Wire w) throws Exception {
		w.send(4060, Wire.out());
		w.await(4060);
	}

	/** The buttonInfo of an Android (GCM, connect type 4) mobile with push key PK_user and device DEV_user. */
	static String mobile(String user) {
		return "PK_" + user + "|0|model|010|10.0.0.9|0|1.0|os|DEV_" + user;
	}

	/** Chat data as ChatDataServerRequest (5003) and ChatUserChangeServerRequest (5010) read it. */
	static Wire.Out chat(String room, String line, int cmd, String from, String encryptKey, String text, String dest) {
		// The cmd field selects the operation, e.g. 15030 a line, 15031 read OK, 15001 a user
		// change.
		return Wire.out().s(room, 129).pad(3).i(1).s(line, 129).pad(3).i(1, 1).s("20260101120000", 21).s("127.0.0.1", 51).i(0)
				.i(9).s("", 4).i(0).s("Gulim", 101).pad(3).s(from, 51).s("name " + from, 101).s(encryptKey, 129).pad(3)
				.i(cmd, 0, bytes(text), bytes(dest)).s(text, -1).s(dest, -1);
	}

	/** A memo as SendMessageRequest (4011) and FileInfoRequest (4045) read it, OTS-coded. */
	static Wire.Out memo(String key, String from, String subject, String text, String dest, String resDate) {
		String body = ots(text);
		return Wire.out().s(OTS, 129).s(key, 71).s("MSG", 11).s(subject, 201).s(from, 51).s("name " + from, 101)
				.s("20260101120000", 16).s(resDate, 16).i(0, 0, bytes(body), 0, 0, bytes(dest), bytes(dest)).s(body, -1)
				.s(dest, -1).s(dest, -1);
	}

	/** The text as the client's OTS coder sends it: UTF-8 XORed with the key 0a1b, in hex. */
	static String ots(String text) {
		// Example: "ab" gives 0x61 ^ 0x0a = 0x6b and 0x62 ^ 0x1b = 0x79, so "6b79". Even byte
		// indices use 0a, odd ones 1b.
		byte[] b = text.getBytes(StandardCharsets.UTF_8);
		StringBuilder hex = new StringBuilder();
		for (int i = 0; i < b.length; i++)
			hex.append(String.format("%02x", (b[i] ^ (i % 2 == 0 ? 0x0a : 0x1b)) & 0xff));
		return hex.toString();
	}

	static int bytes(String text) {
		// The length fields count UTF-8 bytes, not characters: "안녕" is 6 bytes.
		return text.getBytes(StandardCharsets.UTF_8).length;
	}
}
