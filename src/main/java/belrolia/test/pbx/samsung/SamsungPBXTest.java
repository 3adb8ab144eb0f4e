package belrolia.test.pbx.samsung;

import belrolia.messager.client.pbx.samsung.SamsungPBXClientRunner;

/**
 * Only constructs the client, by default with an empty host and port 6001. Nothing is started afterwards, and
 * connectedWaitCount is never read.
 */
public class SamsungPBXTest {
	public static void main(String[] args) {
		int connectedWaitCount = 0;
		
		// Samsung PBX Client를 생성합니다. 
		// -Dbelrolia.test.pbx.samsung.host=127.0.0.1 -Dbelrolia.test.pbx.samsung.port=12563 point it at the PBX stand-in
		SamsungPBXClientRunner samsungPBXClientApp = new SamsungPBXClientRunner("belrolia_pbx",
				System.getProperty("belrolia.test.pbx.samsung.host", ""),
				Integer.getInteger("belrolia.test.pbx.samsung.port", 6001));
	}
}
