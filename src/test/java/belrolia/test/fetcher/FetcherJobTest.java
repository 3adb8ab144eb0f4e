/*
 * Tests the fetch service by building its binary request frame by hand and parsing the reply. Rows
 * are inserted straight into the deployment's PostgreSQL database with keys starting fl7, so
 * cleanUp removes exactly those. start adds a delete_db element to fetch_service in the config
 * before anything starts, opens JDBC, clears leftovers, then starts the dispatcher and the
 * fetcher. ask writes one frame over a new Wire and reads the answer into Answer; mobile is ask
 * with dml 1 and no SQL, so the fetcher chooses the query by sqlName. One test replaces the static
 * fetcher process with a restarted one under a changed config.
 */
package belrolia.test.fetcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import net.jpountz.lz4.LZ4Factory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import belrolia.test.Deployment;

/**
 * The fetcher (fetch_service) started by fetchrunner.sh, asked over its port with SQLRequest
 * (25014) as the clients ask it; the dispatcher runs for the reload that starts the delete task.
 */
public class FetcherJobTest {

	/**
	 * The fetcher's mapped port, shared by ask and startFetcher.
	 */
	static final int PORT = Deployment.port(12558);
	/**
	 * Taken once at class load, RECENT is the date in inserted rows and the tail of every request
	 * key.
	 */
	static final String RECENT = stamp(new Date());
	static Deployment deployment;
	static Process fetcher;
	/**
	 * One JDBC connection is shared by every test and closed in stop.
	 */
	static Connection db;

	/** One answer of the fetcher, as SQLResponse / SelectSucessLZ4Respone write it. */
	static class Answer {
		/**
		 * For LZ4 answers, result holds compressed bytes and returnRow holds the uncompressed
		 * length, as the decompress calls use them.
		 */
		int type, dbKind, dml, rowOrPage, returnRow;
		String userID, key, text;
		byte[] result;
	}

	@BeforeClass
	public static void start() throws Exception {
		deployment = new Deployment();
		// delete_db is inserted just before </fetch_service>, with 10 keep days for both the disk
		// and the memory database.
		deployment.write("config/serverConfig.xml", deployment.read("config/serverConfig.xml").replace("</fetch_service>",
				"<delete_db hour=\"2\" minute=\"0\" disk_keep_day=\"10\" memory_keep_day=\"10\" />\n</fetch_service>"));
		db = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/" + Deployment.DB, "belrolia", "belrolia");
		// Removes fl7 rows that an earlier run may have left.
		cleanUp();
		deployment.startDispatcher();
		fetcher = startFetcher();
	}

	@AfterClass
	public static void stop() throws Exception {
		try {
			cleanUp();
			db.close();
		} finally {
			deployment.close();
		}
	}

	/**
	 * Polls until a connection succeeds; ConnectException means nothing listens yet, and it
	 * retries up to 300 × 100 ms. Any other exception propagates.
	 */
	static Process startFetcher() throws Exception {
		Process p = deployment.startService("fetch", "fetchrunner.sh", "fetch", 12558);
		for (int i = 0; i < 300; i++) {
			try {
				new Wire(PORT).close();
				return p;
			} catch (java.net.ConnectException e) {
				Thread.sleep(100);
			}
		}
		throw new AssertionError("the fetcher does not listen");
	}

	static String stamp(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		// GMT makes the 17-character stamp independent of the machine's time zone.
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return format.format(date);
	}

	/**
	 * One Statement runs all statements in the order given.
	 */
	static void sql(String... statements) throws Exception {
		Statement st = db.createStatement();
		try {
			for (String s : statements)
				st.execute(s);
		} finally {
			st.close();
		}
	}

	/**
	 * Returns the first column of the first row as text.
	 */
	static String query(String query) throws Exception {
		Statement st = db.createStatement();
		try {
			ResultSet rs = st.executeQuery(query);
			rs.next();
			return rs.getString(1);
		} finally {
			st.close();
		}
	}

