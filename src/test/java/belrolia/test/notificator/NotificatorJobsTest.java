/*
 * Runs two notificators, ns1 and ns2, behind one dispatcher, all started once for the class by
 * Ns.start and shared by every test. Each test logs its own users in as Wire client connections
 * and checks three things: what reaches the other clients, the lines the services write to their
 * logs, and the rows left in PostgreSQL. A message between users on different notificators goes
 * through the gateway, so the tests often wait for a log line before relying on it. Each test uses
 * its own user IDs and room and message keys because the deployment and database are shared.
 * Expected rows are written with commas between columns and semicolons between rows.
 */
package belrolia.test.notificator;

import static belrolia.test.notificator.Ns.NS1;
import static belrolia.test.notificator.Ns.NS2;
import static belrolia.test.notificator.Ns.OTS;
import static belrolia.test.notificator.Ns.awaitRows;
import static belrolia.test.notificator.Ns.chat;
import static belrolia.test.notificator.Ns.login;
import static belrolia.test.notificator.Ns.memo;
import static belrolia.test.notificator.Ns.ots;
import static belrolia.test.notificator.Ns.sync;
import static belrolia.test.notificator.Wire.out;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import belrolia.test.Deployment;

/**
 * The notificator's jobs with multi_login off, server_saved on and the notificator's own push
 * threads: the dispatcher (behind the licence) and ns1, ns2 started from deploy/, users in
 * PostgreSQL, one client connection per login.
 */
public class NotificatorJobsTest {

	/**
	 * ns2's log and the dispatcher's log: tests wait for lines in them when an event crosses from
	 * one process to another.
	 */
	private static final String NS2_LOG = "log/belrolia_ns_ns2_all_.log", DS_LOG = "log/belrolia_ds_ds_all_.log";
	/**
	 * Created in start and closed in stop; every test of the class runs against this one
	 * deployment.
	 */
	private static Deployment d;

	@BeforeClass
	public static void start() throws Exception {
		// The fragment sets multi_login off and server_saved on.
		// secondLoginWithMultiLoginOffDropsTheFirst depends on multi_login being off, and the
		// table checks depend on saving being on.
		d = Ns.start("<multi_login value=\"false\" /><server_saved value=\"true\" />");
	}

	@AfterClass
	public static void stop() throws Exception {
		Ns.stop(d);
	}

	/** A state entry of a StateListResponse (4110): user, state, connect type. */
	private static String state(String user, int state, int connectType) {
		// Every field is followed by the byte 7, the last one included. For example,
		// state("ntf_b", 2, 1) gives "ntf_b", 7, "2", 7, "1", 7. Text such as "OTHER_LOGOUT" added
		// after it must therefore directly follow the last separator in the message.
		return user + '\007' + state + '\007' + connectType + '\007';
	}

