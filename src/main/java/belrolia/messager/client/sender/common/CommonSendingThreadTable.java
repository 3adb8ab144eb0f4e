/*
 * Eager singleton that serves as the SendingThreadTable factory for CommonSendingThread: the
 * private constructor leaves getInstance as the only way to reach it, and makeThread wraps each
 * client and hash code in a new thread.
 */
package belrolia.messager.client.sender.common;

import org.indy.TCPClient;

import belrolia.messager.client.sender.SendingThread;
import belrolia.messager.client.sender.SendingThreadTable;

public class CommonSendingThreadTable extends SendingThreadTable {
    private static CommonSendingThreadTable instance = new CommonSendingThreadTable();
    
    private CommonSendingThreadTable() {
    	
    }
    
	public static CommonSendingThreadTable getInstance() {
		return instance;
	}

	/* (non-Javadoc)
	 * @see belrolia.messager.client.sender.SendingThreadTable#makeThread(org.indy.TCPClient, int)
	 */
	@Override
	public SendingThread makeThread(TCPClient client, int hashCode) {
		return new CommonSendingThread(client, hashCode);
	}


}
