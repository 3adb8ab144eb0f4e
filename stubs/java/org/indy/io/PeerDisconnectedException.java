/*
 * Stand-in for the Indy TCP library (not served by any registry): a small implementation on
 * java.net sockets of the members this project calls.
 */
package org.indy.io;

public class PeerDisconnectedException extends IndyIOException {
	private static final long serialVersionUID = 1L;

	public PeerDisconnectedException(String message) {
		super(message);
	}

	public PeerDisconnectedException(String message, Throwable cause) {
		super(message, cause);
	}
}
