package belrolia.test.ipphone;

import static org.junit.Assert.assertEquals;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import belrolia.messager.client.pbx.samsung.SamsungPBXClientRunner;
import belrolia.test.Deployment;

/**
 * The IP phone jobs through the Samsung CSTA client (pbx "samsung": phones 4001, 4002 of users
 * ipt_4001, ipt_4002): phone state tracking and the calls the clients make, against the PBX
 * stand-in.
 */
public class SamsungJobTest {

	static IPPhoneRig rig;

	@BeforeClass
	public static void start() throws Exception {
		rig = new IPPhoneRig();
		rig.addUsers("samsung", "4001", "4002");
	}

	@AfterClass
	public static void stop() throws Exception {
		if (rig != null)
			rig.close();
	}

	/** Every phone is monitored and asked for DND and forwarding; each user is reported idle. */
	@Test
	public void startMonitorsEveryPhone() throws Exception {
		for (String p : new String[] { "4001", "4002" }) {
			rig.pbx.awaitRequest("<MonitorStart", "<deviceObject>" + p + "</deviceObject>");
			rig.pbx.awaitRequest("<GetForwarding", "<device>" + p + "</device>");
			rig.await(0, "state ipt_" + p + " 0");
			rig.await(0, "added ipt_" + p + " 1");
		}
	}

	/** MakeCallResponse from the gateway dials from the user's phone: 9 and 8, the called phone alerting; answer (9), clear (0). */
	@Test
	public void makeCallAnswerAndClear() throws Exception {
		int mark = rig.mark();
		rig.makeCall("ipt_4001", "4002");
		rig.pbx.awaitRequest("<MakeCall", "<callingDevice>4001</callingDevice>", ">4002</calledDirectoryNumber>");
		rig.await(mark, "state ipt_4001 9");
		rig.await(mark, "state ipt_4002 8");
		String call = rig.callID(mark, "ipt_4001", "CS_CONNECTED");
		assertEquals(call, rig.callID(mark, "ipt_4002", "CS_ALERTING"));
		rig.control("ipt_4002", "<answer callid=\"" + call + "\"/>");
		rig.pbx.awaitRequest("<AnswerCall", "<callID>" + call + "</callID>", "<deviceID>4002</deviceID>");
		rig.await(mark, "state ipt_4002 9");
		mark = rig.mark();
		rig.control("ipt_4001", "<clear callid=\"" + call + "\"/>");
		rig.await(mark, "state ipt_4001 0");
		rig.await(mark, "state ipt_4002 0");
	}

	/** DND on (1) makes a call to the phone fail (20); forwarding reports 2; off reports idle. */
	@Test
	public void doNotDisturbForwardAndFailedCall() throws Exception {
		int mark = rig.mark();
		rig.control("ipt_4002", "<svc><dnd>on</dnd></svc>");
		rig.await(mark, "state ipt_4002 1");
		rig.control("ipt_4001", "<make destnum=\"4002\"/>");
		rig.await(mark, "state ipt_4001 20");
		rig.control("ipt_4002", "<svc><dnd>off</dnd></svc>");
		rig.await(mark, "state ipt_4002 0");
		mark = rig.mark();
		rig.control("ipt_4002", "<svc><fwd act=\"on\" type=\"ALL\" fwdnum=\"4001\"/></svc>");
		rig.pbx.awaitRequest("<SetForwarding", "<activateForward>true</activateForward>", "<forwardDN>4001</forwardDN>");
		rig.await(mark, "state ipt_4002 2");
		rig.await(mark, "xml ipt_4002 ", "fwdnum=\"4001\"");
		rig.control("ipt_4002", "<svc><fwd act=\"off\"/></svc>");
		rig.await(mark, "state ipt_4002 0");
	}

	/** The PBX's error reply to a call it does not hold is skipped; the link keeps working. */
	@Test
	public void errorReplyIsSkipped() throws Exception {
		int mark = rig.mark();
		rig.control("ipt_4001", "<clear callid=\"999999\"/>");
		rig.pbx.awaitRequest("<ClearConnection", "<callID>999999</callID>");
		rig.control("ipt_4001", "<svc><dnd>on</dnd></svc>");
		rig.await(mark, "state ipt_4001 1");
		rig.control("ipt_4001", "<svc><dnd>off</dnd></svc>");
		rig.await(mark, "state ipt_4001 0");
	}

	/** A Samsung client asks GetMonitors twice (the service never does): the second goes out once the first is answered. */
	@Test
	public void getMonitorsAgainAfterTheAnswer() throws Exception {
		final SamsungPBXClientRunner client = new SamsungPBXClientRunner("samsung_test", "127.0.0.1", Deployment.port(12563));
		Thread asker = new Thread(() -> {
			try {
				client.sendGetMonitors();
				client.sendGetMonitors();
			} catch (InterruptedException e) {
				// stopped below
			}
		});
		try {
			for (int i = 0; i < 100 && !client.isConnected(); i++)
				Thread.sleep(100);
			asker.start();
			long sent = 0;
			for (int i = 0; i < 100 && sent < 2; i++) {
				Thread.sleep(100);
				sent = rig.pbx.received().stream().filter(x -> x.contains("<GetMonitor ")).count();
			}
			assertEquals(2, sent);
		} finally {
			asker.interrupt();
			client.disConnection();
		}
	}
}