	@Test
	public void sessionAndPresence() throws Exception {
		// a and c are on ns1 and b is on ns2, so presence is checked both on one notificator and
		// across the gateway.
		try (Wire a = login(NS1, "ntf_a"); Wire b = login(NS2, "ntf_b"); Wire c = login(NS1, "ntf_c")) {
			// the gateway keeps each user's notificator and tells the other notificators
			d.waitForLog(NS2_LOG, "Recv ConnectionUserResponse (serviceName : ns1, userID : ntf_a,");
			a.send(4078, out().s("ntf_b", -1)); // NotifyFriends
			a.send(4610, out().s("ntf_a", 51).s("<contacts type=\"ADD_USER\"><node id=\"ntf_c\"/></contacts>", -1)); // ChangeBuddy
			a.send(4091, out().i(0, 1, 1).s("ntf_a", 51).s("ntf_a", 51)); // StateRequest
			a.send(4096, out()); // GetStateRequest
			a.send(4031, out().s("ntf_a", 51)); // ChangeSvrBoxInfoRequest
			// Separates a's setup requests from the requests that b and c then send on their own
			// connections.
			sync(a);
			b.send(4078, out().s("ntf_a", -1));
			c.send(4078, out().s("ntf_a", -1));
			b.send(4010, out().i(0, 2, 1).s("ntf_b", 51).s("ntf_b", 51)); // ChangeStateRequest
			b.await(4090); // CheckSendRequest to a PC
			a.await(4110, state("ntf_b", 2, 1)); // from ns2, through the gateway
			c.send(4010, out().i(0, 3, 1).s("ntf_c", 51).s("ntf_c", 51));
			a.await(4110, state("ntf_c", 3, 1));
			// The user field is ntf_b here, but the 4110 that a receives still names ntf_c.
			c.send(4010, out().i(0, 4, 1).s("ntf_b", 51).s("ntf_c", 51)); // another user's ID: the state is c's own
			a.await(4110, state("ntf_c", 4, 1));

			// Alias, first user field and homepage of ntf_a. Each must reach both friends, b
			// through the gateway and c locally, and be stored (checked below). The alias has
			// Korean text so a non-ASCII round trip is covered.
			a.send(4030, out().s("ntf_a", 51).pad(1).s("별명 alias", -1));
			a.send(4052, out().s("ntf_a", 51).pad(1).s("field one", -1));
			a.send(4041, out().s("ntf_a", 51).pad(1).s("http://ntf.example", -1));
			for (Wire friend : new Wire[] { b, c }) {
				friend.await(4030, "별명 alias");
				friend.await(4052, "field one");
				friend.await(4041, "http://ntf.example");
			}
			awaitRows("별명 alias", "SELECT user_aliasname FROM tbl_alias WHERE user_id = 'ntf_a'");
			awaitRows("field one,http://ntf.example", "SELECT user_field1, user_homepage FROM tbl_users WHERE user_id = 'ntf_a'");

			a.close(); // logout: the friends on both notificators see it
			// State 0 with connect type 1, followed by the OTHER_LOGOUT reason.
			b.await(4110, state("ntf_a", 0, 1) + "OTHER_LOGOUT");
			c.await(4110, state("ntf_a", 0, 1) + "OTHER_LOGOUT");
			d.waitForLog(DS_LOG, "Recv DisconnectionUserRequest (userID : ntf_a)");
		}
	}

