/*
 * Prepares an outside MariaDB source holding two alerts and one counter row, the tbl_db_sql rows
 * that read and mark them, and a fresh archive database. It rewrites serverConfig.xml so the
 * archive backup fires soon and the sync service runs an alert and a count job, then starts the
 * dispatcher, opens gateway links as scs and ns1, logs sg_u1 in at ns1 and starts the sync
 * service. The tests share these static links and the deployment, and they poll with timeouts
 * because the jobs run on the service's own timers. stop closes the links before the deployment,
 * then cleanUp removes what start made.
 */
package belrolia.test.sync;

import static belrolia.test.sync.SyncWire.awaitRows;
import static belrolia.test.sync.SyncWire.fixed;
import static belrolia.test.sync.SyncWire.my;
import static belrolia.test.sync.SyncWire.pg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import belrolia.test.Deployment;

/**
 * The DB sync service's jobs that go through the gateway: link alerts and counters read from an
 * outside database (MariaDB), the chat and message archive and its backup, and the user XML
 * messages; with the dispatcher and the sync service started from deploy/.
 */
public class SyncGatewayJobsTest {

	/**
	 * Name of the MariaDB database; the SG_MY row gives it as db_sid, so the job's SQL names its
	 * tables without a schema.
	 */
	static final String SRC = "belrolia_sync_alert";
	static final String ARCHIVE = Deployment.DB + "_archive_sync";
	static Deployment dep;
	static SyncWire scs;
	static SyncWire ns;

	@BeforeClass
	public static void start() throws Exception {
		dep = new Deployment();
		// Clears leftovers first, so the create database statements below don't meet databases
		// from an earlier run that stopped early.
		cleanUp();
		// A leading "db:postgres" makes pg connect to that database as the superuser; exec skips
		// that entry rather than running it.
		pg("db:postgres", "create database " + ARCHIVE + " owner belrolia");
		// The whole archive.sql file goes to the new database as one statement string.
		pg("db:" + ARCHIVE, new String(Files.readAllBytes(Paths.get(Deployment.HOME.getPath(), "deploy/db/archive.sql")), StandardCharsets.UTF_8));
		// sg_k2 has an empty recv_ids, which the first test uses to check that an alert without
		// recipients still gets its result SQL run.
		my("create database " + SRC + " character set utf8mb4",
				"create table " + SRC + ".alerts (msg_key varchar(20), recv_ids varchar(100), subject varchar(100), state char(1))",
				"insert into " + SRC + ".alerts values ('sg_k1', 'sg_u1,sg_u2', '결재 요청', 'N'), ('sg_k2', '', 'nobody', 'N')",
				"create table " + SRC + ".counts (user_id varchar(50), cnt int)",
				"insert into " + SRC + ".counts values ('sg_u1', 3)");
		// SG_BEFORE turns N into R, SG_SEND selects the R rows under the column names the alert
		// job reads, SG_RST marks one alert S through :msg_key, and SG_CNT feeds the counter named
		// ERP_CNT; doubled quotes escape quotes inside the SQL literals.
		pg("insert into tbl_db_info (db_key, db_kind, db_ip, db_port, db_sid, db_user, db_passwd) values ('SG_MY', 'MYSQL', '127.0.0.1', '3306', '" + SRC + "', 'root', '')",
				"insert into tbl_db_sql (sql_key, sql_kind, db_key, run_yn, run_term, dest_name, sql_text) values "
						+ "('SG_BEFORE', 'KIND_SEND_MSG_BEFORE', 'SG_MY', 1, 0, '', 'update alerts set state = ''R'' where state = ''N'''), "
						+ "('SG_SEND', 'KIND_SEND_MSG', 'SG_MY', 1, 1, '', 'select msg_key as Msg_key, ''G'' as Msg_gubun, ''OPEN'' as Action_code, ''ERP'' as System_name, ''sg_admin'' as Send_id, ''관리자'' as Send_name, recv_ids as Recv_ids, subject as Subject, ''body'' as Contents, ''20261212'' as Send_date from alerts where state = ''R'''), "
						+ "('SG_RST', 'KIND_SEND_MSG_RST', 'SG_MY', 1, 0, '', 'update alerts set state = ''S'' where msg_key = :msg_key'), "
						+ "('SG_CNT', 'KIND_COUNT', 'SG_MY', 1, 1, 'ERP_CNT', 'select user_id, cnt from counts')");
		// the archive backup runs 15 minutes after daemon_run_time: set it to fire in the next minute or two
		Calendar at = Calendar.getInstance();
		// Example: at 10:00:50 this gives 09:47:05, so the run time is 9:47 and the backup is due
		// at 10:02, 70 seconds on; the wait is always between 15 and 75 seconds.
		at.add(Calendar.SECOND, 75 - 15 * 60);
		// The first replace matches only the exact default tag of 2:00; the regex opens the
		// self-closing sync_service tag and adds the alert and count jobs that name the SQL keys
		// above.
		String xml = dep.read("config/serverConfig.xml")
				.replace("<daemon_run_time hour=\"2\" minute=\"0\" />", "<daemon_run_time hour=\"" + at.get(Calendar.HOUR_OF_DAY)
						+ "\" minute=\"" + at.get(Calendar.MINUTE) + "\" />")
				.replace("db_name=\"belrolia_archive\"", "db_name=\"" + ARCHIVE + "\"")
				.replaceAll("(<sync_service [^>]*)/>", "$1><alert name=\"sg_alert\" before_key=\"SG_BEFORE\" send_key=\"SG_SEND\" "
						+ "result_key=\"SG_RST\" /><count name=\"sg_count\" sql_key=\"SG_CNT\" /></sync_service>");
		dep.write("config/serverConfig.xml", xml);
		dep.startDispatcher();
		scs = SyncWire.gateway("scs");
		ns = SyncWire.gateway("ns1");
		// the user logs in at ns1, so its link alerts go there
		ns.send(1040, fixed("sg_u1", 51), 1, 0, 0, "device");
		// Waits until the dispatcher has taken the login before the sync service starts, so the
		// first alert pass already finds sg_u1 at ns1.
		dep.waitForLog("log/belrolia_ds_ds_all_.log", "Recv ConnectionUserRequest (userID : sg_u1)");
		dep.startService("sync", "syncrunner.sh", "sync", 12556);
		// Tests start only after the sync service has connected to the gateway.
		dep.waitForLog("log/belrolia_ds_ds_info_.log", "Recv ConnectRequest (Gateway Client serviceName : sync)");
	}

