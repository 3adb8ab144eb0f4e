/*
 * Sending thread that adds nothing of its own; TestSendingThreadTable creates it, passing the
 * connection and hash code straight through.
 */
package belrolia.test.server.sender;

import org.indy.TCPServerConnection;

import belrolia.messager.sender.SendingThread;

/**
 * SendingThread 확장 클래스
 *
 */
public class TestSendingThread extends SendingThread {
	
	public TestSendingThread(TCPServerConnection serverConnection, int hashCode) {
		super(serverConnection, hashCode);
	}	
	
}
