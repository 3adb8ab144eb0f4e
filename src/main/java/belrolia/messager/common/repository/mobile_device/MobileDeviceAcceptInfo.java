/*
 * Holds one accepted device of a user, with its type and the time it was last set;
 * AbstractMobileDeviceRepository keeps it under the key made from the user and device IDs.
 */
package belrolia.messager.common.repository.mobile_device;

import java.util.Date;

public class MobileDeviceAcceptInfo {
    /**
     * Set only by the constructor and never returned.
     */
    private String userID;
    private String deviceID;
    private String deviceType;
    private Date makeDate;
    
    
    public MobileDeviceAcceptInfo(String userID, String deviceID, String deviceType, Date makeDate) {
        this.userID = userID;
        this.deviceID = deviceID;
        this.deviceType = deviceType;
        this.makeDate = makeDate;
    }
    
    /**
     * Replaces all three fields together; the repository passes the same device ID it looked the
     * entry up by, so the entry keeps matching its key.
     */
    public void setDeviceInfo(String deviceID, String deviceType, Date makeDate) {
        this.deviceID = deviceID;
        this.deviceType = deviceType;
        this.makeDate = makeDate;
    }
    
    public String getDeviceID() {
        return deviceID;
    }
    
    public String getDeviceType() {
        return deviceType;
    }
    
    public Date getMakeDate() {
        return makeDate;
    }
}
