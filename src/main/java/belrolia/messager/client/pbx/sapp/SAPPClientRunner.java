/*
 * Connects a messaging client to one PBX over a request/response protocol. Its public call-control
 * methods build a request, tag it with the session ID and an invoke ID, send it, and then block.
 * While blocked they poll a shared session object once a second until the matching reply arrives.
 * Replies and events come in through processMessage, which parses one message from the TCP client
 * and lets it call back the matching accept overload on this object. Reply handlers remove the
 * pending invoke entry, which releases the blocked sender, while event handlers update per-phone
 * state in a shared phone-info table. Requests carry the session ID stored by the start reply, so
 * startService comes before them. Every send method except sendAnswerCall resends after about five
 * seconds without a reply and retries without limit.
 */
package belrolia.messager.client.pbx.sapp;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.pbx.PBXClientRunner;
import belrolia.messager.client.pbx.observer.UserIPPhoneInfo;
import belrolia.messager.client.pbx.sapp.message.SAPPRecvMessage;
import belrolia.messager.client.pbx.sapp.message.SAPPSendMessage;
import belrolia.messager.client.pbx.sapp.message.recv.AnswerCallResponse;
import belrolia.messager.client.pbx.sapp.message.recv.ApplicationSessionTerminated;
import belrolia.messager.client.pbx.sapp.message.recv.ClearConnectionResponse;
import belrolia.messager.client.pbx.sapp.message.recv.ConnectionClearedEvent;
import belrolia.messager.client.pbx.sapp.message.recv.ConsultationCallResponse;
import belrolia.messager.client.pbx.sapp.message.recv.DeflectCallResponse;
import belrolia.messager.client.pbx.sapp.message.recv.DeliveredEvent;
import belrolia.messager.client.pbx.sapp.message.recv.DivertedEvent;
import belrolia.messager.client.pbx.sapp.message.recv.DoNotDisturbEvent;
import belrolia.messager.client.pbx.sapp.message.recv.EstablishedEvent;
import belrolia.messager.client.pbx.sapp.message.recv.FailedEvent;
import belrolia.messager.client.pbx.sapp.message.recv.Fault;
import belrolia.messager.client.pbx.sapp.message.recv.ForwardingEvent;
import belrolia.messager.client.pbx.sapp.message.recv.GetDoNotDisturbResponse;
import belrolia.messager.client.pbx.sapp.message.recv.GetForwardingResponse;
import belrolia.messager.client.pbx.sapp.message.recv.HeldEvent;
import belrolia.messager.client.pbx.sapp.message.recv.HoldCallResponse;
import belrolia.messager.client.pbx.sapp.message.recv.MakeCallResponse;
import belrolia.messager.client.pbx.sapp.message.recv.MonitorStartResponse;
import belrolia.messager.client.pbx.sapp.message.recv.MonitorStopResponse;
import belrolia.messager.client.pbx.sapp.message.recv.OriginatedEvent;
import belrolia.messager.client.pbx.sapp.message.recv.ResetApplicationSessionTimerNegResponse;
import belrolia.messager.client.pbx.sapp.message.recv.ResetApplicationSessionTimerPosResponse;
import belrolia.messager.client.pbx.sapp.message.recv.RetrievedCallResponse;
import belrolia.messager.client.pbx.sapp.message.recv.RetrievedEvent;
import belrolia.messager.client.pbx.sapp.message.recv.ServiceInitiatedEvent;
import belrolia.messager.client.pbx.sapp.message.recv.SetDoNotDisturbResponse;
import belrolia.messager.client.pbx.sapp.message.recv.SetForwardingResponse;
import belrolia.messager.client.pbx.sapp.message.recv.SingleStepTransferResponse;
import belrolia.messager.client.pbx.sapp.message.recv.StartApplicationSessionPosResponse;
import belrolia.messager.client.pbx.sapp.message.recv.StopApplicationSessionPosResponse;
import belrolia.messager.client.pbx.sapp.message.recv.TransferCallResponse;
import belrolia.messager.client.pbx.sapp.message.recv.TransferedEvent;
import belrolia.messager.client.pbx.sapp.message.recv.UnkownedMessage;
import belrolia.messager.client.pbx.sapp.message.recv.UnkownedMessageWithSOAP;
import belrolia.messager.client.pbx.sapp.message.recv.UnkownedMessageWithoutSOAP;
import belrolia.messager.client.pbx.sapp.message.send.AnswerCall;
import belrolia.messager.client.pbx.sapp.message.send.ClearConnection;
import belrolia.messager.client.pbx.sapp.message.send.ConsultationCall;
import belrolia.messager.client.pbx.sapp.message.send.DeflectCall;
import belrolia.messager.client.pbx.sapp.message.send.DirectedPickupCall;
import belrolia.messager.client.pbx.sapp.message.send.GetDoNotDisturb;
import belrolia.messager.client.pbx.sapp.message.send.GetForwarding;
import belrolia.messager.client.pbx.sapp.message.send.HoldCall;
import belrolia.messager.client.pbx.sapp.message.send.MakeCall;
import belrolia.messager.client.pbx.sapp.message.send.MonitorStart;
import belrolia.messager.client.pbx.sapp.message.send.MonitorStop;
import belrolia.messager.client.pbx.sapp.message.send.ReconnectCall;
import belrolia.messager.client.pbx.sapp.message.send.ResetApplicationSessionTimer;
import belrolia.messager.client.pbx.sapp.message.send.RetrieveCall;
import belrolia.messager.client.pbx.sapp.message.send.SetDoNotDisturb;
import belrolia.messager.client.pbx.sapp.message.send.SetForwarding;
import belrolia.messager.client.pbx.sapp.message.send.SingleStepTransferCall;
import belrolia.messager.client.pbx.sapp.message.send.StartApplicationSession;
import belrolia.messager.client.pbx.sapp.message.send.StopApplicationSession;
import belrolia.messager.client.pbx.sapp.message.send.TransferCall;
import belrolia.messager.client.pbx.sapp.session.SAPPSession;
import belrolia.messager.client.pbx.sapp.session.SAPPSessionTable;
import belrolia.messager.client.pbx.sapp.struct.SAPPUserIPPhoneInfo;
import belrolia.messager.client.pbx.struct.UserIPPhoneInfoTable;
import belrolia.messager.client.sender.SendingThreadTable;
import belrolia.messager.client.sender.pbx.sapp.SAPPSendingThreadTable;

/**
 * The class has two sides. The outbound side is the send methods and the PBXClientRunner hooks
 * that wrap them. The inbound side is the SAPPMessageAcceptor accept overloads, which receive
 * every parsed reply and event. The two sides meet through sappSession and the
 * UserIPPhoneInfoTable singleton.
 */
public class SAPPClientRunner extends PBXClientRunner implements SAPPMessageAcceptor{
	
	/**
	 * Per-PBX session state shared by the blocking senders and the receive-side handlers. It holds
	 * the session ID, the session duration, the pending requests keyed by invoke ID, and the flags
	 * for the reset and stop replies. It is assigned once, in the constructor.
	 */
	private SAPPSession sappSession;	
	
	/**
	 * Creates this PBX's session through the SAPPSessionTable singleton and records the same PBX
	 * name in the SAPPSendingThreadTable singleton that getSendThreadTable returns. An
	 * interruption in either call is logged rather than rethrown, so the runner is still
	 * constructed.
	 */
	public SAPPClientRunner(String pbxName, String ip, int port) {
		super(pbxName, ip, port);
		
		try {	
			
			SAPPSessionTable sappSessionTable = SAPPSessionTable.getInstance();
			sappSession = sappSessionTable.makeSession(pbxName);	
			
			SAPPSendingThreadTable sappSendingThreadTable = SAPPSendingThreadTable.getInstance();
			sappSendingThreadTable.setPBXName(pbxName);
			
		} catch (InterruptedException e) {
			logger.error(e);
		}
	}
	
	
	/**
	 * Polls for the session ID written by accept(StartApplicationSessionPosResponse). It checks at
	 * most five times, one second apart (about five seconds), then reports whether the ID has
	 * appeared. A false result makes sendStartApplicationSession send the request again.
	 */
	private boolean waitStartApplicationSessionPosResponse() throws InterruptedException {
		int maxWaitTime = 5;
		int waitCount = 0;
		while(sappSession.getSessionID() == null && waitCount < maxWaitTime) {
			logger.debug("waitCount : " + waitCount);
			Thread.sleep(1000);
			waitCount++;
		}
		
		if(sappSession.getSessionID() != null) {
			return true;
		}else {
			return false;
		}
		
	}	
	
	/**
	 * Same poll as above but without a limit. It sleeps one second at a time until a session ID is
	 * present, so it can only return true, and it blocks its caller indefinitely if no positive
	 * start reply is ever handled.
	 */
	private boolean waitStartApplicationSessionPosResponseNotRetry() throws InterruptedException {
		int waitCount = 0;
		while(sappSession.getSessionID() == null) {
			logger.debug("waitCount : " + waitCount);
			Thread.sleep(1000);
			waitCount++;
		}
		
		return true;
	}	
	
