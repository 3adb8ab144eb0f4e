/*
 * Builds one source of each kind before the tests: a MariaDB database, a PostgreSQL table, files
 * under dep.root and paths on a small HTTP server. Each source is registered in tbl_db_info, with
 * tasks for it in tbl_db_sql, and then the dispatcher and the sync process are started. Tests
 * start syncs either as the controller (port 12556, type 21007) or through the gateway connection
 * scs. They then judge the outcome by counting a log phrase before and after, and by polling
 * tables with awaitRows. dep, http and scs are shared by all tests, and a test that changes a file
 * or a table puts it back in finally.
 */
package belrolia.test.sync;

import static belrolia.test.sync.SyncWire.awaitRows;
import static belrolia.test.sync.SyncWire.fixed;
import static belrolia.test.sync.SyncWire.my;
import static belrolia.test.sync.SyncWire.pg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import belrolia.stub.http.PlainHttpServer;
import belrolia.test.Deployment;

/**
 * The daily user and org sync of the DB sync service from each kind of source tbl_db_info names
 * (MariaDB as MySQL, PostgreSQL, XML file, XML over HTTP, CSV file), its recovery, the on-demand
 * runners and test_charset, with the dispatcher and the sync service started from deploy/.
 */
public class SyncDailyTest {

	/**
	 * MariaDB database holding the MySQL-kind source; it is dropped in cleanUp and created anew in
	 * start().
	 */
	static final String SRC = "belrolia_sync_src";
	/**
	 * Read through dep.read each time it is checked. The tests never look at the whole log, only
	 * at whether a phrase occurs more often than it did before.
	 */
	static final String SYNC_LOG = "log/belrolia_sync_db_sync_all_.log";
	static Deployment dep;
	static PlainHttpServer http;
	static SyncWire scs;

	/**
	 * The user's group code is always org + "G" and the password is always "pw". For example,
	 * person("SYHTTP", "sy_http1", ...) puts the user in group SYHTTPG.
	 */
	static String person(String org, String id, String name, String sip) {
		return "<person><org_group_code value='" + org + "'/><user_id value='" + id + "'/><user_pass value='pw'/>"
				+ "<user_name value='" + name + "'/><user_group_code value='" + org + "G'/><user_port_sip_id value='" + sip
				+ "'/></person>";
	}

	/**
	 * One department, org + "G", whose parent is the org code itself. For example, org("SYXML")
	 * gives SYXMLG under SYXML.
	 */
	static String org(String org) {
		return "<departments><department><deptcode value='" + org + "G'/><deptname value='" + org + " 본부'/>"
				+ "<parent_deptcode value='" + org + "'/></department></departments>";
	}

	/**
	 * Maps the user to the org + "G" department; aUserWhoseGroupCodeEndsInBlanks edits this text
	 * to add a trailing blank.
	 */
	static String mapping(String org, String id) {
		return "<persons><person><user_id value='" + id + "'/><deptcode value='" + org + "G'/><deptname value='" + org
				+ " 본부'/></person></persons>";
	}

	/**
	 * Overwrites the file in the given charset and returns its path, which then becomes the task's
	 * sql_text or sql_user_text source.
	 */
	static String file(String name, String text, String charset) throws Exception {
		File file = new File(dep.root, name);
		Files.write(file.toPath(), text.getBytes(Charset.forName(charset)));
		return file.getPath();
	}

	/**
	 * Every task row gets run_yn 1 and run_term 0. aUserTaskWithARunTerm depends on the exact text
	 * "', 1, 0, '" to switch run_term to 1. Quotes inside the texts are doubled, so "'항목4'" is
	 * stored as a literal, and a null userText becomes SQL null.
	 */
	static String dbSql(String key, String kind, String comment, String db, String org, String text, String userText) {
		return "insert into tbl_db_sql (sql_key, sql_kind, sql_comment, db_key, run_yn, run_term, dest_code, sql_text, sql_user_text) values ('"
				+ key + "', '" + kind + "', '" + comment + "', '" + db + "', 1, 0, '" + org + "', '" + text.replace("'", "''")
				+ "', " + (userText == null ? "null" : "'" + userText.replace("'", "''") + "'") + ")";
	}

