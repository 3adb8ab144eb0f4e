/*
 * Keeps the per-PBX state of one SAPP session: the session ID, a running invoke-ID counter, the
 * session duration, two flags set when reset-timer and stop-application messages arrive, and a
 * table of sent messages keyed by invoke ID. One ReadWriteLock guards all of this state. Queries
 * take its read side and changes take its write side, including getCurrentInvokeID, which advances
 * the counter. A caller records an outgoing message with setInvokeSession, looks it up by the
 * invoke ID of a reply with getSendedMessage, and drops it with removeInvokeSession.
 */
package belrolia.messager.client.pbx.sapp.session;

import java.util.Hashtable;

import belrolia.messager.client.pbx.sapp.message.SAPPSendMessage;
import belrolia.messager.common.thread.ReadWriteLock;

public class SAPPSession {

    /**
     * Pairs a sent message with the invoke ID it was sent under; instances live only inside
     * invokeSessionTable.
     */
    class InvokeSession {
        int invokeID;
        SAPPSendMessage message;

        InvokeSession(int invokeID, SAPPSendMessage message) {
            this.invokeID = invokeID;
            this.message = message;
        }
    }

    private String pbxName;
    private String sessionID = null;
    /**
     * Last invoke ID handed out or raised to; starting at 0 means the first getCurrentInvokeID on
     * a fresh session returns 1.
     */
    private int currentInvokeID = 0;
    /**
     * Stays -1 until setSessionDuration is called.
     */
    private int sessionDuration = -1;

    /**
     * Both flags start false and are only ever set to true in this class; nothing here clears
     * them.
     */
    private boolean isRecvResetSessionTimer = false;
    private boolean isRecvStopAppication = false;

    private Hashtable<Integer, InvokeSession> invokeSessionTable = new Hashtable<Integer, InvokeSession>();

    private ReadWriteLock lock = new ReadWriteLock();

    public SAPPSession(String pbxName) {
        this.pbxName = pbxName;
    }

    public String getPBXName() {
        return pbxName;
    }

    public void setInvokeSession(int invokeID, SAPPSendMessage message) throws InterruptedException {
        lock.writeLock();
        try {
            // Putting an invoke ID that is already present replaces the earlier message for that
            // ID.
            invokeSessionTable.put(invokeID, new InvokeSession(invokeID, message));
        } finally {
            lock.writeUnlock();
        }
    }

    public void removeInvokeSession(int invokeID) throws InterruptedException {
        lock.writeLock();
        try {
            invokeSessionTable.remove(Integer.valueOf(invokeID));
        } finally {
            lock.writeUnlock();
        }
    }

    public void setSessionID(String sessionID) throws InterruptedException {
        lock.writeLock();
        try {
            this.sessionID = sessionID;
        } finally {
            lock.writeUnlock();
        }
    }

    public void setSessionDuration(int sessionDuration) throws InterruptedException {
        lock.writeLock();
        try {
            System.out.println("set Session Duration : " + sessionDuration);
            this.sessionDuration = sessionDuration;
        } finally {
            lock.writeUnlock();
        }
    }

    public void recvResetSessionTimer() throws InterruptedException {
        lock.writeLock();
        try {
            isRecvResetSessionTimer = true;
        } finally {
            lock.writeUnlock();
        }
    }

    public void recvStopApplication() throws InterruptedException {
        lock.writeLock();
        try {
            isRecvStopAppication = true;
        } finally {
            lock.writeUnlock();
        }
    }

    public boolean hasInvokeSession(int invokeID) throws InterruptedException {
        lock.readLock();
        try {
            return invokeSessionTable.containsKey(invokeID);
        } finally {
            lock.readUnlock();
        }
    }

    public String getSessionID() throws InterruptedException {
        lock.readLock();
        try {
            return sessionID;
        } finally {
            lock.readUnlock();
        }
    }

    public void setCurrentInvokeID(int invokeID) throws InterruptedException {
        lock.writeLock();
        try {
            // Only moves the counter forward: with currentInvokeID 5, passing 3 leaves it at 5 and
            // passing 8 sets 8, so the next getCurrentInvokeID returns 9.
            if (currentInvokeID < invokeID) {
                currentInvokeID = invokeID;
            }
        } finally {
            lock.writeUnlock();
        }
    }

    public int getCurrentInvokeID() throws InterruptedException {
        // Takes the write lock because each call increments the counter before returning it, so
        // every call yields a new ID, e.g. 1, 2, 3 on a fresh session.
        lock.writeLock();
        try {
            currentInvokeID += 1;
            return currentInvokeID;
        } finally {
            lock.writeUnlock();
        }
    }

    public int getSessionDuration() throws InterruptedException {
        lock.readLock();
        try {
            // Returns half the stored value by integer division: 60 gives 30, 61 also gives 30,
            // and the initial -1 gives 0.
            return sessionDuration / 2;
        } finally {
            lock.readUnlock();
        }
    }

    public boolean isRecvResetSessionTimer() throws InterruptedException {
        lock.readLock();
        try {
            return isRecvResetSessionTimer;
        } finally {
            lock.readUnlock();
        }
    }

    public boolean isRecvStopApplication() throws InterruptedException {
        lock.readLock();
        try {
            return isRecvStopAppication;
        } finally {
            lock.readUnlock();
        }
    }

    public SAPPSendMessage getSendedMessage(int invokeID) throws InterruptedException {
        lock.readLock();
        try {
            InvokeSession invokeSession = invokeSessionTable.get(invokeID);
            // An invoke ID with no entry yields null rather than an exception.
            if (invokeSession == null) {
                return null;
            } else {
                return invokeSession.message;
            }
        } finally {
            lock.readUnlock();
        }
    }

}