	static void cleanUp() throws Exception {
		// LIKE 'fl7%' limits every delete to rows this test inserted.
		sql("DELETE FROM tbl_chat_line WHERE room_key LIKE 'fl7%'", "DELETE FROM tbl_chat_recv WHERE room_key LIKE 'fl7%'",
				"DELETE FROM tbl_chat_room WHERE room_key LIKE 'fl7%'", "DELETE FROM tbl_chat_list WHERE room_key LIKE 'fl7%'",
				"DELETE FROM tbl_message WHERE msg_key LIKE 'fl7%'", "DELETE FROM tbl_msg_send WHERE msg_key LIKE 'fl7%'",
				"DELETE FROM tbl_msg_recv WHERE msg_key LIKE 'fl7%'", "DELETE FROM tbl_msg_read WHERE msg_key LIKE 'fl7%'");
	}

	/** A room of fl7u1 and fl7u2 with twelve lines, the last unread by fl7u2, and a memo fl7m1 from fl7u2 to fl7u1. */
	static void insertChatAndMemo() throws Exception {
		cleanUp();
		// Inserts are positional; the room records 12 lines with last key fl7L12, matching the
		// loop below.
		sql("INSERT INTO tbl_chat_room VALUES ('fl7room', 1, 'fl7u1,fl7u2', 'one,two', 'fl7L12', 12, '" + RECENT + "', 'fl7u1', '" + RECENT + "')",
				"INSERT INTO tbl_chat_list VALUES ('fl7u1', 'fl7room', 'E', '" + RECENT + "', 0)",
				"INSERT INTO tbl_message (msg_key, msg_gubun, msg_subject, msg_send_id, msg_send_name, msg_send_date, msg_res_gubun, msg_recv_ids, msg_content)"
						+ " VALUES ('fl7m1', 'M', 'memo subject', 'fl7u2', 'two', '" + RECENT + "', 0, 'fl7u1', 'memo body')",
				"INSERT INTO tbl_msg_send VALUES ('fl7m1', 'fl7u2', '', '" + RECENT + "')",
				"INSERT INTO tbl_msg_recv VALUES ('fl7m1', 'fl7u1', '', '" + RECENT + "', '000000000000000000')",
				"INSERT INTO tbl_msg_read VALUES ('fl7m1', 'fl7u2', 'fl7u1', '" + RECENT + "')");
		for (int i = 1; i <= 12; i++) {
			String line = String.format("'fl7room', 'fl7L%02d', '%s%02d', %d", i, RECENT.substring(0, 15), i, i);
			sql("INSERT INTO tbl_chat_line (room_key, line_key, line_num_date, line_number, chat_send_id, chat_contents, unread_count)"
					+ " VALUES (" + line + ", 'fl7u1', 'line " + i + "', " + (i == 12 ? 1 : 0) + ")",
					"INSERT INTO tbl_chat_recv VALUES ('fl7u1', " + line + ", 0)",
					"INSERT INTO tbl_chat_recv VALUES ('fl7u2', " + line + ", " + (i == 12 ? 1 : 0) + ")");
		}
	}

	static Answer ask(String userID, String sqlName, String where, int dbKind, int rowOrPage, int dml, String query) throws Exception {
		byte[] sqlBytes = query.getBytes(StandardCharsets.UTF_8);
		// 868 = 51 + 129 + 101 + 513 + 51 + 3 = 848 bytes of text fields, plus five 4-byte ints,
		// plus the SQL bytes.
		ByteBuffer frame = Wire.frame(25014, 868 + sqlBytes.length);
		Wire.put(frame, userID, 51);
		// The key is sqlName_userID_RECENT, and the answer echoes it.
		Wire.put(frame, sqlName + "_" + userID + "_" + RECENT, 129);
		Wire.put(frame, sqlName, 101);
		Wire.put(frame, where, 513);
		// put returns the frame, so the two empty fields of 51 and 3 bytes are chained.
		Wire.put(Wire.put(frame, "", 51), "", 3);
		// The ints are dbKind, a zero, rowOrPage, dml and the SQL length, followed by the SQL
		// itself.
		frame.putInt(dbKind).putInt(0).putInt(rowOrPage).putInt(dml).putInt(sqlBytes.length).put(sqlBytes);
		Wire wire = new Wire(PORT);
		try {
			wire.send(frame);
			Answer a = new Answer();
			a.type = wire.readInt();
			int size = wire.readInt();
			a.userID = wire.readString(51);
			a.key = wire.readString(129);
			a.dbKind = wire.readInt();
			a.dml = wire.readInt();
			a.rowOrPage = wire.readInt();
			a.returnRow = wire.readInt();
			a.result = wire.read(wire.readInt());
			// The declared size must equal 8, plus 180 for the userID and key fields (51 + 129),
			// plus 20 for the five ints read after them, plus the result.
			assertEquals(size, 8 + 180 + 20 + a.result.length);
			a.text = new String(a.result, StandardCharsets.UTF_8);
			return a;
		} finally {
			// Each request uses its own connection, closed even when parsing fails.
			wire.close();
		}
	}

