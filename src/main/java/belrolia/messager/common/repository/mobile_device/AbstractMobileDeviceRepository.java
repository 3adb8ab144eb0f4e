/*
 * Tracks accepted and blocked mobile devices per user in two in-memory tables keyed by user and
 * device ID, and passes each change to subclass hooks for storage. Each set method looks up the
 * key; if an entry exists it refreshes the type and timestamp and calls the update hook, otherwise
 * it creates an entry and calls the insert hook. The WithOutDB variants apply the same change to
 * the table without calling any hook. The two tables are independent, so one device can be both
 * accepted and blocked.
 */
package belrolia.messager.common.repository.mobile_device;

import java.util.Date;
import java.util.Hashtable;

import org.apache.log4j.Logger;

public abstract class AbstractMobileDeviceRepository {
    protected static Logger logger = Logger.getLogger("belrolia_log");
    /**
     * Keys join the IDs with '|', for example user "u1" and device "d1" give "u1|d1"; because the
     * separator is not escaped, ("a|b","c") and ("a","b|c") share the key "a|b|c".
     */
    private Hashtable<String, MobileDeviceAcceptInfo> mobileAcceptTable = new Hashtable<String, MobileDeviceAcceptInfo>();
    private Hashtable<String, MobileDeviceBlockInfo> mobileBlockTable = new Hashtable<String, MobileDeviceBlockInfo>();

    /**
     * Runs loadMobileDeviceInfo before any subclass constructor body has run.
     */
    AbstractMobileDeviceRepository() {
        loadMobileDeviceInfo();
    }
    
    protected abstract void loadMobileDeviceInfo();
    protected abstract void insertAcceptMobileDevice(String userID, String deviceID, String deviceType, Date makeDate);
    protected abstract void updateAcceptMobileDevice(String userID, String deviceID, String deviceType, Date makeDate);
    protected abstract void insertBlockMobileDevice(String userID, String deviceID, String deviceType, Date makeDate);
    protected abstract void updateBlockMobileDevice(String userID, String deviceID, String deviceType, Date makeDate);

    public boolean hasMobileAccept(String userID, String deviceID) {
        return mobileAcceptTable.containsKey(userID + '|' + deviceID);
    }

    public void setMobileAccept(String userID, String deviceID, String deviceType) {
        MobileDeviceAcceptInfo mobileAcceptInfo = mobileAcceptTable.get(userID + '|' + deviceID);
        // The same Date object goes both to the table entry and to the hook, so memory and storage
        // carry one timestamp.
        Date makeDate = new Date();
        if(mobileAcceptInfo != null) {  //update
            mobileAcceptInfo.setDeviceInfo(deviceID, deviceType, makeDate);
            updateAcceptMobileDevice(userID, deviceID, deviceType, makeDate);
        } else {    //insert
            mobileAcceptInfo = new MobileDeviceAcceptInfo(userID, deviceID, deviceType, makeDate);
            mobileAcceptTable.put(userID + '|' + deviceID, mobileAcceptInfo);
            insertAcceptMobileDevice(userID, deviceID, deviceType, makeDate);
        }
    }
    
    /**
     * Same insert-or-update logic as setMobileAccept, with the branches in the opposite order, but
     * only the table changes.
     */
    public void setMobileAcceptWithOutDB(String userID, String deviceID, String deviceType) {
        MobileDeviceAcceptInfo mobileAcceptInfo = mobileAcceptTable.get(userID + '|' + deviceID);
        Date makeDate = new Date();
        if(mobileAcceptInfo == null) {  //insert
            mobileAcceptInfo = new MobileDeviceAcceptInfo(userID, deviceID, deviceType, makeDate);
            mobileAcceptTable.put(userID + '|' + deviceID, mobileAcceptInfo);
        } else { //update
            mobileAcceptInfo.setDeviceInfo(deviceID, deviceType, makeDate);
        }
    }

    public boolean hasMobileBlock(String userID, String deviceID) {
        return mobileBlockTable.containsKey(userID + '|' + deviceID);
    }
    
    /**
     * Mirrors setMobileAccept on the block table, with the block hooks.
     */
    public void setMobileBlock(String userID, String deviceID, String deviceType) {
        MobileDeviceBlockInfo mobileBlockInfo = mobileBlockTable.get(userID + '|' + deviceID);
        Date makeDate = new Date();
        if(mobileBlockInfo != null) {  //update
            mobileBlockInfo.setDeviceInfo(deviceID, deviceType, makeDate);
            updateBlockMobileDevice(userID, deviceID, deviceType, makeDate);
        } else {    //insert
            mobileBlockInfo = new MobileDeviceBlockInfo(userID, deviceID, deviceType, makeDate);
            mobileBlockTable.put(userID + '|' + deviceID, mobileBlockInfo);
            insertBlockMobileDevice(userID, deviceID, deviceType, makeDate);
        }
    }
    
    public void setMobileBlockWithOutDB(String userID, String deviceID, String deviceType) {
        MobileDeviceBlockInfo mobileBlockInfo = mobileBlockTable.get(userID + '|' + deviceID);
        Date makeDate = new Date();
        if(mobileBlockInfo == null) {  //insert
            mobileBlockInfo = new MobileDeviceBlockInfo(userID, deviceID, deviceType, makeDate);
            mobileBlockTable.put(userID + '|' + deviceID, mobileBlockInfo);
        } else { //update
            mobileBlockInfo.setDeviceInfo(deviceID, deviceType, makeDate);
        }
    }
}
