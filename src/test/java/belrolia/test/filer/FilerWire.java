package belrolia.test.filer;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The client side of the filer's wire format: a request is the 8-byte header (type, size, little
 * endian), the int gubun and 4096 data bytes (AbstractFilerDataRequest); an answer is read as
 * AbstractFilerDataResponse and PutUpgradeDataResponse write it.
 */
final class FilerWire implements AutoCloseable {

	static final int LOGIN = 7001, UPLOAD = 7002, UPLOAD_READY = 7003, UPLOAD_SEND = 7004, UPLOAD_END = 7005,
			DOWNLOAD = 7006, DOWNLOAD_READY = 7007, DOWNLOAD_SEND = 7009, DOWNLOAD_END = 7011, LOGOUT = 7012,
			GET_UPGRADE = 7013, PUT_UPGRADE = 7014, ERROR = 7021, URL_FILE = 7050;

	/** An answer: type, the header's size field, gubun, and the data bytes. */
	static final class Msg {
		final int type, size, gubun;
		final byte[] data;

		Msg(int type, int size, int gubun, byte[] data) {
			this.type = type;
			this.size = size;
			this.gubun = gubun;
			this.data = data;
		}

		/** The data up to its first NUL, without the space padding. */
		String text() {
			String s = new String(data, StandardCharsets.UTF_8);
			return (s.indexOf('\0') >= 0 ? s.substring(0, s.indexOf('\0')) : s).trim();
		}
	}

	private final Socket socket;
	private final DataInputStream in;
	private final OutputStream out;

	FilerWire(int port) throws IOException {
		socket = new Socket("127.0.0.1", port);
		socket.setSoTimeout(15000);
		in = new DataInputStream(socket.getInputStream());
		out = socket.getOutputStream();
	}

	void send(int type, int size, int gubun, byte[] data) throws IOException {
		// Every request is 12 + 4096 = 4108 bytes whatever the data; data longer than 4096 bytes
		// makes arraycopy throw.
		ByteBuffer b = ByteBuffer.allocate(12 + 4096).order(ByteOrder.LITTLE_ENDIAN);
		// The size field carries the length of the meaningful data: 0 for text requests and the
		// chunk length for UploadFileSend, not the frame length.
		b.putInt(type).putInt(size).putInt(gubun);
		byte[] body = new byte[4096];
		Arrays.fill(body, (byte) ' ');
		System.arraycopy(data, 0, body, 0, data.length);
		out.write(b.put(body).array());
	}

	void send(int type, int gubun, String text) throws IOException {
		send(type, 0, gubun, text.getBytes(StandardCharsets.UTF_8));
	}

	/** A message of the header alone (LogoutRequest, or a type the filer does not know). */
	void sendHeader(int type, int size, byte[] body) throws IOException {
		out.write(ByteBuffer.allocate(8 + body.length).order(ByteOrder.LITTLE_ENDIAN).putInt(type).putInt(size).put(body).array());
	}

	int readInt() throws IOException {
		// DataInputStream reads big-endian, so the bytes are reversed to get the little-endian
		// value.
		return Integer.reverseBytes(in.readInt());
	}

	Msg recv() throws IOException {
		int type = readInt(), size = readInt();
		// A PutUpgrade answer has no gubun and size - 8 data bytes; every other answer has a gubun
		// and exactly 4096 data bytes.
		if (type == PUT_UPGRADE) {
			byte[] data = new byte[size - 8];
			in.readFully(data);
			return new Msg(type, size, 0, data);
		}
		int gubun = readInt();
		byte[] data = new byte[4096];
		in.readFully(data);
		return new Msg(type, size, gubun, data);
	}

	Msg expect(int type) throws IOException {
		Msg m = recv();
		if (m.type != type)
			throw new AssertionError("expected type " + type + " but got " + m.type + " (" + m.text() + ")");
		return m;
	}

	/** True when the filer has closed the connection. */
	boolean closedByPeer() throws IOException {
		try {
			// read gives -1 at end of stream. A byte read here means the connection is open and
			// that byte is lost, and silence throws after the 15 s timeout.
			return in.read() < 0;
		} catch (EOFException e) {
			return true;
		}
	}

	void login(int gubun, String userID) throws IOException {
		send(LOGIN, gubun, userID);
		Msg m = expect(LOGIN);
		// The filer must echo both the gubun and the user ID.
		if (m.gubun != gubun || !m.text().equals(userID))
			throw new AssertionError("login answer " + m.gubun + " " + m.text());
	}

	/** LoginReady, UploadFile, the chunks as UploadFileSend, UploadEnd; returns the UploadEnd answer. */
	Msg upload(int gubun, String name, byte[]... chunks) throws IOException {
		login(gubun, "filer_user");
		send(UPLOAD, gubun, name);
		expect(UPLOAD_READY);
		for (byte[] chunk : chunks)
			send(UPLOAD_SEND, chunk.length, gubun, chunk);
		send(UPLOAD_END, gubun, "");
		return expect(UPLOAD_END);
	}

	/** LoginReady, DownloadFile, DownloadSend; returns the bytes of every DownloadSend and DownloadEnd. */
	byte[] download(int gubun, String name) throws IOException {
		login(gubun, "filer_user");
		send(DOWNLOAD, gubun, name);
		expect(DOWNLOAD_READY);
		send(DOWNLOAD_SEND, gubun, "");
		// Downloads are limited to 1 MiB; more throws BufferOverflowException.
		ByteBuffer all = ByteBuffer.allocate(1 << 20);
		Msg m;
		do {
			m = recv();
			if (m.type != DOWNLOAD_SEND && m.type != DOWNLOAD_END)
				throw new AssertionError("download answer " + m.type);
			// Only the first size bytes of each 4096-byte data block belong to the file.
			all.put(m.data, 0, m.size);
		} while (m.type != DOWNLOAD_END);
		return Arrays.copyOf(all.array(), all.position());
	}

	@Override
	public void close() throws IOException {
		socket.close();
	}
}
