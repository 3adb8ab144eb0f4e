/*
 * Repoints the copy's "system default" database entry at a freshly recreated scratch PostgreSQL
 * database, then starts the controller and drives its DB jobs through Admin. DBInit must create 25
 * tables on the empty database, and ExecuteDB must return row XML, paged results and database
 * errors. pg runs the dropdb and createdb client tools, and tables() reads the table names over
 * JDBC. The database is created and the config rewritten before the controller starts. executeDB
 * ends by dropping the table it creates.
 */
package belrolia.test.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import belrolia.messager.client.controller.message.recv.ExecuteDBResponse;
import belrolia.test.Deployment;

/**
 * The DB jobs on a scratch database of their own (the copy's "system default"): DBInitRequest
 * creates the tables through PostgresqlInitDB, ExecuteDBRequest runs SQL and returns the rows.
 */
public class ControllerDBJobsTest {

	/**
	 * One name serves createdb and dropdb, the JDBC URL in tables(), and the config rewrite.
	 */
	static final String SCRATCH = "belrolia_ctl_init";

	static Deployment deployment;
	static Admin admin;

	@BeforeClass
	public static void start() throws Exception {
		// With --if-exists, dropdb still exits 0 when no earlier run left the database, and pg
		// asserts that exit code.
		pg("dropdb", "--if-exists", SCRATCH);
		// -O makes belrolia the owner, which is the user tables() logs in as.
		pg("createdb", "-O", "belrolia", SCRATCH);
		deployment = new Deployment();
		String xml = deployment.read("config/serverConfig.xml");
		// Group 1 runs from name="system default" to db_name= inside one tag, because [^>]* cannot
		// cross a '>'. Only the quoted value is swapped, and only at the first match: name="system
		// default" ... db_name="x" becomes ... db_name="belrolia_ctl_init".
		deployment.write("config/serverConfig.xml", xml.replaceFirst("(name=\"system default\"[^>]*db_name=)\"[^\"]*\"", "$1\"" + SCRATCH + "\""));
		admin = Admin.startController(deployment);
	}

	@AfterClass
	public static void stop() throws Exception {
		// These null checks let cleanup run even when start failed partway.
		if (admin != null)
			admin.close();
		if (deployment != null)
			deployment.close();
		// The scratch database is dropped even when a test failed.
		pg("dropdb", "--if-exists", SCRATCH);
	}

	/** Runs a PostgreSQL client tool as deploy/db/create.sh does (PGHOST, PGUSER default 127.0.0.1, postgres). */
	static void pg(String... command) throws Exception {
		// inheritIO sends the tool's output to the test's console.
		ProcessBuilder builder = new ProcessBuilder(command).inheritIO();
		// Only missing variables get defaults, so a PGHOST or PGUSER already set in the
		// environment wins.
		if (!builder.environment().containsKey("PGHOST"))
			builder.environment().put("PGHOST", "127.0.0.1");
		if (!builder.environment().containsKey("PGUSER"))
			builder.environment().put("PGUSER", "postgres");
		// waitFor blocks until the tool exits, and any nonzero exit code fails the setup.
		assertEquals(0, builder.start().waitFor());
	}

	static List<String> tables() throws Exception {
		List<String> tables = new ArrayList<String>();
		// Each call opens its own connection and closes it in finally.
		Connection connection = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/" + SCRATCH, "belrolia", "belrolia");
		try {
			// Only tables in the public schema are counted.
			ResultSet rs = connection.createStatement().executeQuery("select tablename from pg_tables where schemaname = 'public'");
			while (rs.next())
				tables.add(rs.getString(1));
		} finally {
			connection.close();
		}
		return tables;
	}

	@Test
	public void dbInitCreatesTheTablesOnAnEmptyDatabase() throws Exception {
		// Precondition: DBInit must start from an empty database.
		assertTrue(tables().isEmpty());
		// No response is read here; the following loop polls the database for up to 300 × 100 ms =
		// 30 s.
		admin.sendDBInit();
		// tbl_bill_detail is the last of the 25 it creates
		for (int i = 0; i < 300 && !tables().contains("tbl_bill_detail"); i++)
			Thread.sleep(100);
		List<String> tables = tables();
		// The message lists the tables found, so a wrong count shows what was created.
		assertEquals(tables.toString(), 25, tables.size());
		assertTrue(tables.containsAll(Arrays.asList("tbl_org_group", "tbl_users", "tbl_rules", "tbl_file_box", "tbl_bill_detail")));
	}

	/**
	 * The key is derived from sqlType, so each response is checked by both key and type; for
	 * example, sqlType 2 sends and expects "key2".
	 */
	ExecuteDBResponse execute(int rowSize, String sql, int sqlType) throws InterruptedException {
		admin.sendExecuteDBRequest(rowSize, sql, "key" + sqlType, sqlType);
		ExecuteDBResponse response = admin.next(ExecuteDBResponse.class);
		assertEquals("key" + sqlType, response.getKey());
		assertEquals(sqlType, response.getSqlType());
		return response;
	}

	@Test
	public void executeDBRunsTheSqlAndReturnsTheRows() throws Exception {
		// Type 2 is used for DDL and inserts, which answer "true" rather than rows.
		assertEquals("true", execute(0, "create table ctl_exec (id int, name varchar(10))", 2).getResultXML());
		assertEquals("true", execute(0, "insert into ctl_exec values (1, 'one'), (2, 'two'), (3, 'three')", 2).getResultXML());
		assertEquals("<table><row index=\"0\"><id value=\"1\" /><name value=\"one\" /></row>"
				+ "<row index=\"1\"><id value=\"2\" /><name value=\"two\" /></row>"
				+ "<row index=\"2\"><id value=\"3\" /><name value=\"three\" /></row></table>",
				execute(0, "select id, name from ctl_exec order by id", 1).getResultXML());
		// a row size pages the rows, the first page marked start and the last end
		assertEquals("<table><result_start /><row index=\"0\"><id value=\"1\" /></row><row index=\"1\"><id value=\"2\" /></row></table>",
				execute(2, "select id from ctl_exec order by id", 1).getResultXML());
		// The second page arrives as a separate response with no new request. With rowSize 2 and
		// three rows, page one holds indexes 0–1 and result_start, and page two holds index 2 and
		// result_end, so the index carries across pages.
		assertEquals("<table><row index=\"2\"><id value=\"3\" /></row><result_end /></table>", admin.next(ExecuteDBResponse.class).getResultXML());
		// With no rows, a single response carries both markers.
		assertEquals("<table><result_start /><result_end /></table>", execute(2, "select id from ctl_exec where id > 3", 1).getResultXML());
		assertEquals("true", execute(0, "delete from ctl_exec where id = 2", 4).getResultXML());
		// Three rows minus the deleted id 2 leaves a count of 2.
		assertEquals("<table><row index=\"0\"><n value=\"2\" /></row></table>", execute(0, "select count(*) as n from ctl_exec", 1).getResultXML());
		// an error comes back as the database's message
		assertTrue(execute(0, "select * from ctl_nosuch", 1).getResultXML().contains("\"ctl_nosuch\" does not exist"));
		assertEquals("true", execute(0, "drop table ctl_exec", 2).getResultXML());
	}
}
