package belrolia.test.pbx.samsung;

import belrolia.messager.client.pbx.samsung.SamsungPBXClientRunner;

/**
 * Only constructs the client, with an empty host and port 6001. Nothing is started afterwards, and
 * connectedWaitCount is never read.
 */
public class SamsungPBXTest {
	public static void main(String[] args) {
		int connectedWaitCount = 0;
		
		// Samsung PBX Client를 생성합니다. 
		SamsungPBXClientRunner samsungPBXClientApp = new SamsungPBXClientRunner("belrolia_pbx", "", 6001);
	}
}