	/**
	 * Every statement here works whether or not the objects exist, so it can run both before start
	 * and after a failed one.
	 */
	static void cleanUp() throws Exception {
		my("drop database if exists " + SRC);
		pg("delete from tbl_db_info where db_key like 'SG_%'", "delete from tbl_db_sql where sql_key like 'SG_%'",
				"delete from tbl_users where user_id like 'sg_%'", "delete from tbl_rule_and_user where user_id like 'sg_%'");
		pg("db:postgres", "drop database if exists " + ARCHIVE);
	}

	@AfterClass
	public static void stop() throws Exception {
		// The wires may be null if start failed before it connected them; finally still closes the
		// deployment and cleans up if a close throws.
		try {
			for (SyncWire wire : new SyncWire[] { scs, ns })
				if (wire != null)
					wire.close();
		} finally {
			dep.close();
			cleanUp();
		}
	}

	static String text(ByteBuffer body) {
		// Uses the whole backing array regardless of the buffer's position.
		return new String(body.array(), StandardCharsets.UTF_8);
	}

	@Test
	public void linkAlertsReachTheRecipientsNotificatorAndTheResultSqlRuns() throws Exception {
		String alert = text(ns.await(1013, 30000)); // SendLinkAlertResponse
		assertTrue(alert, alert.contains("sg_k1") && alert.contains("결재 요청") && alert.contains("sg_u1|sg_u2"));
		// the alert with no recipient reaches no notificator, but its result SQL runs as well
		long end = System.currentTimeMillis() + 20000;
		String states = "";
		// group_concat ordered by msg_key gives "S,S" only once the result SQL has run for both
		// sg_k1 and sg_k2.
		while (!states.equals("S,S") && System.currentTimeMillis() < end) {
			states = SyncWire.myValue("select group_concat(state order by msg_key) from " + SRC + ".alerts");
			Thread.sleep(200);
		}
		assertEquals("S,S", states);
		// await skips messages it has already returned, so this waits for a counter message not
		// yet taken.
		ns.await(1015, 10000); // a later pass has run
		// received(1013) covers every alert read so far, including those from later passes.
		for (String sent : ns.received(1013))
			assertTrue(!sent.contains("sg_k2"));
	}

	@Test
	public void counterInfosReachTheNotificators() throws Exception {
		ByteBuffer counter = ns.await(1015, 30000); // CounterInfoResponse
		// string consumes bytes from the buffer's position, so the counter name (101), user id
		// (51) and count must be read in this order.
		assertEquals("ERP_CNT", SyncWire.string(counter, 101));
		assertEquals("sg_u1", SyncWire.string(counter, 51));
		assertEquals(3, counter.getInt());
	}

