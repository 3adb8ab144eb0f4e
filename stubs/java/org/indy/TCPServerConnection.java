/*
 * Stand-in for the Indy TCP library (not served by any registry): a small implementation on
 * java.net sockets of the members this project calls.
 */
package org.indy;

import org.indy.io.IOHandlerSocket;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

/** One accepted connection; hashCode and equals stay the identity ones (the code uses the hash as an id). */
public class TCPServerConnection {
	private final TCPServer server;
	private final IOHandlerSocket ioHandler;

	public TCPServerConnection(TCPServer server, IOHandlerSocket ioHandler) {
		this.server = server;
		this.ioHandler = ioHandler;
	}

	public TCPServer getServer() {
		return server;
	}

	public IOHandlerSocket getIOHandler() {
		return ioHandler;
	}

	public boolean isConnected() {
		return ioHandler != null && ioHandler.isConnected();
	}

	public void setReadTimeOut(int millis) {
		if (ioHandler != null)
			ioHandler.setReadTimeOut(millis);
	}

	public int readBuffer(byte[] buf, int len) throws IndyIOException {
		if (ioHandler == null)
			throw new NotConnectedException("not connected");
		return ioHandler.readBuffer(buf, len);
	}

	public synchronized void writeBuffer(byte[] buf) throws IndyIOException {
		if (ioHandler == null)
			throw new NotConnectedException("not connected");
		ioHandler.writeBuffer(buf);
	}

	public void disconnect() throws IndyIOException {
		if (ioHandler != null)
			ioHandler.close();
	}
}
