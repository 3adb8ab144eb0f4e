package belrolia.test.push;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Map;

import org.json.simple.JSONValue;

import belrolia.stub.push.ApnsStandIn;
import belrolia.stub.push.GcmStandIn;
import belrolia.stub.push.PushStandIns;
import belrolia.test.Deployment;

/**
 * The push tests' side: the stand-ins on their fixed ports (after deploy/push_key/setup-hosts.sh),
 * a notificator's database rows (users' mobile logins, push off, push sound), and the memo (4011)
 * and server chat (5003) requests written as the notificator's recv classes read them.
 */
final class PushFixture implements AutoCloseable {

	final ApnsStandIn apns;
	final GcmStandIn gcm;
	private final Connection db;

	PushFixture() throws Exception {
		for (String host : new String[] { "gateway.push.apple.com", "android.googleapis.com" })
			assertTrue(host + " must point at this machine: run deploy/push_key/setup-hosts.sh",
					InetAddress.getByName(host).isLoopbackAddress());
		javax.net.ssl.SSLContext context = PushStandIns.context(
				new java.io.File(Deployment.HOME, "deploy/push_key/push_standin.p12").getPath(), "standin");
		apns = new ApnsStandIn(context, ApnsStandIn.PORT);
		gcm = new GcmStandIn(context, GcmStandIn.PORT);
		db = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/" + Deployment.DB, "belrolia", "belrolia");
	}