	@BeforeClass
	public static void start() throws Exception {
		dep = new Deployment();
		// cleanUp needs none of dep's services, so it can clear prefixed rows left by an earlier
		// run before anything is started.
		cleanUp();
		// sy_my2 has a null password and an empty port_sip_id. The daily sync test expects that
		// user stored with port_sip_id 100001.
		my("create database " + SRC + " character set utf8mb4",
				"create table " + SRC + ".src_users (org_group_code varchar(10), user_id varchar(50), user_pass varchar(50), user_name varchar(100), user_group_code varchar(50), user_email varchar(100), port_sip_id varchar(20))",
				"insert into " + SRC + ".src_users values ('SYMY', 'sy_my1', 'pw1', '홍길동', 'SYMYG', 'u1@x', '7001'), ('SYMY', 'sy_my2', null, 'Kim', 'SYMYG', null, '')",
				"create table " + SRC + ".src_groups (group_code varchar(50), group_name varchar(100), upper_group_code varchar(50))",
				"insert into " + SRC + ".src_groups values ('SYMYG', '영업부', 'SYMY')");
		// Only sy_pg1 belongs to the daily PG task, while sy_sel1 is left for the on-demand
		// runner. SY_DOWN points at port Deployment.port(12599), a source aSourceThatDoesNotAnswer
		// expects no answer from.
		pg("create table sync_src_users (org_group_code varchar(10), user_id varchar(50), user_pass varchar(50), user_name varchar(100), user_group_code varchar(50), port_sip_id varchar(20))",
				"insert into sync_src_users values ('SYPG', 'sy_pg1', 'pw', '박철수', 'SYPGG', '7003'), ('SYPG', 'sy_sel1', 'pw', '선택', 'SYPGG', '7007')",
				"insert into tbl_db_info (db_key, db_kind, db_ip, db_port, db_sid, db_user, db_passwd) values "
						+ "('SY_MY', 'MYSQL', '127.0.0.1', '3306', '" + SRC + "', 'root', ''), "
						+ "('SY_PG', 'PostgreSQL', '127.0.0.1', '5432', '" + Deployment.DB + "', 'belrolia', 'belrolia'), "
						+ "('SY_XML', 'XML', '', '', '', '', ''), ('SY_HTTP', 'HTTP URL', '', '', '', '', ''), "
						+ "('SY_CSV', 'Text File', '', '', '', '', ''), "
						+ "('SY_DOWN', 'MYSQL', '127.0.0.1', '" + Deployment.port(12599) + "', 'none', 'root', '')");
		// Serves fixed bodies for the paths given to put() and records each request line in
		// http.requests, which the tests check later.
		http = new PlainHttpServer(Deployment.port(12571));
		String url = "http://127.0.0.1:" + http.getPort();
		http.put("/users.xml", "<persons>" + person("SYHTTP", "sy_http1", "이순신", "7005") + "</persons>");
		http.put("/orgs.xml", org("SYHTTP"));
		http.put("/map.xml", mapping("SYHTTP", "sy_http1"));
		http.put("/sel", "<persons>" + person("SYSEL", "sy_sel2", "웹선택", "7008") + "</persons>");
		// Columns are aliased to capitalised names, which is why test_charset is later asked for
		// "User_name".
		String my = "select org_group_code as Org_group_code, user_id as User_id, user_pass as User_pass, user_name as User_name, user_group_code as User_group_code, user_email as User_email, port_sip_id as Port_sip_id from src_users";
		String pgUsers = "select org_group_code, user_id, user_pass, user_name, user_group_code, port_sip_id from sync_src_users";
		// For KIND_ORG tasks, sql_text reads the groups and sql_user_text the user-to-group
		// mapping. For KIND_ALL_USER tasks, sql_text alone is the source, whether a query, a file
		// path or a URL.
		pg(dbSql("SY_MY_USER", "KIND_ALL_USER", "1", "SY_MY", "SYMY", my, null),
				dbSql("SY_MY_ORG", "KIND_ORG", "2", "SY_MY", "SYMY", "select group_code, group_name, upper_group_code from src_groups",
						"select user_id, user_group_code from src_users"),
				dbSql("SY_PG_USER", "KIND_ALL_USER", "3", "SY_PG", "SYPG", pgUsers + " where user_id = 'sy_pg1'", null),
				dbSql("SY_XML_USER", "KIND_ALL_USER", "4", "SY_XML", "SYXML",
						file("users.xml", "<persons>" + person("SYXML", "sy_xml1", "강감찬", "7004") + "</persons>", "UTF-8"), null),
				dbSql("SY_XML_ORG", "KIND_ORG", "5", "SY_XML", "SYXML", file("orgs.xml", org("SYXML"), "UTF-8"),
						file("map.xml", mapping("SYXML", "sy_xml1"), "UTF-8")),
				dbSql("SY_HTTP_USER", "KIND_ALL_USER", "6", "SY_HTTP", "SYHTTP", url + "/users.xml", null),
				dbSql("SY_HTTP_ORG", "KIND_ORG", "7", "SY_HTTP", "SYHTTP", url + "/orgs.xml", url + "/map.xml"),
				// CSV files: blank lines and an empty sort_field are passed over
				dbSql("SY_CSV_USER", "KIND_ALL_USER", "8", "SY_CSV", "SYCSV", file("users.csv",
						"org_group_code=SYCSV,user_id=sy_csv1,user_name=최영희,user_group_code=SYCSVG,user_port_sip_id=7006,user_tel_ipphone=7206,user_ipphone_dbgroup=SYDBG,sort_field=\n"
								+ "\norg_group_code=SYCSV,user_id=,user_name=noid\n", "MS949"), null),
				dbSql("SY_CSV_ORG", "KIND_ORG", "9", "SY_CSV", "SYCSV",
						file("orgs.csv", "group_code=SYCSVG,group_name=지원부,upper_group_code=SYCSV,sort_field=\n", "MS949"),
						file("map.csv", "\nuser_id=sy_csv1,user_group_code=SYCSVG,user_group_name=지원부\n", "MS949")),
				dbSql("SY_ONE", "KIND_ALL_USER", "91", "SY_XML", "SYONE", file("one.xml", "<persons/>", "UTF-8"), null),
				dbSql("SY_SEL_PG", "KIND_SEL_USER", "A", "SY_PG", "SYPG", pgUsers.replace(" from", ", '항목4' as user_caption4, '항목5' as user_caption5 from")
						+ " where user_id = (%USER_ID%)", null),
				dbSql("SY_SEL_HTTP", "KIND_SEL_USER", "B", "SY_HTTP", "SYSEL", url + "/sel?user=(%USER_ID%)", null));
		// The dispatcher must be up first, because the sync process connects to it and the wait
		// below reads the dispatcher's log.
		dep.startDispatcher();
		// test_charset runs first, then the same process goes on as the sync service
		ProcessBuilder charset = new ProcessBuilder("./syncrunner.sh", "local", "sync", "test_charset", "SY_MY_USER", "User_name");
		charset.directory(new File(dep.root, "sync")).environment().put("BELROLIA_HOME", Deployment.HOME.getPath());
		// The process is neither kept nor waited for. Only the dispatcher log line below shows
		// that it has moved on to running as the sync service.
		charset.start();
		dep.waitForLog("log/belrolia_ds_ds_info_.log", "Recv ConnectRequest (Gateway Client serviceName : sync)");
		scs = SyncWire.gateway("scs");
	}

