/*
 * Keeps one process-wide registry of IP phone state objects, indexed twice: by phone ID and by
 * monitor cross-reference ID. The setters do three things. The first time they see a phone ID they
 * create a SAPP, Samsung PBX or Samsung JTAPI entry and attach the IPPhoneExecuteListener's state
 * observer to it. On a later call with a changed cross-reference ID they move the existing entry
 * to its new ref key. Every read and change goes through one ReadWriteLock: writers for changes,
 * readers for lookups, so the two maps change together.
 */
package belrolia.messager.client.pbx.struct;

import java.util.Hashtable;

import org.apache.log4j.Logger;

import belrolia.messager.client.pbx.observer.UserIPPhoneInfo;
import belrolia.messager.client.pbx.samsung.struct.SamsungPBXUserIPPhoneInfo;
import belrolia.messager.client.pbx.samsung_jtapi.struct.SamsungJTAPIUserIPPhoneInfo;
import belrolia.messager.client.pbx.sapp.struct.SAPPUserIPPhoneInfo;
import belrolia.messager.common.thread.ReadWriteLock;
import belrolia.messager.server.ipphone.IPPhoneExecuteListener;

public class UserIPPhoneInfoTable {
	/**
	 * Created eagerly when the class loads, so getInstance needs no locking.
	 */
	private static UserIPPhoneInfoTable instance = new UserIPPhoneInfoTable();

	/**
	 * Guards both maps as a pair: lookups take the read side, and every create, rekey and remove
	 * takes the write side. Each release sits in a finally block, so an exception never leaves the
	 * lock held.
	 */
	private ReadWriteLock lock = new ReadWriteLock();

	private Logger logger = Logger.getLogger("belrolia_log");

	// key : IPPhoneID (IP phone number + @ + PBX name)
	private Hashtable<String, UserIPPhoneInfo> userIPPhoneInfoTableByPhoneID;

	// key : MonitorCrossReferenceID
	private Hashtable<String, UserIPPhoneInfo> userIPPhoneInfoTableByRefID;

	private UserIPPhoneInfoTable() {
		userIPPhoneInfoTableByPhoneID = new Hashtable<String, UserIPPhoneInfo>();
		userIPPhoneInfoTableByRefID = new Hashtable<String, UserIPPhoneInfo>();
	}

	public static UserIPPhoneInfoTable getInstance() {
		return instance;
	}

	/**
	 * Returns the entry already stored under ipPhoneID, and null when a new entry is created here.
	 * If the existing entry's ref ID differs, for example old "A" and new "B", the same object is
	 * kept and only its key in the ref map moves from A to B.
	 */
	public UserIPPhoneInfo setUserIPPhoneInfoUsingSAPP(String ipPhoneID,
			String monitorCrossRefID) throws InterruptedException {
		lock.writeLock();
		try {
			UserIPPhoneInfo userIPPhoneInfo = userIPPhoneInfoTableByPhoneID
					.get(ipPhoneID);
			if (userIPPhoneInfo == null) {
				SAPPUserIPPhoneInfo userInfo = new SAPPUserIPPhoneInfo(ipPhoneID,
						monitorCrossRefID);
				userIPPhoneInfoTableByPhoneID.put(ipPhoneID, userInfo);
				userIPPhoneInfoTableByRefID.put(monitorCrossRefID,
						userInfo);

				IPPhoneExecuteListener executeListener = IPPhoneExecuteListener
						.getInstance();
				userInfo.attach(executeListener
						.getUserIPPhoneStateObserver());
			}

			else if (!userIPPhoneInfo.getMonitorCrossRefID().equals(
					monitorCrossRefID)) {
				String oldMonitorCrossRefID = userIPPhoneInfo.getMonitorCrossRefID();
				userIPPhoneInfo.setMonitorCrossRefID(monitorCrossRefID);

				// Removing the old key before adding the new one leaves exactly one ref key
				// pointing at this phone.
				userIPPhoneInfoTableByRefID.remove(oldMonitorCrossRefID);
				userIPPhoneInfoTableByRefID
						.put(monitorCrossRefID, userIPPhoneInfo);
			}
			return userIPPhoneInfo;
		} finally {
			lock.writeUnlock();
		}
	}