	static Answer mobile(String userID, String sqlName, String where, int dbKind, int rowOrPage) throws Exception {
		return ask(userID, sqlName, where, dbKind, rowOrPage, 1, "");
	}

	static String column(String name, Object value) {
		// Builds the column form the fetcher's XML uses; for example, column("cnt", 1) gives
		// <cnt><![CDATA[1]]></cnt>.
		return "<" + name + "><![CDATA[" + value + "]]></" + name + ">";
	}

	/** Each sqlName of the mobile node on the disk (2) and memory (1) database, then those the use_tbl_chat_line="false" node answers. */
	@Test
	public void mobileSqlNamesReturnRows() throws Exception {
		// Starts from a fresh room and memo.
		insertChatAndMemo();
		for (int dbKind = 1; dbKind <= 2; dbKind++) {
			Answer a = mobile("fl7u1", "GET_CHAT_COLLRECT", "", dbKind, 0);
			assertEquals(25002, a.type);
			assertEquals(dbKind, a.dbKind);
			assertTrue(a.text, a.text.startsWith("<table><result_start /><row index=\"1\" >" + column("room_key", "fl7room")));
			assertTrue(a.text.contains(column("chat_contents", "line 12")));
			a = mobile("fl7u1", "GET_CHAT_COLLRECT_LZ4", "", dbKind, 0);
			// returnRow gives the uncompressed length to the LZ4 decompressor.
			String xml = new String(LZ4Factory.fastestInstance().fastDecompressor().decompress(a.result, a.returnRow), StandardCharsets.UTF_8);
			assertTrue(xml.contains(column("chat_contents", "line 12")));
			assertTrue(mobile("fl7u1", "GET_MSG_UNREAD_COUNT", "", dbKind, 0).text.contains(column("cnt", 1)));
			assertTrue(mobile("fl7u1", "GET_MSG_LIST_MSG_RECV", "", dbKind, 1).text.contains(column("msg_subject", "memo subject")));
			assertTrue(mobile("fl7u2", "GET_MSG_LIST_MSG_SEND", "", dbKind, 1).text.contains(column("msg_key", "fl7m1")));
			assertTrue(mobile("fl7u1", "GET_MSG_LAST_RECV", "", dbKind, 0).text.contains(column("msg_key", "fl7m1")));
			// rowOrPage -1 returns the newest lines, L03 to L12, with returnRow 12 and rowOrPage
			// 2. The checks here and on the next pages show pages of ten: 12 lines make 2 pages.
			a = mobile("fl7u1", "GET_TBL_CHAT_RECV_LINE", "ROOM_KEY=fl7room", dbKind, -1);
			assertEquals(12, a.returnRow);
			assertEquals(2, a.rowOrPage);
			assertTrue(a.text.contains("fl7L03") && a.text.contains("fl7L12") && !a.text.contains("fl7L02"));
			a = mobile("fl7u1", "GET_TBL_CHAT_RECV_LINE", "ROOM_KEY=fl7room", dbKind, 1);
			assertTrue(a.text.contains("fl7L01") && a.text.contains("fl7L10") && !a.text.contains("fl7L11"));
			assertTrue(mobile("fl7u1", "GET_MSG_VIEW_MSG_RECV", "MSG_KEY=fl7m1", dbKind, 0).text.contains(column("msg_content", "memo body")));
			assertTrue(mobile("fl7u2", "GET_MSG_VIEW_MSG_SEND", "MSG_KEY=fl7m1", dbKind, 0).text.contains(column("msg_content", "memo body")));
			assertTrue(mobile("fl7u2", "GET_MSG_LIST_MSG_SEND_READ_USER", "MSG_KEY=fl7m1", dbKind, 0).text.contains(column("msg_recv_id", "fl7u1")));
			assertTrue(mobile("fl7u1", "GET_CHAT_MAX_NUMBER_TBL_CHAT_ROOM", "ROOM_KEY=fl7room", dbKind, 0).text.contains(column("cnt", 12)));
			a = mobile("fl7u1", "GET_TBL_CHAT_RECV_UNREAD_COUNT_USERS", "ROOM_KEY=fl7room\rLINE_KEY=fl7L12", dbKind, 0);
			assertEquals(1, a.returnRow);
			assertTrue(a.text.contains(column("chat_user_id", "fl7u2")));
		}
		// these three go to both databases whatever dbKind says; the room key comes in the userID field
		assertEquals(25005, mobile("fl7room", "UPDATE_CHAT_ROOM_TITLE", "CHAT_ENTRY_NAMES=new title", 2, 0).type);
		assertEquals("new title", query("SELECT chat_entry_names FROM tbl_chat_room WHERE room_key = 'fl7room'"));
		assertEquals(25005, mobile("fl7u1", "GET_MSG_DELETE_MSG_RECV", "MSG_KEY=fl7m1", 2, 0).type);
		assertEquals(25005, mobile("fl7u2", "GET_MSG_DELETE_MSG_SEND", "MSG_KEY=fl7m1", 1, 0).type);
		// Both deletes emptied the recv and send rows, so the summed count is 0.
		assertEquals("0", query("SELECT (SELECT COUNT(*) FROM tbl_msg_recv WHERE msg_key = 'fl7m1') + (SELECT COUNT(*) FROM tbl_msg_send WHERE msg_key = 'fl7m1')"));

		// use_tbl_chat_line="false": the chat list and lines come without tbl_chat_line
		fetcher.destroy();
		fetcher.waitFor();
		// A server_saved element is inserted right after the opening server_config tag.
		deployment.write("config/serverConfig.xml", deployment.read("config/serverConfig.xml").replace("<server_config>",
				"<server_config>\n<server_saved value=\"false\" use_tbl_chat_line=\"false\" />"));
		fetcher = startFetcher();
		// With tbl_chat_line emptied, these answers can only come from the other tables.
		sql("DELETE FROM tbl_chat_line WHERE room_key = 'fl7room'");
		for (int dbKind = 1; dbKind <= 2; dbKind++) {
			Answer a = mobile("fl7u1", "GET_CHAT_COLLRECT", "", dbKind, 0);
			assertTrue(a.text, a.text.contains(column("last_line_key", "fl7L12")) && !a.text.contains("chat_contents"));
			a = mobile("fl7u1", "GET_CHAT_COLLRECT_LZ4", "", dbKind, 0);
			String xml = new String(LZ4Factory.fastestInstance().fastDecompressor().decompress(a.result, a.returnRow), StandardCharsets.UTF_8);
			assertTrue(xml.contains(column("room_key", "fl7room")));
			a = mobile("fl7u1", "GET_TBL_CHAT_RECV_LINE", "ROOM_KEY=fl7room", dbKind, -1);
			assertEquals(12, a.returnRow);
			assertEquals(2, a.rowOrPage);
			assertTrue(a.text.contains("fl7L03") && !a.text.contains("fl7L02"));
			// unread_count 1 must follow line_key fl7L12 directly in the same row.
			assertTrue(a.text.contains(column("line_key", "fl7L12") + column("unread_count", 1)));
			// Page 2 holds L11 and later, and L10 is left on page 1.
			a = mobile("fl7u1", "GET_TBL_CHAT_RECV_LINE", "ROOM_KEY=fl7room", dbKind, 2);
			assertTrue(a.text.contains("fl7L11") && !a.text.contains("fl7L10"));
		}
	}

