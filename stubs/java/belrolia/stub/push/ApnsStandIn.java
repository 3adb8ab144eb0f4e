/*
 * Stand-in for Apple's APNs binary gateway (gateway.push.apple.com:2195, the binary interface that
 * javapns speaks), which these machines cannot reach; deploy/push_key/setup-hosts.sh points the host
 * name here. TLS on its port with the stand-in's key; reads the notification frames (command 0 and
 * the enhanced command 1) and keeps each token and payload. A token it was told to refuse gets the
 * error-response packet (command 8, status 8 "invalid token", the frame's identifier) and the
 * connection is closed, as APNs does.
 */
package belrolia.stub.push;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

public class ApnsStandIn extends PushStandIns.Recorder<ApnsStandIn.Notification> implements Closeable {

	public static final int PORT = 2195;

	/** One notification as it arrived: the device token in hex and the JSON payload. */
	public static final class Notification {
		public final String token;
		public final String payload;
		public final int identifier;

		Notification(String token, String payload, int identifier) {
			this.token = token;
			this.payload = payload;
			this.identifier = identifier;
		}

		@Override
		public String toString() {
			return "APNs " + token + " #" + identifier + " " + payload;
		}
	}

	private final SSLServerSocket server;
	private final Set<String> refused = ConcurrentHashMap.newKeySet();

	public ApnsStandIn(SSLContext context, int port) throws IOException {
		server = (SSLServerSocket) context.getServerSocketFactory().createServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		PushStandIns.daemon("apns-stand-in", () -> {
			while (!server.isClosed()) {
				try {
					Socket socket = server.accept();
					PushStandIns.daemon("apns-stand-in-connection", () -> serve(socket));
				} catch (IOException e) {
					// closed
				}
			}
		});
	}

	/** From now on, notifications to this token (hex, any case) are refused as invalid. */
	public void refuse(String token) {
		refused.add(token.toUpperCase());
	}

	private void serve(Socket socket) {
		try (Socket s = socket) {
			DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
			for (int command = in.read(); command >= 0; command = in.read()) {
				int identifier = 0;
				if (command == 1) {
					identifier = in.readInt();
					in.readInt(); // expiry
				} else if (command != 0) {
					// APNs also takes command 2 frames; here they get status 1 and the connection
					// closes.
					answer(s, 1, 0); // processing error: a frame this stand-in does not read
					return;
				}
				// Lengths go unchecked; APNs refuses a token that is not 32 bytes (status 5) and
				// an oversize payload (status 7).
				byte[] token = new byte[in.readUnsignedShort()];
				in.readFully(token);
				byte[] payload = new byte[in.readUnsignedShort()];
				in.readFully(payload);
				StringBuilder hex = new StringBuilder();
				for (byte b : token)
					hex.append(String.format("%02X", b & 0xFF));
				add(new Notification(hex.toString(), new String(payload, StandardCharsets.UTF_8), identifier));
				if (refused.contains(hex.toString())) {
					answer(s, 8, identifier);
					return;
				}
			}
		} catch (IOException e) {
			// the sender went away
		}
	}

	private static void answer(Socket s, int status, int identifier) throws IOException {
		DataOutputStream out = new DataOutputStream(s.getOutputStream());
		out.writeByte(8);
		out.writeByte(status);
		out.writeInt(identifier);
		out.flush();
	}

	@Override
	public void close() throws IOException {
		server.close();
	}
}