	/** Runs the statement with the values, e.g. an insert into tbl_mobile_login. */
	void sql(String sql, Object... values) throws Exception {
		try (PreparedStatement s = db.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++)
				s.setObject(i + 1, values[i]);
			s.execute();
		}
	}

	/** A mobile of the user logged in on ns1 and in background: connect type 4/5 GCM, 6/7 APNs. */
	void mobile(String userID, String pushKey, int connectType) throws Exception {
		// The device ID is derived from the push key, so each key gives a distinct device row.
		sql("INSERT INTO tbl_mobile_login (user_id, device_id, push_key, server_connection, connect_type, service_name) VALUES (?, ?, ?, 0, ?, 'ns1')",
				userID, "dev-" + pushKey, pushKey, connectType);
	}

	/** Deletes the rows of the users from the tables the tests fill. */
	void clean(String... userIDs) throws Exception {
		for (String table : new String[] { "tbl_mobile_login", "tbl_push_off_devices", "tbl_push_sound" })
			for (String user : userIDs)
				sql("DELETE FROM " + table + " WHERE user_id = ?", user);
	}

	/**
	 * A deployment with server_saved on (the server chat path, where push off is read) and the push
	 * service on or off, running the dispatcher, ns1 (and the push service), once ns1 has loaded
	 * the mobile logins of the users.
	 */
	static Deployment deploy(boolean pushService, String... users) throws Exception {
		Deployment d = new Deployment();
		try {
			// Both settings go right after the opening tag, which must appear verbatim or the
			// config stays unchanged.
			d.write("config/serverConfig.xml", d.read("config/serverConfig.xml").replace("<server_config>",
					"<server_config>\n<server_saved value=\"true\" />\n<push_message use_push_service=\"" + pushService + "\" />"));
			d.startDispatcher();
			d.startService("ns", "nsrunner.sh", "ns1", 12572);
			if (pushService) {
				d.startService("push", "pushrunner.sh", "push", 12560);
				// The push service must be connected to the dispatcher before the tests hand it
				// pushes.
				d.waitForLog("log/belrolia_ds_ds_info_.log", "Recv ConnectRequest (Gateway Client serviceName : push)");
			}
			// Each user's mobile logins must be loaded by ns1 first, or the request finds no
			// device to push to.
			for (String user : users)
				d.waitForLog(NS_LOG, "mobile user info (userID : " + user);
			d.waitForLog("log/belrolia_ns_ns1_info_.log", "NS Server running");
			Thread.sleep(1000);
			return d;
		} catch (Exception | AssertionError e) {
			d.close();
			throw e;
		}
	}

	static final String NS_LOG = "log/belrolia_ns_ns1_all_.log";

	@Override
	public void close() throws Exception {
		apns.close();
		gcm.close();
		db.close();
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> json(String text) {
		return (Map<String, Object>) JSONValue.parse(text);
	}

	/** Sends the request to ns1 (port 12572 of the deployment) and closes. */
	static void send(byte[] request) throws Exception {
		try (Socket socket = new Socket("127.0.0.1", Deployment.port(12572))) {
			OutputStream out = socket.getOutputStream();
			out.write(request);
			out.flush();
			Thread.sleep(500);
		}
	}

	/** SendMessageRequest 4011 with no reservation date: a memo from sendID to destID. */
	static byte[] memo(String key, String subject, String sendID, String sendName, String destID) {
		// The text fields take 129 + 71 + 11 + 201 + 51 + 101 + 16 + 16 = 596 bytes before the
		// ints.
		Wire w = new Wire().text("", 129).text(key, 71).text("0", 11).text(subject, 201).text(sendID, 51)
				.text(sendName, 101).text("20240101120000", 16).text("", 16);
		byte[] msg = "memo body".getBytes(StandardCharsets.UTF_8);
		byte[] dest = destID.getBytes(StandardCharsets.UTF_8);
		// The third int is the body text's length and the last two are the destination's, in the
		// order the raw parts follow.
		w.i(0).i(0).i(msg.length).i(0).i(0).i(dest.length).i(dest.length).raw(msg).raw(dest).raw(dest);
		return w.message(4011);
	}

	/** BadgeCountRequest 4261: the user's unread counts, sent on as silent pushes. */
	static byte[] badge(String userID, int chatCount, int messageCount) {
		// The body is 51 + 1 + 7 × 4 = 80 bytes, so the message is 88.
		return new Wire().text(userID, 51).pad(1).i(chatCount).i(messageCount).i(0).i(0).i(0).i(0).i(0).message(4261);
	}

	/** ChatDataServerRequest 5003 (server_saved on): a chat line in the room from sendID to destID. */
	static byte[] chat(String roomKey, String chatKey, String text, String sendID, String sendName, String destID) {
		// The fixed part is 752 bytes; each 129-byte field is padded by 3 to 132, and the 101-byte
		// one to 104.
		Wire w = new Wire().text(roomKey, 129).pad(3).i(1).text(chatKey + "-line", 129).pad(3).i(1).i(1)
				.text("20240101120000", 21).text("127.0.0.1", 51).i(0)
				.i(9).raw(new byte[] { 0 }).pad(3).i(0).text("", 101).pad(3)
				.text(sendID, 51).text(sendName, 101).text("", 129).pad(3);
		byte[] key = chatKey.getBytes(StandardCharsets.UTF_8);
		byte[] data = text.getBytes(StandardCharsets.UTF_8);
		byte[] dest = destID.getBytes(StandardCharsets.UTF_8);
		w.i(0).i(key.length).i(data.length).i(dest.length).raw(key).raw(data).raw(dest);
		return w.message(5003);
	}

	/** Little-endian ints and fixed-width UTF-8 fields, zero-padded, after the 8-byte header. */
	static final class Wire {
		private final ByteArrayOutputStream body = new ByteArrayOutputStream();

		Wire text(String value, int width) {
			byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
			// A longer value is cut to width bytes; a shorter one is zero-filled, unlike the space
			// padding of the notificator's Wire.
			body.write(bytes, 0, Math.min(bytes.length, width));
			return pad(width - Math.min(bytes.length, width));
		}

		Wire pad(int count) {
			return raw(new byte[count]);
		}

		Wire i(int value) {
			return raw(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array());
		}

		Wire raw(byte[] bytes) {
			body.write(bytes, 0, bytes.length);
			return this;
		}

		byte[] message(int type) {
			byte[] b = body.toByteArray();
			// The size includes the 8-byte header.
			return ByteBuffer.allocate(8 + b.length).order(ByteOrder.LITTLE_ENDIAN).putInt(type).putInt(8 + b.length)
					.put(b).array();
		}
	}
}