	static void cleanUp() throws Exception {
		my("drop database if exists " + SRC);
		pg("drop table if exists sync_src_users", "delete from tbl_db_info where db_key like 'SY_%'",
				"delete from tbl_db_sql where sql_key like 'SY_%'", "delete from tbl_users where user_id like 'sy_%'",
				"delete from tbl_rule_and_user where user_id like 'sy_%'", "delete from tbl_class where class_org_group_code like 'SY%'", "delete from tbl_ipphone_info where ipphone_dbgroup = 'SYDBG'");
	}

	@AfterClass
	public static void stop() throws Exception {
		// finally makes sure dep.close still runs when closing scs, stopping http or cleanUp
		// throws.
		try {
			if (scs != null)
				scs.close();
			if (http != null)
				http.stop();
			cleanUp();
		} finally {
			dep.close();
		}
	}

	/** Sends the controller's SyncDatabaseRequest (orgUserType) until the sync service takes it. */
	static void runDailySync() throws Exception {
		// Each round counts "running all task", sends type 21007 with orgUserType 1 and a blank
		// 32-wide key (meaning the whole daily sync), and waits up to 5 s for the reply. It then
		// polls 10 × 100 ms for a higher count and pauses 1 s before the next round. Giving up
		// after 60 rounds takes about two minutes.
		for (int i = 0; i < 60; i++) {
			int runs = count(dep.read(SYNC_LOG), "running all task");
			try (SyncWire controller = new SyncWire(12556)) {
				controller.send(21007, 1, fixed("", 32));
				controller.await(21007, 5000);
			}
			for (int j = 0; j < 10; j++) {
				if (count(dep.read(SYNC_LOG), "running all task") > runs)
					return;
				Thread.sleep(100);
			}
			Thread.sleep(1000);
		}
		throw new AssertionError("the sync service took no sync request");
	}

