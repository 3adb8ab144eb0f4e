/*
 * Stand-in for the Indy TCP library (not served by any registry): a small implementation on
 * java.net sockets of the members this project calls.
 */
package org.indy;

/** Called again and again for a connection while it stays connected. */
public interface TCPServerExecuteListener {
	void onExecute(TCPServer server, TCPServerConnection connection) throws IndyException;
}
