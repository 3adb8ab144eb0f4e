package belrolia.test.startup;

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
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import belrolia.test.Deployment;

/**
 * The test side of the wire: a TCP connection to a service port (shifted like the config), that
 * writes a message as its recv class reads it (8-byte little-endian header int type, int total
 * size, then the fields) and reads an answer as the send class writes it.
 */
public final class Wire implements Closeable {

	final Socket socket;
	private final DataInputStream in;

	public Wire(int port) throws IOException {
		// The port is shifted by Deployment.port, as in the config.
		socket = new Socket("127.0.0.1", Deployment.port(port));
		// A missing answer ends in SocketTimeoutException after 30 s instead of hanging the test.
		socket.setSoTimeout(30000);
		in = new DataInputStream(socket.getInputStream());
	}

	/** A fixed-width text field: the UTF-8 bytes NUL-padded (or cut) to width. */
	public static byte[] fix(String text, int width) {
		byte[] out = new byte[width];
		byte[] b = text.getBytes(StandardCharsets.UTF_8);
		// Text longer than width is cut at the byte, which can split a multi-byte UTF-8 character.
		System.arraycopy(b, 0, out, 0, Math.min(b.length, width));
		return out;
	}

	/** Sends type and fields: Integer as a 4-byte little-endian int, byte[] as is, String as UTF-8. */
	public Wire send(int type, Object... fields) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (Object f : fields)
			body.write(f instanceof Integer ? le((Integer) f)
					: f instanceof byte[] ? (byte[]) f : ((String) f).getBytes(StandardCharsets.UTF_8));
		ByteArrayOutputStream all = new ByteArrayOutputStream();
		all.write(le(type));
		// The size counts the header: one int field gives 4 + 8 = 12.
		all.write(le(body.size() + 8));
		body.writeTo(all);
		// Header and body go out in one write.
		socket.getOutputStream().write(all.toByteArray());
		socket.getOutputStream().flush();
		return this;
	}

	static byte[] le(int v) {
		return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(v).array();
	}

	/** Reads one message. */
	public Msg read() throws IOException {
		byte[] head = new byte[8];
		in.readFully(head);
		ByteBuffer h = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
		int type = h.getInt(), size = h.getInt();
		// A size below 8 throws NegativeArraySizeException.
		byte[] body = new byte[size - 8];
		in.readFully(body);
		return new Msg(type, body);
	}

	/** Reads until a message of the type comes, dropping the others. */
	public Msg until(int type) throws IOException {
		// Blocks until that type arrives or the 30 s read timeout fires.
		for (;;) {
			Msg m = read();
			if (m.type == type)
				return m;
		}
	}

	@Override
	public void close() throws IOException {
		socket.close();
	}

	public static final class Msg {
		public final int type;
		public final byte[] body;

		Msg(int type, byte[] body) {
			this.type = type;
			this.body = body;
		}

		public int i(int offset) {
			// The offset counts within the body, after the header.
			return ByteBuffer.wrap(body, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
		}

		/** The text field at offset, without its NUL/space padding. */
		public String s(int offset, int width) {
			// The width is clipped to the bytes left; NULs are dropped anywhere in the field, then
			// the ends are trimmed.
			return new String(body, offset, Math.min(width, body.length - offset), StandardCharsets.UTF_8)
					.replace("\0", "").trim();
		}

		public String s(int offset) {
			return s(offset, body.length - offset);
		}
	}

	/** Runs SQL with parameters on the test database (Deployment.DB); a query gives its first value. */
	public static String sql(String sql, Object... params) throws Exception {
		// Each call opens and closes its own connection.
		try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/" + Deployment.DB,
				"belrolia", "belrolia"); PreparedStatement st = c.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++)
				st.setObject(i + 1, params[i]);
			// An update gives null, and so does a query with no rows.
			if (!st.execute())
				return null;
			ResultSet rs = st.getResultSet();
			return rs.next() ? rs.getString(1) : null;
		}
	}
}
