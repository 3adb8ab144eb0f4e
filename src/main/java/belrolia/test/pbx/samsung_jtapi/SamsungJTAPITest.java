package belrolia.test.pbx.samsung_jtapi;

import belrolia.messager.client.pbx.PBXClientRunner;
import belrolia.messager.client.pbx.samsung_jtapi.SamsungJTAPIPBXClientRunner;

public class SamsungJTAPITest {
	public static void main(String[] args) {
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
