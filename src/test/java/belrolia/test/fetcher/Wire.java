package belrolia.test.fetcher;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The test side of the wire, as a client of a service's port: 8-byte little-endian header (int
 * type, int total size), then fixed-width fields, strings padded with spaces.
 */
public final class Wire implements Closeable {

	private final Socket socket;
	private final DataInputStream in;

	public Wire(int port) throws IOException {
		socket = new Socket("127.0.0.1", port);
		socket.setSoTimeout(30000);
		in = new DataInputStream(socket.getInputStream());
	}

	/** A frame of the given type with room for bodySize bytes, its header written. */
	public static ByteBuffer frame(int type, int bodySize) {
		// The size field counts the 8 header bytes too: frame(1, 20) allocates 28 bytes and writes
		// 28.
		return ByteBuffer.allocate(8 + bodySize).order(ByteOrder.LITTLE_ENDIAN).putInt(type).putInt(8 + bodySize);
	}

	public static ByteBuffer put(ByteBuffer frame, String value, int width) {
		byte[] field = new byte[width];
		Arrays.fill(field, (byte) ' ');
		byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
		// A shorter value keeps the space padding, and a longer one is cut at width bytes.
		System.arraycopy(bytes, 0, field, 0, Math.min(width, bytes.length));
		return frame.put(field);
	}

	public Wire send(ByteBuffer frame) throws IOException {
		// Only bytes up to the position are sent, so an unfilled tail of the frame never goes out.
		socket.getOutputStream().write(frame.array(), 0, frame.position());
		return this;
	}

	public int readInt() throws IOException {
		return ByteBuffer.wrap(read(4)).order(ByteOrder.LITTLE_ENDIAN).getInt();
	}

	public byte[] read(int length) throws IOException {
		byte[] bytes = new byte[length];
		in.readFully(bytes);
		return bytes;
	}

	public String readString(int width) throws IOException {
		// trim drops the space padding, and leading spaces as well.
		return new String(read(width), StandardCharsets.UTF_8).trim();
	}

	@Override
	public void close() throws IOException {
		socket.close();
	}
}
