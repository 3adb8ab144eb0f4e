/*
 * Keeps IP phone numbers grouped by a group name: a table maps each name to a group object holding
 * its own list and lock, and an outer lock guards reloads and lookups. The subclass's
 * roadingIPPhoneInfo fills the table. The constructor calls it without taking the outer lock,
 * while reloadRepository holds the write lock. getIPPhoneInfos takes the outer read lock, so a
 * lookup waits while a reload rebuilds the table, and then copies the group's list under that
 * group's read lock.
 */
package belrolia.messager.common.repository.ipphone;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.log4j.Logger;

import belrolia.messager.common.thread.ReadWriteLock;

public abstract class AbstractIPPhoneInfoRepository {
    class IPPhoneDBGroup {
        private ReadWriteLock lock = new ReadWriteLock();
        private List<IPPhoneInfo> ipphoneInfoList = new ArrayList<IPPhoneInfo>();
        /**
         * The name is not stored; a group is reached only through its key in ipphoneDBGroupTable.
         */
        IPPhoneDBGroup(String ipphoneDBGroupName) {
        }
        void addIPPhoneInfo(IPPhoneInfo ipphoneInfo) throws InterruptedException {
            lock.writeLock();
            try {
                ipphoneInfoList.add(ipphoneInfo);
            } finally {
                lock.writeUnlock();
            }
        }
        void clear() throws InterruptedException {
            lock.writeLock();
            try {
                ipphoneInfoList.clear();
            } finally {
                lock.writeUnlock();
            }
        }
        IPPhoneInfo[] getIPPhoneInfos() throws InterruptedException {
            lock.readLock();
            try {
                // The result is a new array, so callers can loop over it while the list is later
                // cleared or extended.
                return ipphoneInfoList.toArray(new IPPhoneInfo[ipphoneInfoList.size()]);
            } finally {
                lock.readUnlock();
            }
        }
    }
    
    protected ReadWriteLock lock = new ReadWriteLock();
    protected Logger logger = Logger.getLogger("belrolia_log");
    /**
     * Hashtable locks each single call itself; the outer lock is what keeps getIPPhoneInfos from
     * seeing a reload's clear-and-refill half done.
     */
    protected Hashtable<String, IPPhoneDBGroup> ipphoneDBGroupTable = new Hashtable<String, IPPhoneDBGroup>();
    protected static final String allIPPhonesSQL = "SELECT ipphone_dbgroup, tel_ipphone FROM tbl_ipphone_info";

    protected AbstractIPPhoneInfoRepository(){
        roadingIPPhoneInfo();
    }

    public void reloadRepository() throws InterruptedException {
        lock.writeLock();
        try {
            roadingIPPhoneInfo();
        } finally {
            lock.writeUnlock();
        }

    }

    /**
     * Returns an empty array for an unknown group name, including a group whose rows were all
     * skipped (a PBX with no phone yet), so the PBX clients' loops over it do nothing.
     */
    public IPPhoneInfo[] getIPPhoneInfos(String ipphoneDBGroupName) throws InterruptedException {
        lock.readLock();
        try {
            IPPhoneDBGroup ipphoneDBGroup = ipphoneDBGroupTable.get(ipphoneDBGroupName);
            if (ipphoneDBGroup == null) {
                return new IPPhoneInfo[0];
            }
            return ipphoneDBGroup.getIPPhoneInfos();
        } finally {
            lock.readUnlock();
        }
    }
    
    /**
     * Declares no checked exception, so implementations must handle SQL and interrupt failures
     * themselves.
     */
    protected abstract void roadingIPPhoneInfo();

}