	@Test
	public void chatLocallyAndThroughTheGateway() throws Exception {
		// dd and f share ns1, and e is on ns2.
		try (Wire dd = login(NS1, "ntf_d"); Wire e = login(NS2, "ntf_e"); Wire f = login(NS1, "ntf_f")) {
			String room = "NTFR1", dest = "ntf_d|ntf_e|ntf_f";
			// The destination list includes the sender, ntf_d.
			dd.send(5003, chat(room, "NTFL1", 15030, "ntf_d", OTS, ots("안녕 chat"), dest));
			for (Wire to : new Wire[] { e, f }) { // e through the gateway, f on the same notificator
				Wire.In line = to.await(5003, ots("안녕 chat"));
				assertEquals(room, line.s(129));
			}
			// After the line, the sender's counts are 0 and each other member's counts are 1, in
			// both tbl_chat_list and tbl_chat_recv.
			awaitRows("NTFL1,안녕 chat," + ots("안녕 chat") + ",U", "SELECT line_key, chat_srh_contents, chat_contents, chat_type FROM tbl_chat_line WHERE room_key = ?", room);
			awaitRows("NTFL1,ntf_d,1", "SELECT last_line_key, chat_room_owner, max_line_number FROM tbl_chat_room WHERE room_key = ?", room);
			awaitRows("ntf_d,0;ntf_e,1;ntf_f,1", "SELECT chat_user_id, unread_count FROM tbl_chat_list WHERE room_key = ? ORDER BY 1", room);
			awaitRows("ntf_d,0;ntf_e,1;ntf_f,1", "SELECT chat_user_id, read_count FROM tbl_chat_recv WHERE room_key = ? ORDER BY 1", room);

			// Type 15031 from e marks the line read: e's read_count drops to 0 and the line's
			// unread_count reads 0.
			e.send(5003, chat(room, "NTFL1", 15031, "ntf_e", "", "", dest)); // read OK
			dd.await(5003, "ntf_e");
			awaitRows("ntf_d,0;ntf_e,0;ntf_f,1", "SELECT chat_user_id, read_count FROM tbl_chat_recv WHERE room_key = ? ORDER BY 1", room);
			awaitRows("0", "SELECT unread_count FROM tbl_chat_line WHERE room_key = ?", room);

			// The entry field is IDs, then '\r', then names. "ntf_d|ntf_e|ntf_f|ntf_z\rd|e|f|z" is
			// stored as chat_entry_ids "ntf_d|ntf_e|ntf_f|ntf_z" and chat_entry_names "d|e|f|z".
			dd.send(5010, chat(room, "NTFL2", 15001, "ntf_d", "", dest + "|ntf_z\rd|e|f|z", dest + "|ntf_z")); // ChatUserChange
			e.await(5010, "NTFL2");
			f.await(5010, "NTFL2");
			awaitRows(dest + "|ntf_z,d|e|f|z", "SELECT chat_entry_ids, chat_entry_names FROM tbl_chat_room WHERE room_key = ?", room);

			// AttendChatroom names room NTFR1 and ntf_f, and f's 5012 must carry the room key.
			dd.send(5012, out().s("ntf_d", 51).s("127.0.0.1", 51).pad(2).i(5000, 2, 5, 5).s(room, -1).s("ntf_f", -1)); // AttendChatroom
			assertTrue(f.await(5012).text().contains(room));

			e.send(4098, memo("NTFK0", "ntf_e", "", "", "ntf_d", "")); // SendOK
			e.send(4099, out().s("NTFK0", 71).s("MSG", 11).s("ntf_e", 51).s("ntf_d", 51).s("20260101120000", 16)); // SendConfirmOK
			e.send(4090, out()); // CheckSendResponse
			sync(e);

			// After f's DELETE_CHAT_RECV, f has no tbl_chat_recv row for NTFL1, and the room's
			// tbl_chat_list holds d, e and the added z.
			f.send(5003, chat(room, "DELETE_CHAT_RECV", 15002, "ntf_f", "", "ntf_d|ntf_e|ntf_z\rd|e|z", "ntf_d|ntf_e|ntf_z")); // f leaves
			awaitRows("ntf_d;ntf_e", "SELECT chat_user_id FROM tbl_chat_recv WHERE room_key = ? AND line_key = 'NTFL1' ORDER BY 1", room);
			awaitRows("ntf_d;ntf_e;ntf_z", "SELECT chat_user_id FROM tbl_chat_list WHERE room_key = ? ORDER BY 1", room);
		}
	}

	@Test
	public void memos() throws Exception {
		try (Wire g = login(NS1, "ntf_g"); Wire h = login(NS2, "ntf_h")) {
			// ntf_s is offline but still gets a tbl_msg_recv row. Its msg_read_date is all zeros,
			// which the checks treat as unread.
			g.send(4011, memo("NTFK1", "ntf_g", "subject", "쪽지 memo", "ntf_h|ntf_s", "")); // ntf_s is offline
			Wire.In m = h.await(4011, "NTFK1");
			assertEquals(OTS, m.s(129));
			awaitRows("ntf_g,subject,ntf_h|ntf_s,쪽지 memo", "SELECT msg_send_id, msg_subject, msg_recv_ids, msg_srh_content FROM tbl_message WHERE msg_key = 'NTFK1'");
			awaitRows("ntf_g", "SELECT msg_user_id FROM tbl_msg_send WHERE msg_key = 'NTFK1'");
			awaitRows("ntf_h,000000000000000000;ntf_s,000000000000000000", "SELECT msg_user_id, msg_read_date FROM tbl_msg_recv WHERE msg_key = 'NTFK1' ORDER BY 1");

			// ConfirmMsg from h is passed to the sender g with the key in its first 71-wide field.
			// It adds a tbl_msg_read row and sets a read date on h's row only.
			h.send(4018, out().s("NTFK1", 71).s("MSG", 11).s("ntf_h", 51).s("ntf_g", 51).s("20260101120001", 16)); // ConfirmMsg
			assertEquals("NTFK1", g.await(4018).s(71));
			awaitRows("ntf_g,ntf_h", "SELECT msg_user_id, msg_recv_id FROM tbl_msg_read WHERE msg_key = 'NTFK1'");
			awaitRows("ntf_h", "SELECT msg_user_id FROM tbl_msg_recv WHERE msg_key = 'NTFK1' AND msg_read_date <> '000000000000000000'");

			// a reserved memo goes out when its time (GMT) has come
			g.send(4011, memo("NTFK2", "ntf_g", "reserved", "later", "ntf_h", "20000101000000"));
			h.await(4011, "NTFK2");
			awaitRows("ntf_h", "SELECT msg_user_id FROM tbl_msg_recv WHERE msg_key = 'NTFK2'");
		}
	}

