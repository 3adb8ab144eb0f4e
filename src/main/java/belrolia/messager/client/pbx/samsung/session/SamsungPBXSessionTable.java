/*
 * Process-wide registry that maps each PBX name to one SamsungPBXSession, creating it on the first
 * request and returning that same object for every later request with the name.
 */
package belrolia.messager.client.pbx.samsung.session;

import java.util.Hashtable;

import belrolia.messager.common.thread.ReadWriteLock;

public class SamsungPBXSessionTable {

	private static SamsungPBXSessionTable instance = new SamsungPBXSessionTable();
	private Hashtable<String, SamsungPBXSession> sessionTable = new Hashtable<String, SamsungPBXSession>();

	private ReadWriteLock lock = new ReadWriteLock();
	

	public static SamsungPBXSessionTable getInstance() {
		return instance;
	}

	public SamsungPBXSession makeSession(String pbxName) throws InterruptedException {
		// Lookup and insert share one write lock so concurrent first calls for the same name end
		// up with a single session.
		lock.writeLock();
		try {
			SamsungPBXSession session = sessionTable.get(pbxName);
			if(session == null) {
				session = new SamsungPBXSession(pbxName);
				sessionTable.put(pbxName, session);
			}
			return session;
		} finally {
			lock.writeUnlock();
		}
	}
}
