/*
 * Starts three filer services from one deployment, plus a document viewer stub and the dispatcher,
 * then drives each filer through FilerWire and checks what lands under file_storage. start() edits
 * serverConfig.xml twice: once to add fs2 and fs3 before the http_service element, and once to
 * move fs1's daily removal to a minute shortly after startup. It also seeds old and new files,
 * which the removal test checks later. All tests share the static deployment, storage folder and
 * viewer, and fs1, fs2 and fs3 share one client_upgrade folder and one storage folder.
 */
package belrolia.test.filer;

import static belrolia.test.Deployment.port;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import belrolia.stub.docviewer.DocViewerStub;
import belrolia.test.Deployment;
import belrolia.test.filer.FilerWire.Msg;

/**
 * The filer jobs, on three filers started by fsrunner.sh from one copy of deploy/ beside the
 * dispatcher and gateway: fs1 as deploy/ configures it (files RC4-coded on disk, the document
 * viewer stand-in, the daily removal moved to the coming minute), fs2 with file_dir_date="true"
 * and fs3 with server_encoding="false".
 * gubun 1 is a sending file (a 140-byte head, then the body), 2 a message-box file, 3 a plain file.
 */
public class FilerJobTest {

	/**
	 * These are the ports the tests connect to; the raw numbers in the ports array below are what
	 * startService receives.
	 */
	static final int FS1 = port(12554), FS2 = port(12597), FS3 = port(12598);
	/**
	 * One day in milliseconds: 86,400,000.
	 */
	static final long DAY = 24L * 60 * 60 * 1000;
	static Deployment deployment;
	static DocViewerStub viewer;
	static File storage;
	/**
	 * Unseeded, so each run uploads different bytes, and a stored file that matches the sent bytes
	 * shows no coding took place.
	 */
	static final Random random = new Random();

	@BeforeClass
	public static void start() throws Exception {
		deployment = new Deployment();
		storage = new File(deployment.root, "file_storage");
		// Placeholders, in order: service name, port, public port, and an extra attribute placed
		// on file_save_dir.
		String fs = "<fs_service name=\"%s\" ip=\"127.0.0.1\" port=\"%d\" public_ip=\"127.0.0.1\" public_port=\"%d\" gs_ip=\"127.0.0.1\""
				+ " gs_port=\"" + port(12550) + "\" gs_timeout=\"30000\" params=\"\" read_timeout=\"30000\">"
				+ "<file_save_dir value=\"../file_storage/\" %s /></fs_service>\n";
		// Relies on the text "<http_service" appearing in the config, so the two new filer entries
		// land just before it.
		deployment.write("config/serverConfig.xml", deployment.read("config/serverConfig.xml").replace("<http_service",
				String.format(fs, "fs2", FS2, FS2, "file_dir_date=\"true\"")
						+ String.format(fs, "fs3", FS3, FS3, "server_encoding=\"false\"") + "<http_service"));

		// old.txt is 20 days old, so it should be removed; new.txt, written below, is fresh and
		// should stay.
		old(new File(storage, "old.txt"));
		old(new File(storage, "keptdir/old.txt"));
		// new.txt is written before keptdir is marked old, because creating an entry updates the
		// directory's own timestamp.
		Files.write(new File(storage, "keptdir/new.txt").toPath(), new byte[1]);
		old(new File(storage, "keptdir"));
		// gonedir holds only an old file and is itself old, so the test expects the whole folder
		// to go.
		old(new File(storage, "gonedir/old.txt"));
		old(new File(storage, "gonedir"));
		Files.write(new File(storage, "new.txt").toPath(), new byte[1]);

		viewer = new DocViewerStub(port(12596));
		// a service whose gateway stays away stops after its sixth try to connect
		deployment.startDispatcher();
		// fs1's daily removal runs at the first whole minute at least 15 s from now
		Calendar run = Calendar.getInstance();
		// Adding 75 s and keeping only hour and minute gives the start of a minute between 15 and
		// 75 s away. For example, 10:00:50 becomes 10:02:05, so the removal runs at 10:02, 70 s
		// from now.
		run.add(Calendar.SECOND, 75);
		deployment.write("config/serverConfig.xml", deployment.read("config/serverConfig.xml").replace(
				"remove_work_time=\"1\" remove_work_time_min=\"0\"",
				"remove_work_time=\"" + run.get(Calendar.HOUR_OF_DAY) + "\" remove_work_time_min=\"" + run.get(Calendar.MINUTE) + "\""));
		String[] names = { "fs1", "fs2", "fs3" };
		int[] ports = { 12554, 12597, 12598 };
		// one after the other: run.sh rewrites the folder's argument file
		for (int i = 0; i < names.length; i++) {
			// Each filer must log that it is running, and the dispatcher must see its gateway
			// connect, before the next one starts.
			deployment.startService("fs", "fsrunner.sh", names[i], ports[i]);
			deployment.waitForLog("log/belrolia_fs_" + names[i] + "_info_.log", "FS Server running");
			deployment.waitForLog("log/belrolia_ds_ds_info_.log", "Recv ConnectRequest (Gateway Client serviceName : " + names[i] + ")");
		}
	}

