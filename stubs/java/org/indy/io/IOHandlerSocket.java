/*
 * Stand-in for the Indy TCP library (not served by any registry): a small implementation on
 * java.net sockets of the members this project calls.
 */
package org.indy.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;

/** The socket under a connection; reads and writes map java.net errors to Indy's exceptions. */
public class IOHandlerSocket {
	private final Socket socket;
	private volatile boolean connected;

	public IOHandlerSocket(Socket socket) {
		this.socket = socket;
		this.connected = socket != null && socket.isConnected();
	}

	public Socket getSocket() {
		return socket;
	}

	public boolean isConnected() {
		return connected;
	}

	public void setReadTimeOut(int millis) {
		try {
			if (socket != null)
				socket.setSoTimeout(millis);
		} catch (IOException e) {
			connected = false;
		}
	}

	public int readBuffer(byte[] buf, int len) throws IndyIOException {
		if (!connected)
			throw new NotConnectedException("not connected");
		int n;
		try {
			InputStream in = socket.getInputStream();
			n = in.read(buf, 0, len);
		} catch (SocketTimeoutException e) {
			throw new ReadTimedOutException("read timed out", e);
		} catch (IOException e) {
			close();
			throw new IndyIOException(e.toString(), e);
		}
		if (n < 0) {
			close();
			throw new PeerDisconnectedException("peer disconnected");
		}
		return n;
	}

	public void writeBuffer(byte[] buf) throws IndyIOException {
		if (!connected)
			throw new NotConnectedException("not connected");
		try {
			OutputStream out = socket.getOutputStream();
			out.write(buf);
			out.flush();
		} catch (IOException e) {
			close();
			throw new IndyIOException(e.toString(), e);
		}
	}

	public void close() {
		connected = false;
		try {
			if (socket != null)
				socket.close();
		} catch (IOException e) {
			// already closed
		}
	}
}
