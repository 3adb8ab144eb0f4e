/*
 * Eager singleton factory for ControllerSendingThread; because that thread's constructor is
 * package-private, makeThread here is how code outside this package can obtain one, with a new
 * thread per call.
 */
package belrolia.messager.client.sender.controller;

import org.indy.TCPClient;

import belrolia.messager.client.sender.SendingThread;
import belrolia.messager.client.sender.SendingThreadTable;

public class ControllerSendingThreadTable extends SendingThreadTable {
	private static ControllerSendingThreadTable instance = new ControllerSendingThreadTable();

	public static ControllerSendingThreadTable getInstance() {
		return instance;
	}

	private ControllerSendingThreadTable() {
    }
    
	/* (non-Javadoc)
	 * @see belrolia.messager.client.sender.SendingThreadTable#makeThread(org.indy.TCPClient, int)
	 */
	@Override
	public SendingThread makeThread(TCPClient client, int hashCode) {
		return new ControllerSendingThread(client, hashCode);
	}

}
