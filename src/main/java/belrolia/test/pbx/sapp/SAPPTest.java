/*
 * Drives a SAPP client against a PBX by hand. main sets the ipphone service config, loads users,
 * connects, starts an application session and monitors 3001, 3002 and 1000. It then runs
 * reconnectCallTest, waits a minute and stops the monitors and the session. Each call test places
 * a call from 3001 to 3002 and follows it through the per-extension state in UserIPPhoneInfoTable,
 * polling once a second until an extension reaches the next expected PhoneState. The event stored
 * with that state supplies the call ID for the next request, so each step depends on the previous
 * one having been observed.
 */
package belrolia.test.pbx.sapp;

import belrolia.messager.client.pbx.sapp.SAPPClientRunner;
import belrolia.messager.client.pbx.sapp.message.SAPPRecvMessage;
import belrolia.messager.client.pbx.sapp.message.recv.DeliveredEvent;
import belrolia.messager.client.pbx.sapp.message.recv.EstablishedEvent;
import belrolia.messager.client.pbx.sapp.message.recv.HeldEvent;
import belrolia.messager.client.pbx.sapp.struct.SAPPUserIPPhoneInfo;
import belrolia.messager.client.pbx.sapp.struct.SAPPUserIPPhoneInfo.IPPhoneState;
import belrolia.messager.client.pbx.sapp.struct.SAPPUserIPPhoneInfo.PhoneState;
import belrolia.messager.client.pbx.struct.UserIPPhoneInfoTable;
import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.repository.AbstractRepositoryFactory;

