package belrolia.test.ipphone;

import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The IP phone jobs through the Samsung JTAPI client (pbx "jtapi": phones 5001, 5002 of users
 * ipt_5001, ipt_5002), on the in-memory stand-in peer com.samsung.scm.jtapi.SSJtapiPeer in the
 * service's JVM, which prints every request it gets to the service's output.
 */
public class JTAPIJobTest {

	static IPPhoneRig rig;

	@BeforeClass
	public static void start() throws Exception {
		rig = new IPPhoneRig();
		rig.addUsers("jtapi", "5001", "5002");
	}

	@AfterClass
	public static void stop() throws Exception {
		if (rig != null)
			rig.close();
	}

	/** Once the provider is in service every phone is monitored and its user reported idle. */
	@Test
	public void startMonitorsEveryPhone() throws Exception {
		rig.await(0, "state ipt_5001 0");
		rig.await(0, "state ipt_5002 0");
		rig.await(0, "added ipt_5002 1");
	}

	/** MakeCallResponse from the gateway connects from the user's phone: 9 and 8; answer, clear. */
	@Test
	public void makeCallAnswerAndClear() throws Exception {
		int mark = rig.mark();
		rig.makeCall("ipt_5001", "5002");
		rig.await(mark, "state ipt_5001 9");
		rig.await(mark, "state ipt_5002 8");
		assertTrue(rig.deployment.read("ipphone/ipphone.out").contains("SSJtapiPeer connect 5001 -> 5002"));
		String call = rig.callID(mark, "ipt_5002", "CS_ALERTING");
		rig.control("ipt_5002", "<answer callid=\"" + call + "\"/>");
		rig.await(mark, "state ipt_5002 9");
		mark = rig.mark();
		rig.control("ipt_5001", "<clear callid=\"" + call + "\"/>");
		rig.await(mark, "state ipt_5001 0");
		rig.await(mark, "state ipt_5002 0");
	}

	/** DND and forwarding set on the address come back as its events: 1, 2, and idle when off. */
	@Test
	public void doNotDisturbAndForward() throws Exception {
		int mark = rig.mark();
		rig.control("ipt_5002", "<svc><dnd>on</dnd></svc>");
		rig.await(mark, "state ipt_5002 1");
		rig.await(mark, "xml ipt_5002 ", "<dnd>ON</dnd>");
		rig.control("ipt_5002", "<svc><dnd>off</dnd></svc>");
		rig.await(mark, "state ipt_5002 0");
		mark = rig.mark();
		rig.control("ipt_5002", "<svc><fwd act=\"on\" type=\"ALL\" fwdnum=\"5001\"/></svc>");
		rig.await(mark, "state ipt_5002 2");
		rig.await(mark, "xml ipt_5002 ", "fwdnum=\"5001\"");
		rig.control("ipt_5002", "<svc><fwd act=\"off\"/></svc>");
		rig.await(mark, "state ipt_5002 0");
	}

	/** Single-step transfer of a call to a third number: the call goes on there and the phone is idle (0). */
	@Test
	public void singleStepTransfer() throws Exception {
		int mark = rig.mark();
		rig.makeCall("ipt_5001", "5003");
		String call = rig.callID(mark, "ipt_5001", "CS_CONNECTED");
		mark = rig.mark();
		rig.control("ipt_5001", "<sstrf actcallid=\"" + call + "\" trftonum=\"5004\"/>");
		rig.await(mark, "state ipt_5001 0");
		assertTrue(rig.deployment.read("ipphone/ipphone.out").contains("SSJtapiPeer transfer 5001 -> 5004"));
	}
}