	/**
	 * Polls the flag raised by accept(ResetApplicationSessionTimerPosResponse), up to five
	 * one-second sleeps, and returns the flag's final value. A negative reset reply never raises
	 * this flag, so that case always ends here as a timeout.
	 */
	private boolean waitResetApplicationSessionTimerPosResponse() throws InterruptedException {
		int maxWaitTime = 5;
		int waitCount = 0;
		while(!sappSession.isRecvResetSessionTimer() && waitCount < maxWaitTime) {
			logger.debug("waitCount : " + waitCount);
			Thread.sleep(1000);
			waitCount++;
		}
		
		return sappSession.isRecvResetSessionTimer();		
	}
	
	/**
	 * Waits for the reply to one request. Success means the entry stored by setInvokeSession is
	 * gone; the reply handlers, accept(Fault) and accept(UnkownedMessageWithSOAP) remove it.
	 * Example: a HoldCall registered as invoke 12 returns true once a HoldCallResponse with invoke
	 * 12 is handled. After five empty polls it returns false and the caller resends.
	 */
	private boolean waitResponse(int invokeID) throws InterruptedException {
		int maxWaitTime = 5;
		int waitCount = 0;
		while(sappSession.hasInvokeSession(invokeID) && waitCount < maxWaitTime) {
			logger.debug("waitCount : " + waitCount);
			Thread.sleep(1000);
			waitCount++;
		}
		
		return !sappSession.hasInvokeSession(invokeID);
	}	
	
	/**
	 * Unbounded form of waitResponse. It sleeps in one-second steps until the entry for invokeID
	 * is removed, so its caller never resends and stays blocked until a handler clears that ID.
	 */
	private boolean waitResponseNotRetry(int invokeID) throws InterruptedException {
		int waitCount = 0;
		while(sappSession.hasInvokeSession(invokeID)) {
			logger.debug("waitCount : " + waitCount);
			Thread.sleep(1000);
			waitCount++;
		}
		
		return !sappSession.hasInvokeSession(invokeID);
	}	
	
	/**
	 * This has the opposite sense to the other waits. It returns true when the stop reply has
	 * still not arrived after five polls, which is the condition sendStopApplictionSession loops
	 * on to resend.
	 */
	private boolean waitStopApplicationResponse() throws InterruptedException {
		int maxWaitTime = 5;
		int waitCount = 0;
		while(!sappSession.isRecvStopApplication() && waitCount < maxWaitTime) {
			logger.debug("waitCount : " + waitCount);
			Thread.sleep(1000);
			waitCount++;
		}
		
		return !sappSession.isRecvStopApplication();
	}
	
	
	
	/**
	 * No invoke entry is registered for this request; completion is judged by the session ID
	 * alone. The same message object is resent every five seconds or so with no retry cap, so this
	 * blocks until the PBX gives a positive answer.
	 */
	public void sendStartApplicationSession() throws InterruptedException {
		
		StartApplicationSession message = new StartApplicationSession();		
		
		do{
			sendingMessage(message);
			logger.debug("SAPP Client Send StartApplicationSession (length : " + message.getLength() + ")");
		}while(!waitStartApplicationSessionPosResponse());		
		
	}	
	
	public void sendResetApplicationSessionTimer() throws InterruptedException {
		
		// Read once, so every resend of this keep-alive carries the same session ID. If no session
		// has been started this is the value the session holds before a start reply.
		String sessionID = sappSession.getSessionID();
		
		ResetApplicationSessionTimer message = new ResetApplicationSessionTimer(sessionID);
		
		// Ends only when the positive reply raises the reset flag. A negative reply is only
		// logged, so it leads to another resend here.
		do{
			sendingMessage(message);				
			logger.debug("SAPP Client Send ResetApplicationSessionTimer (sessionID : " + message.getSessionID()
					+ ", length : " + message.getLength() + ")");
		}while(!waitResetApplicationSessionTimerPosResponse());		
	}
	
	/**
	 * Ends the session. The loop resends while waitStopApplicationResponse reports no reply, so
	 * the method returns once accept(StopApplicationSessionPosResponse) has marked the stop.
	 */
	public void sendStopApplictionSession() throws InterruptedException {
		String sessionID = sappSession.getSessionID();
		
		StopApplicationSession message = new StopApplicationSession(sessionID);
		
		do{
			sendingMessage(message);				
			logger.debug("SAPP Client Send StopApplicationSession (sessionID : " + message.getSessionID() + ")");			
		}while(waitStopApplicationResponse());	
	}
	
	/**
	 * Every invoke-based request below follows the same pattern. Read the session ID and the
	 * current invoke ID, build the message with that ID as decimal text, and register the message
	 * under the ID. Then send and wait, resending the identical message (same invoke ID) on each
	 * five-second timeout until a handler removes the entry.
	 */
	public void sendMonitorStart(String ipPhoneNumber) throws InterruptedException {
		String sessionID = sappSession.getSessionID();
		// The session supplies this number. Every reply and event handler below overwrites the
		// session's current invoke ID with the ID of the message it received, through
		// setCurrentInvokeID.
		int invokeID = sappSession.getCurrentInvokeID();		
		String invokeID_str = Integer.toString(invokeID);		
		
		MonitorStart message = new MonitorStart(sessionID, invokeID_str, ipPhoneNumber);
		// Registration comes before the first send so that accept(MonitorStartResponse) can fetch
		// this request with getSendedMessage to learn the device number. If the entry were added
		// after sending, a reply handled in between would find nothing to remove, and the loop
		// would keep resending.
		sappSession.setInvokeSession(invokeID, message);
		do{
			sendingMessage(message);				
			logger.debug("SAPP Client Send MonitorStart (sessionID : " + message.getSessionID()
					+ ", invokeID : " + message.getInvokeID() + ", deviceObject : " + message.getDeviceObject()
					+ ", length : " + message.getLength() + ")");
		}while(!waitResponse(invokeID));	
		
	}
	
	/**
	 * Stops monitoring one phone. The cross-reference ID that the PBX returned in
	 * MonitorStartResponse is looked up by the key number@pbxName and sent back in the request.
	 * Example: phone "2001" on a runner named "main" is looked up as "2001@main".
	 */
	public void sendMonitorStop(String ipPhoneNumber)throws InterruptedException {
		String sessionID = sappSession.getSessionID();
		int invokeID = sappSession.getCurrentInvokeID();		
		String invokeID_str = Integer.toString(invokeID);	
		
		UserIPPhoneInfoTable ipphoneInfoTable = UserIPPhoneInfoTable.getInstance();
		// Uses the same key format that accept(MonitorStartResponse) used when it stored the
		// cross-reference ID. A phone that was never started under this PBX name gives whatever
		// the table returns for an unknown key.
		String monitorCrossRefID = ipphoneInfoTable.getMonitorCrossRefID(ipPhoneNumber + "@" + pbxName);
		MonitorStop message = new MonitorStop(sessionID, invokeID_str, monitorCrossRefID);
		
		sappSession.setInvokeSession(invokeID, message);
		do{
			sendingMessage(message);				
			logger.debug("SAPP Client Send sendMonitorStop (sessionID : " + message.getSessionID()
					+ ", invokeID : " + message.getInvokeID() + ", monitorCrossRefID : " + message.getMonitorCrossRefID()
					+ ", length : " + message.getLength() + ")");			
		}while(!waitResponse(invokeID));	
		
	}
	
	/**
	 * Asks the PBX to place a call from callingDevice to calledDirectoryNumber. The method returns
	 * when the reply (or a Fault) for its invoke ID is handled. The call's later progress reaches
	 * the phone state through the event handlers, not through this method.
	 */
	public void sendMakeCall(String callingDevice, String calledDirectoryNumber) throws InterruptedException {
		String sessionID = sappSession.getSessionID();
		int invokeID = sappSession.getCurrentInvokeID();		
		String invokeID_str = Integer.toString(invokeID);	
		
		MakeCall message = new MakeCall(sessionID, invokeID_str, callingDevice, calledDirectoryNumber);
		
		sappSession.setInvokeSession(invokeID, message);
		do{
			sendingMessage(message);				
			logger.debug("SAPP Client Send MakeCall (sessionID : " + message.getSessionID()
					+ ", invokeID : " + message.getInvokeID() + ", callingDevice : " + message.getCallingDevice()
					+ ", calledNumber : " + message.getCalledNumber() + ")");			
		}while(!waitResponse(invokeID));	
		
	}
	
	/**
	 * Unlike the other requests, this one waits with waitResponseNotRetry. The AnswerCall is sent
	 * once, and the caller waits with no time limit until an AnswerCallResponse, Fault or
	 * UnkownedMessageWithSOAP with this invoke ID clears the entry.
	 */
	public void sendAnswerCall(String callID, String deviceID) throws InterruptedException{
		String sessionID = sappSession.getSessionID();
		int invokeID = sappSession.getCurrentInvokeID();		
		String invokeID_str = Integer.toString(invokeID);			
		
		AnswerCall message = new AnswerCall(sessionID, invokeID_str, callID, deviceID);
		
		sappSession.setInvokeSession(invokeID, message);
		do{
			sendingMessage(message);				
			logger.debug("SAPP Client Send AnswerCall (sessionID : " + message.getSessionID()
					+ ", invokeID : " + message.getInvokeID() + ", callID : " + message.getCallID()
					+ ", deviceID : " + message.getDeviceID() + ")");
		}while(!waitResponseNotRetry(invokeID));
		
	}
	
