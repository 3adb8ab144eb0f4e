package belrolia.test.ipphone;

import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The IP phone jobs through the SAPP client (pbx "sapp": phones 3001, 3002, 3004 of users
 * ipt_3001.., 3003 of no user): the phone states to the gateway, the gateway messages, and each
 * call and service control the clients send as XML, answered by the PBX stand-in.
 */
public class SAPPJobTest {

	static IPPhoneRig rig;

	@BeforeClass
	public static void start() throws Exception {
		rig = new IPPhoneRig();
		rig.addUsers("sapp", "3001", "3002", "3004");
	}

	@AfterClass
	public static void stop() throws Exception {
		if (rig != null)
			rig.close();
	}

	/** The service opens a session, monitors every phone, reports each user idle; add-user and re-monitor answer. */
	@Test
	public void startMonitorsEveryPhoneAndUsersAreAdded() throws Exception {
		rig.pbx.awaitRequest("<StartApplicationSession");
		// 3003 has no user but is still monitored and asked for forwarding.
		for (String p : new String[] { "3001", "3002", "3003", "3004" }) {
			rig.pbx.awaitRequest("<csta:MonitorStart>", ">" + p + "</csta:deviceObject>");
			rig.pbx.awaitRequest("<csta:GetForwarding>", ">" + p + "</csta:device>");
		}
		rig.await(0, "state ipt_3004 0");
		rig.await(0, "added ipt_3002 1");
		// Re-monitor answers with an add-user result and a fresh MonitorDeviceRes for the user.
		int mark = rig.mark();
		rig.reMonitor("ipt_3001");
		rig.await(mark, "added ipt_3001 1");
		rig.await(mark, "xml ipt_3001 ", "<MonitorDeviceRes>");
	}

	/** MakeCallResponse from the gateway dials; the callee rings (8), the caller calls (9); answer, clear. */
	@Test
	public void makeCallAnswerAndClear() throws Exception {
		int mark = rig.mark();
		rig.makeCall("ipt_3001", "3002");
		rig.await(mark, "state ipt_3001 9");
		rig.await(mark, "state ipt_3002 8");
		String call = rig.callID(mark, "ipt_3002", "CS_ALERTING");
		rig.control("ipt_3002", "<answer callid=\"" + call + "\"/>");
		rig.pbx.awaitRequest("<csta:AnswerCall>", ">" + call + "</csta:callID>", ">3002</csta:deviceID>");
		rig.await(mark, "state ipt_3002 9");
		clear("ipt_3001", call, "3001", "3002");
	}

	@Test
	public void holdAndRetrieve() throws Exception {
		String call = talk("3002");
		int mark = rig.mark();
		rig.control("ipt_3001", "<hold callid=\"" + call + "\"/>");
		rig.pbx.awaitRequest("<csta:HoldCall>", ">" + call + "</csta:callID>", ">3001</csta:deviceID>");
		// Hold is checked through the call state in the XML, not a phone state number.
		rig.await(mark, "xml ipt_3001 ", "state=\"CS_HOLD\"");
		rig.control("ipt_3001", "<retrieve callid=\"" + call + "\"/>");
		rig.pbx.awaitRequest("<csta:RetrieveCall>", ">" + call + "</csta:callID>");
		rig.await(mark, "state ipt_3001 9");
		rig.await(mark, "xml ipt_3001 ", "callid=\"" + call + "\"", "state=\"CS_CONNECTED\"");
		clear("ipt_3001", call, "3001", "3002");
	}