	@Test
	public void chatsFileChatsAndMessagesAreArchivedAndBackedUp() throws Exception {
		// ArchiveChatRequest, ArchiveFileChatRequest: keyDate, sendID, sendName, roomKey, obsDate, sendDate, encryptKey, then size and text of contents and of recvIDs
		scs.send(1080, fixed("sg1", 21), fixed("sg_u1", 51), fixed("홍길동", 101), fixed("room1", 129), fixed("20261212", 21),
				fixed("20261212101010", 21), fixed("none|", 129), 5, "hello", 15, "sg_u2\r이순신");
		scs.send(1081, fixed("sg2", 21), fixed("sg_u1", 51), fixed("홍길동", 101), fixed("room1", 129), fixed("20261212", 21),
				fixed("20261212101011", 21), fixed("", 129), 5, "a.txt", 5, "sg_u2");
		// ArchiveSendMessageRequest: keyDate, gubun, sendID, sendName, obsDate, sendDate, encryptKey, subject, the four sizes, then contents, recvIDs, recvNames, attachFiles
		scs.send(1082, fixed("sg3", 21), fixed("M", 11), fixed("sg_u1", 51), fixed("홍길동", 101), fixed("20261212", 21),
				fixed("202612121010", 16), fixed("none|", 129), fixed("제목", 201), 4, 5, 9, 0, "memo", "sg_u2", "이순신", "");
		// The file chat is stored with generated contents in place of the file name, and with no
		// recipient names, since only a recvIDs size was sent.
		awaitRows(Arrays.asList("sg1|room1|hello|sg_u2|이순신", "sg2|room1|send file (file name : a.txt)|sg_u2|"), 20000,
				"db:" + ARCHIVE, "select key_date, room_key, contents, recv_ids, recv_names from tbl_obs_chat order by 1");
		awaitRows(Arrays.asList("sg3|M|제목|memo|sg_u2"), 20000, "db:" + ARCHIVE,
				"select key_date, gubun, subject, contents, recv_ids from tbl_obs_msg");
		// then the backup moves both tables to their dated copies
		String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
		// The long wait covers the backup time set in start, which is up to 75 seconds after start
		// plus the time the job takes.
		awaitRows(Arrays.asList("sg1", "sg2"), 150000, "db:" + ARCHIVE,
				"select key_date from tbl_obs_chat_" + day + " order by 1");
		awaitRows(Arrays.asList("sg3"), 20000, "db:" + ARCHIVE, "select key_date from tbl_obs_msg_" + day);
		// An empty list means the backup has emptied the live chat table.
		awaitRows(Collections.<String>emptyList(), 20000, "db:" + ARCHIVE, "select key_date from tbl_obs_chat");
	}

	@Test
	public void userXmlMessagesAreAppliedAndAnswered() throws Exception {
		String person = "<persons><person><org_group_code value='SG'/><user_id value='sg_x1'/><user_pass value='pw1'/>"
				+ "<user_name value='NAME'/><user_group_code value='SGG'/><user_port_sip_id value='7101'/></person></persons>";
		scs.send(1028, person.replace("NAME", "가나다")); // AddUserUsingXMLRequest
		assertResult(scs.await(1034, 20000));
		awaitRows(Arrays.asList("sg_x1|가나다"), 20000, "select user_id, user_name from tbl_users where user_id = 'sg_x1'");
		scs.send(1029, person.replace("NAME", "라마바")); // UpdateUserUsingXMLRequest
		assertResult(scs.await(1035, 20000));
		awaitRows(Arrays.asList("sg_x1|라마바"), 20000, "select user_id, user_name from tbl_users where user_id = 'sg_x1'");
		scs.send(1031, "<persons><person><user_id value='sg_x1'/><user_pass value='new1'/></person></persons>"); // ChangePasswordUserUsingXMLRequest
		assertResult(scs.await(1037, 20000));
		// The stored password is expected as the SHA-256 of the new one in upper-case hex.
		awaitRows(Arrays.asList(sha256("new1")), 20000, "select user_pass from tbl_users where user_id = 'sg_x1'");
		scs.send(1030, "<persons><person><user_id value='sg_x1'/></person></persons>"); // DeleteUserUsingXMLRequest
		assertResult(scs.await(1036, 20000));
		awaitRows(Collections.<String>emptyList(), 20000, "select user_id from tbl_users where user_id = 'sg_x1'");
	}

	static void assertResult(ByteBuffer body) {
		// The answer body is an int 1 followed by the service name "sync" in the rest of the body.
		assertEquals(1, body.getInt());
		assertEquals("sync", SyncWire.string(body, body.remaining()));
	}

	static String sha256(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)))
			hex.append(String.format("%02X", b));
		return hex.toString();
	}
}
