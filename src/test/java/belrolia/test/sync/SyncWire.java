package belrolia.test.sync;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import belrolia.test.Deployment;

/**
 * The test side of the sync jobs: one TCP connection speaking the wire format (8-byte
 * little-endian header int type, int total size, then the fields), and the databases.
 */
final class SyncWire implements Closeable {

	static final String PG = "jdbc:postgresql://127.0.0.1:5432/";
	static final String MY = "jdbc:mysql://127.0.0.1:3306/?useSSL=false&characterEncoding=UTF-8";

	final Socket socket;
	final DataInputStream in;
	/**
	 * A daemon timer, so it does not keep the JVM alive.
	 */
	final java.util.Timer keepAlive = new java.util.Timer(true);

	SyncWire(int port) throws IOException {
		socket = new Socket("127.0.0.1", Deployment.port(port));
		// A 1 s read timeout lets await check its deadline about once a second.
		socket.setSoTimeout(1000);
		in = new DataInputStream(socket.getInputStream());
	}

	/** Connects to the gateway as the named service (ConnectRequest 1001). */
	static SyncWire gateway(String serviceName) throws IOException {
		final SyncWire wire = new SyncWire(12550);
		// The service name fills a 50-byte field.
		wire.send(1001, fixed(serviceName, 50));
		// the gateway drops a client that is silent for its read timeout: keep-alive 99999
		wire.keepAlive.schedule(new java.util.TimerTask() {
			@Override
			public void run() {
				try {
					wire.send(99999);
				} catch (IOException e) {
					cancel();
				}
			}
		}, 5000, 5000);
		return wire;
	}

	/** A string in a fixed-width field, padded with spaces. */
	static byte[] fixed(String value, int width) {
		// The value is padded with spaces, then cut to width bytes: fixed("sg1", 5) gives "sg1  ".
		// A cut can split a multi-byte character.
		return Arrays.copyOf((value + new String(new char[width]).replace('\0', ' ')).getBytes(StandardCharsets.UTF_8), width);
	}

