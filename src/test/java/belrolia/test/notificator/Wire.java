package belrolia.test.notificator;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A client of the services' wire format: an 8-byte little-endian header (int type, int total
 * size), then the fields as the recv classes read them (ints little-endian, strings UTF-8 in
 * fixed widths padded with spaces).
 */
final class Wire implements Closeable {

	final Socket socket;
	private final DataInputStream in;

	Wire(int port) throws Exception {
		socket = new Socket("127.0.0.1", port);
		// A default only: next() sets its own timeout before every read.
		socket.setSoTimeout(20000);
		in = new DataInputStream(socket.getInputStream());
	}

	/** Body of a message being written. */
	static final class Out {
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

		Out i(int... values) {
			for (int v : values)
				bytes.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(v).array(), 0, 4);
			return this;
		}

		/** The text in a field of width bytes; width -1 writes the text's own bytes. */
		Out s(String text, int width) {
			byte[] b = text.getBytes(StandardCharsets.UTF_8);
			// A negative width takes the text's own length, and a longer text is cut to width
			// bytes; s("ab", 4) writes 'a', 'b' and two spaces.
			byte[] f = new byte[width < 0 ? b.length : width];
			Arrays.fill(f, (byte) ' ');
			System.arraycopy(b, 0, f, 0, Math.min(b.length, f.length));
			bytes.write(f, 0, f.length);
			return this;
		}

		Out pad(int n) {
			// Padding here is spaces, so In.s() trims it away on the way back.
			return s("", n);
		}
	}

	static Out out() {
		return new Out();
	}

	/** A message read from the service. */
	static final class In {
		final int type;
		final ByteBuffer body;

		In(int type, byte[] body) {
			this.type = type;
			this.body = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);
		}

		int i() {
			return body.getInt();
		}

		String s(int width) {
			// A field wider than the rest of the body reads only what is left instead of
			// underflowing the buffer.
			byte[] b = new byte[Math.min(width, body.remaining())];
			body.get(b);
			return new String(b, StandardCharsets.UTF_8).trim();
		}

		In skip(int n) {
			body.position(body.position() + n);
			return this;
		}

		/** The whole body as text, wherever the reading stands. */
		String text() {
			// The backing array holds the whole body, so the reading position has no effect here.
			return new String(body.array(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * Synchronized so that two threads sending on one socket cannot interleave their bytes.
	 */
	synchronized void send(int type, Out body) throws IOException {
		byte[] b = body.bytes.toByteArray();
		ByteBuffer m = ByteBuffer.allocate(8 + b.length).order(ByteOrder.LITTLE_ENDIAN);
		// The size counts the 8-byte header, so a 12-byte body is sent as a 20-byte message.
		m.putInt(type).putInt(8 + b.length).put(b);
		socket.getOutputStream().write(m.array());
		socket.getOutputStream().flush();
	}

	/** The next message, or null when none comes within millis. */
	In next(int millis) throws IOException {
		socket.setSoTimeout(millis);
		try {
			byte[] h = new byte[8];
			in.readFully(h);
			ByteBuffer hb = ByteBuffer.wrap(h).order(ByteOrder.LITTLE_ENDIAN);
			int type = hb.getInt(), size = hb.getInt();
			// A size below 8 gives an empty body rather than a negative array length.
			byte[] body = new byte[Math.max(0, size - 8)];
			in.readFully(body);
			return new In(type, body);
		} catch (SocketTimeoutException e) {
			return null;
		}
	}

	/** Reads until a message of the type comes (others are dropped); fails after 20 s. */
	In await(int type) throws IOException {
		return await(type, "");
	}

	/** Reads until a message of the type whose body holds the text comes; fails after 20 s. */
	In await(int type, String text) throws IOException {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			// At least 1 ms, because a socket timeout of 0 would mean waiting forever.
			In m = next((int) Math.max(1, end - System.currentTimeMillis()));
			if (m != null && m.type == type && m.text().contains(text))
				return m;
		}
		throw new AssertionError("no message of type " + type + " with '" + text + "'");
	}

	@Override
	public void close() throws IOException {
		socket.close();
	}
}