	@Test
	public void filesAndPictures() throws Exception {
		try (Wire i = login(NS1, "ntf_i"); Wire j = login(NS2, "ntf_j")) {
			// Waits until ns1 knows ntf_j is on ns2, so the file messages from ntf_i can be routed
			// there.
			d.waitForLog("log/belrolia_ns_ns1_all_.log", "Recv ConnectionUserResponse (serviceName : ns2, userID : ntf_j,");
			i.send(4045, memo("NTFF1", "ntf_i", "file.txt", "", "ntf_j", "")); // FileInfo
			j.await(4045, "file.txt");
			i.send(4046, out().i(1).s("ntf_i", 51).pad(1).i(8, 5).s("give it", 8).s("ntf_j", -1)); // FileRequest
			j.await(4046, "give it");
			i.send(5017, out().i(1).s("ntf_i", 51).s("ntf_j", 51).s("png", 11).pad(3).i(5, 3).s("NTFR2", -1).s("PIC", -1)); // SendPic
			// The room key and the picture data sent as two trailing fields appear next to each
			// other in j's text.
			assertTrue(j.await(5017).text().contains("NTFR2PIC"));
			i.send(5015, out().i(1).s("ntf_i", 51).s("ntf_j", 51).s("png", 11).pad(3).i(5, 0).s("NTFR2", -1)); // WantDestPic
			assertTrue(j.await(5015).text().contains("NTFR2"));
		}
	}

