package belrolia.test.pbx.samsung_jtapi;

import belrolia.messager.client.pbx.PBXClientRunner;
import belrolia.messager.client.pbx.samsung_jtapi.SamsungJTAPIPBXClientRunner;
import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.repository.AbstractRepositoryFactory;

public class SamsungJTAPITest {
	public static void main(String[] args) {
		// the phone table's listener reads the ipphone service's config and users (../config, run from deploy/ipphone)
		ConfigFactory.getConfig().runningConfig.setName("local", "ipphone");
		AbstractRepositoryFactory.getRepositoryFactory().initUserRepository();
		AbstractRepositoryFactory.getRepositoryFactory().initIPPhoneInfoRepository();
		// Samsung PBX Client를 생성합니다. 
		PBXClientRunner samsungPBXClientRunner = new SamsungJTAPIPBXClientRunner("ibk_pbx");
		
		try {
			// Samsung PBX Client를 구동합니다.
			samsungPBXClientRunner.startService();
			
			// 각 번호를 모니터링합니다.
			samsungPBXClientRunner.startMonitor("749");
			samsungPBXClientRunner.startMonitor("748");
			samsungPBXClientRunner.startMonitor("747");
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
	}
}
