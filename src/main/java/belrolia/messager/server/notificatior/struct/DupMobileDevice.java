/*
 * Keeps, for each user, the set of mobile device IDs flagged as duplicates, together with the
 * DupUserResponse recorded for each one, in a single shared instance. All four public methods take
 * the same ReadWriteLock. Add and remove hold the write side while they change the per-user list
 * and map together, and the two lookups hold the read side. A user entry is created on the first
 * add and dropped when its last device is removed, so a missing entry means the user has no
 * flagged devices.
 */
package belrolia.messager.server.notificatior.struct;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.log4j.Logger;

import belrolia.messager.common.thread.ReadWriteLock;
import belrolia.messager.message.notificator.send.DupUserResponse;

public class DupMobileDevice
{
  /**
   * Per-user record. addDupMobileDevice and removeDupMobileDevice keep deviceIDs and the keys of
   * dupMessageTable as the same set of devices.
   */
  private class UserDupMobileDevice
  {
    List<String> deviceIDs = new ArrayList<String>();
    Hashtable<String, DupUserResponse> dupMessageTable = new Hashtable<String, DupUserResponse>();
    
    UserDupMobileDevice(String userID)
    {
      
    }
  }
  
  private Logger logger = Logger.getLogger("belrolia_log");
  private static DupMobileDevice instance = new DupMobileDevice();
  private Hashtable<String, UserDupMobileDevice> dupMobileDeviceTable = new Hashtable<String, UserDupMobileDevice>();
  private ReadWriteLock lock = new ReadWriteLock();
  
  private DupMobileDevice()
  {
    
  }
  
  public static DupMobileDevice getInstance()
  {
    return instance;
  }
  
  public void addDupMobileDevice(String userID, String deviceID, DupUserResponse dupMessage) throws InterruptedException
  {
    lock.writeLock();
    try
    {
      UserDupMobileDevice mobileDevice = dupMobileDeviceTable.get(userID);
      if(mobileDevice == null)
      {
        mobileDevice = new UserDupMobileDevice(userID);
        dupMobileDeviceTable.put(userID, mobileDevice);
      }
      
      // A repeated device ID is only logged, and the response stored for it first is kept, not
      // replaced.
      if(mobileDevice.deviceIDs.contains(deviceID))
      {
        logger.error(userID + "'s is already dup mobile (" + deviceID + ")");
      }
      else
      {
        mobileDevice.deviceIDs.add(deviceID);
        // Hashtable rejects null, so deviceID and dupMessage must be non-null or put throws
        // NullPointerException.
        mobileDevice.dupMessageTable.put(deviceID, dupMessage);
      }
    }
    finally
    {
      lock.writeUnlock();
    }
  }
  
  public DupUserResponse getDupUserResponse(String userID, String deviceID) throws InterruptedException
  {
    lock.readLock();
    try
    {
      UserDupMobileDevice mobileDevice = dupMobileDeviceTable.get(userID);
      if(mobileDevice == null)
        return null;
      
      // Null when either the user or that device has nothing recorded.
      return mobileDevice.dupMessageTable.get(deviceID);
    }
    finally
    {
      lock.readUnlock();
    }
  }
  
  public void removeDupMobileDevice(String userID, String deviceID) throws InterruptedException
  {
    lock.writeLock();
    try
    {
      UserDupMobileDevice mobileDevice = dupMobileDeviceTable.get(userID);
      if(mobileDevice == null)
      {
        logger.error(userID + " is not dup");
        return;
      }
      
      for(int i = 0; i < mobileDevice.deviceIDs.size(); i++)
      {
        String tempDeviceID = mobileDevice.deviceIDs.get(i);
        if(tempDeviceID.equals(deviceID))
        {
          mobileDevice.deviceIDs.remove(i);
          mobileDevice.dupMessageTable.remove(deviceID);
          // Dropping the emptied user entry keeps the rule that every stored user has at least one
          // device.
          if(mobileDevice.deviceIDs.isEmpty())
          {
            dupMobileDeviceTable.remove(userID);
          }
          return;
        }
      }
      logger.error(userID + " has not dup mobile (" + deviceID + ")");
    }
    finally
    {
      lock.writeUnlock();
    }
  }
  
  public boolean isDupMobileDevice(String userID, String deviceID) throws InterruptedException
  {
    lock.readLock();
    try
    {
      UserDupMobileDevice mobileDevice = dupMobileDeviceTable.get(userID);
      if(mobileDevice == null)
      {
        return false;
      }
      
      // The method reaches true only after the read lock is released, and only when the device is
      // in the user's list.
      if(!mobileDevice.deviceIDs.contains(deviceID))
        return false;
    }
    finally
    {
      lock.readUnlock();
    }
    
    return true;
  }
}