	/** A PC request carries its SQL: dml 1 to 4 choose select, insert, update, delete; others and bad SQL answer 25011. */
	@Test
	public void pcSqlRunsAsSentAndErrorsAnswer() throws Exception {
		cleanUp();
		// Answer types follow dml: 1 gives 25002, 2 gives 25003, 3 gives 25004, 4 gives 25005, and
		// any other value gives 25011.
		Answer a = ask("fl7u1", "", "", 2, 0, 2, "INSERT INTO tbl_msg_read VALUES ('fl7pc', 'fl7u1', 'a', '1'), ('fl7pc', 'fl7u1', 'b', '2')");
		assertEquals(25003, a.type);
		assertEquals("ROWEFFECT=2", a.text);
		assertEquals(2, a.returnRow);
		a = ask("fl7u1", "", "", 1, 0, 3, "UPDATE tbl_msg_read SET msg_read_date = '3' WHERE msg_key = 'fl7pc' AND msg_recv_id = 'a'");
		assertEquals(25004, a.type);
		assertEquals("ROWEFFECT=1", a.text);
		a = ask("fl7u1", "", "", 1, 0, 1, "SELECT msg_recv_id, msg_read_date FROM tbl_msg_read WHERE msg_key = 'fl7pc' ORDER BY 1");
		assertEquals(25002, a.type);
		assertEquals(1, a.dbKind);
		assertEquals("<table><result_start /><row index=\"1\" >" + column("msg_recv_id", "a") + column("msg_read_date", 3)
				+ "</row>\n<row index=\"2\" >" + column("msg_recv_id", "b") + column("msg_read_date", 2)
				+ "</row>\n<result_end /></table>", a.text);
		a = ask("fl7u1", "", "", 2, 0, 4, "DELETE FROM tbl_msg_read WHERE msg_key = 'fl7pc'");
		assertEquals(25005, a.type);
		assertEquals("ROWEFFECT=2", a.text);
		// dml 9 is outside 1 to 4.
		a = ask("fl7u1", "", "", 2, 0, 9, "SELECT 1");
		assertEquals(25011, a.type);
		assertEquals("has not sql type", a.text);
		// a failing statement is tried five times, then its error is the answer
		a = ask("fl7u1", "", "", 2, 0, 1, "SELECT * FROM fl7_no_such_table");
		assertEquals(25011, a.type);
		assertTrue(a.text, a.text.contains("fl7_no_such_table"));
	}

