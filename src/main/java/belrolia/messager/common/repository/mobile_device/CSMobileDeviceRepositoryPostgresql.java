/*
 * Supplies the storage hooks for the mobile device repository as one instance built when the class
 * loads. As written, loading reads nothing and the hooks store nothing, so accept and block
 * entries exist only in memory for the life of the process. The only outside call is the
 * DefaultSaveDBThread lookup in insertAcceptMobileDevice.
 */
package belrolia.messager.common.repository.mobile_device;

import java.util.Date;

import belrolia.messager.common.db.save.DefaultSaveDBThread;

public class CSMobileDeviceRepositoryPostgresql extends
        AbstractMobileDeviceRepository {

    /**
     * Built during class initialisation; the base constructor's load call reads nothing here, so
     * both tables start empty.
     */
    private static CSMobileDeviceRepositoryPostgresql instance = 
            new CSMobileDeviceRepositoryPostgresql();
    private static final String mobileDeviceAcceptSQL = "";
    private static final String mobileDeviceBlockSQL = "";
    
    public static CSMobileDeviceRepositoryPostgresql getInstance() {
        return instance;
    }
    
    /**
     * Private, so getInstance is the only way to reach the repository.
     */
    private CSMobileDeviceRepositoryPostgresql() {
    }
    
    @Override
    protected void loadMobileDeviceInfo() {
        
    }

    @Override
    protected void insertAcceptMobileDevice(String userID, String deviceID,
            String deviceType, Date makeDate) {
        // The returned instance is discarded, and no data is handed to it.
        DefaultSaveDBThread.getInstance();
    }

    @Override
    protected void updateAcceptMobileDevice(String userID, String deviceID,
            String deviceType, Date makeDate) {
        
    }

    @Override
    protected void insertBlockMobileDevice(String userID, String deviceID,
            String deviceType, Date makeDate) {
        
    }

    @Override
    protected void updateBlockMobileDevice(String userID, String deviceID,
            String deviceType, Date makeDate) {
        
    }

}
