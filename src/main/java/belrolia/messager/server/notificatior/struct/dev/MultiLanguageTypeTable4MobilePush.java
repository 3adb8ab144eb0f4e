/*
 * Maps a device ID to an integer language type for mobile push in one shared instance. Thread
 * safety comes from Hashtable's own synchronized methods.
 */
package belrolia.messager.server.notificatior.struct.dev;

import java.util.Hashtable;

public class MultiLanguageTypeTable4MobilePush
{
  private static MultiLanguageTypeTable4MobilePush instance = new MultiLanguageTypeTable4MobilePush();
  private Hashtable<String,Integer> multiLanguageTypeTableByDeviceID = new Hashtable<String,Integer>();
  
  private MultiLanguageTypeTable4MobilePush(){}
  
  public static MultiLanguageTypeTable4MobilePush getInstance()
  {
    return instance;
  }
  
  public void addLanguageSet(String deviceID, int languageType)
  {
    multiLanguageTypeTableByDeviceID.put(deviceID, new Integer(languageType));
  }
  
  public int getLLanguageSet(String deviceID)
  {
    Integer langaugeType = multiLanguageTypeTableByDeviceID.get(deviceID);
    // A device with no stored type gets 0, so 0 acts as the default language type.
    if(langaugeType != null) return langaugeType.intValue();
    return 0;
  }
}
