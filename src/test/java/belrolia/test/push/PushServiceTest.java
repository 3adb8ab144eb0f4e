package belrolia.test.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import belrolia.stub.push.ApnsStandIn;
import belrolia.stub.push.GcmStandIn;
import belrolia.test.Deployment;

/**
 * With use_push_service on, the notificator hands each push to the push service (PushSendRequest
 * through the gateway, PushSendResponse to the push service), which sends it to APNs and GCM: a
 * memo as pushes types 3 and 1, a badge count as the silent types 4 and 2.
 */
public class PushServiceTest {

	/**
	 * token repeats its two-character argument until it reaches 64 characters, so TOKEN_MEMO is
	 * "D4" written 32 times; because the tests match deliveries by these tokens and ids, neither
	 * test sees the other's pushes.
	 */
	static final String TOKEN_MEMO = PushThreadsTest.token("D4"), TOKEN_BADGE = PushThreadsTest.token("E5");
	static final String[] USERS = { "ps_memo", "ps_badge" };
	static PushFixture fixture;
	static Deployment deployment;

	@BeforeClass
	public static void start() throws Exception {
		fixture = new PushFixture();
		fixture.clean(USERS);
		fixture.mobile("ps_memo", TOKEN_MEMO, 6);
		fixture.mobile("ps_memo", "ps-memo-gcm", 4);
		fixture.mobile("ps_badge", TOKEN_BADGE, 7);
		fixture.mobile("ps_badge", "ps-badge-gcm", 5);
		deployment = PushFixture.deploy(true, USERS);
	}

	@AfterClass
	public static void stop() throws Exception {
		// The finally block clears the seeded rows and closes the fixture even when closing the
		// deployment throws; the null check covers a start that failed before deploy returned.
		try {
			if (deployment != null)
				deployment.close();
		} finally {
			fixture.clean(USERS);
			fixture.close();
		}
	}

	@Test
	public void memoReachesApnsAndGcmThroughThePushService() throws Exception {
		PushFixture.send(PushFixture.memo("ps-memo", "memo through the push service", "ps_sender", "Sender", "ps_memo"));
		List<ApnsStandIn.Notification> apns = fixture.apns.await(n -> n.token.equals(TOKEN_MEMO), 1, 20000);
		List<GcmStandIn.Push> gcm = fixture.gcm.await(p -> p.registrationId.equals("ps-memo-gcm"), 1, 20000);
		assertEquals(1, apns.size());
		Map<String, Object> payload = PushFixture.json(apns.get(0).payload);
		Map<?, ?> aps = (Map<?, ?>) payload.get("aps");
		// "memo through the push se" is the first 24 characters of the memo text, placed after the
		// sender name and a colon.
		assertEquals("Sender:memo through the push se", aps.get("alert"));
		assertEquals(1L, aps.get("badge"));
		assertEquals("uci_chat.wav", aps.get("sound"));
		assertEquals("ps-memo", payload.get("k2"));
		assertEquals(1, gcm.size());
		assertEquals("2", gcm.get(0).data.get("k1"));
		assertEquals("memo through the push service", gcm.get(0).data.get("k3"));
		assertEquals("Sender", gcm.get(0).data.get("k4"));
		assertEquals("1", gcm.get(0).data.get("badge"));
		// Also waits until the push service log shows the gateway delivering a PushSendResponse
		// for pushType 3.
		deployment.waitForLog("log/belrolia_push_push_all_.log", "Gateway Client Recv PushSendResponse (pushType : 3");
	}

	@Test
	public void badgeCountGoesOutAsSilentPushes() throws Exception {
		PushFixture.send(PushFixture.badge("ps_badge", 2, 3));
		List<ApnsStandIn.Notification> apns = fixture.apns.await(n -> n.token.equals(TOKEN_BADGE), 1, 20000);
		List<GcmStandIn.Push> gcm = fixture.gcm.await(p -> p.registrationId.equals("ps-badge-gcm"), 1, 20000);
		assertEquals(1, apns.size());
		Map<?, ?> aps = (Map<?, ?>) PushFixture.json(apns.get(0).payload).get("aps");
		assertEquals(5L, aps.get("badge"));
		assertEquals(1L, aps.get("content-available"));
		assertNull(aps.get("alert"));
		assertEquals(1, gcm.size());
		assertEquals("5", gcm.get(0).data.get("k1"));
		assertEquals("5", gcm.get(0).data.get("badge"));
	}
}
