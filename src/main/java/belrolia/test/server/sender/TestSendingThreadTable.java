/*
 * Single shared table whose only change from SendingThreadTable is that makeThread builds
 * TestSendingThread instances.
 */
package belrolia.test.server.sender;

import org.indy.TCPServerConnection;

import belrolia.messager.sender.SendingThread;
import belrolia.messager.sender.SendingThreadTable;

/**
 * SendingThreadTable 확장 클래스
 *
 */
public class TestSendingThreadTable extends SendingThreadTable {

	/**
	 * Created when the class loads, and the constructor is private, so getInstance always returns
	 * this one object.
	 */
	static private TestSendingThreadTable instance = new TestSendingThreadTable();

	static public TestSendingThreadTable getInstance() {
		return instance;
	}

	private TestSendingThreadTable() {}

	
	@Override
	protected SendingThread makeThread(TCPServerConnection serverConnection, int hashCode) {
		return new TestSendingThread(serverConnection, hashCode);
	}
}
