package belrolia.test.notificator;

import static belrolia.test.notificator.Ns.NS1;
import static belrolia.test.notificator.Ns.NS2;
import static belrolia.test.notificator.Ns.OTS;
import static belrolia.test.notificator.Ns.login;
import static belrolia.test.notificator.Ns.memo;
import static belrolia.test.notificator.Ns.ots;
import static belrolia.test.notificator.Wire.out;
import static org.junit.Assert.assertEquals;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import belrolia.test.Deployment;

/**
 * The notificator with multi_login on, server_saved off (chat is ChatDataRequest, kept for mobiles
 * in their queues rather than in the database) and use_push_service on: pushes go to the push
 * service through the gateway. The test plays the push service's side of the gateway itself.
 */
public class NotificatorMultiLoginTest {

	private static Deployment d;

	@BeforeClass
	public static void start() throws Exception {
		d = Ns.start("<multi_login value=\"true\" /><push_message use_push_service=\"true\" />");
	}

	/** Chat data as ChatDataRequest (5003) reads it. */
	private static Wire.Out chat(String from, String encryptKey, String text, String dest) {
		// The same layout as Ns.chat without its leading room and line fields.
		return out().i(1).s("127.0.0.1", 51).pad(1).i(0).i(9).s("", 4).i(0).s("Gulim", 101).pad(3).s(from, 51)
				.s("name " + from, 101).s(encryptKey, 129).pad(3).i(0, 0, Ns.bytes(text), Ns.bytes(dest)).s(text, -1).s(dest, -1);
	}

	@AfterClass
	public static void stop() throws Exception {
		Ns.stop(d);
	}

	@Test
	public void everyLoginOfAUserGetsItsMessages() throws Exception {
		// With multi_login on, two PC logins and a mobile of ntf_u stay connected together.
		try (Wire u1 = login(NS1, "ntf_u"); Wire u2 = login(NS1, "ntf_u"); Wire v = login(NS2, "ntf_v");
				Wire um = login(NS1, "ntf_u", 4, Ns.mobile("ntf_u"))) {
			v.send(5003, chat("ntf_v", "", "to all of u", "ntf_v|ntf_u"));
			for (Wire u : new Wire[] { u1, u2, um })
				u.await(5003, "to all of u");
			um.send(4261, out().s("ntf_u", 51).pad(1).i(1, 2, 3, 4, 5, 6, 7)); // BadgeCount from the mobile
			// The badge goes to the user's other logins. Only u1 and u2 are checked.
			for (Wire u : new Wire[] { u1, u2 }) { // to the user's other logins
				Wire.In badge = u.await(4261);
				assertEquals("ntf_u", badge.s(51));
			}
		}
	}

	@Test
	public void mobileInBackgroundGetsPushesThroughThePushServiceAndItsQueueInForeground() throws Exception {
		try (Wire push = new Wire(Deployment.port(12550)); Wire x = login(NS1, "ntf_x");
				Wire w = login(NS2, "ntf_w", 4, Ns.mobile("ntf_w"))) {
			// The test connects to the gateway as the push service would, so the notificator's
			// pushes arrive here.
			push.send(1001, out().s("push", 50)); // the push service's ConnectRequest to the gateway
			d.waitForLog("log/belrolia_ds_ds_info_.log", "Recv ConnectRequest (Gateway Client serviceName : push)");
			w.send(4601, out().s("ntf_w", 51).pad(1).i(4, 9).s("DEV_ntf_w", -1)); // MobileBackground
			d.waitForLog("log/belrolia_ds_ds_all_.log", "Recv MobileUserBackgroundRequest (userID : ntf_w");

			x.send(5003, chat("ntf_x", OTS, ots("푸시 push"), "ntf_x|ntf_w"));
			Wire.In p = push.await(1018); // PushSendResponse
			// After type and badge come the lengths of the variable fields read below: sound, push
			// key, chat key and text.
			int type = p.i(), badge = p.i(), sound = p.i(), key = p.i(), chatKey = p.i(), text = p.i();
			assertEquals("1 GCM push, badge 1", "1,1", type + "," + badge);
			assertEquals("ntf_x", p.s(51));
			assertEquals("name ntf_x", p.s(101));
			p.s(sound);
			assertEquals("PK_ntf_w", p.s(key));
			assertEquals("1", p.s(4)); // chat
			p.s(chatKey);
			assertEquals("푸시 push", p.s(text));

			x.send(4011, memo("NTFK21", "ntf_x", "memo subject", "memo", "ntf_w", ""));
			Wire.In pm = push.await(1018, "memo subject");
			// Only the first two ints are compared: the badge counts the unread chat and the memo.
			assertEquals("GCM, the badge counts the chat and the memo", "1,2", pm.i() + "," + pm.i());

			try (Wire w2 = login(NS2, "ntf_w", 4, Ns.mobile("ntf_w"))) {
				w2.send(4602, out().s("ntf_w", 51).pad(1).i(4, 9).s("DEV_ntf_w", -1)); // MobileForeground
				// With server_saved off, the chat and the memo are waiting in the mobile's queue
				// and arrive on MobileForeground.
				w2.await(5003, ots("푸시 push"));
				w2.await(4011, "NTFK21");
			}
		}
	}
}
