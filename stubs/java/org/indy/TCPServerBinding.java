/*
 * Stand-in for the Indy TCP library (not served by any registry): a small implementation on
 * java.net sockets of the members this project calls.
 */
package org.indy;

public class TCPServerBinding {
	private final String ip;
	private final int port;

	public TCPServerBinding(String ip, int port) {
		this.ip = ip;
		this.port = port;
	}

	public String getIP() { return ip; }
	public int getPort() { return port; }
}
