/*
 * Tracks, for one PBX, at most one outstanding request of each of five kinds, so a reply can be
 * paired with the message that asked for it. A caller registers a request with a makeLast method,
 * which refuses a second one while a request of that kind is pending. A get method returns the
 * stored message or null, and a remove method frees the slot, keyed by phone number or
 * cross-reference ID where the kind has one. Every method goes through one reader/writer lock
 * shared by all five slots.
 */
package belrolia.messager.client.pbx.samsung.session;

import belrolia.messager.client.pbx.samsung.message.send.GetDoNotDisturb;
import belrolia.messager.client.pbx.samsung.message.send.GetForwarding;
import belrolia.messager.client.pbx.samsung.message.send.GetMonitors;
import belrolia.messager.client.pbx.samsung.message.send.MonitorStart;
import belrolia.messager.client.pbx.samsung.message.send.MonitorStop;
import belrolia.messager.common.thread.ReadWriteLock;

public class SamsungPBXSession {

	/**
	 * Pairs a sent MonitorStart with the phone number it targets, the key removeMonitorStart
	 * compares against.
	 */
	class MonitorStartSession {
		String ipphoneNumber = null;
		MonitorStart sendMessage = null;
		
		MonitorStartSession(String ipphoneNumber, MonitorStart sendMessage) {
			this.ipphoneNumber = ipphoneNumber;
			this.sendMessage = sendMessage;
		}
	}
	
	/**
	 * Pairs a sent MonitorStop with its monitor cross-reference ID, the key removeMonitorStop
	 * compares against.
	 */
	class MonitorStopSession {
		String monitorCrossRefID = null;
		MonitorStop sendMessage = null;
		
		MonitorStopSession(String monitorCrossRefID, MonitorStop sendMessage) {
			this.monitorCrossRefID = monitorCrossRefID;
			this.sendMessage = sendMessage;
		}
	}
	
	/**
	 * Holds only the message, since a GetMonitors request carries no per-device key here.
	 */
	class GetMonitorsSession {		
		GetMonitors sendMessage = null;
		
		GetMonitorsSession(GetMonitors sendMessage) {
			this.sendMessage = sendMessage;
		}
	}
	
	/**
	 * Pairs a sent GetDoNotDisturb with its phone number, matched later by removeGetDoNotDisturb.
	 */
	class GetDoNotDisturbSession {
		String ipphoneNumber = null;
		GetDoNotDisturb sendMessage = null;
		
		GetDoNotDisturbSession(String ipphoneNumber, GetDoNotDisturb sendMessage) {
			this.ipphoneNumber = ipphoneNumber;
			this.sendMessage = sendMessage;
		}
	}
	
	/**
	 * Pairs a sent GetForwarding with its phone number, matched later by removeGetForwarding.
	 */
	class GetForwardingSession {
		String ipphoneNumber = null;		
		GetForwarding sendMessage = null;
		
		GetForwardingSession(String ipphoneNumber, GetForwarding sendMessage) {
			this.ipphoneNumber = ipphoneNumber;
			this.sendMessage = sendMessage;
		}
	}
	
	/**
	 * Each slot is null when no request of that kind is pending; non-null means one is awaiting
	 * its reply.
	 */
	private MonitorStartSession lastMonitorStartSession = null;
	private MonitorStopSession lastMonitorStopSession = null;
	private GetMonitorsSession lastGetMonitorsSession = null;
	private GetDoNotDisturbSession lastGetDoNotDisturbSession = null;
	private GetForwardingSession lastGetForwardingSession = null;
	/**
	 * Guards all five slots: the make and remove methods take it exclusively, while getters share
	 * it for reading.
	 */
	private ReadWriteLock lock = new ReadWriteLock();
	
	public SamsungPBXSession(String pbxName) {
		
	}
	
	/**
	 * Records the request and returns true only when no start is pending; otherwise it returns
	 * false and keeps the earlier one, e.g. a call for phone 1001 while 1000's start is
	 * outstanding yields false.
	 */
	public boolean makeLastMonitorStartSession(String ipphoneNumber, MonitorStart message) throws InterruptedException {
		// The null check and the assignment sit under one write lock, so two threads cannot both
		// see an empty slot and both succeed.
		lock.writeLock();
		try {
			if(this.lastMonitorStartSession != null) {
				return false;
			}
			this.lastMonitorStartSession = new MonitorStartSession(ipphoneNumber, message);
			return true;
		} finally {
			// Unlocking in finally means neither the early return nor an exception leaves the lock
			// held.
			lock.writeUnlock();
		}
	}
	
	/**
	 * Same one-pending rule as for starts, with the monitor cross-reference ID stored as the key.
	 */
	public boolean makeLastMonitorStopSession(String monitorCrossRefID, MonitorStop message) throws InterruptedException {
		lock.writeLock();
		try {
			if(this.lastMonitorStopSession != null) {
				return false;
			}
			this.lastMonitorStopSession = new MonitorStopSession(monitorCrossRefID, message);		
			return true;
		} finally {
			lock.writeUnlock();
		}
	}
	
	/**
	 * Same one-pending rule; only the message is stored because the request has no key.
	 */
	public boolean makeLastGetMonitorsSession(GetMonitors message) throws InterruptedException {
		lock.writeLock();
		try {
			if(this.lastGetMonitorsSession != null) {
				return false;
			}		
			this.lastGetMonitorsSession = new GetMonitorsSession(message);
			return true;
		} finally {
			lock.writeUnlock();
		}
	}
	
