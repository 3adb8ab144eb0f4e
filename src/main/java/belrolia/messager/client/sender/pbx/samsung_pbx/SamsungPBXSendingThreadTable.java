/*
 * Eager singleton factory for SamsungPBXSendingThread that also stores the PBX name handed to
 * every thread it creates.
 */
package belrolia.messager.client.sender.pbx.samsung_pbx;

import org.indy.TCPClient;

import belrolia.messager.client.sender.SendingThread;
import belrolia.messager.client.sender.SendingThreadTable;

public class SamsungPBXSendingThreadTable extends SendingThreadTable {
	private static SamsungPBXSendingThreadTable instance = new SamsungPBXSendingThreadTable();
	private String pbxName;
	
	public static SamsungPBXSendingThreadTable getInstance() {
        return instance;
    }

	private SamsungPBXSendingThreadTable() {

	}
	
	/**
	 * Call before makeThread: until then pbxName is null and new threads receive null. Threads
	 * made earlier keep the name they were built with.
	 */
	public void setPBXName(String pbxName) {
		this.pbxName = pbxName;
	}

	/* (non-Javadoc)
	 * @see belrolia.messager.client.sender.SendingThreadTable#makeThread(org.indy.TCPClient, int)
	 */
	@Override
	public SendingThread makeThread(TCPClient client, int hashCode) {
		return new SamsungPBXSendingThread(client, hashCode, pbxName);
	}

}