	@AfterClass
	public static void stop() throws Exception {
		// Either field is null when start() failed before creating it.
		if (viewer != null)
			viewer.stop();
		if (deployment != null)
			deployment.close();
	}

	static void old(File file) throws Exception {
		// Creates nested parents such as keptdir/. For a directory name such as keptdir, which
		// already exists, only the timestamp is changed.
		file.getParentFile().mkdirs();
		if (!file.exists())
			Files.write(file.toPath(), new byte[1]);
		// setLastModified reports failure by returning false, and that fails the setup.
		assertTrue(file.setLastModified(System.currentTimeMillis() - 20 * DAY));
	}

	static byte[] bytes(int n) {
		byte[] b = new byte[n];
		random.nextBytes(b);
		return b;
	}

	static byte[] concat(byte[]... parts) {
		// With no parts the result is an empty array; each part is appended by growing the copy.
		byte[] all = new byte[0];
		for (byte[] p : parts) {
			int at = all.length;
			all = Arrays.copyOf(all, at + p.length);
			System.arraycopy(p, 0, all, at, p.length);
		}
		return all;
	}

	static byte[] disk(String name) throws Exception {
		return Files.readAllBytes(new File(storage, name).toPath());
	}

	/** Uploads head and body (in 4096-byte chunks) as a sending file and downloads it again whole. */
	static String roundTrip(int port, String name, byte[] head, byte[] body) throws Exception {
		// The head goes alone as the first chunk, then the body is split at 4096. The body must be
		// at least 4096 bytes, or copyOfRange throws.
		try (FilerWire fs = new FilerWire(port)) {
			Msg end = fs.upload(1, name, head, Arrays.copyOfRange(body, 0, 4096), Arrays.copyOfRange(body, 4096, body.length));
			// The UploadEnd size is the whole file, for example 140 + 5000 = 5140.
			assertEquals(head.length + body.length, end.size);
			assertArrayEquals(concat(head, body), fs.download(1, end.text()));
			// This is the stored name, which on fs2 includes the date folder.
			return end.text();
		}
	}

	@Test
	public void sendingFileIsCodedOnDiskAndComesBackWhole() throws Exception {
		byte[] head = bytes(140), body = bytes(5000);
		assertEquals("job.txt", roundTrip(FS1, "job.txt", head, body));
		byte[] stored = disk("job.txt");
		// Coding keeps the length at 5140 bytes but changes the bytes.
		assertEquals(5140, stored.length);
		assertFalse(Arrays.equals(concat(head, body), stored));
	}

	@Test
	public void dateFoldersAndUncodedFiles() throws Exception {
		byte[] head = bytes(140), body = bytes(5000);
		// Uses today's local date, so a run that crosses midnight between this line and the upload
		// would look in the wrong folder.
		String dated = "_ucfile" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "/dated.txt";
		assertEquals(dated, roundTrip(FS2, "dated.txt", head, body));
		assertEquals(5140, disk(dated).length);
		assertFalse(Arrays.equals(concat(head, body), disk(dated)));

		// without coding the file is stored as sent, and a copy without the head goes to temp/
		assertEquals("plain.txt", roundTrip(FS3, "plain.txt", head, body));
		assertArrayEquals(concat(head, body), disk("plain.txt"));
		assertArrayEquals(body, disk("temp/plain.txt"));
	}

	@Test
	public void messageBoxFilesAreReplacedAndPlainFilesKeptApart() throws Exception {
		try (FilerWire fs = new FilerWire(FS1)) {
			// 8202 bytes, sent as chunks of 4096, 4096 and 10.
			byte[] first = bytes(100), second = bytes(8192 + 10);
			assertEquals("box.dat", fs.upload(2, "box.dat", first).text());
			Msg end = fs.upload(2, "box.dat", Arrays.copyOfRange(second, 0, 4096), Arrays.copyOfRange(second, 4096, 8192),
					Arrays.copyOfRange(second, 8192, second.length));
			// A second message-box upload to the same name keeps the name, and downloading returns
			// only the second content.
			assertEquals("box.dat", end.text());
			assertEquals(second.length, end.size);
			assertArrayEquals(second, fs.download(2, "box.dat"));

			// a plain file starts with a 4096-byte block whose first 140 bytes are the head
			byte[] block = concat(bytes(140), new byte[4096 - 140]), body = bytes(300);
			assertEquals("sent.dat", fs.upload(3, "sent.dat", block, body).text());
			// A second plain upload to the same name gets ".0" appended instead of replacing the
			// first file.
			assertEquals("sent.dat.0", fs.upload(3, "sent.dat", block, body).text());
			// Only the 140-byte head survives from the first block, followed by the 300-byte body:
			// 440 bytes in all.
			assertArrayEquals(concat(Arrays.copyOf(block, 140), body), fs.download(3, "sent.dat.0"));
		}
	}

