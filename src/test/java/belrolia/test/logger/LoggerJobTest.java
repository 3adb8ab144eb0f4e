package belrolia.test.logger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import belrolia.test.Deployment;
import belrolia.test.fetcher.Wire;

/**
 * Two loggers started by logrunner.sh, each in its own copy of deploy/: the master, and a logger
 * logger2 whose master_logger is the master (its port moved to 12562). The test asks them as the
 * controller does (AnalysisLogRequest 21010, AnalysisLogByTodayRequest 21011), and sets the
 * master's log_daemon_run_time and the other's send time to the next minute.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoggerJobTest {

	/**
	 * The class runs its tests by name (NAME_ASCENDING). The logger stop test sorts last, and the
	 * tests that rely on the other logger still running sort before it, so renaming a test can
	 * change what it finds.
	 */
	static final File SAMPLE = new File(Deployment.HOME, "src/test/resources/log_data/belrolia_stats_ns1-3.log");
	static final String[] SAMPLE_USERS = { "fl7a,1,1,1,0,1,3,0,0,2026-01-02 09:05:00,2026-01-02 17:00:00",
			"fl7b,1,0,0,1,0,0,1,2,2026-01-02 09:06:00,-", ",0,0,0,0,0,0,0,0,-,-" };
	static final String SAMPLE_TOTAL = "total,42,3,1,1,2\n9,2,0,1,0,0,0,0,0,1,0,0,0\n10,0,0,0,1,1,3,1,2,0,1,2,0\n"
			+ "17,0,1,0,0,0,0,0,0,0,0,0,0\n18,0,0,0,0,0,0,0,0,0,0,0,1\n";
	static Deployment master, slave;
	static Process otherLogger;
	static Calendar runTime;
	static String yesterday;

	@BeforeClass
	public static void start() throws Exception {
		master = new Deployment();
		slave = new Deployment();
		// without their gateway the services stop after five tries; both use the master's dispatcher
		master.startDispatcher();
		runTime = Calendar.getInstance();
		// Adds one minute if at most 35 s have passed in this minute, else two, so the loggers get
		// at least about 25 s to start first. The seconds are kept: at 10:04:40 the run time is
		// 10:06:40, and the sleep in the tasks test ends inside the 10:06 minute.
		runTime.add(Calendar.MINUTE, runTime.get(Calendar.SECOND) <= 35 ? 1 : 2);
		Calendar day = (Calendar) runTime.clone();
		// Yesterday is counted from the run time, not from now, so it stays the day the tasks
		// analyse even when the run minute falls after midnight.
		day.add(Calendar.DATE, -1);
		yesterday = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
		String at = "hour=\"" + runTime.get(Calendar.HOUR_OF_DAY) + "\" minute=\"" + runTime.get(Calendar.MINUTE) + "\"";
		configure(master, "logger", Deployment.port(12559), "<log_daemon_run_time " + at + " />");
		configure(slave, "logger2", Deployment.port(12562), "<master_logger ip=\"127.0.0.1\" port=\"" + Deployment.port(12559) + "\" "
				+ at.replace("hour", "send_date_hour").replace("minute", "send_date_minute") + " />");
		// Only the master has yesterday's notificator log, so fl7yday in the master's dated user
		// stats comes from the master's own analysis.
		master.write("stats_log/belrolia_stats_ns2.log." + yesterday, "[" + yesterday + " 08:00:00] (Message  ) userID : fl7yday, destID : x\n");
		// the other logger's files: a dated one of two and a half chunks, today's, and one not written today
		StringBuilder big = new StringBuilder();
		// Stops at the first length of at least 10000 characters. Each line names a different
		// destination.
		for (int i = 0; big.length() < 10000; i++)
			big.append("[" + yesterday + " 12:00:00] (Chat     ) userID : fl7big, destID : fl7u" + i + "\n");
		slave.write("stats_log/belrolia_stats_fs1.log." + yesterday, big.toString());
		slave.write("stats_log/belrolia_stats_ns1.log", "[2026-01-03 08:00:00] (Message  ) userID : fl7slave, destID : x\n");
		Files.copy(SAMPLE.toPath(), new File(slave.root, "stats_log/belrolia_stats_fs1.log").toPath());
		slave.write("stats_log/belrolia_stats_ns2.log", "[2026-01-01 08:00:00] (Message  ) userID : fl7stale, destID : x\n");
		// Sets the file's time two days before the run day, so it counts as not written today and
		// fl7stale must not show up in today's stats.
		new File(slave.root, "stats_log/belrolia_stats_ns2.log").setLastModified(day.getTimeInMillis() - 86400000L);
		Files.copy(SAMPLE.toPath(), new File(slave.root, "stats_log/belrolia_stats_ns1.log.2026-01-02").toPath());

		master.startService("logger", "logrunner.sh", "logger", 12559);
		master.waitForLog("log/belrolia_logger_logger_all_.log", "logger server started");
		otherLogger = slave.startService("logger", "logrunner.sh", "logger2", 12562);
		master.waitForLog("log/belrolia_logger_logger_all_.log", "Recv ConnectionRequest (serviceName : logger2)");
	}

	static void configure(Deployment d, String name, int port, String children) throws Exception {
		new File(d.root, "stats_log").mkdirs();
		String xml = d.read("config/serverConfig.xml");
		// Expects the first logger_service element to be self-closing. If it is absent, indexOf
		// gives -1 and substring throws.
		int from = xml.indexOf("<logger_service "), to = xml.indexOf("/>", from);
		// The port is replaced only where it equals the master's port. Every quoted "logger" in
		// the element becomes the new name.
		String element = xml.substring(from, to).replace("port=\"" + Deployment.port(12559) + "\"", "port=\"" + port + "\"")
				.replace("\"logger\"", "\"" + name + "\"");
		// to + 2 skips the "/>", and the element is reopened so it can hold the given children.
		d.write("config/serverConfig.xml", xml.substring(0, from) + element + ">\n" + children + "\n</logger_service>" + xml.substring(to + 2));
	}

	@AfterClass
	public static void stop() throws Exception {
		// The finally block closes the master even if closing the other copy throws.
		try {
			slave.close();
		} finally {
			master.close();
		}
	}

	static Wire ask(int port, int type, String text) throws Exception {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		return new Wire(port).send(Wire.frame(type, bytes.length).put(bytes));
	}

	/** AnalysisLogByTodayRequest (21011) with the index, answered by a bare 21011. */
	static void askToday(int port, String index) throws Exception {
		Wire wire = ask(port, 21011, index);
		try {
			assertEquals(21011, wire.readInt());
			assertEquals(8, wire.readInt());
		} finally {
			wire.close();
		}
	}

	static HashSet<String> lines(String text) {
		// A set ignores line order and repeated lines. split drops trailing empty strings.
		return new HashSet<String>(Arrays.asList(text.split("\n")));
	}

	/** AnalysisLogRequest writes the dated stats of every notificator and filer; AnalysisLogByTodayRequest those written today, and answers. */
	@Test
	public void analysisRequestsWriteTheStatsFiles() throws Exception {
		// The request only starts the analysis. The wait on the hour-18 row is what makes the
		// total file complete before it is compared.
		ask(Deployment.port(12562), 21010, "2026-01-02").close();
		assertEquals(SAMPLE_TOTAL, slave.waitForLog("stats_log/2026-01/stats_total.log.2026-01-02", "\n18,"));
		assertEquals(new HashSet<String>(Arrays.asList(SAMPLE_USERS)), lines(slave.read("stats_log/2026-01/stats_user.log.2026-01-02")));

		askToday(Deployment.port(12562), "3");
		HashSet<String> expected = new HashSet<String>(Arrays.asList(SAMPLE_USERS));
		// fl7slave comes from today's ns1 log. The stale ns2 file and the dated fs1 file add no
		// one.
		expected.add("fl7slave,0,0,0,1,0,0,0,0,-,-");
		assertEquals(expected, lines(slave.read("stats_log/stats_today_user.log.3")));
		// The user count 3 of SAMPLE_TOTAL becomes 4 with fl7slave, and his 08:00 message adds an
		// hour-8 row ahead of hour 9.
		assertTrue(slave.read("stats_log/stats_today_total.log.3").startsWith("total,42,4,1,2,2\n8,0,0,0,1,0,0,0,0,0,1,0,0\n9,"));
	}

	/** belrolia.test.statslog.LogTest parses log_data/belrolia_stats_ns1-3.log, lines that do not parse included. */
	@Test
	public void logTestParsesTheSampleLog() throws Exception {
		Process p = new ProcessBuilder("java", "-cp", new File(Deployment.HOME, "target/classes") + File.pathSeparator
				+ new File(Deployment.HOME, "target/lib/*"), "belrolia.test.statslog.LogTest")
				.directory(SAMPLE.getParentFile().getParentFile()).redirectErrorStream(true).start();
		// All output is read before waitFor, so a full pipe cannot block the child.
		String out = new String(readAll(p), StandardCharsets.UTF_8);
		assertEquals(out, 0, p.waitFor());
		assertTrue(out, out.startsWith("Hello LogTest") && !out.contains("Exception"));
	}

	static byte[] readAll(Process p) throws Exception {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// read gives -1 at the end of the stream. It never gives 0 for a non-empty buffer.
		for (int n; (n = p.getInputStream().read(buffer)) > 0;)
			out.write(buffer, 0, n);
		return out.toByteArray();
	}

	/** The master asks the loggers connected to it for today's logs (SendLogFileByToday*), stores them, analyses today, and answers. */
	@Test
	public void masterGetsTodaysLogsFromTheOtherLogger() throws Exception {
		askToday(Deployment.port(12559), "5");
		assertTrue(master.read("stats_log/stats_today_total.log.5").startsWith("total,"));
		for (String name : new String[] { "ns1.log", "ns2.log", "fs1.log" })
			assertSame("stats_log/belrolia_stats_" + name);
		String users = master.read("stats_log/stats_today_user.log.5");
		assertTrue(users, users.contains("fl7slave,0,0,0,1,") && users.contains("fl7a,1,1,1,0,1,3,"));
	}

	/** At their minute LoggerSendingToMasterTask sends yesterday's logs (SendLogFile*) and LogAnalyzerTask analyses yesterday. */
	@Test
	public void tasksSendAndAnalyseYesterdayAtTheirTime() throws Exception {
		// No sleep if the run time has already passed.
		Thread.sleep(Math.max(0, runTime.getTimeInMillis() - System.currentTimeMillis()));
		// The month directory is named yyyy-MM, e.g. 2026-01.
		String month = yesterday.substring(0, 7);
		master.waitForLog("stats_log/" + month + "/stats_user.log." + yesterday, "fl7yday,0,0,0,1,");
		master.waitForLog("log/belrolia_logger_logger_all_.log", "Recv SendLogFileEndRequest");
		assertSame("stats_log/belrolia_stats_fs1.log." + yesterday);
		assertTrue(master.read("log/belrolia_logger_logger_all_.log").contains("Recv SendLogFileDataRequest"));
	}

	/** Once the other logger has stopped, the master no longer waits for its logs: today's analysis answers. */
	@Test
	public void todayAnswersAfterTheOtherLoggerStops() throws Exception {
		// This has to stay the last test: once the other logger is gone, the tests that need it
		// cannot pass.
		otherLogger.destroy();
		otherLogger.waitFor();
		Thread.sleep(1000); // for the master to see the connection close
		askToday(Deployment.port(12559), "6");
		assertTrue(master.read("stats_log/stats_today_total.log.6").startsWith("total,"));
	}

	/** The file under the master's copy gets the bytes of the one under the other logger's (waits up to 10 s). */
	static void assertSame(String path) throws Exception {
		byte[] sent = Files.readAllBytes(new File(slave.root, path).toPath());
		File stored = new File(master.root, path);
		// Up to 100 tries 100 ms apart, about 10 s. The assert after the loop reports the path if
		// the bytes still differ.
		for (int i = 0; i < 100 && !(stored.isFile() && Arrays.equals(sent, Files.readAllBytes(stored.toPath()))); i++)
			Thread.sleep(100);
		assertArrayEquals(path, sent, Files.readAllBytes(stored.toPath()));
	}
}