	static int count(String text, String part) {
		// With limit -1, trailing empty pieces are kept, so the count of pieces minus one counts
		// every occurrence, including one at the end. For example, "ab" split on "b" gives ["a",
		// ""], so the count is 1. Pattern.quote makes characters such as "|" match literally.
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	/** Waits up to 60 s for the sync log to hold the text more often than before. */
	static void awaitMore(String part, int before) throws Exception {
		// 600 polls at 100 ms give the 60 s.
		for (int i = 0; i < 600 && count(dep.read(SYNC_LOG), part) <= before; i++)
			Thread.sleep(100);
		assertTrue("no new '" + part + "'", count(dep.read(SYNC_LOG), part) > before);
	}

	@Test
	public void testCharsetLogsTheColumnInEachCharset() throws Exception {
		// The UTF-8 decodings of both src_users rows must appear, which shows the utf8mb4 source
		// is read correctly.
		dep.waitForLog(SYNC_LOG, "UTF-8 : 홍길동");
		dep.waitForLog(SYNC_LOG, "UTF-8 : Kim");
	}

	@Test
	public void dailySyncSavesUsersAndOrgsOfEverySourceKindAndReloadsTheServices() throws Exception {
		runDailySync();
		// Type 1051 reaching the gateway connection shows the sync went on to reload the services.
		scs.await(1051, 60000); // ReloadUserRepositoryResponse through the gateway
		// sy_my2's empty port_sip_id must come back as 100001. The CSV line with an empty user_id
		// must not be saved, and the on-demand users and sy_one1 are left out by the query itself.
		awaitRows(Arrays.asList("SYCSV|sy_csv1|최영희|7006|1", "SYHTTP|sy_http1|이순신|7005|1",
				"SYMY|sy_my1|홍길동|7001|1", "SYMY|sy_my2|Kim|100001|1", "SYPG|sy_pg1|박철수|7003|1", "SYXML|sy_xml1|강감찬|7004|1"),
				30000, "select org_group_code, user_id, user_name, port_sip_id, user_certify from tbl_users where user_id like 'sy_%' and user_id not like 'sy_sel%' and user_id <> 'sy_one1' order by 1, 2");
		// SYPG is absent because no KIND_ORG task reads the PostgreSQL source.
		awaitRows(Arrays.asList("SYCSV|SYCSVG|sy_csv1", "SYHTTP|SYHTTPG|sy_http1", "SYMY|SYMYG|sy_my1", "SYMY|SYMYG|sy_my2",
				"SYXML|SYXMLG|sy_xml1"), 30000,
				"select class_org_group_code, class_group_code, class_user_id from tbl_class where class_kind = '1' order by 1, 2, 3");
		assertTrue(http.requests.contains("GET /users.xml"));
		// The CSV columns user_tel_ipphone and user_ipphone_dbgroup must also produce a
		// tbl_ipphone_info row; cleanUp deletes it again by its dbgroup.
		awaitRows(Arrays.asList("SYDBG|7206"), 10000, "select ipphone_dbgroup, tel_ipphone from tbl_ipphone_info where ipphone_dbgroup = 'SYDBG'");
	}

	@Test
	public void aUserWhoseGroupCodeEndsInBlanksIsSavedUnderThatGroup() throws Exception {
		// Changes the mapping's department code to "SYXMLG " with a trailing blank. finally writes
		// the plain mapping back so later syncs find SYXMLG again.
		file("map.xml", mapping("SYXML", "sy_xml1").replace("SYXMLG'", "SYXMLG '"), "UTF-8");
		try {
			// Deleting the old class rows makes the only row the query finds the one this sync
			// writes.
			pg("delete from tbl_class where class_org_group_code = 'SYXML'");
			runDailySync();
			awaitRows(Arrays.asList("SYXMLG |1"), 60000,
					"select class_group_code, class_level from tbl_class where class_kind = '1' and class_user_id = 'sy_xml1'");
		} finally {
			file("map.xml", mapping("SYXML", "sy_xml1"), "UTF-8");
		}
	}

	@Test
	public void aSourceThatDoesNotAnswerLeavesTheUsersAsTheyWere() throws Exception {
		// sy_old is a user none of the sources name, so the sync would lose it if the failure of
		// the SY_DOWN task were not rolled back.
		pg("insert into tbl_users (org_group_code, user_id, user_name, user_certify, port_sip_id) values ('SYOLD', 'sy_old', 'old', '1', '7009')",
				dbSql("SY_DOWN_USER", "KIND_ALL_USER", "0", "SY_DOWN", "SYDOWN", "select * from users", null));
		try {
			int failed = count(dep.read(SYNC_LOG), "not send sync to all service");
			runDailySync();
			// Waits up to 60 s for the failure to be logged but does not assert it; the row check
			// that follows is the real check.
			for (int i = 0; i < 600 && count(dep.read(SYNC_LOG), "not send sync to all service") == failed; i++)
				Thread.sleep(100);
			awaitRows(Arrays.asList("sy_old|1"), 30000, "select user_id, user_certify from tbl_users where user_id = 'sy_old'");
		} finally {
			pg("delete from tbl_db_sql where sql_key = 'SY_DOWN_USER'");
		}
	}

	@Test
	public void aMissingCSVFileFailsTheSyncAndPutsTheUsersBack() throws Exception {
		pg("insert into tbl_users (org_group_code, user_id, user_name, user_certify, port_sip_id) values ('SYCSV', 'sy_csv0', 'old', '1', '7011')");
		// Takes each CSV file away in turn, and each must fail the sync. Only the users file's
		// case also checks that sy_csv0 is back with user_certify 1. The rename inside finally is
		// asserted, so a file that cannot be put back fails the test.
		for (String name : new String[] { "users.csv", "orgs.csv", "map.csv" }) {
			File file = new File(dep.root, name), away = new File(dep.root, name + ".away");
			assertTrue(file.renameTo(away));
			try {
				int failed = count(dep.read(SYNC_LOG), "not send sync to all service");
				runDailySync();
				awaitMore("not send sync to all service", failed);
			} finally {
				assertTrue(away.renameTo(file));
			}
			if (name.equals("users.csv"))
				awaitRows(Arrays.asList("sy_csv0|1"), 30000, "select user_id, user_certify from tbl_users where user_id = 'sy_csv0'");
		}
	}

	@Test
	public void aSyncRequestNamingASqlKeyRunsThatTaskAloneAlsoAfterACounterSync() throws Exception {
		file("one.xml", "<persons>" + person("SYONE", "sy_one1", "하나", "7010") + "</persons>", "UTF-8");
		try {
			// Retries, up to 60 rounds with 1 s pauses, until sy_one1 is stored. Each round uses a
			// new controller connection that sends the counter sync and then the SY_ONE sync.
			for (int i = 0; i < 60 && SyncWire.rows("select user_id from tbl_users where user_id = 'sy_one1'").isEmpty(); i++) {
				try (SyncWire controller = new SyncWire(12556)) {
					// a counter sync (type 3) first: it must not hold back the user sync that follows
					controller.send(21007, 3, fixed("", 32));
					controller.await(21007, 5000);
					controller.send(21007, 1, fixed("SY_ONE", 32));
					java.nio.ByteBuffer answer = controller.await(21007, 5000); // SyncDatabaseResponse
					// SyncDatabaseResponse echoes orgUserType 1 and then the task key it was
					// given, which the remaining bytes hold.
					assertEquals(1, answer.getInt());
					assertEquals("SY_ONE", SyncWire.string(answer, answer.remaining()));
				}
				Thread.sleep(1000);
			}
			// Only 1 s here, since the loop above already stopped once the row existed.
			awaitRows(Arrays.asList("SYONE|sy_one1|하나"), 1000, "select org_group_code, user_id, user_name from tbl_users where user_id = 'sy_one1'");
		} finally {
			file("one.xml", "<persons/>", "UTF-8");
		}
	}

	@Test
	public void onDemandRunnersAddTheUsersTheGatewayNames() throws Exception {
		// The payload is a 32-wide task key and then the user id; the runner reads just that one
		// user from the task's source.
		scs.send(1024, fixed("SY_SEL_PG", 32), "sy_sel1"); // AddUserRequest
		scs.send(1024, fixed("SY_SEL_HTTP", 32), "sy_sel2");
		awaitRows(Arrays.asList("SYPG|sy_sel1|선택", "SYSEL|sy_sel2|웹선택"), 30000,
				"select org_group_code, user_id, user_name from tbl_users where user_id like 'sy_sel%' order by 2");
		// The caption columns come from the constants in SY_SEL_PG's query.
		awaitRows(Arrays.asList("sy_sel1|항목4|항목5"), 10000, "select user_id, user_caption4, user_caption5 from tbl_users where user_id = 'sy_sel1'");
		assertTrue(http.requests.contains("GET /sel?user=sy_sel2"));
		// UpdateUserExceptRequest: the user is read again, but the fields it names keep their stored values
		pg("update sync_src_users set user_name = '선택2', user_group_code = 'SYPGX' where user_id = 'sy_sel1'");
		// The source now has a new name and a new group for sy_sel1. Because user_group_code is
		// named as an exception, the name is updated and the group stays SYPGG.
		scs.send(1026, fixed("SY_SEL_PG", 32), 7, "sy_sel1", "user_group_code");
		awaitRows(Arrays.asList("sy_sel1|선택2|SYPGG"), 30000,
				"select user_id, user_name, user_group_code from tbl_users where user_id = 'sy_sel1'");
	}

	@Test
	public void aSyncThatCannotSetTheRulesAsideSendsNoReload() throws Exception {
		// Renaming the table makes the step that sets rules aside fail. The log must then show a
		// new "not send sync to all service", and finally restores the name.
		pg("alter table tbl_rule_and_user rename to sy_rule_and_user");
		try {
			int failed = count(dep.read(SYNC_LOG), "not send sync to all service");
			runDailySync();
			awaitMore("not send sync to all service", failed);
		} finally {
			pg("alter table sy_rule_and_user rename to tbl_rule_and_user");
		}
	}

	@Test
	public void aTaskRowNamingNoSourceHoldsBackNoLaterSync() throws Exception {
		// SY_NONE has no tbl_db_info row, so this task has no source; type 1062 makes the service
		// read its tasks again and log a NullPointerException.
		pg(dbSql("SY_BAD", "KIND_ALL_USER", "00", "SY_NONE", "SYBAD", "select 1", null));
		try {
			int errors = count(dep.read(SYNC_LOG), "NullPointerException");
			scs.send(1062); // ReloadUserRepository2SyncRequest: the sync service reads its tasks again
			awaitMore("NullPointerException", errors);
		} finally {
			pg("delete from tbl_db_sql where sql_key = 'SY_BAD'");
		}
		// This phrase is also part of "not send sync to all service", so a failed run raises this
		// count too. The check shows only that a later reload still reaches the sync step after
		// the bad row is gone.
		int runs = count(dep.read(SYNC_LOG), "send sync to all service");
		scs.send(1062);
		awaitMore("send sync to all service", runs);
	}

	@Test
	public void aUserTaskWithARunTermRunsAgainEveryTerm() throws Exception {
		http.put("/term.xml", "<persons/>");
		// Switches this one row to run_term 1; the rest of the row comes from dbSql as usual.
		pg(dbSql("SY_TERM", "KIND_ALL_USER", "92", "SY_HTTP", "SYTERM", "http://127.0.0.1:" + http.getPort() + "/term.xml", null)
				.replace("', 1, 0, '", "', 1, 1, '")); // run_term 1
		try {
			runDailySync(); // the tasks are read again: this one runs with the sync, then every second
			// Four requests within about 10 s means the task ran once with the sync and then again
			// on each term.
			for (int i = 0; i < 100 && count(http.requests.toString(), "GET /term.xml") < 4; i++)
				Thread.sleep(100);
			assertTrue(http.requests.toString(), count(http.requests.toString(), "GET /term.xml") >= 4);
		} finally {
			pg("delete from tbl_db_sql where sql_key = 'SY_TERM'");
		}
	}
}
