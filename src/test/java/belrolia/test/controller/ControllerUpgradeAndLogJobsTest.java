/*
 * Starts a dispatcher, fs1, logger, sync, ns1 and the controller, and waits for each service log
 * to show a connection request. The tests then drive the upload, reload, log-analysis, sync and
 * logout jobs through Admin and check the stored files, the service logs, or a direct Wire request
 * to ns1. An upload is a file-kind request, then chunks, then an end request; state 1 accepts the
 * upload and state 2 refuses it. Before each test the Admin queue is cleared, so a response left
 * over from one test cannot satisfy next() in another.
 */
package belrolia.test.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static belrolia.test.startup.Wire.fix;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import belrolia.messager.client.controller.message.recv.AnalysisLogByTodayResponse;
import belrolia.messager.client.controller.message.recv.ClientUpgradeVersionResponse;
import belrolia.messager.client.controller.message.recv.FileEndSendResponse;
import belrolia.messager.client.controller.message.recv.SendFileKindResponse;
import belrolia.test.Deployment;
import belrolia.test.startup.Wire;

/**
 * Client upgrade (upload, then the version reaches the filer), button upload (served by ns1 after
 * the reload), log analysis (reaches the logger), DB sync (reaches the sync service, also from
 * belrolia.test.SyncDBControllerTest) and user logout by init, through the controller with fs1,
 * ns1, logger and sync running.
 */
public class ControllerUpgradeAndLogJobsTest {

	static final String FS_LOG = "log/belrolia_fs_fs1_all_.log";
	static final String LOGGER_LOG = "log/belrolia_logger_logger_all_.log";
	static final String SYNC_LOG = "log/belrolia_sync_db_sync_all_.log";
	static final String NS_LOG = "log/belrolia_ns_ns1_all_.log";

	static Deployment deployment;
	static Admin admin;

	@BeforeClass
	public static void start() throws Exception {
		deployment = new Deployment();
		// without a gateway to connect to, a service stops after some 45 s
		deployment.startDispatcher();
		deployment.startService("fs", "fsrunner.sh", "fs1", 12554);
		deployment.startService("logger", "logrunner.sh", "logger", 12559);
		deployment.startService("sync", "syncrunner.sh", "sync", 12556);
		deployment.startService("ns", "nsrunner.sh", "ns1", 12572);
		// The controller starts after the four services, and every log is awaited before any test
		// runs.
		admin = Admin.startController(deployment);
		for (String log : new String[] { FS_LOG, LOGGER_LOG, SYNC_LOG, NS_LOG })
			Admin.waitForLog(deployment, log, "Recv ConnectionRequest", 0, 1);
	}

	@AfterClass
	public static void stop() throws Exception {
		if (admin != null)
			admin.close();
		deployment.close();
	}

	@Before
	public void clear() {
		// Drops responses that earlier tests did not consume.
		admin.received.clear();
	}

	@Test
	public void clientUpgradeIsStoredAndLoadedByTheFiler() throws Exception {
		// Kind 2 with a .ugr name is stored under client_upgrade, as the file read further down
		// shows.
		admin.sendFileKindRequest(2, "BelroLia_301.ugr");
		assertEquals(1, admin.next(SendFileKindResponse.class).getState());
		admin.sendFileSendRequest("first part ".getBytes(StandardCharsets.UTF_8));
		// Only the end request is acknowledged; no response is read for the send request.
		admin.sendFileEndRequest("last part".getBytes(StandardCharsets.UTF_8));
		assertEquals(1, admin.next(FileEndSendResponse.class).getState());
		// every chunk is sent and stored at the full data length
		byte[] stored = Files.readAllBytes(new File(deployment.root, "client_upgrade/BelroLia_301.ugr").toPath());
		// Each chunk takes half of the stored length L, so the second chunk starts at L/2. The
		// values 11 and 9 are the UTF-8 byte lengths of "first part " and "last part".
		int chunk = stored.length / 2;
		assertEquals("first part ", new String(stored, 0, 11, StandardCharsets.UTF_8));
		assertEquals("last part", new String(stored, chunk, 9, StandardCharsets.UTF_8));

		// Version 301 matches the uploaded file name BelroLia_301.ugr.
		admin.sendClientUpgradeVersion("301");
		assertEquals("301", admin.next(ClientUpgradeVersionResponse.class).getVersion());
		// The path is matched in its canonical form.
		Admin.waitForLog(deployment, FS_LOG, "loaded client update file : " + new File(deployment.root, "client_upgrade/BelroLia_301.ugr").getCanonicalPath(), 0, 1);
		Admin.waitForLog(deployment, FS_LOG, "Send ClientUpgradeVersionResponse (version : 301)", 0, 1);
	}