	/** A mobile request (no SQL) with a sqlName no node knows answers 25009 "unkowned type". */
	@Test
	public void unknownSqlNameAnswersError() throws Exception {
		Answer a = mobile("fl7u1", "GET_NO_SUCH_THING", "", 2, 0);
		assertEquals(25009, a.type);
		assertEquals("unkowned type", a.text);
		// The error answer echoes the userID and key that ask sent.
		assertEquals("fl7u1", a.userID);
		assertEquals("GET_NO_SUCH_THING_fl7u1_" + RECENT, a.key);
	}

	/** FetcherDeleteDBTask, started when the gateway reloads the repositories, deletes rows older than the keep days of delete_db. */
	@Test
	public void deleteTaskDeletesRowsPastTheKeepDays() throws Exception {
		cleanUp();
		// A 20-day-old row and a 5-day-old row sit on either side of the 10 keep days set in
		// start.
		String old = stamp(new Date(System.currentTimeMillis() - 20 * 86400000L));
		String kept = stamp(new Date(System.currentTimeMillis() - 5 * 86400000L));
		// Only the key and date columns are filled, which is all the delete task needs.
		for (String[] row : new String[][] { { "fl7old", old }, { "fl7new", kept } }) {
			String values = " VALUES ('" + row[0] + "', '" + row[1] + "')";
			sql("INSERT INTO tbl_chat_line (room_key, line_num_date)" + values, "INSERT INTO tbl_chat_list (room_key, line_num_date)" + values,
					"INSERT INTO tbl_chat_recv (room_key, line_num_date)" + values, "INSERT INTO tbl_chat_room (room_key, line_num_date)" + values,
					"INSERT INTO tbl_message (msg_key, msg_send_date)" + values, "INSERT INTO tbl_msg_read (msg_key, msg_read_date)" + values,
					"INSERT INTO tbl_msg_recv (msg_key, msg_send_date)" + values, "INSERT INTO tbl_msg_send (msg_key, msg_send_date)" + values);
		}
		// Polls for up to 30 s; on iterations 0, 5, 10, 15, 20 and 25 it sends an empty frame of
		// type 1051 to ask for the reload that starts the task.
		for (int i = 0; i < 30 && !deployment.read("log/belrolia_fetch_fetch_info_.log").contains("tbl_message delete row count"); i++) {
			// a service asking the gateway to reload the repositories (ReloadUserRepositoryRequest)
			if (i % 5 == 0)
				new Wire(Deployment.port(12550)).send(Wire.frame(1051, 0)).close();
			Thread.sleep(1000);
		}
		// Fails the test if the delete task never logged.
		deployment.waitForLog("log/belrolia_fetch_fetch_info_.log", "tbl_message delete row count");
		for (String table : new String[] { "chat_line", "chat_list", "chat_recv", "chat_room", "message", "msg_read", "msg_recv", "msg_send" }) {
			// string_agg over the remaining fl7 keys must be exactly fl7new: the old row is gone
			// and the kept row remains.
			String key = table.startsWith("chat") ? "room_key" : "msg_key";
			assertEquals(table, "fl7new", query("SELECT string_agg(" + key + ", ',') FROM tbl_" + table + " WHERE " + key + " LIKE 'fl7%'"));
		}
	}

