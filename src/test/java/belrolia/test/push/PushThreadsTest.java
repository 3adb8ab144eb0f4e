package belrolia.test.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import belrolia.stub.push.ApnsStandIn;
import belrolia.stub.push.GcmStandIn;
import belrolia.test.Deployment;

/**
 * A memo or chat to a mobile user in background becomes a push through the notificator's own push
 * threads (use_push_service off): per device, with badge, text and push sound; none to a device
 * with push off for the room; a refused token is logged as a failed send. And the push thread test
 * program belrolia.test.push_thread.Main.
 */
public class PushThreadsTest {

	static final String TOKEN_A = token("A1"), TOKEN_B = token("B2"), TOKEN_REFUSED = token("C3");
	static final String[] USERS = { "pt_apns", "pt_gcm", "pt_refused" };
	static PushFixture fixture;
	static Deployment deployment;

	/**
	 * Builds a device token by appending pair until the length is at least 64; a two-character
	 * pair such as "A1" gives exactly 32 copies. PushServiceTest also builds its tokens here.
	 */
	static String token(String pair) {
		StringBuilder b = new StringBuilder();
		while (b.length() < 64)
			b.append(pair);
		return b.toString();
	}

	@BeforeClass
	public static void start() throws Exception {
		fixture = new PushFixture();
		fixture.clean(USERS);
		fixture.mobile("pt_apns", TOKEN_A, 6);
		fixture.mobile("pt_apns", TOKEN_B, 7);
		// Gives TOKEN_B the sound bell.wav; TOKEN_A has no row, so the memo test expects
		// uci_chat.wav for it.
		fixture.sql("INSERT INTO tbl_push_sound (user_id, device_id, sound_file_name) VALUES (?, ?, ?)", "pt_apns", TOKEN_B, "bell.wav");
		fixture.mobile("pt_gcm", "pt-gcm-on", 4);
		fixture.mobile("pt_gcm", "pt-gcm-off", 5);
		// Push is off for pt-gcm-off only in room pt-room, the room the chat test sends to.
		fixture.sql("INSERT INTO tbl_push_off_devices (user_id, room_key, device_id) VALUES (?, ?, ?)", "pt_gcm", "pt-room", "pt-gcm-off");
		fixture.mobile("pt_refused", TOKEN_REFUSED, 6);
		fixture.apns.refuse(TOKEN_REFUSED);
		deployment = PushFixture.deploy(false, USERS);
	}

	@AfterClass
	public static void stop() throws Exception {
		try {
			if (deployment != null)
				deployment.close();
		} finally {
			fixture.clean(USERS);
			fixture.close();
		}
	}

	@Test
	public void memoReachesEachApnsDeviceOnceWithBadgeTextAndSound() throws Exception {
		PushFixture.send(PushFixture.memo("pt-memo", "hello from the memo test of push", "pt_sender", "Sender", "pt_apns"));
		// The wait asks for three deliveries while two are expected, so a second delivery to
		// either device would give a size of 3 instead of passing unseen.
		List<ApnsStandIn.Notification> got = fixture.apns.await(n -> n.token.equals(TOKEN_A) || n.token.equals(TOKEN_B), 3, 8000);
		assertEquals(got.toString(), 2, got.size());
		for (ApnsStandIn.Notification n : got) {
			Map<String, Object> payload = PushFixture.json(n.payload);
			Map<?, ?> aps = (Map<?, ?>) payload.get("aps");
			// the text is cut to 24 characters, the badge counts the user's one unread memo
			assertEquals("Sender:hello from the memo test", aps.get("alert"));
			assertEquals(1L, aps.get("badge"));
			assertEquals(n.token.equals(TOKEN_B) ? "bell.wav" : "uci_chat.wav", aps.get("sound"));
			// In the APNs payload k1 is a JSON number and comes back as a Long, whereas the GCM
			// data carries strings such as "1".
			assertEquals(2L, payload.get("k1"));
			assertEquals("pt-memo", payload.get("k2"));
		}
	}

	@Test
	public void chatIsNotPushedToTheDeviceWithPushOffForTheRoom() throws Exception {
		PushFixture.send(PushFixture.chat("pt-room", "pt-chat", "chat line to a gcm mobile", "pt_sender", "Sender", "pt_gcm"));
		// Asking for two deliveries catches any push to pt-gcm-off, which would make the size 2.
		List<GcmStandIn.Push> got = fixture.gcm.await(p -> p.registrationId.startsWith("pt-gcm"), 2, 8000);
		assertEquals(got.toString(), 1, got.size());
		GcmStandIn.Push push = got.get(0);
		assertEquals("pt-gcm-on", push.registrationId);
		assertEquals("standin-gcm-api-key", push.apiKey);
		assertEquals("1", push.data.get("k1"));
		assertEquals("pt-chat", push.data.get("k2"));
		assertEquals("chat line to a gcm mobile", push.data.get("k3"));
		assertEquals("Sender", push.data.get("k4"));
		assertEquals("1", push.data.get("badge"));
	}

	@Test
	public void tokenTheGatewayRefusesIsLoggedAsAFailedSend() throws Exception {
		PushFixture.send(PushFixture.memo("pt-refused", "to a refused token", "pt_sender", "Sender", "pt_refused"));
		assertEquals(1, fixture.apns.await(n -> n.token.equals(TOKEN_REFUSED), 1, 20000).size());
		deployment.waitForLog(PushFixture.NS_LOG, "apns push sender : sending failed (deviceID : " + TOKEN_REFUSED);
	}

	@Test
	public void pushThreadTestProgramSendsToTheGcmStandIn() throws Exception {
		String cp = new File(Deployment.HOME, "target/classes") + File.pathSeparator + new File(Deployment.HOME, "target/lib/*");
		// The program runs in the deployment's ns folder with stderr merged into push_thread.out,
		// which the test reads afterwards for the key the program printed.
		Process main = new ProcessBuilder("java", "-Dfile.encoding=UTF-8", "-cp", cp, "belrolia.test.push_thread.Main")
				.directory(new File(deployment.root, "ns")).redirectErrorStream(true)
				.redirectOutput(new File(deployment.root, "ns/push_thread.out")).start();
		try {
			List<GcmStandIn.Push> got = fixture.gcm.await(p -> p.registrationId.equals("YOUR_GCM_REGISTRATION_ID"), 1, 20000);
			assertEquals(1, got.size());
			assertEquals("this is test message (0)", got.get(0).data.get("k3"));
			assertEquals("test sender", got.get(0).data.get("k4"));
			assertTrue(deployment.read("ns/push_thread.out").contains("pushKey : standin-gcm-api-key"));
		} finally {
			// Kills the program and waits for it to exit, whether or not the assertions passed.
			main.destroyForcibly().waitFor();
		}
	}
}