	/**
	 * Drops deviceID's connection in callID. It uses the standard send-and-wait cycle and is
	 * reached through clearCall.
	 */
	public void sendClearConnection(String callID, String deviceID) throws InterruptedException{
		String sessionID = sappSession.getSessionID();
		int invokeID = sappSession.getCurrentInvokeID();		
		String invokeID_str = Integer.toString(invokeID);
		
		ClearConnection message = new ClearConnection(sessionID, invokeID_str, callID, deviceID);
		sappSession.setInvokeSession(invokeID, message);
		
		do{
			sendingMessage(message);				
			logger.debug("SAPP Client Send ClearConnection (sessionID : " + message.getSessionID()
					+ ", invokeID : " + message.getInvokeID() + ", callID : " + message.getCallID()
					+ ", deviceID : " + message.getDeviceID() + ")");
		}while(!waitResponse(invokeID));
		
	}		
	
	/**
	 * Redirects callID from deviceID to newDestination. It is reached through deflectCall, and its
	 * reply writes no phone state.
	 */
	public void sendDeflectCall(String callID, String deviceID, String newDestination) throws InterruptedException{
		String sessionID = sappSession.getSessionID();
		int invokeID = sappSession.getCurrentInvokeID();		
		String invokeID_str = Integer.toString(invokeID);
		
		DeflectCall message = new DeflectCall(sessionID, invokeID_str, callID, deviceID, newDestination);
		sappSession.setInvokeSession(invokeID, message);
		
		do{
			sendingMessage(message);				
			logger.debug("SAPP Client Send DeflectCall (sessionID : " + message.getSessionID()
					+ ", invokeID : " + message.getInvokeID() + ", callID : " + message.getCallID()
					+ ", deviceID : " + message.getDeviceID() + ", newDestination : " + message.getNewDestination() + ")");
		}while(!waitResponse(invokeID));
		
	}	
	
	/**
	 * Puts callID on hold at deviceID. The HoldCallResponse ends this wait; the phone's held state
	 * is written separately by accept(HeldEvent).
	 */
	public void sendHoldCall(String callID, String deviceID) throws InterruptedException{
		String sessionID = sappSession.getSessionID();
		int invokeID = sappSession.getCurrentInvokeID();		
		String invokeID_str = Integer.toString(invokeID);			
		
		HoldCall message = new HoldCall(sessionID, invokeID_str, callID, deviceID);		
		sappSession.setInvokeSession(invokeID, message);
		
		do{
			sendingMessage(message);				
			logger.debug("SAPP Client Send HoldCall (sessionID : " + message.getSessionID()
					+ ", invokeID : " + message.getInvokeID() + ", callID : " + message.getCallID()
					+ ", deviceID : " + message.getDeviceID() + ")");
		}while(!waitResponse(invokeID));
		
	}
	
	/**
	 * Takes back callID at deviceID. RetrievedCallResponse ends the wait, while
	 * accept(RetrievedEvent) records the phone state.
	 */
	public void sendRetrieveCall(String callID, String deviceID) throws InterruptedException{
		String sessionID = sappSession.getSessionID();
		int invokeID = sappSession.getCurrentInvokeID();		
		String invokeID_str = Integer.toString(invokeID);		
		
		RetrieveCall message = new RetrieveCall(sessionID, invokeID_str, callID, deviceID);		
		sappSession.setInvokeSession(invokeID, message);
		
		do{
			sendingMessage(message);				
			logger.debug("SAPP Client Send RetrieveCall (sessionID : " + message.getSessionID()
					+ ", invokeID : " + message.getInvokeID() + ", callID : " + message.getCallID()
					+ ", deviceID : " + message.getDeviceID() + ")");
		}while(!waitResponse(invokeID));
		
	}	
	
	/**
	 * Sends ConsultationCall for callID at deviceID towards consultedDevice. The wait ends on
	 * ConsultationCallResponse or a Fault for this invoke ID.
	 */
	public void sendConsultationCall(String callID, String deviceID, String consultedDevice) throws InterruptedException{
		String sessionID = sappSession.getSessionID();
		int invokeID = sappSession.getCurrentInvokeID();		
		String invokeID_str = Integer.toString(invokeID);			
		
		ConsultationCall message = new ConsultationCall(sessionID, invokeID_str, callID, deviceID, consultedDevice);
		
		sappSession.setInvokeSession(invokeID, message);
		
		do{
			sendingMessage(message);				
			logger.debug("SAPP Client Send ConsultationCall (sessionID : " + message.getSessionID()
					+ ", invokeID : " + message.getInvokeID() + ", callID : " + message.getCallID()
					+ ", deviceID : " + message.getDeviceID() + ", consultedDevice : " + message.getConsultedDevice() + ")");
		}while(!waitResponse(invokeID));
		
	}
	
	/**
	 * Transfers callID at deviceID to transferredTo in a single request. It is reached through
	 * signleStepTransferCall.
	 */
	public void sendSingleStepTransferCall(String callID, String deviceID, String transferredTo) throws InterruptedException{
		String sessionID = sappSession.getSessionID();
		int invokeID = sappSession.getCurrentInvokeID();		
		String invokeID_str = Integer.toString(invokeID);		
		
		SingleStepTransferCall message = new SingleStepTransferCall(sessionID, invokeID_str, callID, deviceID, transferredTo);
		sappSession.setInvokeSession(invokeID, message);
		
		do{
			sendingMessage(message);				
			logger.debug("SAPP Client Send SingleStepTransferCall (sessionID : " + message.getSessionID()
					+ ", invokeID : " + message.getInvokeID() + ", callID : " + message.getCallID()
					+ ", deviceID : " + message.getDeviceID() + ", transferredTo : " + message.getTransferredTo() + ")");
		}while(!waitResponse(invokeID));
		
	}		
	
	/**
	 * Names two calls at deviceID, callID and the one given by activeCallCallID and
	 * activeCallDeviceID, in one TransferCall request. The reply only ends the wait.
	 */
	public void sendTransferCall(String callID, String deviceID, String activeCallCallID, String activeCallDeviceID) throws InterruptedException{
		String sessionID = sappSession.getSessionID();
		int invokeID = sappSession.getCurrentInvokeID();		
		String invokeID_str = Integer.toString(invokeID);			
		
		TransferCall message = new TransferCall(sessionID, invokeID_str, callID, deviceID, activeCallCallID, activeCallDeviceID);
		
		sappSession.setInvokeSession(invokeID, message);
		
		do{
			sendingMessage(message);				
			logger.debug("SAPP Client Send TransferCall (sessionID : " + message.getSessionID()
					+ ", invokeID : " + message.getInvokeID() + ", callID : " + message.getCallID()
					+ ", deviceID : " + message.getDeviceID() + ", activeCallCallID : " + message.getActiveCallCallID()
					+ ", activeCallDeviceID : " + message.getActiveCallDeviceID() + ")");
		}while(!waitResponse(invokeID));
		
	}	
	
	/**
	 * Names both the current call and the held call in one request. reconnectCall fills both
	 * device arguments with the same phone number.
	 */
	public void sendReconnectCall(String callID, String deviceID, String heldCallCallID, String heldCallDeviceID) throws InterruptedException{
		String sessionID = sappSession.getSessionID();
		int invokeID = sappSession.getCurrentInvokeID();		
		String invokeID_str = Integer.toString(invokeID);		
		
		ReconnectCall message = new ReconnectCall(sessionID, invokeID_str, callID, deviceID, heldCallCallID, heldCallDeviceID);		
		sappSession.setInvokeSession(invokeID, message);
		
		do{
			sendingMessage(message);				
			logger.debug("SAPP Client Send ReconnectCall (sessionID : " + message.getSessionID()
					+ ", invokeID : " + message.getInvokeID() + ", callID : " + message.getCallID()
					+ ", deviceID : " + message.getDeviceID() + ", heldCall_callID : " + message.getHeldCallCallID()
					+ ", heldCall_deviceID : " + message.getHeldDeviceID() + ")");
		}while(!waitResponse(invokeID));
		
	}	
	
	/**
	 * Turns forwarding on or off for deviceID, with forwardDN as the target. SetForwardingResponse
	 * only ends the wait; no phone state is written from that reply.
	 */
	public void sendSetForwarding(String deviceID, boolean activateForward, String forwardDN) throws InterruptedException {
		String sessionID = sappSession.getSessionID();
		int invokeID = sappSession.getCurrentInvokeID();		
		String invokeID_str = Integer.toString(invokeID);
		
		SetForwarding message = new SetForwarding(sessionID, invokeID_str, deviceID, activateForward, forwardDN);
		sappSession.setInvokeSession(invokeID, message);
		
		do{
			sendingMessage(message);				
			logger.debug("SAPP Client Send SetForwarding (sessionID : " + message.getSessionID()
					+ ", invokeID : " + message.getInvokeID() + ", device : " + message.getDevice()
					+ ", activateForward : " + message.getActivateForward() + ", forwardDN : " + message.getForwardDN() + ")");
		}while(!waitResponse(invokeID));		
	}
	
