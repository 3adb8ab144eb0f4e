package belrolia.test;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import belrolia.messager.common.licence.LicensedDispatcherLauncher;

/**
 * A copy of deploy/ in a temporary folder, with the services started in it as child processes,
 * as users start them: the runner scripts, and the dispatcher through the licence launcher.
 * System properties belrolia.test.portOffset and belrolia.test.db move the copy's ports and
 * database so that several copies can run side by side. close() stops every process whose
 * working folder lies in the copy, and deletes it.
 */
public final class Deployment implements Closeable {

	public static final File HOME = new File(System.getProperty("user.dir")).getAbsoluteFile();
	/**
	 * Integer.getInteger gives 0 when the property is unset or not a number.
	 */
	public static final int PORT_OFFSET = Integer.getInteger("belrolia.test.portOffset", 0);
	public static final String DB = System.getProperty("belrolia.test.db", "belrolia");

	public final File root;
	private final List<Process> processes = new ArrayList<Process>();

	public Deployment() throws IOException {
		root = Files.createTempDirectory("belrolia").toFile();
		copy(new File(HOME, "deploy").toPath(), root.toPath());
		File config = new File(root, "config/serverConfig.xml");
		String xml = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8);
		// Only the exact text db_name="belrolia" is replaced. Other spacing or quoting leaves the
		// database unchanged.
		xml = xml.replace("db_name=\"belrolia\"", "db_name=\"" + DB + "\"");
		write("config/serverConfig.xml", shiftPorts(xml));
		// scs.ini gets the same port shift. The dispatcher also writes the licence back into this
		// copy of the file.
		write("config/scs.ini", shiftPorts(read("config/scs.ini")));
	}

	public static int port(int port) {
		return port + PORT_OFFSET;
	}

	private static String shiftPorts(String text) {
		// Every standalone five-digit number from 12500 to 12599 is treated as a port and moved,
		// wherever it appears. With an offset of 100, 12551 becomes 12651. Digits inside a longer
		// number are left alone because of \b.
		Matcher m = Pattern.compile("\\b125\\d\\d\\b").matcher(text);
		StringBuffer out = new StringBuffer();
		while (m.find())
			m.appendReplacement(out, Integer.toString(port(Integer.parseInt(m.group()))));
		m.appendTail(out);
		return out.toString();
	}

	public String read(String path) throws IOException {
		return new String(Files.readAllBytes(new File(root, path).toPath()), StandardCharsets.UTF_8);
	}

	public void write(String path, String text) throws IOException {
		Files.write(new File(root, path).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/** Starts the dispatcher and its gateway behind the licence, and waits for the gateway. */
	public Process startDispatcher() throws Exception {
		String cp = new File(HOME, "target/classes") + File.pathSeparator + new File(HOME, "target/test-classes")
				+ File.pathSeparator + new File(HOME, "target/lib/*");
		// The launcher class is in test-classes, which is why that folder is on the classpath.
		Process p = start(new ProcessBuilder("java", "-Dfile.encoding=UTF-8", "-cp", cp,
				LicensedDispatcherLauncher.class.getName(), "local", "ds", "" + port(12551)), "ds", "ds.out");
		// The log path is under the copy, so another copy's log cannot satisfy the wait.
		waitForLog("log/belrolia_ds_ds_info_.log", "DS Server running");
		return p;
	}

	/** Runs folder/script with serverName local, the service name and its port, as the controller does. */
	public Process startService(String folder, String script, String service, int port) throws IOException {
		return start(new ProcessBuilder("./" + script, "local", service, "" + port(port)), folder, null);
	}

	private Process start(ProcessBuilder builder, String folder, String out) throws IOException {
		builder.directory(new File(root, folder));
		// BELROLIA_HOME points at the checkout, not at the copy.
		builder.environment().put("BELROLIA_HOME", HOME.getPath());
		builder.redirectErrorStream(true);
		if (out != null)
			builder.redirectOutput(new File(root, folder + "/" + out));
		Process p = builder.start();
		processes.add(p);
		return p;
	}

	/** Waits up to 60 s for the text in the file under the copy, and returns the file's text. */
	public String waitForLog(String path, String text) throws Exception {
		File file = new File(root, path);
		// 600 polls of 100 ms make the 60 s limit. The whole file is read again on each poll.
		for (int i = 0; i < 600; i++) {
			if (file.isFile()) {
				String log = read(path);
				if (log.contains(text))
					return log;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no '" + text + "' in " + path);
	}

	@Override
	public void close() throws IOException {
		// Only direct children can be stopped through their Process objects.
		for (Process p : processes)
			p.destroyForcibly();
		// services that a service started (the controller's runner scripts) run in the copy too
		File[] procs = new File("/proc").listFiles();
		// The canonical path lets a temp folder reached through a symlink still match
		// /proc/<pid>/cwd. Where /proc is missing, listFiles gives null and the scan is skipped.
		String prefix = root.getCanonicalPath();
		for (File proc : procs == null ? new File[0] : procs) {
			try {
				if (proc.getName().matches("\\d+")
						&& new File(proc, "cwd").getCanonicalPath().startsWith(prefix))
					new ProcessBuilder("kill", "-9", proc.getName()).start().waitFor();
			} catch (Exception e) {
				// the process ended meanwhile
			}
		}
		// Waiting for the direct children lets their files close before the copy is deleted.
		for (Process p : processes) {
			try {
				p.waitFor();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		delete(root.toPath());
	}

	private static void copy(final Path from, final Path to) throws IOException {
		Files.walkFileTree(from, new SimpleFileVisitor<Path>() {
			@Override
			public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
				// Resolving by string keeps the relative path independent of the target's file
				// system.
				Files.createDirectories(to.resolve(from.relativize(dir).toString()));
				return FileVisitResult.CONTINUE;
			}

			@Override
			public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
				Files.copy(file, to.resolve(from.relativize(file).toString()), StandardCopyOption.COPY_ATTRIBUTES);
				return FileVisitResult.CONTINUE;
			}
		});
	}

	private static void delete(Path path) throws IOException {
		Files.walkFileTree(path, new SimpleFileVisitor<Path>() {
			@Override
			public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
				Files.delete(file);
				return FileVisitResult.CONTINUE;
			}

			@Override
			public FileVisitResult postVisitDirectory(Path dir, IOException e) throws IOException {
				// postVisitDirectory runs after the folder's contents are gone, so the folder is
				// empty when it is deleted.
				Files.delete(dir);
				return FileVisitResult.CONTINUE;
			}
		});
	}
}
