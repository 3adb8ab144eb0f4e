/*
 * Stand-in for the Indy TCP library (not served by any registry): a small implementation on
 * java.net sockets of the members this project calls.
 */
package org.indy;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.indy.io.IOHandlerSocket;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

public class TCPClient {
	private String host;
	private int port;
	private String boundIP;
	private int boundPort;
	private int readTimeOut;
	private volatile IOHandlerSocket handler;

	public String getHost() { return host; }
	public void setHost(String host) { this.host = host; }
	public int getPort() { return port; }
	public void setPort(int port) { this.port = port; }
	public void setBoundIP(String boundIP) { this.boundIP = boundIP; }
	public void setBoundPort(int boundPort) { this.boundPort = boundPort; }

	public synchronized void setReadTimeOut(int readTimeOut) {
		this.readTimeOut = readTimeOut;
		if (handler != null)
			handler.setReadTimeOut(readTimeOut);
	}

	public synchronized void connect() throws IndyException {
		if (handler != null)
			handler.close();
		Socket socket = new Socket();
		try {
			if (boundIP != null || boundPort != 0)
				socket.bind(boundIP == null ? new InetSocketAddress(boundPort) : new InetSocketAddress(boundIP, boundPort));
			socket.connect(new InetSocketAddress(host, port));
			socket.setTcpNoDelay(true);
			socket.setSoTimeout(readTimeOut);
		} catch (IOException | RuntimeException e) {
			try { socket.close(); } catch (IOException ignore) { }
			throw new IndyException("cannot connect to " + host + ":" + port + ": " + e, e);
		}
		handler = new IOHandlerSocket(socket);
	}

	public synchronized void disconnect() throws IndyIOException {
		if (handler != null)
			handler.close();
	}

	public boolean isConnected() {
		IOHandlerSocket h = handler;
		return h != null && h.isConnected();
	}

	public int readBuffer(byte[] buf, int len) throws IndyIOException {
		IOHandlerSocket h = handler;
		if (h == null)
			throw new NotConnectedException("not connected");
		return h.readBuffer(buf, len);
	}

	public void writeBuffer(byte[] buf) throws IndyIOException {
		IOHandlerSocket h = handler;
		if (h == null)
			throw new NotConnectedException("not connected");
		h.writeBuffer(buf);
	}
}