	/**
	 * Only SAPP entries are removed here. Any other type found under the ref ID, or no entry at
	 * all, is logged and both maps stay unchanged.
	 */
	public void removeUserIPPhoneInfoUsingSAPP(String monitorCrossRefID)
			throws InterruptedException {
		lock.writeLock();
		try {
			UserIPPhoneInfo userIPPhoneInfo = userIPPhoneInfoTableByRefID
					.get(monitorCrossRefID);
			if ((userIPPhoneInfo == null)
					|| !(userIPPhoneInfo instanceof SAPPUserIPPhoneInfo)) {
				logger.error("userIPPhoneInfo is null or not SAPPUserIPPhoneInfo");
				return;
			} else {
				IPPhoneExecuteListener executeListener = IPPhoneExecuteListener
						.getInstance();
				// Both the state observer and the listener itself are detached before the entry
				// leaves the maps.
				userIPPhoneInfo.detach(executeListener
						.getUserIPPhoneStateObserver());
				userIPPhoneInfo.detach(executeListener);

				// Rebuilds the phone-ID key as number + "@" + PBX name, the same format used for
				// keys of the phone-ID map.
				String ipPhoneID = ((SAPPUserIPPhoneInfo) userIPPhoneInfo)
						.getIPPhoneNumber()
						+ "@"
						+ ((SAPPUserIPPhoneInfo) userIPPhoneInfo).getPBXName();
				userIPPhoneInfoTableByPhoneID.remove(ipPhoneID);
				userIPPhoneInfoTableByRefID.remove(monitorCrossRefID);
			}
		} finally {
			lock.writeUnlock();
		}
	}

	/**
	 * Same create-or-rekey steps as the SAPP setter, but builds a SamsungPBXUserIPPhoneInfo. The
	 * return value is likewise null when the entry is new.
	 */
	public UserIPPhoneInfo setUserIPPhoneInfoUsingSamsungPBX(String ipphoneID,
			String monitorCrossRefID) throws InterruptedException {
		lock.writeLock();
		try {
			UserIPPhoneInfo userIPPhoneInfo = userIPPhoneInfoTableByPhoneID
					.get(ipphoneID);
			if (userIPPhoneInfo == null) {
				SamsungPBXUserIPPhoneInfo userInfo = new SamsungPBXUserIPPhoneInfo(ipphoneID,
						monitorCrossRefID);
				userIPPhoneInfoTableByPhoneID.put(ipphoneID, userInfo);
				userIPPhoneInfoTableByRefID.put(monitorCrossRefID,
						userInfo);

				IPPhoneExecuteListener executeListener = IPPhoneExecuteListener
						.getInstance();
				userInfo.attach(executeListener.getUserIPPhoneStateObserver());
			}

			else if (!userIPPhoneInfo.getMonitorCrossRefID().equals(
					monitorCrossRefID)) {
				String oldMonitorCrossRefID = userIPPhoneInfo.getMonitorCrossRefID();
				userIPPhoneInfo.setMonitorCrossRefID(monitorCrossRefID);

				userIPPhoneInfoTableByRefID.remove(oldMonitorCrossRefID);

				userIPPhoneInfoTableByRefID
						.put(monitorCrossRefID, userIPPhoneInfo);
			}

			return userIPPhoneInfo;
		} finally {
			lock.writeUnlock();
		}
	}

	/**
	 * JTAPI entries carry no cross-reference ID, so they go only into the phone-ID map and
	 * getUserIPPhoneInfoByRefID cannot find them. An existing entry is returned unchanged; a new
	 * one yields null.
	 */
	public UserIPPhoneInfo setUserIPPhoneInfoUsingSamsungJTAPIPBX(
			String ipphoneID) throws InterruptedException {
		lock.writeLock();
		try {
			UserIPPhoneInfo userIPPhoneInfo = userIPPhoneInfoTableByPhoneID
					.get(ipphoneID);
			if (userIPPhoneInfo == null) {
				SamsungJTAPIUserIPPhoneInfo userInfo = new SamsungJTAPIUserIPPhoneInfo(ipphoneID);
				userIPPhoneInfoTableByPhoneID.put(ipphoneID, userInfo);

				IPPhoneExecuteListener executeListener = IPPhoneExecuteListener
						.getInstance();
				userInfo.attach(executeListener
						.getUserIPPhoneStateObserver());

			}
			return userIPPhoneInfo;
		} finally {
			lock.writeUnlock();
		}
	}

	public String getMonitorCrossRefID(String ipPhoneID)
			throws InterruptedException {
		lock.readLock();
		try {
			UserIPPhoneInfo userIPPhoneInfo = userIPPhoneInfoTableByPhoneID
					.get(ipPhoneID);
			if (userIPPhoneInfo == null) {
				// An unknown phone yields an empty string rather than null.
				return "";
			} else {
				return userIPPhoneInfo.getMonitorCrossRefID();
			}
		} finally {
			lock.readUnlock();
		}
	}

	public UserIPPhoneInfo getUserIPPhoneInfo(String ipPhoneID)
			throws InterruptedException {
		lock.readLock();
		try {
			return userIPPhoneInfoTableByPhoneID.get(ipPhoneID);
		} finally {
			lock.readUnlock();
		}
	}

	public UserIPPhoneInfo getUserIPPhoneInfoByRefID(String monitorCrossRefID)
			throws InterruptedException {
		lock.readLock();
		try {
			return userIPPhoneInfoTableByRefID.get(monitorCrossRefID);
		} finally {
			lock.readUnlock();
		}
	}

}