	/**
	 * Queries forwarding for deviceID. accept(GetForwardingResponse) finds the device number
	 * through the GetForwarding stored under this invoke ID, so the registered object has to be
	 * this message itself.
	 */
	public void sendGetForwarding(String deviceID) throws InterruptedException {
		String sessionID = sappSession.getSessionID();
		int invokeID = sappSession.getCurrentInvokeID();		
		String invokeID_str = Integer.toString(invokeID);
		
		GetForwarding message = new GetForwarding(sessionID, invokeID_str, deviceID);
		sappSession.setInvokeSession(invokeID, message);
		
		do{
			sendingMessage(message);				
			logger.debug("SAPP Client Send GetForwarding (sessionID : " + message.getSessionID()
					+ ", invokeID : " + message.getInvokeID() + ", device : " + message.getDevice() + ")");
		}while(!waitResponse(invokeID));		
	}	
	
	/**
	 * Switches do-not-disturb for device. As with SetForwarding, the reply only ends the wait.
	 */
	public void sendSetDoNotDisturb(String device, boolean doNotDistrubOn) throws InterruptedException {
		String sessionID = sappSession.getSessionID();
		int invokeID = sappSession.getCurrentInvokeID();		
		String invokeID_str = Integer.toString(invokeID);		
		
		SetDoNotDisturb message = new SetDoNotDisturb(sessionID, invokeID_str, device, doNotDistrubOn);
		sappSession.setInvokeSession(invokeID, message);
		
		do{
			sendingMessage(message);				
			logger.debug("SAPP Client Send SetDoNotDisturb (sessionID : " + message.getSessionID()
					+ ", invokeID : " + message.getInvokeID() + ", device : " + message.getDevice()
					+ ", doNotDistrubOn : " + message.getDoNotDisturbOn() + ")");
		}while(!waitResponse(invokeID));		
	}
	
	/**
	 * Queries do-not-disturb for device. accept(GetDoNotDisturbResponse) reads the device from
	 * this registered message to know which phone the answer belongs to.
	 */
	public void sendGetDoNotDisturb(String device) throws InterruptedException {
		String sessionID = sappSession.getSessionID();
		int invokeID = sappSession.getCurrentInvokeID();		
		String invokeID_str = Integer.toString(invokeID);
		
		GetDoNotDisturb message = new GetDoNotDisturb(sessionID, invokeID_str, device);
		sappSession.setInvokeSession(invokeID, message);
		
		do{
			sendingMessage(message);				
			logger.debug("SAPP Client Send GetDoNotDisturb (sessionID : " + message.getSessionID()
					+ ", invokeID : " + message.getInvokeID() + ", device : " + message.getDevice() + ")");
		}while(!waitResponse(invokeID));		
	}	
	
	/**
	 * Sent by pickupCall, where deviceID is the ringing phone and requestingDevice is the phone
	 * taking the call. It uses the same send-and-wait cycle as the other requests.
	 */
	public void sendDirectedPickupCall(String callID, String deviceID, String requestingDevice) throws InterruptedException {
		String sessionID = sappSession.getSessionID();
		int invokeID = sappSession.getCurrentInvokeID();		
		String invokeID_str = Integer.toString(invokeID);	
		
		DirectedPickupCall message = new DirectedPickupCall(sessionID, invokeID_str, callID, deviceID, requestingDevice);
		sappSession.setInvokeSession(invokeID, message);
		
		do{
			sendingMessage(message);				
			logger.debug("SAPP Client Send DirectedPickupCall (sessionID : " + message.getSeesionID()
					+ ", invokeID : " + message.getInvokeID() + ", callID : " + message.getCallID()
					+ ", deviceID : " + message.getDeviceID() + ", requestingDevice : " + message.getRequestingDevice() + ")");
		}while(!waitResponse(invokeID));		
	}	
	
	///////////////////////////////////////////////////////////////////////////////////////
	// 응답 메세지 리스너
	///////////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public void accept(StartApplicationSessionPosResponse message) {
		// Stores the session. The duration arrives in seconds and is kept in milliseconds, so
		// "180" becomes 180000. The duration is set before the ID because the ID is what
		// sendStartApplicationSession polls for. A non-numeric duration throws
		// NumberFormatException from parseInt, which is not caught here, so neither value is
		// stored.
		logger.trace(getClass() + ".accept(StartApplicationSessionPosResponse message)");
		String sessionID = message.getSessionID();		
		int sessionDuration = Integer.parseInt(message.getActualSessionDuration()) * 1000;
		