	/** DND on (1) makes a call to the phone fail (20); forwarding on reports 2; off reports idle. */
	@Test
	public void doNotDisturbAndForward() throws Exception {
		int mark = rig.mark();
		rig.control("ipt_3002", "<svc><dnd>on</dnd></svc>");
		rig.pbx.awaitRequest("<csta:SetDoNotDisturb>", ">3002</csta:device>", ">true</csta:doNotDisturbOn>");
		rig.await(mark, "state ipt_3002 1");
		rig.await(mark, "xml ipt_3002 ", "<dnd>ON</dnd>");
		rig.control("ipt_3001", "<make destnum=\"3002\"/>");
		// 20 is the caller's state when the call to the DND phone fails.
		rig.await(mark, "state ipt_3001 20");
		rig.control("ipt_3002", "<svc><dnd>off</dnd></svc>");
		rig.await(mark, "state ipt_3002 0");
		// New mark so the idle state from DND off does not count for forwarding off.
		mark = rig.mark();
		rig.control("ipt_3002", "<svc><fwd act=\"on\" type=\"ALL\" fwdnum=\"3004\"/></svc>");
		rig.pbx.awaitRequest("<csta:SetForwarding>", ">3002</csta:device>", "<csta:forwardDN>3004</csta:forwardDN>");
		rig.await(mark, "state ipt_3002 2");
		rig.await(mark, "xml ipt_3002 ", "fwdnum=\"3004\"");
		rig.control("ipt_3002", "<svc><fwd act=\"off\"/></svc>");
		rig.pbx.awaitRequest("<csta:SetForwarding>", ">3002</csta:device>", "<csta:activateForward>false</csta:activateForward>");
		rig.await(mark, "state ipt_3002 0");
	}

	/** Deflect and pickup move a ringing call; single-step transfer moves a talking one. */
	@Test
	public void deflectPickupAndTransfer() throws Exception {
		int mark = rig.mark();
		String call = ring("3002");
		rig.control("ipt_3002", "<deflect callid=\"" + call + "\" newdestnum=\"3004\"/>");
		rig.pbx.awaitRequest("<csta:DeflectCall>", ">" + call + "</csta:callID>", ">3004</csta:newDestination>");
		// The deflected call rings the new destination (8).
		rig.await(mark, "state ipt_3004 8");
		clear("ipt_3001", call, "3001", "3004");

		call = ring("3002");
		// The mark is taken after ring(), so the 3002 idle awaited next must come from the pickup,
		// not from the earlier clear.
		mark = rig.mark();
		// pucallid carries the ringing phone's number. The request to the PBX carries that call's
		// ID.
		rig.control("ipt_3004", "<pu pucallid=\"3002\"/>");
		rig.pbx.awaitRequest("<csta:DirectedPickupCall>", ">" + call + "</csta:callID>", ">3004</csta:requestingDevice>");
		rig.await(mark, "state ipt_3002 0");
		rig.await(mark, "state ipt_3004 9");
		clear("ipt_3001", call, "3001", "3004");

		call = talk("3002");
		mark = rig.mark();
		rig.control("ipt_3002", "<sstrf actcallid=\"" + call + "\" trftonum=\"3004\"/>");
		rig.pbx.awaitRequest("<csta:SingleStepTransferCall>", ">" + call + "</csta:callID>", ">3004</csta:transferredTo>");
		rig.await(mark, "state ipt_3002 0");
		rig.await(mark, "state ipt_3004 8");
		clear("ipt_3001", call, "3001", "3004");
	}

	/** Consult holds the call and calls a third phone; reconnect clears that one and takes the held call back. */
	@Test
	public void consultAndReconnect() throws Exception {
		String held = talk("3002");
		int mark = rig.mark();
		rig.control("ipt_3001", "<consult existcallid=\"" + held + "\" consultnum=\"3004\"/>");
		rig.pbx.awaitRequest("<csta:ConsultationCall>", ">" + held + "</csta:callID>", ">3004</csta:consultedDevice>");
		rig.await(mark, "state ipt_3004 8");
		// The consultation call gets its own ID, read from 3004's alerting XML.
		String active = rig.callID(mark, "ipt_3004", "CS_ALERTING");
		mark = rig.mark();
		rig.control("ipt_3001", "<recon heldcallid=\"" + held + "\" actcallid=\"" + active + "\"/>");
		rig.pbx.awaitRequest("<csta:ReconnectCall>", ">" + active + "</csta:callID>", ">" + held + "</csta:callID>");
		rig.await(mark, "state ipt_3004 0");
		rig.await(mark, "state ipt_3002 9");
		clear("ipt_3001", held, "3001", "3002");
	}