	/**
	 * Same one-pending rule, storing the phone number the do-not-disturb query is for.
	 */
	public boolean makeLastGetDoNotDisturbSession(String ipphoneNumber, GetDoNotDisturb message) throws InterruptedException {
		lock.writeLock();
		try {
			if(this.lastGetDoNotDisturbSession != null) {
				return false;
			}
			this.lastGetDoNotDisturbSession = new GetDoNotDisturbSession(ipphoneNumber, message);
			return true;
		} finally {
			lock.writeUnlock();
		}
	}
	
	/**
	 * Same one-pending rule, storing the phone number the forwarding query is for.
	 */
	public boolean makeLastGetForwardingSession(String ipphoneNumber, GetForwarding message) throws InterruptedException {
		lock.writeLock();
		try {
			if(this.lastGetForwardingSession != null) {
				return false;
			}
			this.lastGetForwardingSession = new GetForwardingSession(ipphoneNumber, message);
			return true;
		} finally {
			lock.writeUnlock();
		}
	}
	
	/**
	 * Frees the start slot only if the pending request is for this phone number; a reply naming
	 * another number leaves it pending. A start must be pending when this is called.
	 */
	public void removeMonitorStart(String ipphoneNumber) throws InterruptedException {
		lock.writeLock();
		try {
			if(this.lastMonitorStartSession.ipphoneNumber.equals(ipphoneNumber)) {
				this.lastMonitorStartSession = null;
			}
		} finally {
			lock.writeUnlock();
		}
	}
	
	/**
	 * Frees the stop slot only when the pending stop has this cross-reference ID; a stop must be
	 * pending when called.
	 */
	public void removeMonitorStop(String monitorCrossRefID) throws InterruptedException {
		lock.writeLock();
		try {
			if(this.lastMonitorStopSession.monitorCrossRefID.equals(monitorCrossRefID)) {
				this.lastMonitorStopSession = null;
			}
		} finally {
			lock.writeUnlock();
		}
	}
	
	/**
	 * Frees the do-not-disturb slot only for a matching phone number; a query must be pending when
	 * called.
	 */
	public void removeGetDoNotDisturb(String ipphoneNumber) throws InterruptedException {
		lock.writeLock();
		try {
			if(this.lastGetDoNotDisturbSession.ipphoneNumber.equals(ipphoneNumber)) {
				this.lastGetDoNotDisturbSession = null;
			}
		} finally {
			lock.writeUnlock();
		}
	}
	
	/**
	 * Takes no key, as at most one GetMonitors can be pending; with nothing pending the call does
	 * nothing.
	 */
	public void removeGetMonitors() throws InterruptedException {
		lock.writeLock();
		try {
			if(this.lastGetMonitorsSession != null) {
				this.lastGetMonitorsSession = null;
			}
		} finally {
			lock.writeUnlock();
		}
	}
	
	/**
	 * Frees the forwarding slot only for a matching phone number; a query must be pending when
	 * called.
	 */
	public void removeGetForwarding(String ipphoneNumber) throws InterruptedException {
		lock.writeLock();
		try {
			if(this.lastGetForwardingSession.ipphoneNumber.equals(ipphoneNumber)) {
				this.lastGetForwardingSession = null;
			}
		} finally {
			lock.writeUnlock();
		}
	}
	
	/**
	 * Returns the pending MonitorStart, or null when none is registered; the shared read lock lets
	 * several getters run at once.
	 */
	public MonitorStart getLastMonitorStartSessionMessage() throws InterruptedException {
		lock.readLock();
		try {
			if(this.lastMonitorStartSession == null) {
				return null;
			}
			return this.lastMonitorStartSession.sendMessage;
		} finally {
			lock.readUnlock();
		}
	}
	
	/**
	 * Returns the pending MonitorStop, or null when the stop slot is empty.
	 */
	public MonitorStop getLastMonitorStopSessionMessage() throws InterruptedException {
		lock.readLock();
		try {
			if(this.lastMonitorStopSession == null) {
				return null;
			}
			return this.lastMonitorStopSession.sendMessage;
		} finally {
			lock.readUnlock();
		}
	}
	
	/**
	 * Returns the pending GetMonitors, or null when none is outstanding.
	 */
	public GetMonitors getLastGetMonitorsSessionMessage() throws InterruptedException {
		lock.readLock();
		try {
			if(this.lastGetMonitorsSession == null) {
				return null;
			}
			return this.lastGetMonitorsSession.sendMessage;
		} finally {
			lock.readUnlock();
		}
	}
	
	/**
	 * Returns the pending GetDoNotDisturb, or null when the slot is empty.
	 */
	public GetDoNotDisturb getLastGetDoNotDisturbSessionMessage() throws InterruptedException {
		lock.readLock();
		try {
			if(this.lastGetDoNotDisturbSession == null) {
				return null;
			}
			return this.lastGetDoNotDisturbSession.sendMessage;
		} finally {
			lock.readUnlock();
		}
	}
	
	/**
	 * Returns the pending GetForwarding, or null when the slot is empty.
	 */
	public GetForwarding getLastGetForwardingSessionMessage() throws InterruptedException {
		lock.readLock();
		try {
			if(this.lastGetForwardingSession == null) {
				return null;
			}
			return this.lastGetForwardingSession.sendMessage;
		} finally {
			lock.readUnlock();
		}
	}
}
