/*
 * Exercises the push sender by hand. It names the running configuration, prints the GCM project id
 * from the push configuration, and then queues twenty GCM messages through the shared sending
 * manager, one every ten seconds.
 */
package belrolia.test.push_thread;

import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.server.notificatior.push.PushConfig;
import belrolia.messager.server.notificatior.push.sender.PushSendingMultiThreadManager;
import belrolia.messager.server.notificatior.push.sender.PushSendingThreadInterface;

/**
 * Push Sending Thread ÌÖåÏä§Ìä∏Î•º ÏúÑÌïú Î©îÏù∏Ïù¥Îã§.
 *
 */
public class Main{

	public static void main( String[] args )
	{
		System.out.println( "Hello Push Thread Test!!!!" );
		// The running configuration is named here, before any configuration value below is read.
		ConfigFactory.getConfig().runningConfig.setName("tester", "ns1");
		ConfigFactory.getConfig().runningConfig.getService();
		String pushKey = PushConfig.getInstance().getGcmProjectid();
		System.out.println("pushKey : " + pushKey);

		PushSendingThreadInterface pushThread = PushSendingMultiThreadManager.getInstance();

		// Each message text carries the loop index, 0 to 19, so each delivery can be matched to
		// its iteration. The ten-second sleep spreads the twenty sends over about 200 seconds.
		for( int i = 0; i < 20; i++ ) {
			System.out.println( "Sending Push!!!!" );
			pushThread.putGCMMessage("test sender", "YOUR_GCM_REGISTRATION_ID",
								"0", "1234", "this is test message (" + i + ")", 3);
			try {
				Thread.sleep(10000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