public class SAPPTest {
	public static void main(String[] args) {
		// Counts one-second waits for the connection; it is only printed.
		int connectedWaitCount = 0;
		
		// SAPP Client를 생성합니다. 
		// the phone table's listener reads the ipphone service's config and users (../config, run from deploy/ipphone)
		ConfigFactory.getConfig().runningConfig.setName("local", "ipphone");
		AbstractRepositoryFactory.getRepositoryFactory().initUserRepository();
		// -Dbelrolia.test.pbx.sapp.host=127.0.0.1 -Dbelrolia.test.pbx.sapp.port=12562 point it at the PBX stand-in
		SAPPClientRunner sappClientApp = new SAPPClientRunner("belrolia_pbx",
				System.getProperty("belrolia.test.pbx.sapp.host", "192.168.0.10"),
				Integer.getInteger("belrolia.test.pbx.sapp.port", 13222));
		
		// Client와 Server가 연결 될때까지 대기합니다.
		while(!sappClientApp.isConnected()) {
			// An interrupt only prints its stack trace, and the loop keeps waiting until
			// isConnected returns true.
			try {
				Thread.sleep(1000);
				// The post-increment prints the value before adding one, so the first line, after
				// one second, reads 0.
				System.out.println("connected wait count : " + connectedWaitCount++);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		// The session is started before any monitor and stopped after all monitors are stopped;
		// the wait between is 1000 * 60 * 1 = 60,000 ms, which gives the call test time to finish.
		try {
			//PBX에 Application Session 시작을 요청합니다.
			sappClientApp.sendStartApplicationSession();

			//각 번호의 모니터링 시작을 요청합니다.
			sappClientApp.sendMonitorStart("3001");
			sappClientApp.sendMonitorStart("3002");
			sappClientApp.sendMonitorStart("1000");
			
			//전화연결테스트
			reconnectCallTest(sappClientApp);
			
			//1분 대기
			Thread.sleep(1000 * 60 * 1);

			//모니터링 종료와 PBX에 Application Session 종료를 요청합니다.
			sappClientApp.sendMonitorStop("3001");
			sappClientApp.sendMonitorStop("3002");
			sappClientApp.sendMonitorStop("1000");
			sappClientApp.sendStopApplictionSession();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Rings 3002 from 3001, waits until 3002 shows delivered, then answers on 3002 with the call
	 * ID from that DeliveredEvent.
	 */
	private static void answerCallTest(SAPPClientRunner sappClientApp) throws InterruptedException {
		sappClientApp.sendMakeCall("3001", "3002");
		UserIPPhoneInfoTable userIPPhoneInfoTable = UserIPPhoneInfoTable.getInstance();
		// The table is keyed as number@belrolia_pbx. If the lookup returns null, the loop below
		// throws a NullPointerException.
		SAPPUserIPPhoneInfo userIPPhoneInfo = (SAPPUserIPPhoneInfo)userIPPhoneInfoTable.getUserIPPhoneInfo("3002@belrolia_pbx");
		// Holds the latest state read; the loops treat null the same as a state not yet reached.
		IPPhoneState phoneState = null;
		
		// Sleeps before each read, so at least one second passes after the request; polling has no
		// limit on tries and continues while the state is null or not delivered.
		do {
			Thread.sleep(1000);
			phoneState = userIPPhoneInfo.getPhoneState();
		} while(phoneState == null || phoneState.getPhoneState() != PhoneState.delivered);
			
		// The cast below assumes a delivered state carries a DeliveredEvent; any other message
		// type throws ClassCastException.
		SAPPRecvMessage recvMessage = phoneState.getStateMessage();
		
		String callID = ((DeliveredEvent)recvMessage).getConnection().getCallID();
		sappClientApp.sendAnswerCall(callID, "3002");
	}
	
	/**
	 * Same ringing setup as answerCallTest, but the delivered call is deflected from 3002 to 1000
	 * instead of answered.
	 */
	private static void deflectCallTest(SAPPClientRunner sappClientApp) throws InterruptedException {
		sappClientApp.sendMakeCall("3001", "3002");
		UserIPPhoneInfoTable userIPPhoneInfoTable = UserIPPhoneInfoTable.getInstance();
		SAPPUserIPPhoneInfo userIPPhoneInfo = (SAPPUserIPPhoneInfo)userIPPhoneInfoTable.getUserIPPhoneInfo("3002@belrolia_pbx");
		IPPhoneState phoneState = null;
		
		do {
			Thread.sleep(1000);
			phoneState = userIPPhoneInfo.getPhoneState();
		} while(phoneState == null || phoneState.getPhoneState() != PhoneState.delivered);
			
		SAPPRecvMessage recvMessage = phoneState.getStateMessage();
		
		String callID = ((DeliveredEvent)recvMessage).getConnection().getCallID();
		sappClientApp.sendDeflectCall(callID, "3002", "1000");
	}
	
	/**
	 * Takes one call on 3002 through answer, hold and retrieve, waiting for delivered, established
	 * and held in turn; each wait reads the call ID from the event type that matches that state.
	 */
	private static void holdCallTest(SAPPClientRunner sappClientApp) throws InterruptedException {
		sappClientApp.sendMakeCall("3001", "3002");
		UserIPPhoneInfoTable userIPPhoneInfoTable = UserIPPhoneInfoTable.getInstance();
		SAPPUserIPPhoneInfo userIPPhoneInfo = (SAPPUserIPPhoneInfo)userIPPhoneInfoTable.getUserIPPhoneInfo("3002@belrolia_pbx");
		IPPhoneState phoneState = null;
		
		do {
			Thread.sleep(1000);
			phoneState = userIPPhoneInfo.getPhoneState();
		} while(phoneState == null || phoneState.getPhoneState() != PhoneState.delivered);
			
		SAPPRecvMessage recvMessage = phoneState.getStateMessage();
		
		String callID = ((DeliveredEvent)recvMessage).getConnection().getCallID();
		sappClientApp.sendAnswerCall(callID, "3002");
		
		// phoneState still holds the delivered state here, so the loop ends only when a later read
		// shows established.
		do {
			Thread.sleep(1000);
			phoneState = userIPPhoneInfo.getPhoneState();
		} while(phoneState == null || phoneState.getPhoneState() != PhoneState.established);
		
		recvMessage = phoneState.getStateMessage();
		
		// After the answer, the call ID is read again from the EstablishedEvent rather than reused
		// from the delivered one.
		callID = ((EstablishedEvent)recvMessage).getEstablishedConnection().getCallID();
		sappClientApp.sendHoldCall(callID, "3002");
		
		do {
			Thread.sleep(1000);
			phoneState = userIPPhoneInfo.getPhoneState();
		} while(phoneState == null || phoneState.getPhoneState() != PhoneState.held);
		
		recvMessage = phoneState.getStateMessage();
		
		// The held connection's call ID is the one passed to the retrieve.
		callID = ((HeldEvent)recvMessage).getHeldConnection().getCallID();
		sappClientApp.sendRetrieveCall(callID, "3002");
	}
	
	
	/**
	 * Answers 3001's call on 3002, opens a consultation from 3002 to 1000, answers it on 1000,
	 * then clears 1000's connection.
	 */
	private static void consultationCallTest(SAPPClientRunner sappClientApp) throws InterruptedException {
		sappClientApp.sendMakeCall("3001", "3002");
		UserIPPhoneInfoTable userIPPhoneInfoTable = UserIPPhoneInfoTable.getInstance();
		SAPPUserIPPhoneInfo userIPPhoneInfo_3002 = (SAPPUserIPPhoneInfo)userIPPhoneInfoTable.getUserIPPhoneInfo("3002@belrolia_pbx");
		// Both entries are fetched at the start; 1000's entry is polled only after the
		// consultation request.
		SAPPUserIPPhoneInfo userIPPhoneInfo_1000 = (SAPPUserIPPhoneInfo)userIPPhoneInfoTable.getUserIPPhoneInfo("1000@belrolia_pbx");
		IPPhoneState phoneState = null;
		
		do {
			Thread.sleep(1000);
			phoneState = userIPPhoneInfo_3002.getPhoneState();
		} while(phoneState == null || phoneState.getPhoneState() != PhoneState.delivered);
			
		SAPPRecvMessage recvMessage = phoneState.getStateMessage();
		
		String callID = ((DeliveredEvent)recvMessage).getConnection().getCallID();
		sappClientApp.sendAnswerCall(callID, "3002");
		
		do {
			Thread.sleep(1000);
			phoneState = userIPPhoneInfo_3002.getPhoneState();
		} while(phoneState == null || phoneState.getPhoneState() != PhoneState.established);
		
		recvMessage = phoneState.getStateMessage();
		
		callID = ((EstablishedEvent)recvMessage).getEstablishedConnection().getCallID();
		sappClientApp.sendConsultationCall(callID, "3002", "1000");
		
		// Polling switches to 1000, the extension that rings after the consultation request.
		do {
			Thread.sleep(1000);
			phoneState = userIPPhoneInfo_1000.getPhoneState();
		} while(phoneState == null || phoneState.getPhoneState() != PhoneState.delivered);
		
		recvMessage = phoneState.getStateMessage();
		
		callID = ((DeliveredEvent)recvMessage).getConnection().getCallID();
		sappClientApp.sendAnswerCall(callID, "1000");
		
		do {
			Thread.sleep(1000);
			phoneState = userIPPhoneInfo_1000.getPhoneState();
		} while(phoneState == null || phoneState.getPhoneState() != PhoneState.established);
		
		recvMessage = phoneState.getStateMessage();
		
		// The clear uses 1000's call ID from its EstablishedEvent, not the one read earlier from
		// its DeliveredEvent.
		String callID_1000 = ((EstablishedEvent)recvMessage).getEstablishedConnection().getCallID();
		sappClientApp.sendClearConnection(callID_1000, "1000");
	}
	
	/**
	 * Answers on 3002, then moves the established call to 1000 in one request, without waiting on
	 * 1000 afterwards.
	 */
	private static void singleStepTransferCallTest(SAPPClientRunner sappClientApp) throws InterruptedException {
		sappClientApp.sendMakeCall("3001", "3002");
		UserIPPhoneInfoTable userIPPhoneInfoTable = UserIPPhoneInfoTable.getInstance();
		SAPPUserIPPhoneInfo userIPPhoneInfo = (SAPPUserIPPhoneInfo)userIPPhoneInfoTable.getUserIPPhoneInfo("3002@belrolia_pbx");
		IPPhoneState phoneState = null;
		
		do {
			Thread.sleep(1000);
			phoneState = userIPPhoneInfo.getPhoneState();
		} while(phoneState == null || phoneState.getPhoneState() != PhoneState.delivered);
			
		SAPPRecvMessage recvMessage = phoneState.getStateMessage();
		
		String callID = ((DeliveredEvent)recvMessage).getConnection().getCallID();
		sappClientApp.sendAnswerCall(callID, "3002");
		
		do {
			Thread.sleep(1000);
			phoneState = userIPPhoneInfo.getPhoneState();
		} while(phoneState == null || phoneState.getPhoneState() != PhoneState.established);
		
		recvMessage = phoneState.getStateMessage();
		
		callID = ((EstablishedEvent)recvMessage).getEstablishedConnection().getCallID();
		sappClientApp.sendSingleStepTransferCall(callID, "3002", "1000");
	}
	
	/**
	 * Sets up a consultation from 3002 to 1000, and once 1000 is established, transfers using
	 * callID_01 and callID_02.
	 */
	private static void transferCallTest(SAPPClientRunner sappClientApp) throws InterruptedException {
		sappClientApp.sendMakeCall("3001", "3002");
		UserIPPhoneInfoTable userIPPhoneInfoTable = UserIPPhoneInfoTable.getInstance();
		SAPPUserIPPhoneInfo userIPPhoneInfo_3002 = (SAPPUserIPPhoneInfo)userIPPhoneInfoTable.getUserIPPhoneInfo("3002@belrolia_pbx");
		IPPhoneState phoneState = null;
		
		do {
			Thread.sleep(1000);
			phoneState = userIPPhoneInfo_3002.getPhoneState();
		} while(phoneState == null || phoneState.getPhoneState() != PhoneState.delivered);
			
		SAPPRecvMessage recvMessage = phoneState.getStateMessage();
		
		// callID_01 first holds the delivered call ID used for the answer, and is then replaced by
		// the established ID used for the consultation and the transfer.
		String callID_01 = ((DeliveredEvent)recvMessage).getConnection().getCallID();
		sappClientApp.sendAnswerCall(callID_01, "3002");
		
		do {
			Thread.sleep(1000);
			phoneState = userIPPhoneInfo_3002.getPhoneState();
		} while(phoneState == null || phoneState.getPhoneState() != PhoneState.established);  
		
		recvMessage = phoneState.getStateMessage();
		
		callID_01 = ((EstablishedEvent)recvMessage).getEstablishedConnection().getCallID();
		sappClientApp.sendConsultationCall(callID_01, "3002", "1000");
		
		// This lookup uses the same @belrolia_pbx suffix as the other lookups.
		SAPPUserIPPhoneInfo userIPPhoneInfo_1000 = (SAPPUserIPPhoneInfo)userIPPhoneInfoTable.getUserIPPhoneInfo("1000@belrolia_pbx");
		
		// Waits on 1000 only after the consultation request has gone out.
		do {
			Thread.sleep(1000);
			phoneState = userIPPhoneInfo_1000.getPhoneState();
		} while(phoneState == null || phoneState.getPhoneState() != PhoneState.delivered);
		
		recvMessage = phoneState.getStateMessage();
		
		String callID_02 = ((DeliveredEvent)recvMessage).getConnection().getCallID();
		sappClientApp.sendAnswerCall(callID_02, "1000");
		
		// Only the established state is awaited; its message is not read, so callID_02 keeps the
		// ID from 1000's DeliveredEvent.
		do {
			Thread.sleep(1000);
			phoneState = userIPPhoneInfo_1000.getPhoneState();
		} while(phoneState == null || phoneState.getPhoneState() != PhoneState.established);
		
		// 3002 is passed as the device for both call IDs.
		sappClientApp.sendTransferCall(callID_01, "3002", callID_02, "3002");
	}
	
	/**
	 * Same consultation setup as transferCallTest but ends with sendReconnectCall; main runs only
	 * this test.
	 */
	private static void reconnectCallTest(SAPPClientRunner sappClientApp) throws InterruptedException {
		sappClientApp.sendMakeCall("3001", "3002");
		UserIPPhoneInfoTable userIPPhoneInfoTable = UserIPPhoneInfoTable.getInstance();
		SAPPUserIPPhoneInfo userIPPhoneInfo_3002 = (SAPPUserIPPhoneInfo)userIPPhoneInfoTable.getUserIPPhoneInfo("3002@belrolia_pbx");
		SAPPUserIPPhoneInfo userIPPhoneInfo_1000 = (SAPPUserIPPhoneInfo)userIPPhoneInfoTable.getUserIPPhoneInfo("1000@belrolia_pbx");
		IPPhoneState phoneState = null;
		
		do {
			Thread.sleep(1000);
			phoneState = userIPPhoneInfo_3002.getPhoneState();
		} while(phoneState == null || phoneState.getPhoneState() != PhoneState.delivered);
		
		SAPPRecvMessage recvMessage = phoneState.getStateMessage();
		
		String callID_01 = ((DeliveredEvent)recvMessage).getConnection().getCallID();
		sappClientApp.sendAnswerCall(callID_01, "3002");
		
		do {
			Thread.sleep(1000);
			phoneState = userIPPhoneInfo_3002.getPhoneState();
		} while(phoneState == null || phoneState.getPhoneState() != PhoneState.established);
		
		recvMessage = phoneState.getStateMessage();
		
		callID_01 = ((EstablishedEvent)recvMessage).getEstablishedConnection().getCallID();
		sappClientApp.sendConsultationCall(callID_01, "3002", "1000");
		
		do {
			Thread.sleep(1000);
			phoneState = userIPPhoneInfo_1000.getPhoneState();
		} while(phoneState == null || phoneState.getPhoneState() != PhoneState.delivered);
		
		recvMessage = phoneState.getStateMessage();
		
		String callID_02 = ((DeliveredEvent)recvMessage).getConnection().getCallID();
		sappClientApp.sendAnswerCall(callID_02, "1000");	// 1000번이 3002번에 응답한다.
		
		do {
			Thread.sleep(1000);
			phoneState = userIPPhoneInfo_1000.getPhoneState();
		} while(phoneState == null || phoneState.getPhoneState() != PhoneState.established);
		
		recvMessage = phoneState.getStateMessage();
		
		// Here callID_02 is refreshed from 1000's EstablishedEvent before it is sent, unlike in
		// transferCallTest.
		callID_02 = ((EstablishedEvent)recvMessage).getEstablishedConnection().getCallID();
		sappClientApp.sendReconnectCall(callID_01, "3002", callID_02, "3002");
	}
	
	/**
	 * Sends only a get-forwarding request for 3002; nothing here waits for or reads a reply.
	 */
	private static void setForwardingTest(SAPPClientRunner sappClientApp) throws InterruptedException {
		sappClientApp.sendGetForwarding("3002");
	}
	
	/**
	 * Sends only a get-do-not-disturb request for 3002, with no wait for a reply.
	 */
	private static void setDoNotDisturbTest(SAPPClientRunner sappClientApp) throws InterruptedException {
		sappClientApp.sendGetDoNotDisturb("3002");
	}
	
	/**
	 * While 3002 is ringing, sends a directed pickup with that call's ID, 3002 and 1000, then
	 * waits for 1000 to show delivered and answers on 1000 with the ID from 1000's DeliveredEvent.
	 */
	private static void directedPickupCallTest(SAPPClientRunner sappClientApp) throws InterruptedException {
		sappClientApp.sendMakeCall("3001", "3002");
		UserIPPhoneInfoTable userIPPhoneInfoTable = UserIPPhoneInfoTable.getInstance();
		SAPPUserIPPhoneInfo userIPPhoneInfo_3002 = (SAPPUserIPPhoneInfo)userIPPhoneInfoTable.getUserIPPhoneInfo("3002@belrolia_pbx");
		SAPPUserIPPhoneInfo userIPPhoneInfo_1000 = (SAPPUserIPPhoneInfo)userIPPhoneInfoTable.getUserIPPhoneInfo("1000@belrolia_pbx");
		IPPhoneState phoneState = null;
		
		do {
			Thread.sleep(1000);
			phoneState = userIPPhoneInfo_3002.getPhoneState();
		} while(phoneState == null || phoneState.getPhoneState() != PhoneState.delivered);
		
		SAPPRecvMessage recvMessage = phoneState.getStateMessage();
		
		String callID = ((DeliveredEvent)recvMessage).getConnection().getCallID();
		sappClientApp.sendDirectedPickupCall(callID, "3002", "1000");
		
		do {
			Thread.sleep(1000);
			phoneState = userIPPhoneInfo_1000.getPhoneState();
		} while(phoneState == null || phoneState.getPhoneState() != PhoneState.delivered);
		
		recvMessage = phoneState.getStateMessage();
		
		callID = ((DeliveredEvent)recvMessage).getConnection().getCallID();
		sappClientApp.sendAnswerCall(callID, "1000");
	}
}