		try {
			sappSession.setSessionDuration(sessionDuration);
			sappSession.setSessionID(sessionID);
		} catch (InterruptedException e) {
			logger.error(e);
		}
		logger.debug("SAPP Client Recv StartApplicationSessionPosResponse (" + message.getLogString() + ")");
	}
	
	/**
	 * Raises the stop flag that waitStopApplicationResponse polls, which ends the resend loop in
	 * sendStopApplictionSession. The session ID itself is not cleared by this handler.
	 */
	@Override
	public void accept(StopApplicationSessionPosResponse message) {
		logger.trace(getClass() + ".accept(StopApplicationSessionPosResponse message)");
		// 세션 해지 요청에 대한 응답 메세지
		
		try {
			sappSession.recvStopApplication();
		} catch (InterruptedException e) {
			logger.error(e);
		}
		logger.debug("SAPP Client Recv StopApplicationSessionPosResponse (" + message.getLogString() + ")");
	}
	
	/**
	 * Refreshes the duration, converted from seconds to milliseconds as in the start reply (for
	 * example "300" becomes 300000), and then raises the flag. The flag goes last so the waiting
	 * sender continues only after the new duration is stored.
	 */
	@Override
	public void accept(ResetApplicationSessionTimerPosResponse message) {
		logger.trace(getClass() + ".accept(ResetApplicationSessionTimerPosResponse message)");
		// 세션 유지 메세지에 대한 응답 메세지
		
		int sessionDuration = Integer.parseInt(message.getActualSessionDuration()) * 1000;
		
		try {
			sappSession.setSessionDuration(sessionDuration);			
			sappSession.recvResetSessionTimer();
		} catch (InterruptedException e) {
			logger.error(e);
		}
		logger.debug("SAPP Client Recv ResetApplicationSessionTimerPosResponse (" + message.getLogString() + ")");
	}
	
	/**
	 * Only logged. The reset flag stays down, so sendResetApplicationSessionTimer times out and
	 * sends the request again every five seconds.
	 */
	@Override
	public void accept(ResetApplicationSessionTimerNegResponse message) {
		logger.trace(getClass() + ".accept(ResetApplicationSessionTimerNegResponse message)");
		// 세션유지 메세지 (이미 전송하였거나 해지된 경우)
		
		logger.debug("SAPP Client Recv ResetApplicationSessionTimerNegResponse (" + message.getLogString() + ")");
		
	}
	
	/**
	 * Session ID, duration and pending invokes are all left unchanged by this notice.
	 */
	@Override
	public void accept(ApplicationSessionTerminated message) {
		logger.trace(getClass() + ".accept(ApplicationSessionTerminated message)");
		// 어플리케이션 세션이 종료되었을 때 수신하며, 로그만 남긴다
		
		logger.debug("SAPP Client Recv ApplicationSessionTerminated (" + message.getLogString() + ")");	
		
	}
	
	/**
	 * Completes sendMonitorStart. The reply carries only an invoke ID and a new cross-reference
	 * ID, so the device number comes from the request stored under that invoke ID. The phone's
	 * entry, keyed number@pbxName, is bound to the cross-reference ID; every later event finds the
	 * phone through that binding.
	 */
	@Override
	public void accept(MonitorStartResponse message) {
		logger.trace(getClass() + ".accept(MonitorStartResponse message)");
				
		// Invoke IDs arrive as text that may carry surrounding whitespace, so the value is trimmed
		// before parseInt. A malformed value throws NumberFormatException out of the handler
		// before any session change.
		int invokeID = Integer.parseInt(message.getInvokeID().trim());
		try{
			SAPPSendMessage sendedMessage = sappSession.getSendedMessage(invokeID);			
			
			// This test is also false when nothing is stored under the ID, for example for a
			// second reply after the entry was already removed. In that case only an error is
			// logged.
			if(sendedMessage instanceof MonitorStart){
				String userIPPhoneNumber = ((MonitorStart)sendedMessage).getDeviceObject();
				String monitorCrossRefID = message.getMonitorCrossRefID();
				
				UserIPPhoneInfoTable ipphoneInfoTable =  UserIPPhoneInfoTable.getInstance();
				// Stores the cross-reference ID under the key built the same way sendMonitorStop
				// builds it later, e.g. "2001@main".
				UserIPPhoneInfo ipphoneInfo = ipphoneInfoTable.setUserIPPhoneInfoUsingSAPP(userIPPhoneNumber + "@" + pbxName ,monitorCrossRefID);
				
				if(ipphoneInfo != null && ipphoneInfo instanceof SAPPUserIPPhoneInfo) {
					((SAPPUserIPPhoneInfo)ipphoneInfo).setPhoneState(SAPPUserIPPhoneInfo.PhoneState.monitorStart, message);
				}else {
					logger.error("has not ipphone info : " + userIPPhoneNumber);
				}
			}else{
				logger.error("sended message is not MonitorStart");
			}
			// These steps run whether or not the phone was found, so the sender is released even
			// then. They come after the state update, so sendMonitorStart returns only once the
			// cross-reference ID is recorded.
			sappSession.setCurrentInvokeID(invokeID);
			sappSession.removeInvokeSession(invokeID);
		} catch (InterruptedException e) {
			logger.error(e);
		}	
		logger.debug("SAPP Client Recv MonitorStartResponse (" + message.getLogString() + ")");
	}
	
	/**
	 * Completes sendMonitorStop. The cross-reference ID comes from the stored request, the phone's
	 * state is set to monitorStop, and then its entry is removed from the table. After that,
	 * events carrying this ID no longer match a phone.
	 */
	@Override
	public void accept(MonitorStopResponse message) {
		logger.trace(getClass() + ".accept(MonitorStopResponse message)");
		int invokeID = Integer.parseInt(message.getInvokeID().trim());
		try{
			SAPPSendMessage sendedMessage = sappSession.getSendedMessage(invokeID);			
			
			if(sendedMessage instanceof MonitorStop){
				String monitorCrossRefID = ((MonitorStop)sendedMessage).getMonitorCrossRefID();
				
				UserIPPhoneInfoTable ipphoneInfoTable =  UserIPPhoneInfoTable.getInstance();
				UserIPPhoneInfo ipphoneInfo = ipphoneInfoTable.getUserIPPhoneInfoByRefID(monitorCrossRefID);
				if(ipphoneInfo != null && ipphoneInfo instanceof SAPPUserIPPhoneInfo) {
					((SAPPUserIPPhoneInfo)ipphoneInfo).setPhoneState(SAPPUserIPPhoneInfo.PhoneState.monitorStop, message);
				}else {
					logger.debug("has not ipphone info : " + monitorCrossRefID);
				}
				// Removal runs even when no phone info matched the cross-reference ID.
				ipphoneInfoTable.removeUserIPPhoneInfoUsingSAPP(monitorCrossRefID);
			}else{
				logger.error("sended message is not MonitorStop");
			}
			// Releases sendMonitorStop only after the table entry is gone.
			sappSession.setCurrentInvokeID(invokeID);
			sappSession.removeInvokeSession(invokeID);
		} catch (InterruptedException e) {
			logger.error(e);
		}
		logger.debug("SAPP Client Recv MonitorStopResponse (" + message.getLogString() + ")");
	}	  
	
	/**
	 * A plain reply: it records the invoke ID as current and removes the pending entry, which is
	 * all the waiting sender checks. The other plain reply handlers below consist of the same two
	 * steps.
	 */
	@Override
	public void accept(MakeCallResponse message) {
		logger.trace(getClass() + ".accept(MakeCallResponse message)");
		int invokeID = Integer.parseInt(message.getInvokeID().trim());

		try {
			sappSession.setCurrentInvokeID(invokeID);
			sappSession.removeInvokeSession(invokeID);
		} catch (InterruptedException e) {
			logger.error(e);
		}
		logger.debug("SAPP Client Recv MakeCallResponse (" + message.getLogString() + ")");
	}
	
	/**
	 * Removing this entry is what ends sendAnswerCall's unbounded wait. Apart from an
	 * interruption, the only other ways out are a Fault or an UnkownedMessageWithSOAP for the same
	 * ID.
	 */
	@Override
	public void accept(AnswerCallResponse message) {
		logger.trace(getClass() + ".accept(AnswerCallResponse message)");
		int invokeID = Integer.parseInt(message.getInvokeID().trim());
		try {
			sappSession.setCurrentInvokeID(invokeID);
			sappSession.removeInvokeSession(invokeID);
		} catch (InterruptedException e) {
			logger.error(e);
		}
		logger.debug("SAPP Client Recv AnswerCallResponse (" + message.getLogString() + ")");
	}	  
	
	/**
	 * Ends the sendClearConnection wait. Phone state for the dropped connection is written by
	 * accept(ConnectionClearedEvent), not here.
	 */
	@Override
	public void accept(ClearConnectionResponse message){
		logger.trace(getClass() + ".accept(ClearConnectionResponse message)");
		int invokeID = Integer.parseInt(message.getInvokeID().trim());
		try {
			sappSession.setCurrentInvokeID(invokeID);
			sappSession.removeInvokeSession(invokeID);
		} catch (InterruptedException e) {
			logger.error(e);
		}
		logger.debug("SAPP Client Recv ClearConnectionResponse (" + message.getLogString() + ")");		
	}	
	
	/**
	 * Ends the sendDeflectCall wait; no phone state is written.
	 */
	@Override
	public void accept(DeflectCallResponse message){
		logger.trace(getClass() + ".accept(DeflectCallResponse message)");
		int invokeID = Integer.parseInt(message.getInvokeID().trim());
		try {
			sappSession.setCurrentInvokeID(invokeID);
			sappSession.removeInvokeSession(invokeID);
		} catch (InterruptedException e) {
			logger.error(e);
		}
		logger.debug("SAPP Client Recv DeflectCallResponse (" + message.getLogString() + ")");		
	}		
	
	/**
	 * Ends the sendHoldCall wait; the held state is written by accept(HeldEvent).
	 */
	@Override
	public void accept(HoldCallResponse message) {
		logger.trace(getClass() + ".accept(HoldCallResponse message)");
		int invokeID = Integer.parseInt(message.getInvokeID().trim());
		try {
			sappSession.setCurrentInvokeID(invokeID);
			sappSession.removeInvokeSession(invokeID);
		} catch (InterruptedException e) {
			logger.error(e);
		}
		logger.debug("SAPP Client Recv HoldCallResponse (" + message.getLogString() + ")");
	}
	
	/**
	 * Ends the sendRetrieveCall wait; the retrieved state is written by accept(RetrievedEvent).
	 */
	@Override
	public void accept(RetrievedCallResponse message) {
		logger.trace(getClass() + ".accept(RetrievedCallResponse message)");
		int invokeID = Integer.parseInt(message.getInvokeID().trim());
		try {
			sappSession.setCurrentInvokeID(invokeID);
			sappSession.removeInvokeSession(invokeID);
		} catch (InterruptedException e) {
			logger.error(e);
		}
		logger.debug("SAPP Client Recv RetrievedCallResponse (" + message.getLogString() + ")");
	}
	
	/**
	 * Ends the sendConsultationCall wait.
	 */
	@Override
	public void accept(ConsultationCallResponse message){
		logger.trace(getClass() + ".accept(ConsultationCallResponse message)");
		int invokeID = Integer.parseInt(message.getInvokeID().trim());
		try {
			sappSession.setCurrentInvokeID(invokeID);
			sappSession.removeInvokeSession(invokeID);
		} catch (InterruptedException e) {
			logger.error(e);
		}
		logger.debug("SAPP Client Recv ConsultationCallResponse (" + message.getLogString() + ")");
	}
	
	/**
	 * Ends the sendSingleStepTransferCall wait; any transferred state comes from
	 * accept(TransferedEvent).
	 */
	@Override
	public void accept(SingleStepTransferResponse message){
		logger.trace(getClass() + ".accept(SingleStepTransferResponse message)");
		int invokeID = Integer.parseInt(message.getInvokeID().trim());
		try {
			sappSession.setCurrentInvokeID(invokeID);
			sappSession.removeInvokeSession(invokeID);
		} catch (InterruptedException e) {
			logger.error(e);
		}
		logger.debug("SAPP Client Recv SingleStepTransferResponse (" + message.getLogString() + ")");
	}
	
	/**
	 * Ends the sendTransferCall wait.
	 */
	@Override
	public void accept(TransferCallResponse message){
		logger.trace(getClass() + ".accept(TransferCallResponse message)");
		int invokeID = Integer.parseInt(message.getInvokeID().trim());
		try {
			sappSession.setCurrentInvokeID(invokeID);
			sappSession.removeInvokeSession(invokeID);
		} catch (InterruptedException e) {
			logger.error(e);
		}
		logger.debug("SAPP Client Recv TransferCallResponse (" + message.getLogString() + ")");
	}
	
	/**
	 * Ends the sendSetForwarding wait without recording the new forwarding setting.
	 */
	@Override
	public void accept(SetForwardingResponse message){
		logger.trace(getClass() + ".accept(SetForwardingResponse message)");
		int invokeID = Integer.parseInt(message.getInvokeID().trim());
		try {
			sappSession.setCurrentInvokeID(invokeID);
			sappSession.removeInvokeSession(invokeID);
		} catch (InterruptedException e) {
			logger.error(e);
		}
		logger.debug("SAPP Client Recv SetForwardingResponse (" + message.getLogString() + ")");
	}
		

	
	/**
	 * The current invoke ID is updated first. The stored GetForwarding supplies the device number,
	 * and the reply itself becomes the phone's getForwarding state. Only then is the entry
	 * removed, so sendGetForwarding returns after the state is in place. If no phone matches, the
	 * handler only logs.
	 */
	@Override
	public void accept(GetForwardingResponse message){
		logger.trace(getClass() + ".accept(GetForwardingResponse message)");
		int invokeID = Integer.parseInt(message.getInvokeID().trim());
		
		try {
			sappSession.setCurrentInvokeID(invokeID);
			
			SAPPSendMessage sendMessage = sappSession.getSendedMessage(invokeID);
			if(sendMessage instanceof GetForwarding) {
				String deviceNumber = ((GetForwarding)sendMessage).getDevice();
				
				UserIPPhoneInfoTable ipphoneInfoTable = UserIPPhoneInfoTable.getInstance();
				UserIPPhoneInfo ipphoneInfo = ipphoneInfoTable.getUserIPPhoneInfo(deviceNumber + "@" + pbxName);
				
				if(ipphoneInfo != null && ipphoneInfo instanceof SAPPUserIPPhoneInfo) {
					((SAPPUserIPPhoneInfo)ipphoneInfo).setPhoneState(SAPPUserIPPhoneInfo.PhoneState.getForwarding, message);
				}else {
					logger.debug("has not ipphone info : " + deviceNumber);
				}
				
			}else {
				logger.error("sendMessage is not GetForwarding");
			}
			
			sappSession.removeInvokeSession(invokeID);
		} catch (InterruptedException e) {
			logger.error(e);
		}
		logger.debug("SAPP Client Recv GetForwardingResponse (" + message.getLogString() + ")");
	}
	
	/**
	 * Ends the sendSetDoNotDisturb wait without writing phone state.
	 */
	@Override
	public void accept(SetDoNotDisturbResponse message){
		logger.trace(getClass() + ".accept(SetDoNotDisturbResponse message)");
		int invokeID = Integer.parseInt(message.getInvokeID().trim());
		try {
			sappSession.setCurrentInvokeID(invokeID);
			sappSession.removeInvokeSession(invokeID);
		} catch (InterruptedException e) {
			logger.error(e);
		}
		logger.debug("SAPP Client Recv SetDoNotDisturbResponse (" + message.getLogString() + ")");
	}
	
	/**
	 * Mirrors the GetForwardingResponse handler: the reply is stored as the getDoNotDisturb state
	 * of device@pbxName. The entry is removed last so the sender returns after the state is
	 * stored.
	 */
	@Override
	public void accept(GetDoNotDisturbResponse message){
		logger.trace(getClass() + ".accept(GetDoNotDisturbResponse message)");
		int invokeID = Integer.parseInt(message.getInvokeID().trim());
		
		try {
			sappSession.setCurrentInvokeID(invokeID);
			SAPPSendMessage sendMessage = sappSession.getSendedMessage(invokeID);
			if(sendMessage instanceof GetDoNotDisturb) {
				String deviceNumber = ((GetDoNotDisturb)sendMessage).getDevice();
				
				UserIPPhoneInfoTable ipphoneInfoTable = UserIPPhoneInfoTable.getInstance();
				UserIPPhoneInfo ipphoneInfo = ipphoneInfoTable.getUserIPPhoneInfo(deviceNumber + "@" + pbxName);
				
				if(ipphoneInfo != null && ipphoneInfo instanceof SAPPUserIPPhoneInfo) {
					((SAPPUserIPPhoneInfo)ipphoneInfo).setPhoneState(SAPPUserIPPhoneInfo.PhoneState.getDoNotDisturb, message);
				}else {
					logger.debug("has not ipphone info : " + deviceNumber);
				}
				
			}else {
				logger.error("sendMessage is not GetDoNotDisturb");
			}
			
			sappSession.removeInvokeSession(invokeID);			
		} catch (InterruptedException e) {
			logger.error(e);
		}
		logger.debug("SAPP Client Recv GetDoNotDisturbResponse (" + message.getLogString() + ")");
	}	
	 
	
	///////////////////////////////////////////////////////////////////////////////////////
	// 이벤트 메세지 리스너
	///////////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public void accept(ServiceInitiatedEvent message) {
		// Events are unsolicited, so the event handlers never touch the pending invoke map. Each
		// records the event's invoke ID as current and stores the event as the phone's new state.
		// The phone is found by the monitor cross-reference ID bound in
		// accept(MonitorStartResponse). An event for a phone not in the table is only logged,
		// using a device ID from the event itself.
		logger.trace(getClass() + ".accept(ServiceInitiatedEvent message)");
		UserIPPhoneInfoTable ipphoneInfoTable = UserIPPhoneInfoTable.getInstance();
		
		int invokeID = Integer.parseInt(message.getInvokeID().trim());
		String monitorCrossRefID = message.getMonitorCrossRefID();
		try {
			sappSession.setCurrentInvokeID(invokeID);
			UserIPPhoneInfo ipphoneInfo = ipphoneInfoTable.getUserIPPhoneInfoByRefID(monitorCrossRefID);
			if(ipphoneInfo != null && ipphoneInfo instanceof SAPPUserIPPhoneInfo) {
				((SAPPUserIPPhoneInfo)ipphoneInfo).setPhoneState(SAPPUserIPPhoneInfo.PhoneState.serviceInitiated, message);
			}else {
				logger.error("has not ipphone info : "+ message.getInitiatedConnection().getDeviceID());
			}			
		} catch (InterruptedException e) {
			logger.error(e);
		}
		logger.debug("SAPP Client Recv ServiceInitiatedEvent (" + message.getLogString() + ")");
	}
	
	/**
	 * Same lookup as above; the event is stored as originated state, and the error log names the
	 * originating connection's device.
	 */
	@Override
	public void accept(OriginatedEvent message) {
		logger.trace(getClass() + ".accept(OriginatedEvent message)");
		UserIPPhoneInfoTable ipphoneInfoTable = UserIPPhoneInfoTable.getInstance();
		
		int invokeID = Integer.parseInt(message.getInvokeID().trim());
		String monitorCrossRefID = message.getMonitorCrossRefID();
		try {
			sappSession.setCurrentInvokeID(invokeID);
			UserIPPhoneInfo ipphoneInfo = ipphoneInfoTable.getUserIPPhoneInfoByRefID(monitorCrossRefID);
			if(ipphoneInfo != null && ipphoneInfo instanceof SAPPUserIPPhoneInfo) {
				((SAPPUserIPPhoneInfo)ipphoneInfo).setPhoneState(SAPPUserIPPhoneInfo.PhoneState.originated, message);
			}else {
				logger.error("has not ipphone info : "+ message.getOriginatedConnection().getDeviceID());
			}

		} catch (InterruptedException e) {
			logger.error(e);
		}
		logger.debug("SAPP Client Recv OriginatedEvent (" + message.getLogString() + ")");
	}
	
	/**
	 * The stored DeliveredEvent is what pickupCall later reads the call ID from. This state must
	 * therefore hold the DeliveredEvent object itself, not a copy of another type.
	 */
	@Override
	public void accept(DeliveredEvent message) {
		logger.trace(getClass() + ".accept(DeliveredEvent message)");
		UserIPPhoneInfoTable ipphoneInfoTable = UserIPPhoneInfoTable.getInstance();
		
		int invokeID = Integer.parseInt(message.getInvokeID().trim());
		String monitorCrossRefID = message.getMonitorCrossRefID();
		try {
			sappSession.setCurrentInvokeID(invokeID);
			UserIPPhoneInfo ipphoneInfo = ipphoneInfoTable.getUserIPPhoneInfoByRefID(monitorCrossRefID);
			if(ipphoneInfo != null && ipphoneInfo instanceof SAPPUserIPPhoneInfo) {
				((SAPPUserIPPhoneInfo)ipphoneInfo).setPhoneState(SAPPUserIPPhoneInfo.PhoneState.delivered, message);
			}else {
				logger.error("has not ipphone info : "+ message.getConnection().getDeviceID());
			}

		} catch (InterruptedException e) {
			logger.error(e);
		}
		logger.debug("SAPP Client Recv DeliveredEvent (" + message.getLogString() + ")");
	} 
	
	/**
	 * Stored as connectionCleared state. The error log names the device of the dropped connection.
	 */
	@Override
	public void accept(ConnectionClearedEvent message){
		logger.trace(getClass() + ".accept(ConnectionClearedEvent message)");
		UserIPPhoneInfoTable ipphoneInfoTable = UserIPPhoneInfoTable.getInstance();
		
		int invokeID = Integer.parseInt(message.getInvokeID().trim());
		String monitorCrossRefID = message.getMonitorCrossRefID();
		try {
			sappSession.setCurrentInvokeID(invokeID);
			UserIPPhoneInfo ipphoneInfo = ipphoneInfoTable.getUserIPPhoneInfoByRefID(monitorCrossRefID);
			if(ipphoneInfo != null && ipphoneInfo instanceof SAPPUserIPPhoneInfo) {				
				((SAPPUserIPPhoneInfo)ipphoneInfo).setPhoneState(SAPPUserIPPhoneInfo.PhoneState.connectionCleared, message);
			}else {
				logger.error("has not ipphone info : "+ message.getDroppedConnection().getDeviceID());
			}

		} catch (InterruptedException e) {
			logger.error(e);
		}
		logger.debug("SAPP Client Recv ConnectionClearedEvent (" + message.getLogString() + ")");		
	}
	
	/**
	 * Stored as established state. The error log names the device of the established connection.
	 */
	@Override
	public void accept(EstablishedEvent message){
		logger.trace(getClass() + ".accept(EstablishedEvent message)");
		UserIPPhoneInfoTable ipphoneInfoTable = UserIPPhoneInfoTable.getInstance();
		
		int invokeID = Integer.parseInt(message.getInvokeID().trim());
		String monitorCrossRefID = message.getMonitorCrossRefID();
		try {
			sappSession.setCurrentInvokeID(invokeID);
			UserIPPhoneInfo ipphoneInfo = ipphoneInfoTable.getUserIPPhoneInfoByRefID(monitorCrossRefID);
			if(ipphoneInfo != null && ipphoneInfo instanceof SAPPUserIPPhoneInfo) {				
				((SAPPUserIPPhoneInfo)ipphoneInfo).setPhoneState(SAPPUserIPPhoneInfo.PhoneState.established, message);
			}else {
				logger.error("has not ipphone info : "+ message.getEstablishedConnection().getDeviceID());
			}

		} catch (InterruptedException e) {
			logger.error(e);
		}
		logger.debug("SAPP Client Recv EstablishedEvent (" + message.getLogString() + ")");		
	}
	
	/**
	 * Stored as diverted state. The error log uses the event's connection device.
	 */
	@Override
	public void accept(DivertedEvent message){
		logger.trace(getClass() + ".accept(DivertedEvent message)");
		UserIPPhoneInfoTable ipphoneInfoTable = UserIPPhoneInfoTable.getInstance();
		
		int invokeID = Integer.parseInt(message.getInvokeID().trim());
		String monitorCrossRefID = message.getMonitorCrossRefID();
		try {
			sappSession.setCurrentInvokeID(invokeID);
			UserIPPhoneInfo ipphoneInfo = ipphoneInfoTable.getUserIPPhoneInfoByRefID(monitorCrossRefID);
			if(ipphoneInfo != null && ipphoneInfo instanceof SAPPUserIPPhoneInfo) {				
				((SAPPUserIPPhoneInfo)ipphoneInfo).setPhoneState(SAPPUserIPPhoneInfo.PhoneState.diverted, message);
			}else {
				logger.error("has not ipphone info : "+ message.getConnection().getDeviceID());
			}

		} catch (InterruptedException e) {
			logger.error(e);
		}
		logger.debug("SAPP Client Recv DivertedEvent (" + message.getLogString() + ")");		
	}
	
	/**
	 * Stored as held state; it is the event counterpart of the HoldCallResponse that ends
	 * sendHoldCall.
	 */
	@Override
	public void accept(HeldEvent message){
		logger.trace(getClass() + ".accept(HeldEvent message)");
		UserIPPhoneInfoTable ipphoneInfoTable = UserIPPhoneInfoTable.getInstance();
		
		int invokeID = Integer.parseInt(message.getInvokeID().trim());
		String monitorCrossRefID = message.getMonitorCrossRefID();
		try {
			sappSession.setCurrentInvokeID(invokeID);
			UserIPPhoneInfo ipphoneInfo = ipphoneInfoTable.getUserIPPhoneInfoByRefID(monitorCrossRefID);
			if(ipphoneInfo != null && ipphoneInfo instanceof SAPPUserIPPhoneInfo) {				
				((SAPPUserIPPhoneInfo)ipphoneInfo).setPhoneState(SAPPUserIPPhoneInfo.PhoneState.held, message);
			}else {
				logger.error("has not ipphone info : "+ message.getHeldConnection().getDeviceID());
			}

		} catch (InterruptedException e) {
			logger.error(e);
		}
		logger.debug("SAPP Client Recv HeldEvent (" + message.getLogString() + ")");
	}
	
	/**
	 * Stored as retrieved state. The error log names the device of the retrieved connection.
	 */
	@Override
	public void accept(RetrievedEvent message){
		logger.trace(getClass() + ".accept(RetrievedEvent message)");
		UserIPPhoneInfoTable ipphoneInfoTable = UserIPPhoneInfoTable.getInstance();
		
		int invokeID = Integer.parseInt(message.getInvokeID().trim());
		String monitorCrossRefID = message.getMonitorCrossRefID();
		try {
			sappSession.setCurrentInvokeID(invokeID);
			UserIPPhoneInfo ipphoneInfo = ipphoneInfoTable.getUserIPPhoneInfoByRefID(monitorCrossRefID);
			if(ipphoneInfo != null && ipphoneInfo instanceof SAPPUserIPPhoneInfo) {				
				((SAPPUserIPPhoneInfo)ipphoneInfo).setPhoneState(SAPPUserIPPhoneInfo.PhoneState.retrieved, message);
			}else {
				logger.error("has not ipphone info : "+ message.getRetrievedConnection().getDeviceID());
			}

		} catch (InterruptedException e) {
			logger.error(e);
		}
		logger.debug("SAPP Client Recv RetrievedEvent (" + message.getLogString() + ")");		
	}	
	
	/**
	 * Stored as transfered state. The error log names the device of the primary old call.
	 */
	@Override
	public void accept(TransferedEvent message){
		logger.trace(getClass() + ".accept(TransferedEvent message)");
		UserIPPhoneInfoTable ipphoneInfoTable = UserIPPhoneInfoTable.getInstance();
		
		int invokeID = Integer.parseInt(message.getInvokeID().trim());
		String monitorCrossRefID = message.getMonitorCrossRefID();
		try {
			sappSession.setCurrentInvokeID(invokeID);
			UserIPPhoneInfo ipphoneInfo = ipphoneInfoTable.getUserIPPhoneInfoByRefID(monitorCrossRefID);
			if(ipphoneInfo != null && ipphoneInfo instanceof SAPPUserIPPhoneInfo) {				
				((SAPPUserIPPhoneInfo)ipphoneInfo).setPhoneState(SAPPUserIPPhoneInfo.PhoneState.transfered, message);
			}else {
				logger.error("has not ipphone info : "+ message.getPrimaryOldCall().getDeviceID());
			}

		} catch (InterruptedException e) {
			logger.error(e);
		}
		logger.debug("SAPP Client Recv TransferedEvent (" + message.getLogString() + ")");		
	}
	
	/**
	 * Stored as forwarding state. The error log uses the event's device identifier rather than a
	 * connection's device ID.
	 */
	@Override
	public void accept(ForwardingEvent message){
		logger.trace(getClass() + ".accept(ForwardingEvent message)");
		UserIPPhoneInfoTable ipphoneInfoTable = UserIPPhoneInfoTable.getInstance();
		
		int invokeID = Integer.parseInt(message.getInvokeID().trim());
		String monitorCrossRefID = message.getMonitorCrossRefID();
		try {
			sappSession.setCurrentInvokeID(invokeID);
			UserIPPhoneInfo ipphoneInfo = ipphoneInfoTable.getUserIPPhoneInfoByRefID(monitorCrossRefID);
			if(ipphoneInfo != null && ipphoneInfo instanceof SAPPUserIPPhoneInfo) {				
				((SAPPUserIPPhoneInfo)ipphoneInfo).setPhoneState(SAPPUserIPPhoneInfo.PhoneState.forwarding, message);
			}else {
				logger.error("has not ipphone info : "+ message.getDevice().getDeviceIdentifier());
			}

		} catch (InterruptedException e) {
			logger.error(e);
		}
	}	
	
	
	/**
	 * Stored as doNotDisturb state. As with forwarding, the error log uses the device identifier.
	 */
	@Override
	public void accept(DoNotDisturbEvent message){
		logger.trace(getClass() + ".accept(DoNotDisturbEvent message)");
		UserIPPhoneInfoTable ipphoneInfoTable = UserIPPhoneInfoTable.getInstance();
		
		int invokeID = Integer.parseInt(message.getInvokeID().trim());
		String monitorCrossRefID = message.getMonitorCrossRefID();
		try {
			sappSession.setCurrentInvokeID(invokeID);
			UserIPPhoneInfo ipphoneInfo = ipphoneInfoTable.getUserIPPhoneInfoByRefID(monitorCrossRefID);
			if(ipphoneInfo != null && ipphoneInfo instanceof SAPPUserIPPhoneInfo) {				
				((SAPPUserIPPhoneInfo)ipphoneInfo).setPhoneState(SAPPUserIPPhoneInfo.PhoneState.doNotDisturb, message);
			}else {
				logger.error("has not ipphone info : "+ message.getDevice().getDeviceIdentifier());
			}

		} catch (InterruptedException e) {
			logger.error(e);
		}
		logger.debug("SAPP Client Recv DoNotDisturbEvent (" + message.getLogString() + ")");
	}	
	
	/**
	 * Stored as failed state. The error log names the device of the failed connection.
	 */
	@Override
	public void accept(FailedEvent message){
		logger.trace(getClass() + ".accept(FailedEvent message)");
		UserIPPhoneInfoTable ipphoneInfoTable = UserIPPhoneInfoTable.getInstance();
		
		int invokeID = Integer.parseInt(message.getInvokeID().trim());
		String monitorCrossRefID = message.getMonitorCrossRefID();
		try {
			sappSession.setCurrentInvokeID(invokeID);
			UserIPPhoneInfo ipphoneInfo = ipphoneInfoTable.getUserIPPhoneInfoByRefID(monitorCrossRefID);
			if(ipphoneInfo != null && ipphoneInfo instanceof SAPPUserIPPhoneInfo) {				
				((SAPPUserIPPhoneInfo)ipphoneInfo).setPhoneState(SAPPUserIPPhoneInfo.PhoneState.failed, message);
			}else {
				logger.error("has not ipphone info : "+ message.getFailedConnection().getDeviceID());
			}

		} catch (InterruptedException e) {
			logger.error(e);
		}
		logger.debug("SAPP Client Recv FailedEvent (" + message.getLogString() + ")");		
	}
	
	/**
	 * A Fault ends the matching wait just like a positive reply does: the entry is removed, so the
	 * sender returns normally and learns nothing of the failure beyond this error log.
	 */
	@Override
	public void accept(Fault message) {
		logger.trace(getClass() + ".accept(Fault message)");
		int invokeID = Integer.parseInt(message.getInvokeID().trim());
		try {
			sappSession.setCurrentInvokeID(invokeID);
			sappSession.removeInvokeSession(invokeID);
		} catch (InterruptedException e) {
			logger.error(e);
		}
		logger.error("SAPP Client Recv Fault (" + message.getLogString() + ")");
	}
	
	/**
	 * Removes the pending entry so its sender stops waiting. Unlike the other handlers, it leaves
	 * the current invoke ID unchanged.
	 */
	@Override
	public void accept(UnkownedMessageWithSOAP message){
		logger.trace(getClass() + ".accept(UnkownedMessageWithSOAP message)");
		int invokeID = Integer.parseInt(message.getInvokeID().trim());
		try {
			sappSession.removeInvokeSession(invokeID);
		} catch (InterruptedException e) {
			logger.error(e);
		}
		logger.error("unkowned message with soap (" + message.getLogString() + ")");
	}
	
	/**
	 * No invoke ID is read here, so nothing is removed. A sender whose reply arrives in this form
	 * keeps polling and resending.
	 */
	@Override
	public void accept(UnkownedMessageWithoutSOAP message){
		logger.trace(getClass() + ".accept(UnkownedMessageWithoutSOAP message)");
		logger.error("unkowned message without soap");
	}	
	
	/**
	 * Only logged; no session state changes.
	 */
	@Override
	public void accept(UnkownedMessage message){
		logger.trace(getClass() + ".accept(UnkownedMessage message)");
		logger.error("unkowned message");
	}		

	/**
	 * Returns the same singleton whose PBX name the constructor set.
	 */
	@Override
	protected SendingThreadTable getSendThreadTable() {
		return SAPPSendingThreadTable.getInstance();
	}

	@Override
	protected void onConnect() {
		logger.debug("==============" + "SAPP Client Connect" + "==============");
	}

	/**
	 * Called by the base class for each incoming message. messageParse reads one message from the
	 * connection, and that message's processMessage calls back the accept overload for its type.
	 * Read and disconnect exceptions propagate to the base class. Replies reach sappSession
	 * through these handlers, so a send method called from inside an accept handler would block
	 * the thread that has to deliver its reply.
	 */
	@Override
	protected void processMessage(TCPClient tcpClient)
			throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		SAPPRecvMessage message = SAPPRecvMessage.messageParse(tcpClient);
		message.processMessage(this);		
	}

	/**
	 * Blocks until the start reply stores a session ID; there is no timeout.
	 */
	@Override
	public void startService() throws InterruptedException {
		sendStartApplicationSession();		
	}

	/**
	 * Blocks until the stop reply is handled.
	 */
	@Override
	public void stopService() throws InterruptedException {
		sendStopApplictionSession();		
	}

	/**
	 * This hook and the plain ones below each forward to the matching send method and block in the
	 * same way. pickupCall and reconnectCall add their own argument handling.
	 */
	@Override
	public void startMonitor(String ipphoneNumber) throws InterruptedException {
		sendMonitorStart(ipphoneNumber);		
	}

	@Override
	public void stopMonitor(String ipphoneNumber) throws InterruptedException {
		sendMonitorStop(ipphoneNumber);		
	}

	@Override
	public void makeCall(String deviceNumber, String destNumber) throws InterruptedException {
		sendMakeCall(deviceNumber, destNumber);		
	}

	/**
	 * This is the one hook whose wait never times out and never resends, because sendAnswerCall
	 * uses waitResponseNotRetry.
	 */
	@Override
	public void answerCall(String callID, String ipphoneNumber) throws InterruptedException {
		sendAnswerCall(callID, ipphoneNumber);		
	}

	@Override
	public void clearCall(String callID, String ipphoneNumber) throws InterruptedException {
		sendClearConnection(callID, ipphoneNumber);
	}

	@Override
	public void holdCall(String callID, String ipphoneNumber) throws InterruptedException {
		sendHoldCall(callID, ipphoneNumber);		
	}

	/**
	 * Picks up a call ringing at another phone. It acts only when pickupNumber's recorded state is
	 * delivered, taking the call ID from the stored DeliveredEvent's connection. For any other
	 * state, or an unknown phone, it returns without sending. Example: if "2002" last saw a
	 * DeliveredEvent for call "15", pickupCall("2002", "2001") sends DirectedPickupCall("15",
	 * "2002", "2001").
	 */
	@Override
	public void pickupCall(String pickupNumber, String ipphoneNumber) throws InterruptedException {
		UserIPPhoneInfoTable ipphoneInfoTable = UserIPPhoneInfoTable.getInstance();
		UserIPPhoneInfo ipphoneInfo = ipphoneInfoTable.getUserIPPhoneInfo(pickupNumber + "@" + pbxName);
		
		if(ipphoneInfo != null && ipphoneInfo instanceof SAPPUserIPPhoneInfo) {
			SAPPUserIPPhoneInfo.IPPhoneState ipphoneState = ((SAPPUserIPPhoneInfo)ipphoneInfo).getPhoneState();
			if(ipphoneState != null && ipphoneState.getPhoneState() == SAPPUserIPPhoneInfo.PhoneState.delivered) {
				// The cast holds because, in this class, accept(DeliveredEvent) is what stores the
				// delivered state, with the event as its message.
				String callID = ((DeliveredEvent)ipphoneState.getStateMessage()).getConnection().getCallID();
				sendDirectedPickupCall(callID, pickupNumber, ipphoneNumber);
			}
		}		
	}

	@Override
	public void retrieveCall(String callID, String ipphoneNumber) throws InterruptedException {
		sendRetrieveCall(callID, ipphoneNumber);		
	}

	@Override
	public void signleStepTransferCall(String callID, String ipphoneNumber, String transferredTo) throws InterruptedException {
		sendSingleStepTransferCall(callID, ipphoneNumber, transferredTo);
	}

	@Override
	public void deflectCall(String callID, String ipphoneNumber, String newDestNumber) throws InterruptedException {
		sendDeflectCall(callID, ipphoneNumber, newDestNumber);
	}

	@Override
	public void consultationCall(String callID, String ipphoneNumber, String consultedDevice) throws InterruptedException {
		sendConsultationCall(callID, ipphoneNumber, consultedDevice);		
	}

	/**
	 * The single ipphoneNumber is passed as both the current call's device and the held call's
	 * device, so both calls are taken to be on the same phone.
	 */
	@Override
	public void reconnectCall(String callID, String ipphoneNumber, String heldCallCallID) throws InterruptedException {
		sendReconnectCall(callID, ipphoneNumber,heldCallCallID,ipphoneNumber);		
	}

	@Override
	public void setDND(String deviceNumber, boolean doNotDistrubOn) throws InterruptedException {
		sendSetDoNotDisturb(deviceNumber, doNotDistrubOn);		
	}

	@Override
	public void setFWD(String deviceNumber, boolean activateForward, String forwardDN) throws InterruptedException {
		sendSetForwarding(deviceNumber, activateForward, forwardDN);		
	}

	@Override
	public void getDND(String deviceNumber) throws InterruptedException {
		sendGetDoNotDisturb(deviceNumber);		
	}

	@Override
	public void getFWD(String deviceNumber) throws InterruptedException {
		sendGetForwarding(deviceNumber);		
	}

	/**
	 * Empty: this runner adds no behaviour to this base-class hook.
	 */
	@Override
	protected void retryCountIs5() {
	}

}