	/** Sends a message: an Integer field as a little-endian int, a byte[] as it is, a String as its UTF-8 bytes. */
	synchronized void send(int type, Object... fields) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (Object field : fields)
			body.write(field instanceof Integer ? le((Integer) field)
					: field instanceof byte[] ? (byte[]) field : field.toString().getBytes(StandardCharsets.UTF_8));
		ByteArrayOutputStream message = new ByteArrayOutputStream();
		message.write(le(type));
		// The size counts the 8-byte header: a ConnectRequest with its 50-byte name is 58.
		message.write(le(8 + body.size()));
		body.writeTo(message);
		socket.getOutputStream().write(message.toByteArray());
	}

	static byte[] le(int value) {
		return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array();
	}

	/** Every message read so far, in order: type and body. */
	final List<Object[]> received = new ArrayList<Object[]>();
	private final List<Object[]> taken = new ArrayList<Object[]>();

	/** Returns the body of the first message of the type not returned before, reading on for the time if needed. */
	ByteBuffer await(int type, long millis) throws IOException {
		long end = System.currentTimeMillis() + millis;
		// The scan resumes where the last one stopped; earlier messages did not match and are not
		// checked again.
		int next = 0;
		while (true) {
			synchronized (this) {
				for (; next < received.size(); next++) {
					Object[] m = received.get(next);
					// Arrays compare by identity, so only this exact message counts as taken.
					if ((Integer) m[0] == type && !taken.contains(m)) {
						taken.add(m);
						return ByteBuffer.wrap((byte[]) m[1]).order(ByteOrder.LITTLE_ENDIAN);
					}
				}
				// The deadline is checked only after a scan, so a message already read is still
				// returned late, and a wait can overrun by one read.
				if (System.currentTimeMillis() > end)
					throw new AssertionError("no message " + type + " within " + millis + " ms");
				readOne();
			}
		}
	}

	/** The bodies of every message of the type read so far, as UTF-8 text. */
	synchronized List<String> received(int type) {
		List<String> texts = new ArrayList<String>();
		for (Object[] m : received)
			if ((Integer) m[0] == type)
				texts.add(new String((byte[]) m[1], StandardCharsets.UTF_8));
		return texts;
	}

	private void readOne() throws IOException {
		byte[] header = new byte[8];
		try {
			in.readFully(header);
		} catch (java.net.SocketTimeoutException e) {
			return;
		}
		ByteBuffer h = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
		int type = h.getInt();
		byte[] body = new byte[h.getInt() - 8];
		// Once a header has come, the body gets up to 10 s.
		socket.setSoTimeout(10000);
		in.readFully(body);
		socket.setSoTimeout(1000);
		received.add(new Object[] { type, body });
	}

	static String string(ByteBuffer body, int length) {
		byte[] bytes = new byte[length];
		body.get(bytes);
		// trim drops the padding spaces.
		return new String(bytes, StandardCharsets.UTF_8).trim();
	}

	@Override
	public void close() throws IOException {
		// The timer is cancelled before the socket is closed, so the keep-alive stops writing to
		// it.
		keepAlive.cancel();
		socket.close();
	}

	/** Runs statements on the deployment's PostgreSQL database (or the one named "db:..." first). */
	static void pg(String... sql) throws SQLException {
		// the database "postgres" as the superuser, to create and drop databases
		boolean admin = sql.length > 0 && sql[0].equals("db:postgres");
		exec(pgUrl(sql), admin ? "postgres" : "belrolia", admin ? "" : "belrolia", sql);
	}

	/** The first column of the first row of a query on the MariaDB server. */
	static String myValue(String sql) throws SQLException {
		try (Connection c = DriverManager.getConnection(MY, "root", ""); Statement s = c.createStatement();
				ResultSet r = s.executeQuery(sql)) {
			// Null when the query gives no row.
			return r.next() ? r.getString(1) : null;
		}
	}

	/** Runs statements on the MariaDB server (as root), the outside MySQL source. */
	static void my(String... sql) throws SQLException {
		exec(MY, "root", "", sql);
	}

	private static String pgUrl(String[] sql) {
		// A leading "db:NAME" picks the database; exec skips it as a statement.
		return PG + (sql.length > 0 && sql[0].startsWith("db:") ? sql[0].substring(3) : Deployment.DB);
	}

	private static void exec(String url, String user, String password, String[] sql) throws SQLException {
		try (Connection c = DriverManager.getConnection(url, user, password); Statement s = c.createStatement()) {
			for (String q : sql)
				if (!q.startsWith("db:"))
					s.execute(q);
		}
	}

	/** The rows of a query on the deployment's database (or "db:NAME" first), each as its columns joined by '|'. */
	static List<String> rows(String... dbAndSql) throws SQLException {
		// The query is always the last element; a "db:" element may come before it.
		String sql = dbAndSql[dbAndSql.length - 1];
		List<String> rows = new ArrayList<String>();
		try (Connection c = DriverManager.getConnection(pgUrl(dbAndSql), "belrolia", "belrolia");
				Statement s = c.createStatement(); ResultSet r = s.executeQuery(sql)) {
			while (r.next()) {
				StringBuilder row = new StringBuilder();
				for (int i = 1; i <= r.getMetaData().getColumnCount(); i++)
					row.append(i > 1 ? "|" : "").append(r.getString(i));
				rows.add(row.toString());
			}
		}
		return rows;
	}

	/** Waits up to the time for the query to give the rows (a query that fails counts as not yet). */
	static void awaitRows(List<String> expected, long millis, String... dbAndSql) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			try {
				List<String> got = rows(dbAndSql);
				// After the deadline, the last result still goes through assertEquals, so a
				// failure shows the difference.
				if (got.equals(expected) || System.currentTimeMillis() > end) {
					org.junit.Assert.assertEquals(expected, got);
					return;
				}
			} catch (SQLException e) {
				// A query that fails, such as one on a dated table not yet made, is retried until
				// the deadline.
				if (System.currentTimeMillis() > end)
					throw e;
			}
			Thread.sleep(200);
		}
	}
}
