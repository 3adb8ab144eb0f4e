/*
 * Stand-in for the Indy TCP library (not served by any registry): a small implementation on
 * java.net sockets of the members this project calls.
 */
package org.indy;

public class IndyException extends Exception {
	private static final long serialVersionUID = 1L;

	public IndyException(String message) {
		super(message);
	}

	public IndyException(String message, Throwable cause) {
		super(message, cause);
	}
}
