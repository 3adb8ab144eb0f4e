/*
 * Runs two main classes in child JVMs on the build's classpath. The daemon test writes two user
 * XML files, registers them as KIND_ALL_USER SQL rows under an XML db_info, starts DaemonTaskTest
 * in the deploy copy, and waits for both users to appear in tbl_users. The encoding test checks
 * the exit code and the printed text.
 */
package belrolia.test.sync;

import static belrolia.test.sync.SyncWire.awaitRows;
import static belrolia.test.sync.SyncWire.pg;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

import belrolia.test.Deployment;

/** The programs belrolia.test.DaemonTaskTest and belrolia.test.chat_encoding.ChatEncodingMain, run as the README says. */
public class SyncProgramsTest {

	static ProcessBuilder java(String main, String... args) {
		String cp = new File(Deployment.HOME, "target/classes") + File.pathSeparator + new File(Deployment.HOME, "target/lib/*");
		ProcessBuilder builder = new ProcessBuilder("java", "-Dfile.encoding=UTF-8", "-cp", cp, main);
		builder.command().addAll(Arrays.asList(args));
		// stderr is merged into stdout, so readAll sees both and the child can't block on an
		// unread error pipe.
		return builder.redirectErrorStream(true);
	}

	@Test
	public void daemonTaskTestRunsTheTasksOfItsTwoSqlKeys() throws Exception {
		Deployment dep = new Deployment();
		try {
			for (int i = 1; i <= 2; i++)
				dep.write("users" + i + ".xml", "<persons><person><org_group_code value='DT'/><user_id value='dt_u" + i
						+ "'/><user_pass value='pw'/><user_name value='사용자" + i + "'/><user_port_sip_id value='900" + i + "'/></person></persons>");
			// sql_text holds the XML file's path rather than SQL; the two keys are the ones the
			// program is run for.
			pg("insert into tbl_db_info (db_key, db_kind, db_port) values ('DT_XML', 'XML', '')",
					"insert into tbl_db_sql (sql_key, sql_kind, sql_comment, db_key, run_yn, run_term, dest_code, sql_text) values "
							+ "('sqlkey1234', 'KIND_ALL_USER', '1', 'DT_XML', 1, 0, 'DT', '" + new File(dep.root, "users1.xml") + "'), "
							+ "('sqlkey1235', 'KIND_ALL_USER', '2', 'DT_XML', 1, 0, 'DT', '" + new File(dep.root, "users2.xml") + "')");
			// run from the deploy copy, which holds config/; it stays up with its timers until stopped
			java("belrolia.test.DaemonTaskTest", "local", "sync").directory(dep.root)
					.redirectOutput(new File(dep.root, "daemon.out")).start();
			awaitRows(Arrays.asList("dt_u1|사용자1|9001", "dt_u2|사용자2|9002"), 30000,
					"select user_id, user_name, port_sip_id from tbl_users where user_id like 'dt_%' order by 1");
		} finally {
			// Removes the rows and users this test made even when the wait fails.
			pg("delete from tbl_db_info where db_key = 'DT_XML'", "delete from tbl_db_sql where sql_key in ('sqlkey1234', 'sqlkey1235')",
					"delete from tbl_users where user_id like 'dt_%'", "delete from tbl_rule_and_user where user_id like 'dt_%'");
			dep.close();
		}
	}

	@Test
	public void chatEncodingMainPrintsTheDecodedContent() throws Exception {
		Process p = java("belrolia.test.chat_encoding.ChatEncodingMain").start();
		// Output is read to the end before waitFor, so the child can't stall on a full pipe.
		String out = new String(readAll(p), StandardCharsets.UTF_8);
		assertTrue(out, p.waitFor() == 0 && out.startsWith("test chat encoding") && out.contains("deCodingContent : "));
	}

	static byte[] readAll(Process p) throws Exception {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// read returns -1 once the child closes its output, which ends the loop.
		for (int n; (n = p.getInputStream().read(buffer)) > 0;)
			out.write(buffer, 0, n);
		return out.toByteArray();
	}
}