	@Test
	public void buttonFileIsStoredAndServedByTheNotificator() throws Exception {
		// Kind 1 is stored under buttons.
		admin.sendFileKindRequest(1, "VNG_ver_6.btn");
		assertEquals(1, admin.next(SendFileKindResponse.class).getState());
		admin.sendFileSendRequest("button ".getBytes(StandardCharsets.UTF_8));
		admin.sendFileEndRequest("file".getBytes(StandardCharsets.UTF_8));
		assertEquals(1, admin.next(FileEndSendResponse.class).getState());
		byte[] stored = Files.readAllBytes(new File(deployment.root, "buttons/VNG_ver_6.btn").toPath());
		assertEquals("button ", new String(stored, 0, 7, StandardCharsets.UTF_8));

		// a file whose name has no version in the buttons folder is passed over
		Files.write(new File(deployment.root, "buttons/readme.txt").toPath(), "notes".getBytes(StandardCharsets.UTF_8));
		// The mark is taken after the readme is written, so a button load logged at startup does
		// not count.
		long mark = Admin.mark(deployment, NS_LOG);
		// Reload type 2 makes ns1 log "button info roading" as it reads the buttons again.
		admin.sendReloadRepository(2);
		Admin.waitForLog(deployment, NS_LOG, "button info roading", mark, 1);
		try (Wire ns = new Wire(12572)) {
			// The three request fields are 33, 6 and 1 bytes wide, as passed to fix.
			Wire.Msg func = ns.send(4032, fix("VNG", 33), fix("", 6), fix("", 1)).read(); // GetBinFunc, no version
			assertEquals(4035, func.type); // ReadFunctionBtn: group code, version, a pad byte, the file
			assertEquals("VNG", func.s(0, 33));
			assertEquals("6", func.s(33, 6));
			// The file bytes start at 33 + 6 + 1 = 40 and must equal the stored button file.
			assertTrue(Arrays.equals(stored, Arrays.copyOfRange(func.body, 40, func.body.length)));
		}
	}

	@Test
	public void uploadOfAnUnknownKindOrOutsideItsFolderIsRefused() throws Exception {
		// Kind 3 is refused with state 2.
		admin.sendFileKindRequest(3, "BelroLia_302.ugr");
		assertEquals(2, admin.next(SendFileKindResponse.class).getState());
		// A name that climbs out of its folder is also refused, and nothing appears under config.
		admin.sendFileKindRequest(2, "../config/BelroLia_302.ugr");
		assertEquals(2, admin.next(SendFileKindResponse.class).getState());
		assertFalse(new File(deployment.root, "config/BelroLia_302.ugr").exists());
	}

	@Test
	public void analysisLogReachesTheLoggerAndTodaysAnswerComesBack() throws Exception {
		// AnalysisLog gets no response here; only the logger's log is checked.
		admin.sendAnalysisLog("2026-01-01");
		Admin.waitForLog(deployment, LOGGER_LOG, "Recv AnalysisLogRequest to Common (statsDate : 2026-01-01)", 0, 1);
		admin.sendAnalysisLogByToday("1");
		// The by-today answer is consumed, but its contents are not checked.
		admin.next(AnalysisLogByTodayResponse.class);
		Admin.waitForLog(deployment, LOGGER_LOG, "Recv AnalysisLogByTodayRequest (index : 1)", 0, 1);
	}

	@Test
	public void syncDatabaseReachesTheSyncService() throws Exception {
		// The mark means only SyncDatabaseResponse lines from this run count.
		long mark = Admin.mark(deployment, SYNC_LOG);
		// Build output plus every jar in target/lib; java expands the trailing * itself.
		String cp = new File(Deployment.HOME, "target/classes") + File.pathSeparator + new File(Deployment.HOME, "target/lib/*");
		// The separate program connects to the controller's mapped port, and its output goes into
		// the copy.
		Process p = new ProcessBuilder("java", "-cp", cp, "belrolia.test.SyncDBControllerTest", "127.0.0.1", "" + Deployment.port(12549))
				.redirectErrorStream(true).redirectOutput(new File(deployment.root, "syncdbtest.out")).start();
		try {
			// Four responses of sync data type 1 must appear after the mark.
			Admin.waitForLog(deployment, SYNC_LOG, "Send SyncDatabaseResponse (sync data type : 1)", mark, 4);
		} finally {
			// waitFor after destroyForcibly ensures the process is gone before the next test.
			p.destroyForcibly().waitFor();
		}
	}

	@Test
	public void userLogoutByInitReachesTheServices() throws Exception {
		// Logout by init is checked in three services' logs.
		admin.sendUserLogoutByInit("ctl_user");
		for (String log : Arrays.asList(FS_LOG, LOGGER_LOG, SYNC_LOG))
			Admin.waitForLog(deployment, log, "Recv UserLogoutByInitRequest (userID : ctl_user)", 0, 1);
		// The controller sends no response for it.
		assertTrue(admin.received.isEmpty());
	}
}