	/** A Fault reply releases the request it answers: the next control goes through. */
	@Test
	public void faultReplyReleasesTheRequest() throws Exception {
		int mark = rig.mark();
		// 999999 belongs to no call. The DND requests that follow only go through if the answer's
		// fault reply released it.
		rig.control("ipt_3004", "<answer callid=\"999999\"/>");
		rig.pbx.awaitRequest("<csta:AnswerCall>", ">999999</csta:callID>");
		rig.control("ipt_3004", "<svc><dnd>on</dnd></svc>");
		rig.await(mark, "state ipt_3004 1");
		rig.control("ipt_3004", "<svc><dnd>off</dnd></svc>");
		rig.await(mark, "state ipt_3004 0");
	}

	/** A reply with an invokeID no request has changes nothing but raises the next invokeID past it. */
	@Test
	public void unknownInvokeIDRaisesTheNextOne() throws Exception {
		int mark = rig.mark();
		rig.pbx.sendRaw(true, 1, "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\""
				+ " xmlns:csta=\"http://www.ecma-international.org/standards/ecma-323/csta/ed5\"><SOAP-ENV:Header>"
				+ "<invokeID>9000</invokeID></SOAP-ENV:Header><SOAP-ENV:Body><csta:MakeCallResponse/></SOAP-ENV:Body>"
				+ "</SOAP-ENV:Envelope>");
		// No event follows the stray reply, so a fixed pause lets the service read it before the
		// next request.
		Thread.sleep(1000);
		rig.control("ipt_3004", "<svc><dnd>on</dnd></svc>");
		// Raised past the stray 9000, the next request uses 9001.
		rig.pbx.awaitRequest("<csta:SetDoNotDisturb>", ">9001</invokeID>");
		rig.await(mark, "state ipt_3004 1");
		rig.control("ipt_3004", "<svc><dnd>off</dnd></svc>");
		rig.await(mark, "state ipt_3004 0");
	}

	/** A phone no user has is monitored and controlled (uid naming pbx and phone), but only users get states. */
	@Test
	public void phoneWithNoUserReportsOnlyTheUserSide() throws Exception {
		int mark = rig.mark();
		// A phone without a user is addressed by a uid naming its pbx and phone.
		rig.control("guest@sapp|tel@3003", "<make destnum=\"3001\"/>");
		rig.pbx.awaitRequest("<csta:MakeCall>", ">3003</csta:callingDevice>");
		rig.await(mark, "state ipt_3001 8");
		String call = rig.callID(mark, "ipt_3001", "CS_ALERTING");
		// Since the mark, only ipt_3001 may get states. The calling phone 3003 has no user to
		// report to.
		for (String entry : rig.seen.subList(mark, rig.mark()))
			assertTrue(entry, !entry.startsWith("state") || entry.startsWith("state ipt_3001 "));
		// Only 3001 is awaited idle, since 3003 never gets a state.
		clear("ipt_3001", call, "3001");
	}

	/** ipt_3001 calls the phone by XML; returns the call ID once it rings. */
	private static String ring(String phone) throws Exception {
		int mark = rig.mark();
		rig.control("ipt_3001", "<make destnum=\"" + phone + "\"/>");
		rig.await(mark, "state ipt_" + phone + " 8");
		return rig.callID(mark, "ipt_" + phone, "CS_ALERTING");
	}

	/**
	 * Rings the phone from 3001, answers it, and returns the call ID once the callee is talking
	 * (9).
	 */
	private static String talk(String phone) throws Exception {
		String call = ring(phone);
		int mark = rig.mark();
		rig.control("ipt_" + phone, "<answer callid=\"" + call + "\"/>");
		rig.await(mark, "state ipt_" + phone + " 9");
		return call;
	}

	/**
	 * Waits for every listed phone's user to go idle after the clear.
	 */
	private static void clear(String userID, String call, String... idle) throws Exception {
		int mark = rig.mark();
		rig.control(userID, "<clear callid=\"" + call + "\"/>");
		rig.pbx.awaitRequest("<csta:ClearConnection>", ">" + call + "</csta:callID>");
		for (String p : idle)
			rig.await(mark, "state ipt_" + p + " 0");
	}
}
