/*
 * Stand-in for the Indy TCP library (not served by any registry): a small implementation on
 * java.net sockets of the members this project calls.
 */
package org.indy.io;

import org.indy.IndyException;

public class IndyIOException extends IndyException {
	private static final long serialVersionUID = 1L;

	public IndyIOException(String message) {
		super(message);
	}

	public IndyIOException(String message, Throwable cause) {
		super(message, cause);
	}
}