	@Test
	public void buttonsAndCounters() throws Exception {
		try (Wire k = login(NS1, "ntf_k"); Wire l = login(NS2, "ntf_l")) {
			// Group NTFG with version 3; the answer is 4038 with the group name in its first
			// 21-wide field.
			k.send(4039, out().s("NTFG", 33).s("3", 6)); // ButtonDataRequest
			assertEquals("NTFG", k.await(4038).s(21));
			k.send(4032, out().s("NTFG", 33).s("", 6).pad(1)); // GetBinFunc without a version
			Wire.In func = k.await(4035);
			assertEquals("NTFG", func.s(33));
			assertEquals("3", func.s(6));
			assertTrue(func.text().endsWith("BUTTONS"));
			// The replies depend on the client's version. GetBinFunc with no version gives 4035
			// with version "3" and the data; with version 3 it gives 4034. GetBinCount with the
			// old version 2 gives 4036 with the data; with version 3 it gives 4037.
			k.send(4032, out().s("NTFG", 33).s("3", 6).pad(1)); // the client's version is the latest
			k.await(4034);
			k.send(4033, out().s("NTFG", 33).s("2", 6).pad(1)); // GetBinCount with an old version
			assertTrue(k.await(4036).text().endsWith("BUTTONS"));
			k.send(4033, out().s("NTFG", 33).s("3", 6).pad(1));
			k.await(4037);

			// link alerts: once to the user on ns2, kept at the gateway for the offline ntf_t
			Wire.Out alert = out().s("ACT", 51).s("NTFLK", 61).s("20260101", 21).s("SYS", 41).s("ntf_k", 51).s("name", 101)
					.s("alert", 201).s("", 101).s("", 51).s("1", 3).pad(2).i(3, 4, 11).s("url", -1).s("text", -1).s("ntf_l|ntf_t", -1);
			// The same alert goes out as both 9001 and 9004 to ntf_l, who is online, and to ntf_t,
			// who is offline.
			k.send(9001, alert);
			k.send(9004, alert);
			l.await(9001, "NTFLK");
			l.await(9004, "NTFLK");
			// l's 4060 comes back to it. Every message read before that echo must be neither link
			// alert, which shows each alert reached l only once.
			l.send(4060, out());
			for (Wire.In m = l.next(20000); m.type != 4060; m = l.next(20000))
				assertFalse("a link alert twice", m.type == 9001 || m.type == 9004);
			// Asking the dispatcher directly for ntf_t's left messages returns, in order: one
			// holding NTFLK, then a 9004, then EndLeaveMsg.
			try (Wire ds = new Wire(Deployment.port(12551))) {
				ds.send(4013, out().s("ntf_t", 51)); // GetLeaveMsg at the dispatcher
				assertTrue(ds.next(20000).text().contains("NTFLK"));
				assertEquals(9004, ds.next(20000).type);
				assertEquals(4016, ds.next(20000).type); // EndLeaveMsg
			}

			k.send(4150, out().s("NTFNEWS", 201).pad(3).i(1, 4).s("news", -1)); // SendNews
			// The results of these three requests are seen only in the ns1 and dispatcher logs,
			// checked after sync.
			k.send(4206, out().s("ntf_k", 51)); // UserCountInfo: IP phone monitoring through the gateway
			k.send(12009, out().s("ntf_k", 51).pad(1).i(7).s("<call/>", -1)); // IPPhoneCallData
			sync(k);
			d.waitForLog("log/belrolia_ns_ns1_all_.log", "Recv SendNewsRequest (messageSize : 224, kindName : NTFNEWS, change : 1, dataSize : 4, data : news)");
			d.waitForLog(DS_LOG, "Recv IPPhoneReMonitorStartRequest (userID : ntf_k)");
			d.waitForLog("log/belrolia_ns_ns1_all_.log", "Recv IPPhoneCallDataRequest (userID : ntf_k, xml : <call/>");
		}
	}

	@Test
	public void mobileInBackgroundGetsPushes() throws Exception {
		// ntf_m logs in with connect type 4 through Ns.mobile; its states below are reported with
		// that connect type.
		try (Wire n = login(NS1, "ntf_n"); Wire o = login(NS2, "ntf_o"); Wire m = login(NS2, "ntf_m", 4, Ns.mobile("ntf_m"))) {
			n.send(4078, out().s("ntf_m", -1));
			sync(n);
			// Turns off pushes for room NTFR9 on device PK_ntf_m, stored in tbl_push_off_devices
			// and answered through the gateway.
			m.send(4620, out().i(2, 5, 8, 5).s("ntf_m", -1).s("PK_ntf_m", -1).s("NTFR9", -1)); // PushConfig: room off
			awaitRows("NTFR9,PK_ntf_m", "SELECT room_key, device_id FROM tbl_push_off_devices WHERE user_id = 'ntf_m'");
			d.waitForLog("log/belrolia_ns_ns1_all_.log", "Gateway Client Recv PushConfigResponse (msgKind : 2");
			m.send(4601, out().s("ntf_m", 51).pad(1).i(4, 9).s("DEV_ntf_m", -1)); // MobileBackground
			d.waitForLog(DS_LOG, "Recv MobileUserBackgroundRequest (userID : ntf_m");

			n.send(5003, chat("NTFR6", "NTFL6", 0, "ntf_n", OTS, ots("푸시 push"), "ntf_n|ntf_m"));
			String log = d.waitForLog(NS2_LOG, "add push message (chatType : 1, chatKey : , connect : 푸시 push)");
			// The text of ns2's log after the push line must contain "add gcm".
			assertTrue(log.substring(log.indexOf("connect : 푸시 push")).contains("add gcm")); // to the own push threads
			o.send(5003, chat("NTFR9", "NTFL9", 0, "ntf_o", "", "muted", "ntf_o|ntf_m"));
			o.send(5003, chat("NTFR7", "NTFL7", 0, "ntf_o", "", "not muted", "ntf_o|ntf_m"));
			// waitForLog returns the log text it searched. The muted room's line, sent before the
			// other, must not have produced a push entry in it.
			log = d.waitForLog(NS2_LOG, "connect : not muted)");
			assertFalse(log.contains("connect : muted)"));

			try (Wire m2 = login(NS2, "ntf_m", 4, Ns.mobile("ntf_m"))) {
				// Each disconnect request, 4007 here and 4777 below, makes friend n see state 0
				// with connect type 4 and MOBILE_LOGOUT.
				m2.send(4602, out().s("ntf_m", 51).pad(1).i(4, 9).s("DEV_ntf_m", -1)); // MobileForeground
				d.waitForLog(DS_LOG, "Recv MobileUserForgroundRequest (userID : ntf_m");
				m2.send(4007, out().i(0, 4).s("ntf_m", 51).s("NTF", 21).s("", 33).s("127.0.0.1", 51).s("", 15)); // MobileDisconnect
				n.await(4110, state("ntf_m", 0, 4) + "MOBILE_LOGOUT");
			}
			try (Wire m3 = login(NS2, "ntf_m", 4, Ns.mobile("ntf_m"))) {
				m3.send(4010, out().i(0, 1, 4).s("ntf_m", 51).s("ntf_m", 51));
				n.await(4110, state("ntf_m", 1, 4));
				m3.send(4777, out().i(0, 4).s("ntf_m", 51).s("NTF", 21).s("", 33).s("127.0.0.1", 51).s("", 15)); // MobileDisconnectUpgrade
				n.await(4110, state("ntf_m", 0, 4) + "MOBILE_LOGOUT");
			}
		}
	}

