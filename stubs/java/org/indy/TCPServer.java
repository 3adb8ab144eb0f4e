/*
 * Stand-in for the Indy TCP library (not served by any registry): a small implementation on
 * java.net sockets of the members this project calls.
 */
package org.indy;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.indy.io.IOHandlerSocket;
import org.indy.io.IndyIOException;

/** Accepts connections on the default port; each one gets a PeerThread that runs the listeners. */
public class TCPServer {
	private final List<TCPServerExecuteListener> listeners = new CopyOnWriteArrayList<TCPServerExecuteListener>();
	private int listenQueue = 50;
	private int defaultPort;
	private ServerSocket serverSocket;

	public void setListenQueue(int listenQueue) { this.listenQueue = listenQueue; }
	public void setDefaultPort(int defaultPort) { this.defaultPort = defaultPort; }

	public void addServerExecuteListener(TCPServerExecuteListener listener) {
		listeners.add(listener);
	}

	public synchronized void setActive(boolean makeActive) throws IndyIOException {
		if (!makeActive) {
			if (serverSocket != null) {
				try { serverSocket.close(); } catch (IOException ignore) { }
				serverSocket = null;
			}
			return;
		}
		if (serverSocket != null)
			return;
		final ServerSocket socket;
		try {
			socket = new ServerSocket();
			socket.setReuseAddress(true);
			socket.bind(new InetSocketAddress(defaultPort), listenQueue);
		} catch (IOException e) {
			throw new IndyIOException("cannot listen on port " + defaultPort + ": " + e, e);
		}
		serverSocket = socket;
		Thread acceptor = new Thread("TCPServer-" + defaultPort) {
			@Override
			public void run() {
				while (!socket.isClosed()) {
					try {
						Socket s = socket.accept();
						s.setTcpNoDelay(true);
						new PeerThread(TCPServer.this, new TCPServerConnection(TCPServer.this, new IOHandlerSocket(s))).start();
					} catch (IOException e) {
						if (socket.isClosed())
							return;
					}
				}
			}
		};
		acceptor.setDaemon(false);
		acceptor.start();
	}

	protected void doConnect(PeerThread thread) {
	}

	protected void doDisconnect(PeerThread thread) {
	}

	void serve(PeerThread thread) {
		TCPServerConnection connection = thread.getConnection();
		try {
			doConnect(thread);
			while (connection.isConnected()) {
				for (TCPServerExecuteListener listener : listeners) {
					if (!connection.isConnected())
						break;
					try {
						listener.onExecute(this, connection);
					} catch (IndyException | RuntimeException e) {
						// a failing handler does not stop the server
					}
				}
			}
		} finally {
			doDisconnect(thread);
			try { connection.disconnect(); } catch (IndyIOException ignore) { }
		}
	}
}
