/*
 * Keeps one badge number per device ID behind a single shared instance. A read bumps the stored
 * number and a set replaces it, both under the write lock of one ReadWriteLock, so the lookup,
 * create and update happen as one step.
 */
package belrolia.messager.server.notificatior.push;

import java.util.Hashtable;

import belrolia.messager.common.thread.ReadWriteLock;

public class APNSBadgeCounter  {
	
	class APNSDevice {
		String deviceID;
		int badgeCounter;
	}
	
	private static APNSBadgeCounter instance = new APNSBadgeCounter();
	private ReadWriteLock lock = new ReadWriteLock();
	private Hashtable<String, APNSDevice> deviceTable = new Hashtable();
	
	private APNSBadgeCounter() {	
		
	}
	
	public static APNSBadgeCounter getInstance() {
		
		return instance;
	}
	
	/**
	 * Increments and returns the device's count, so the first call for an unseen device returns 1
	 * and the next returns 2; finally releases the lock even if the body throws.
	 */
	public int getBadgeCounter(String deviceID) throws InterruptedException {
		
		this.lock.writeLock();
		try {
			APNSDevice device = deviceTable.get(deviceID);
			if (device != null) {
				device.badgeCounter++;
				return device.badgeCounter;
			} else {
				device = new APNSDevice();
				device.deviceID = deviceID;
				device.badgeCounter = 1;
				deviceTable.put(deviceID, device);
				return device.badgeCounter;
			}
		} finally {
			this.lock.writeUnlock();
		}
		
	}
	
	public void setBadgeCounter(String deviceID, int badgeCounter) throws InterruptedException {

		this.lock.writeLock();
		try {
			APNSDevice device = deviceTable.get(deviceID);
			if (device != null) {
				device.badgeCounter = badgeCounter;
			} else {
				device = new APNSDevice();
				device.deviceID = deviceID;
				device.badgeCounter = badgeCounter;
				deviceTable.put(deviceID, device);
			}
		} finally {
			this.lock.writeUnlock();
		}
	}
}