	@Test
	public void secondLoginWithMultiLoginOffDropsTheFirst() throws Exception {
		// second is a bare connection, so the second login of ntf_p can be sent by hand and its
		// answer read later.
		try (Wire first = login(NS1, "ntf_p"); Wire second = new Wire(Deployment.port(NS1))) {
			second.send(4006, Ns.connect("ntf_p", 1, 1, ""));
			assertTrue(first.await(3099).text().contains("<userid>ntf_p</userid>")); // DupUserResponse
			long start = System.currentTimeMillis();
			login(NS1, "ntf_u").close(); // while ntf_p's second login waits for the first to go
			// ntf_u's whole login must take under 3000 ms while ntf_p's duplicate login is
			// pending.
			assertTrue("another user's login waited for the duplicate login", System.currentTimeMillis() - start < 3000);
			first.close();
			// Only after the first connection closes does the second receive its login answer.
			second.await(4006);
		}
	}

	@Test
	public void unknownOfflineAndDuplicateRecipients() throws Exception {
		try (Wire q = login(NS1, "ntf_q"); Wire r = login(NS2, "ntf_r")) {
			// The same line is sent twice. It is saved as two tbl_chat_line rows but only one
			// tbl_chat_room row. Every recipient other than the sender, including the unknown and
			// offline IDs, gets an unread count of 2.
			String dest = "ntf_q|ntf_r|ntf_nobody|ntf_s"; // ntf_nobody is no user, ntf_s is offline
			Wire.Out line = chat("NTFR5", "NTFL5", 0, "ntf_q", "", "twice", dest);
			q.send(5003, line);
			q.send(5003, line); // the same line again
			r.await(5003, "twice");
			r.await(5003, "twice");
			sync(q);
			awaitRows("1", "SELECT count(*) FROM tbl_chat_room WHERE room_key = 'NTFR5'");
			awaitRows("ntf_nobody,2;ntf_q,0;ntf_r,2;ntf_s,2", "SELECT chat_user_id, unread_count FROM tbl_chat_list WHERE room_key = 'NTFR5' ORDER BY 1");
			awaitRows("2", "SELECT count(*) FROM tbl_chat_line WHERE room_key = 'NTFR5'");
		}
	}
}