	/** belrolia.test.fetch.FetchClientMain and belrolia.test.db.FetcherMultiExecuteDBThreadTestMain, pointed at this fetcher. */
	@Test
	public void testProgramsRunAgainstTheFetcher() throws Exception {
		String cp = new File(Deployment.HOME, "target/classes") + File.pathSeparator + new File(Deployment.HOME, "target/lib/*");
		// Both programs run in the fetch folder, so main reaches this file as ../log4j.properties.
		deployment.write("log4j.properties", "log4j.rootLogger=DEBUG, out\nlog4j.appender.out=org.apache.log4j.ConsoleAppender\n"
				+ "log4j.appender.out.layout=org.apache.log4j.SimpleLayout\n");
		// The client gets the fetcher's host and port through system properties.
		Process client = new ProcessBuilder("java", "-Dfile.encoding=UTF-8", "-Dbelrolia.test.fetch.host=127.0.0.1",
				"-Dbelrolia.test.fetch.port=" + PORT, "-cp", cp, "belrolia.test.fetch.FetchClientMain")
				.directory(new File(deployment.root, "fetch")).redirectErrorStream(true)
				.redirectOutput(new File(deployment.root, "fetch/client.out")).start();
		Process main = new ProcessBuilder("java", "-Dfile.encoding=UTF-8", "-Dlog4j.configuration=file:../log4j.properties",
				"-cp", cp, "belrolia.test.db.FetcherMultiExecuteDBThreadTestMain", "local", "fetch")
				.directory(new File(deployment.root, "fetch")).redirectErrorStream(true)
				.redirectOutput(new File(deployment.root, "fetch/main.out")).start();
		try {
			// The fetcher's own log must show the client's request and the select answer.
			deployment.waitForLog("log/belrolia_fetch_fetch_all_.log", "Recv SQLRequestRequest (userID : testuser1, key : GET_TBL_CHAT_RECV_LINE_testuser1");
			deployment.waitForLog("log/belrolia_fetch_fetch_all_.log", "send SelectSucessResponse (userID : testuser1");
			assertTrue(deployment.read("fetch/client.out").contains("connect"));
			String out = deployment.waitForLog("fetch/main.out", "end FetcherMultiExecuteDBThreadManager()");
			// The text read back must show neither a null nor an exception.
			assertFalse(out, out.contains("is null") || out.contains("Exception"));
			// main is still running after printing its end line.
			assertTrue(main.isAlive());
		} finally {
			// Both programs are killed even if a wait failed.
			client.destroyForcibly();
			main.destroyForcibly();
		}
	}
}
