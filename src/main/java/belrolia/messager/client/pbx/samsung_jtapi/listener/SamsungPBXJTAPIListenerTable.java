/*
 * Keeps at most one SamsungPBXJTAPIListener per device number in a single shared instance. It
 * attaches the listener to its address as address listener and call listener when added, and
 * detaches it when removed. Add and remove hold the write lock across the check, the JTAPI calls
 * and the map update, while lookups take the read lock.
 */
package belrolia.messager.client.pbx.samsung_jtapi.listener;

import java.util.Hashtable;

import javax.telephony.Address;
import javax.telephony.MethodNotSupportedException;
import javax.telephony.ResourceUnavailableException;

import belrolia.messager.client.pbx.samsung_jtapi.PBXClientListenerUsingSamsungJTAPI;
import belrolia.messager.common.thread.ReadWriteLock;

public class SamsungPBXJTAPIListenerTable {

	private static SamsungPBXJTAPIListenerTable instance =
			new SamsungPBXJTAPIListenerTable();
	
	private Hashtable<String, SamsungPBXJTAPIListener> listenerTable =
			new Hashtable<String, SamsungPBXJTAPIListener>();
	
	private ReadWriteLock lock = new ReadWriteLock();
	

	private SamsungPBXJTAPIListenerTable() {}

	public static SamsungPBXJTAPIListenerTable getInstance() {
		return instance;
	}

		/**
		 * A device number that is already present is left unchanged, even when a different address
		 * or pbxListener is passed. The entry is stored only after both registrations return, so
		 * an exception from either leaves no entry.
		 */
		public void addListener(String deviceNumber, Address address, PBXClientListenerUsingSamsungJTAPI pbxListener) throws ResourceUnavailableException, MethodNotSupportedException, InterruptedException {
			// The lock is taken before the try block, so an interrupted acquisition propagates
			// without a matching unlock in finally.
			lock.writeLock();
			try {
				if(!listenerTable.containsKey(deviceNumber)) {
					SamsungPBXJTAPIListener listener = new SamsungPBXJTAPIListener(address, pbxListener);
					address.addAddressListener(listener);
					address.addCallListener(listener);
					listenerTable.put(deviceNumber, listener);
				}
			} finally {
				lock.writeUnlock();
			}
		}

	/**
	 * An unknown device number is a no-op.
	 */
	public void removeListener(String deviceNumber) throws InterruptedException {
		
		lock.writeLock();
		
		try {
			SamsungPBXJTAPIListener listener = listenerTable.get(deviceNumber);
			if(listener != null) {
				Address address = listener.getAddress();
				
				address.removeAddressListener(listener);
				address.removeCallListener(listener);
				
				listenerTable.remove(deviceNumber);
			}
		} finally {
			lock.writeUnlock();
		}
	}
	
	public SamsungPBXJTAPIListener getListener(String deviceNumber) throws InterruptedException {
		
		lock.readLock();
		
		try {
			return listenerTable.get(deviceNumber);
		} finally {
			lock.readUnlock();
		}
	}
}
