/*
 * Records the latest connection details for each user's mobile device in one shared instance,
 * keyed by user ID. Each set call builds a fresh MobileConnectInfo and replaces whatever entry the
 * user had, so at most one device connection is kept per user. All four table methods synchronize
 * on the instance, so a write and a lookup never interleave.
 */
package belrolia.messager.server.notificatior.struct.dev;

import java.util.Hashtable;

import org.indy.TCPServerConnection;

public class MobileConnectTable
{
  /**
   * Inner, non-static holder filled only through its constructor. Its fields are package-visible
   * and have no setters, so a changed connection is recorded by calling setMobileConnectInfo
   * again.
   */
  public class MobileConnectInfo
  {
    String userID;
    String deviceID;
    TCPServerConnection serverConnection;
    int connectType;
    String connectIP;
    String connectMac;
    long connectTime;
    long connectTime2;
    
    MobileConnectInfo(String userID, String deviceID, TCPServerConnection serverConnection, int connectType, String connectIP, String connectMac, long connectTime, long connectTime2)
    {
      this.userID = userID;
      this.deviceID = deviceID;
      this.serverConnection = serverConnection;
      this.connectType = connectType;
      this.connectIP = connectIP;
      this.connectMac = connectMac;
      this.connectTime = connectTime;
      this.connectTime2 = connectTime2;
    }
    
    public String getDeviceID()
    {
      return deviceID;
    }
    
    public TCPServerConnection getServerConnection()
    {
      return serverConnection;
    }
    
    public int getConnectType()
    {
      return connectType;
    }
    
    public String getConnectIP()
    {
      return connectIP;
    }
    
    public String getConnectMac()
    {
      return connectMac;
    }
    
    public long getConnectTime()
    {
      return connectTime;
    }
    
    public long getConnectTime2()
    {
      return connectTime2;
    }
    
    @Override
    public String toString()
    {
      // The connection object and connectType are left out of this text dump.
      StringBuffer buffer = new StringBuffer();
      buffer.append("==========================================\n");
      buffer.append("userID : " + userID + "\n");
      buffer.append("deviceID : " + deviceID + "\n");
      buffer.append("connectIP : " + connectIP + "\n");
      buffer.append("connectMac : " + connectMac + "\n");
      buffer.append("connectTime : " + connectTime + "\n");
      buffer.append("connectTime2 : " + connectTime2 + "\n");
      buffer.append("==========================================\n");
      return buffer.toString();
    }
  }
  
  private Hashtable<String,MobileConnectInfo> mobileConnectTablebyUserID = new Hashtable<String,MobileConnectInfo>();
  private static MobileConnectTable instance = new MobileConnectTable();
  
  private MobileConnectTable(){}
  
  public static MobileConnectTable getInstance()
  {
    return instance;
  }
   
  public void setMobileConnectInfo(String userID, String deviceID, TCPServerConnection serverConnection, int connectType, String connectIP, String connectMac, long connectTime, long connectTime2)
  {
    synchronized(this)
    {
      MobileConnectInfo connectInfo = new MobileConnectInfo(userID, deviceID, serverConnection, connectType, connectIP, connectMac, connectTime, connectTime2);
    
      // Put overwrites, so a second device connecting for the same user replaces the first
      // device's info.
      mobileConnectTablebyUserID.put(userID, connectInfo);
    }
  }
  
  public void deleteMobileConnectInfo(String userID)
  {
    synchronized(this)
    {
      mobileConnectTablebyUserID.remove(userID);
    }
  }
  
  public boolean hasMobileConnectInfo(String userID)
  {
    synchronized(this)
    {
      // A true result can be stale by the time getMobileConnectInfobyUserID runs, since the two
      // calls lock separately. Checking the get result for null covers that case.
      return mobileConnectTablebyUserID.containsKey(userID);
    }
  }
  
  public MobileConnectInfo getMobileConnectInfobyUserID(String userID)
  {
    synchronized(this)
    {
      // Null when the user has no entry.
      return mobileConnectTablebyUserID.get(userID);
    }
  }
}