	@Test
	public void downloadRules() throws Exception {
		try (FilerWire fs = new FilerWire(FS1)) {
			// a file that is not there, or lies outside the storage, gets an ErrorResponse, not DownloadReady
			fs.login(1, "filer_user");
			fs.send(FilerWire.DOWNLOAD, 1, "nothere.txt");
			assertEquals("file download failed : file not found", fs.expect(FilerWire.ERROR).text());
			fs.send(FilerWire.DOWNLOAD, 1, "../config/scs.ini");
			fs.expect(FilerWire.ERROR);
			// The connection still accepts a login after both error answers.
			fs.login(1, "filer_user");

			// a body of whole blocks ends with an empty DownloadEnd
			byte[] head = bytes(140), body = bytes(4096);
			assertEquals("blocks.bin", fs.upload(1, "blocks.bin", head, body).text());
			fs.login(1, "filer_user");
			fs.send(FilerWire.DOWNLOAD, 1, "blocks.bin");
			// 140 + 4096 = 4236.
			assertEquals(4236, fs.expect(FilerWire.DOWNLOAD_READY).size);
			fs.send(FilerWire.DOWNLOAD_SEND, 1, "");
			// The first DownloadSend carries only the head; the second carries the full block.
			assertEquals(140, fs.expect(FilerWire.DOWNLOAD_SEND).size);
			assertArrayEquals(body, Arrays.copyOf(fs.expect(FilerWire.DOWNLOAD_SEND).data, 4096));
			assertEquals(0, fs.expect(FilerWire.DOWNLOAD_END).size);
		}
	}

	@Test
	public void upgradeDataIsTheCurrentVersionsFile() throws Exception {
		try (FilerWire fs = new FilerWire(FS3)) {
			// Runs before the upgrade file exists, since every filer reads the same client_upgrade
			// folder.
			fs.send(FilerWire.GET_UPGRADE, 0, "filer_user");
			assertTrue("no upgrade file: the filer drops the connection", fs.closedByPeer());
		}
		byte[] upgrade = bytes(3000);
		Files.write(new File(deployment.root, "client_upgrade/BelroLia_300.ugr").toPath(), upgrade);
		try (FilerWire fs = new FilerWire(FS1)) {
			fs.send(FilerWire.GET_UPGRADE, 0, "filer_user");
			Msg m = fs.expect(FilerWire.PUT_UPGRADE);
			// The header plus the 3000 file bytes.
			assertEquals(8 + 3000, m.size);
			assertArrayEquals(upgrade, m.data);
		}
	}

	@Test
	public void documentViewerUrlCarriesTheViewersKey() throws Exception {
		try (FilerWire fs = new FilerWire(FS1)) {
			fs.send(FilerWire.URL_FILE, 4, "report.pdf");
			Msg m = fs.expect(FilerWire.URL_FILE);
			assertEquals(4, m.gubun);
			// The stub records the key it issued for each file name.
			String key = viewer.keys.get("report.pdf");
			assertEquals("http://127.0.0.1:" + port(12596) + "/view?file=report.pdf&key=" + key, m.text());
			HttpURLConnection view = (HttpURLConnection) new URL(m.text()).openConnection();
			assertEquals(200, view.getResponseCode());
			try (InputStream in = view.getInputStream()) {
				byte[] b = new byte[64];
				// The stub answers with the file name as the page body.
				assertEquals("report.pdf", new String(b, 0, in.read(b), StandardCharsets.UTF_8));
			}
		}
	}

	@Test
	public void errorUnknownMessagesAndLogout() throws Exception {
		try (FilerWire fs = new FilerWire(FS1)) {
			fs.login(1, "filer_user");
			// A client ErrorRequest and an unknown type 7777 (16-byte body, size 24) get no
			// answer. The login that follows shows the connection survived both.
			fs.send(FilerWire.ERROR, 1, "client error");
			fs.sendHeader(7777, 8 + 16, new byte[16]);
			fs.login(1, "filer_user");
			// A bare 8-byte header makes the filer close the socket.
			fs.sendHeader(FilerWire.LOGOUT, 8, new byte[0]);
			assertTrue(fs.closedByPeer());
		}
		// The texts are matched exactly as the filer logs them.
		String log = deployment.waitForLog("log/belrolia_fs_fs1_all_.log", "Recv UnkownedMessage (messageType : 7777");
		assertTrue(log.contains("Recv ErrorRequest (gubun : 1, data : client error)"));
	}

	@Test
	public void filesPastKeepDateAreRemovedAtTheDailyTime() throws Exception {
		// Polls at most 1500 × 100 ms = 150 s, which covers a removal set at most 75 s after
		// startup.
		for (int i = 0; i < 1500 && new File(storage, "old.txt").exists(); i++)
			Thread.sleep(100);
		assertFalse(new File(storage, "old.txt").exists());
		assertFalse(new File(storage, "keptdir/old.txt").exists());
		assertTrue(new File(storage, "keptdir/new.txt").exists());
		assertFalse(new File(storage, "gonedir").exists());
		assertTrue(new File(storage, "new.txt").exists());
	}
}
