/*
 * Stand-in for the Indy TCP library (not served by any registry): a small implementation on
 * java.net sockets of the members this project calls.
 */
package org.indy;

/** The thread that serves one accepted connection. */
public class PeerThread extends Thread {
	private final TCPServer server;
	private final TCPServerConnection connection;

	PeerThread(TCPServer server, TCPServerConnection connection) {
		super("PeerThread-" + connection.hashCode());
		this.server = server;
		this.connection = connection;
		setDaemon(true);
	}

	public TCPServerConnection getConnection() {
		return connection;
	}

	@Override
	public void run() {
		server.serve(this);
	}
}
