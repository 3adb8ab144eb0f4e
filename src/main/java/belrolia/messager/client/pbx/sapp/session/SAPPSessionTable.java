/*
 * Holds one SAPPSession per PBX name in a process-wide singleton and forwards session ID, duration
 * and invoke-ID calls to the session for that name. makeSession must run for a name before any
 * other method is called with it; otherwise sessionTable.get returns null and the call throws
 * NullPointerException. The table's lock guards only the map, while each SAPPSession also locks
 * its own fields.
 */
package belrolia.messager.client.pbx.sapp.session;

import java.util.Hashtable;

import belrolia.messager.common.thread.ReadWriteLock;

public class SAPPSessionTable {

    /**
     * Created eagerly when the class loads; getInstance returns this same object every time.
     */
    private static SAPPSessionTable instance = new SAPPSessionTable();

    private Hashtable<String, SAPPSession> sessionTable = new Hashtable<String, SAPPSession>();

    private ReadWriteLock lock = new ReadWriteLock();

    private SAPPSessionTable() {

    }

    public static SAPPSessionTable getInstance() {
        return instance;
    }

    public SAPPSession makeSession(String pbxName) throws InterruptedException {
        // Lookup and insert happen under one write lock, so concurrent calls for the same name get
        // the same session and never create two.
        lock.writeLock();
        try {
            SAPPSession session = sessionTable.get(pbxName);
            if (session == null) {
                session = new SAPPSession(pbxName);
                sessionTable.put(pbxName, session);
            }
            return session;
        } finally {
            lock.writeUnlock();
        }
    }

    public void setSessionID(String pbxName, String sessionID) throws InterruptedException {
        // Only the read lock is taken because the map itself is not changed; the session's own
        // write lock covers the update.
        lock.readLock();
        try {
            sessionTable.get(pbxName).setSessionID(sessionID);
        } finally {
            lock.readUnlock();
        }
    }

    public void setSessionDuration(String pbxName, int sessionDuration) throws InterruptedException {
        lock.readLock();
        try {
            sessionTable.get(pbxName).setSessionDuration(sessionDuration);
        } finally {
            lock.readUnlock();
        }
    }

    public String getSessionID(String pbxName) throws InterruptedException {
        lock.readLock();
        try {
            return sessionTable.get(pbxName).getSessionID();
        } finally {
            lock.readUnlock();
        }
    }

    public int getInvokeID(String pbxName) throws InterruptedException {
        lock.readLock();
        try {
            // Each call advances the session's counter, so the returned ID is new per call rather
            // than the last one used.
            return sessionTable.get(pbxName).getCurrentInvokeID();
        } finally {
            lock.readUnlock();
        }
    }

    public int getSessionDuration(String pbxName) throws InterruptedException {
        lock.readLock();
        try {
            return sessionTable.get(pbxName).getSessionDuration();
        } finally {
            lock.readUnlock();
        }
    }
}
