/*
 * Connects this program to a Samsung PBX. It turns the base runner's phone operations into
 * outgoing messages, and each received message into state on the shared UserIPPhoneInfoTable. On
 * the receive side, processMessage parses one message and hands it back to the accept overload for
 * its type. Five request kinds are paired with their responses through the per-PBX
 * SamsungPBXSession: MonitorStart, MonitorStop, GetMonitors, GetDoNotDisturb and GetForwarding.
 * The sender stores the request as the session's last one of its kind, sends it, and polls once a
 * second until the matching accept handler removes it. The handler reads that pending request to
 * learn which phone the response belongs to. Call-control commands are sent without waiting, and
 * their responses are only logged. Events reach a phone only through the monitor cross reference
 * ID stored when its MonitorStartResponse arrives, so a phone's monitor must be started before its
 * events are recorded.
 */
package belrolia.messager.client.pbx.samsung;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.pbx.PBXClientRunner;
import belrolia.messager.client.pbx.observer.UserIPPhoneInfo;
import belrolia.messager.client.pbx.samsung.message.SamsungPBXRecvMessage;
import belrolia.messager.client.pbx.samsung.message.recv.AnswerCallResponse;
import belrolia.messager.client.pbx.samsung.message.recv.BridgedEvent;
import belrolia.messager.client.pbx.samsung.message.recv.CallClearedEvent;
import belrolia.messager.client.pbx.samsung.message.recv.ClearConnectionResponse;
import belrolia.messager.client.pbx.samsung.message.recv.ConferencedEvent;
import belrolia.messager.client.pbx.samsung.message.recv.ConnectionClearedEvent;
import belrolia.messager.client.pbx.samsung.message.recv.ConsultationCallResponse;
import belrolia.messager.client.pbx.samsung.message.recv.DeliveredEvent;
import belrolia.messager.client.pbx.samsung.message.recv.DigitsDialedEvent;
import belrolia.messager.client.pbx.samsung.message.recv.DirectedPickupCallResponse;
import belrolia.messager.client.pbx.samsung.message.recv.DivertedEvent;
import belrolia.messager.client.pbx.samsung.message.recv.DoNotDisturbEvent;
import belrolia.messager.client.pbx.samsung.message.recv.EstablishedEvent;
import belrolia.messager.client.pbx.samsung.message.recv.FailedEvent;
import belrolia.messager.client.pbx.samsung.message.recv.ForwardingEvent;
import belrolia.messager.client.pbx.samsung.message.recv.GetDoNotDisturbResponse;
import belrolia.messager.client.pbx.samsung.message.recv.GetForwardingResponse;
import belrolia.messager.client.pbx.samsung.message.recv.GetMonitorsResponse;
import belrolia.messager.client.pbx.samsung.message.recv.HeldEvent;
import belrolia.messager.client.pbx.samsung.message.recv.HoldCallResponse;
import belrolia.messager.client.pbx.samsung.message.recv.MakeCallResponse;
import belrolia.messager.client.pbx.samsung.message.recv.MonitorStartResponse;
import belrolia.messager.client.pbx.samsung.message.recv.MonitorStopResponse;
import belrolia.messager.client.pbx.samsung.message.recv.NetworkCapabilitiesChangedEvent;
import belrolia.messager.client.pbx.samsung.message.recv.NetworkReachedEvent;
import belrolia.messager.client.pbx.samsung.message.recv.OfferedEvent;
import belrolia.messager.client.pbx.samsung.message.recv.OriginatedEvent;
import belrolia.messager.client.pbx.samsung.message.recv.QueuedEvent;
import belrolia.messager.client.pbx.samsung.message.recv.ReconnectCallResponse;
import belrolia.messager.client.pbx.samsung.message.recv.RetrieveCallResponse;
import belrolia.messager.client.pbx.samsung.message.recv.RetrievedEvent;
import belrolia.messager.client.pbx.samsung.message.recv.ServiceInitiatedEvent;
import belrolia.messager.client.pbx.samsung.message.recv.SetDoNotDisturbResponse;
import belrolia.messager.client.pbx.samsung.message.recv.SetForwardingResponse;
import belrolia.messager.client.pbx.samsung.message.recv.SingleStepTransferCallResponse;
import belrolia.messager.client.pbx.samsung.message.recv.TransferredEvent;
import belrolia.messager.client.pbx.samsung.message.recv.UnkownedMessage;
import belrolia.messager.client.pbx.samsung.message.send.AnswerCall;
import belrolia.messager.client.pbx.samsung.message.send.ClearConnection;
import belrolia.messager.client.pbx.samsung.message.send.ConsultationCall;
import belrolia.messager.client.pbx.samsung.message.send.DirectedPickupCall;
import belrolia.messager.client.pbx.samsung.message.send.GetDoNotDisturb;
import belrolia.messager.client.pbx.samsung.message.send.GetForwarding;
import belrolia.messager.client.pbx.samsung.message.send.GetMonitors;
import belrolia.messager.client.pbx.samsung.message.send.HoldCall;
import belrolia.messager.client.pbx.samsung.message.send.MakeCall;
import belrolia.messager.client.pbx.samsung.message.send.MonitorStart;
import belrolia.messager.client.pbx.samsung.message.send.MonitorStop;
import belrolia.messager.client.pbx.samsung.message.send.ReconnectCall;
import belrolia.messager.client.pbx.samsung.message.send.RetrieveCall;
import belrolia.messager.client.pbx.samsung.message.send.SetDoNotDisturb;
import belrolia.messager.client.pbx.samsung.message.send.SetForwarding;
import belrolia.messager.client.pbx.samsung.message.send.SingleStepTransferCall;
import belrolia.messager.client.pbx.samsung.session.SamsungPBXSession;
import belrolia.messager.client.pbx.samsung.session.SamsungPBXSessionTable;
import belrolia.messager.client.pbx.samsung.struct.SamsungPBXUserIPPhoneInfo;
import belrolia.messager.client.pbx.struct.UserIPPhoneInfoTable;
import belrolia.messager.client.sender.SendingThreadTable;
import belrolia.messager.client.sender.pbx.samsung_pbx.SamsungPBXSendingThreadTable;

/**
 * Implements SamsungPBXMessageAcceptor so that a parsed SamsungPBXRecvMessage can call back the
 * accept overload for its concrete type. It overrides the base hooks processMessage, onConnect and
 * getSendThreadTable. It uses the inherited logger, pbxName and sendingMessage.
 */
public class SamsungPBXClientRunner extends PBXClientRunner implements
		SamsungPBXMessageAcceptor {
	/**
	 * Per-PBX session that holds the last pending request of each paired kind. Send methods write
	 * to it and the matching accept handlers read and clear it. Because a sender sleeps until a
	 * handler clears its entry, that handler has to run on a thread other than the waiting sender,
	 * or the wait never ends.
	 */
	private SamsungPBXSession samsungPBXSession;

	/**
	 * Asks the shared SamsungPBXSessionTable for the session of pbxName, then gives pbxName to the
	 * shared SamsungPBXSendingThreadTable.
	 */
	public SamsungPBXClientRunner(String pbxName, String host, int port) {
		super(pbxName, host, port);

		SamsungPBXSessionTable sessionTable = SamsungPBXSessionTable
				.getInstance();
		try {
			this.samsungPBXSession = sessionTable.makeSession(pbxName);
		} catch (InterruptedException e) {
			this.logger.error(e);
		}

		SamsungPBXSendingThreadTable sendingThreadTable = SamsungPBXSendingThreadTable
				.getInstance();
		// The sending thread table is reached through getInstance, the same instance that
		// getSendThreadTable returns, so this is where that instance learns which PBX it serves.
		sendingThreadTable.setPBXName(pbxName);
	}

	/**
	 * Waits while the session's last MonitorStart is still the one for ipPhoneNumber, until its
	 * response frees the slot; the name says there is no retry, and the message is never re-sent
	 * from here.
	 */
	private boolean waitMonitorStartResponseNotRetry(String ipPhoneNumber)
			throws InterruptedException {
		// result is set to true once the loop ends, so this method only ever returns true. The
		// callers that break on its result therefore leave their send loops after a single send.
		boolean result = false;
		int waitCount = 0;

		// The pending message is read again after each sleep, because only
		// accept(MonitorStartResponse) removes it and that runs elsewhere.
		MonitorStart sendedMessage = this.samsungPBXSession
				.getLastMonitorStartSessionMessage();
		// Loops until the session's last MonitorStart message no longer refers to ipPhoneNumber.
		// There is no upper bound on the wait: each pass sleeps 1000 ms, so after 30 passes about 30 seconds
		// have gone by. waitCount is only logged.
		while (sendedMessage != null
				&& sendedMessage.getDeviceObject().equals(
						ipPhoneNumber)) {
			this.logger.debug("waitCount : " + waitCount);
			Thread.sleep(1000);
			waitCount++;

			sendedMessage = this.samsungPBXSession
					.getLastMonitorStartSessionMessage();
		}

		result = true;

		return result;
	}

	/**
	 * Blocks the caller while the session's pending MonitorStop carries monitorRefID, polling
	 * every 1000 ms with no timeout. It ends once the last MonitorStop is null or has another ref
	 * ID, and it always returns true.
	 */
	private boolean waitMonitorStopResponseNotRetry(String monitorRefID)
			throws InterruptedException {
		boolean result = false;
		int waitCount = 0;

		MonitorStop sendedMessage = this.samsungPBXSession
				.getLastMonitorStopSessionMessage();
		// The match is on the monitor cross reference ID, the key sendMonitorStop stored the
		// message under, not on a phone number.
		while (sendedMessage != null
				&& sendedMessage.getMonitorCrossRefID().equals(monitorRefID)) {
			this.logger.debug("waitCount : " + waitCount);
			Thread.sleep(1000);
			waitCount++;

			sendedMessage = this.samsungPBXSession
					.getLastMonitorStopSessionMessage();
		}

		result = true;

		return result;
	}

	/**
	 * GetMonitors carries no key, so the wait lasts while any last GetMonitors message is held.
	 */
	private boolean waitGetMonitorsResponse() throws InterruptedException {
		boolean result = false;
		int waitCount = 0;

		GetMonitors sendedMessage = this.samsungPBXSession
				.getLastGetMonitorsSessionMessage();
		// No key is compared, so the wait lasts until accept(GetMonitorsResponse) clears the
		// single stored GetMonitors.
		while (sendedMessage != null) {
			this.logger.debug("waitCount : " + waitCount);
			Thread.sleep(1000);
			waitCount++;

			sendedMessage = this.samsungPBXSession
					.getLastGetMonitorsSessionMessage();
		}

		result = true;

		return result;
	}

	/**
	 * Waits while the session's last GetDoNotDisturb targets ipphoneNumber. Like the other waits,
	 * it has no timeout.
	 */
	private boolean waitGetDoNotDisturbResponseNotRetry(String ipphoneNumber)
			throws InterruptedException {
		boolean result = false;
		int waitCount = 0;

		GetDoNotDisturb sendedMessage = this.samsungPBXSession
				.getLastGetDoNotDisturbSessionMessage();
		// For example, after sendGetDoNotDisturb("2001") the loop keeps sleeping while the last
		// GetDoNotDisturb has device ID "2001". It stops once accept(GetDoNotDisturbResponse) has
		// removed it.
		while (sendedMessage != null
				&& sendedMessage.getDeviceID().equals(ipphoneNumber)) {
			this.logger.debug("waitCount : " + waitCount);
			Thread.sleep(1000);
			waitCount++;

			sendedMessage = this.samsungPBXSession
					.getLastGetDoNotDisturbSessionMessage();
		}

		result = true;

		return result;
	}

	/**
	 * Waits while the session's last GetForwarding targets ipphoneNumber, with no timeout.
	 */
	private boolean waitGetForwardingResponseNotRetry(String ipphoneNumber)
			throws InterruptedException {
		boolean result = false;
		int waitCount = 0;

		GetForwarding sendedMessage = this.samsungPBXSession
				.getLastGetForwardingSessionMessage();
		// Same device-ID match as the DoNotDisturb wait; accept(GetForwardingResponse) is what
		// ends it.
		while (sendedMessage != null
				&& sendedMessage.getDeviceID().equals(ipphoneNumber)) {
			this.logger.debug("waitCount : " + waitCount);
			Thread.sleep(1000);
			waitCount++;

			sendedMessage = this.samsungPBXSession
					.getLastGetForwardingSessionMessage();
		}

		result = true;

		return result;
	}

	/**
	 * Sends a MonitorStart for ipPhoneNumber and blocks until the PBX has answered it. When
	 * makeLastMonitorStartSession returns false, another MonitorStart is still pending, so nothing
	 * is sent and the loop sleeps 1000 ms before asking again. The same message object is reused
	 * on each attempt. Because the wait always returns true, the message goes out at most once per
	 * call.
	 */
	public void sendMonitorStart(String ipPhoneNumber)
			throws InterruptedException {
		MonitorStart message = new MonitorStart(ipPhoneNumber);

		while (true) {
			// Registration comes before sendingMessage so the pending MonitorStart is in place
			// before any response can arrive. Otherwise accept(MonitorStartResponse) would find no
			// request and could not tell which phone the cross ref ID belongs to.
			boolean result = this.samsungPBXSession
					.makeLastMonitorStartSession(ipPhoneNumber, message);
			if (result == true) {
				sendingMessage(message);
				this.logger.debug("Samsung PBX Client Send MonitorStart (deviceObject : "
						+ message.getDeviceObject() + ")");

				if (waitMonitorStartResponseNotRetry(ipPhoneNumber)) {
					break;
				}
			} else {
				this.logger
						.debug("wait MonitorStartResponse for MonitorStart before this message");
				Thread.sleep(1000);
			}
		}
	}

	/**
	 * Same register, send and wait pattern as sendMonitorStart, keyed by the monitor cross
	 * reference ID instead of a phone number. It returns once accept(MonitorStopResponse) has
	 * cleared the pending stop.
	 */
	public void sendMonitorStop(String monitorRefID)
			throws InterruptedException {
		MonitorStop message = new MonitorStop(monitorRefID);

		while (true) {
			boolean result = this.samsungPBXSession
					.makeLastMonitorStopSession(monitorRefID, message);
			if (result == true) {
				sendingMessage(message);
				this.logger.debug("Samsung PBX Client Send MonitorStop (monitorRefID : "
						+ message.getMonitorCrossRefID() + ")");

				if (waitMonitorStopResponseNotRetry(monitorRefID)) {
					break;
				}
			} else {
				this.logger
						.debug("wait MonitorStoptResponse for MonitorStop before This message");
				Thread.sleep(1000);
			}
		}
	}

	/**
	 * Unkeyed form of the pattern. A refusal from the session means a GetMonitors is already
	 * pending, and the call returns only after accept(GetMonitorsResponse) removes the stored one.
	 */
	public void sendGetMonitors() throws InterruptedException {
		GetMonitors message = new GetMonitors();

		while (true) {
			boolean result = this.samsungPBXSession
					.makeLastGetMonitorsSession(message);
			if (result == true) {
				sendingMessage(message);
				this.logger.debug("Samsung PBX Client Send GetMonitors");

				if (waitGetMonitorsResponse()) {
					break;
				}
			} else {
				this.logger
						.debug("wait GetMonitorsResponse for GetMonitors before this message");
				Thread.sleep(1000);
			}
		}
	}

	/**
	 * Call-control sends such as this one do not wait. The message goes straight to sendingMessage
	 * without a session entry, and the matching response handler only logs it. The parameter order
	 * is called then calling, the reverse of makeCall's parameters.
	 */
	public void sendMakeCall(String calledDeviceID, String callingDeviceID) {
		MakeCall message = new MakeCall(calledDeviceID, callingDeviceID);

		sendingMessage(message);
		this.logger.debug("Samsung PBX Client Send MakCall (calledDeviceID : "
				+ message.getCalledDeviceID() + ", callingDeviceID : "
				+ message.getCallingDeviceID() + ")");
	}

	public void sendAnswerCall(String callID, String deviceID) {
		AnswerCall message = new AnswerCall(callID, deviceID);

		sendingMessage(message);
		this.logger.debug("Samsung PBX Client Send AnswerCall (callID : "
				+ message.getCallID() + ", deviceID : " + message.getDeviceID()
				+ ")");
	}

	/**
	 * The PBX's ClearConnectionResponse comes back on the read path later and is only logged; the
	 * call's actual end shows up through ConnectionClearedEvent or CallClearedEvent on the
	 * monitored phone.
	 */
	public void sendClearConnection(String callID, String deviceID) {
		ClearConnection message = new ClearConnection(callID, deviceID);

		sendingMessage(message);
		this.logger.debug("Samsung PBX Client Send ClearConnection (callID : "
				+ message.getCallID() + ", deviceID : "
				+ message.getDeviceID() + ")");
	}

	/**
	 * Returns as soon as the message is handed to sendingMessage. A resulting HeldEvent, if the
	 * PBX sends one, updates the phone's state through accept(HeldEvent).
	 */
	public void sendHoldCall(String callID, String deviceID) {
		HoldCall message = new HoldCall(callID, deviceID);

		sendingMessage(message);
		this.logger.debug("Samsung PBX Client Send HoldCall (callID : "
				+ message.getCallID() + ", deviceID : " + message.getDeviceID()
				+ ")");
	}

	/**
	 * pickedupDeviceID is the ringing phone whose call is taken, and deviceID is the phone taking
	 * it. pickupCall supplies callID from the ringing phone's stored DeliveredEvent.
	 */
	public void sendDirectedPickupCall(String callID, String pickedupDeviceID,
			String deviceID) {
		DirectedPickupCall message = new DirectedPickupCall(callID,
				pickedupDeviceID, deviceID);

		sendingMessage(message);
		this.logger.debug("Samsung PBX Client Send DirectedPickupCall (callID : "
				+ message.getCallID()
				+ ", pickupedDeviceID : "
				+ message.getPickupedDeviceID()
				+ ", requestingDeviceID : "
				+ message.getRequestingDeviceID() + ")");
	}

	public void sendRetrieveCall(String callID, String deviceID) {
		RetrieveCall message = new RetrieveCall(callID, deviceID);

		sendingMessage(message);
		this.logger.debug("Samsung PBX Client Send RetrieveCall (callID : "
				+ message.getCallID() + ", device : " + message.getDeviceID()
				+ ")");
	}

	/**
	 * transferredDevice is the destination the call is moved to. No response is awaited; the
	 * outcome arrives as events on monitored phones.
	 */
	public void sendSingleStepTransferCall(String callID, String deviceID,
			String transferredDevice) {
		SingleStepTransferCall message = new SingleStepTransferCall(callID,
				deviceID, transferredDevice);

		sendingMessage(message);
		this.logger
				.debug("Samsung PBX Client Send SingleStepTransferCall (callID : "
						+ message.getCallID()
						+ ", deviceID : "
						+ message.getDeviceID()
						+ ", transferredDevice : "
						+ message.getTransferredDevice() + ")");
	}

	/**
	 * consultedDevice is the number being consulted while callID stays the current call. The
	 * response is only logged.
	 */
	public void sendConsultationCall(String callID, String deviceID,
			String consultedDevice) {
		ConsultationCall message = new ConsultationCall(callID, deviceID,
				consultedDevice);

		sendingMessage(message);
		this.logger.debug("Samsung PBX Client Send ConsultationCall (callID : "
				+ message.getCallID() + ", deviceID : " + message.getDeviceID()
				+ ", consultedDevice : " + message.getConsultedDevice() + ")");
	}

	/**
	 * Takes two call and device pairs. reconnectCall fills both device IDs with the same phone
	 * number.
	 */
	public void sendReconnectCall(String activeCallID, String activeDeviceID,
			String heldCallID, String heldDeviceID) {
		ReconnectCall message = new ReconnectCall(activeCallID, activeDeviceID,
				heldCallID, heldDeviceID);

		sendingMessage(message);
		this.logger.debug("Samsung PBX Client Send ReconnectCall (activeCallID : "
				+ message.getActiveCallID()
				+ ", activeDeviceID : "
				+ message.getActiveDeviceID()
				+ ", heldCallID : "
				+ message.getHeldCallID()
				+ ", heldDeviceID : " + message.getHeldDeviceID() + ")");
	}

	/**
	 * doNotDisturbOn is passed as text. setDND supplies "true" or "false" from String.valueOf.
	 */
	public void sendSetDoNotDisturb(String deviceID, String doNotDisturbOn) {
		SetDoNotDisturb message = new SetDoNotDisturb(deviceID, doNotDisturbOn);

		sendingMessage(message);
		this.logger.debug("Samsung PBX Client Send SetDoNotDisturb (deviceID : "
				+ message.getDeviceID()
				+ ", doNotDistrubOn : "
				+ message.getDoNotDisturbOn() + ")");
	}

	/**
	 * activateForwarding is text as well, "true" or "false" from setFWD. forwardDN is passed
	 * through unchanged.
	 */
	public void sendSetForwarding(String deviceID, String activateForwarding,
			String forwardDN) {
		SetForwarding message = new SetForwarding(deviceID, activateForwarding,
				forwardDN);

		sendingMessage(message);
		this.logger.debug("Samsung PBX Client Send SetForwarding (deviceID : "
				+ message.getDeviceID()
				+ ", activateForwarding : "
				+ message.getActivateForwarding() + ", forwardDN : "
				+ message.getForwardDN() + ")");
	}

	/**
	 * Blocking query whose answer is not returned here. accept(GetDoNotDisturbResponse) stores it
	 * on the phone's SamsungPBXUserIPPhoneInfo, so callers read it from UserIPPhoneInfoTable after
	 * this returns.
	 */
	public void sendGetDoNotDisturb(String deviceID) throws InterruptedException {
		GetDoNotDisturb message = new GetDoNotDisturb(deviceID);

		while (true) {
			boolean result = this.samsungPBXSession
					.makeLastGetDoNotDisturbSession(deviceID, message);
			if (result == true) {
				sendingMessage(message);
				this.logger.debug("Samsung PBX Client Send GetDoNotDisturb (deviceID : "
						+ message.getDeviceID() + ")");

				if (waitGetDoNotDisturbResponseNotRetry(deviceID)) {
					break;
				}
			} else {
				this.logger
						.debug("wait GetDoNotDisturbResponse for GetDoNotDisturb before this message");
				Thread.sleep(1000);
			}
		}
	}

	/**
	 * Same blocking pattern as sendGetDoNotDisturb. The forwarding answer lands on the phone's
	 * entry through accept(GetForwardingResponse).
	 */
	public void sendGetForwarding(String deviceID) throws InterruptedException {
		GetForwarding message = new GetForwarding(deviceID);

		while (true) {
			boolean result = this.samsungPBXSession
					.makeLastGetForwardingSession(deviceID, message);
			if (result == true) {
				sendingMessage(message);
				this.logger.debug("Samsung PBX Client Send GetForwarding (deviceID : "
						+ message.getDeviceID() + ")");

				if (waitGetForwardingResponseNotRetry(deviceID)) {
					break;
				}
			} else {
				this.logger
						.debug("wait GetForwardingResponse for GetForwarding before this message");
				Thread.sleep(1000);
			}
		}
	}

	/**
	 * The response does not name the phone it answers, so the number comes from the session's
	 * pending MonitorStart. The pairing holds only while that pending message is the request this
	 * response answers.
	 */
	@Override
	public void accept(MonitorStartResponse message) {
		this.logger.trace(this.getClass() + ".accept(MonitorStartResponse message)");

		try {
			MonitorStart sendedMessage = this.samsungPBXSession
					.getLastMonitorStartSessionMessage();

			if (sendedMessage != null) {
				String userIPPhoneNumber = sendedMessage
						.getDeviceObject();
				String monitorCrossRefID = message.getMonitorCrossRefID();

				UserIPPhoneInfoTable userIPPhoneInfoTable = UserIPPhoneInfoTable
						.getInstance();

				// The entry key is "number@pbxName"; for example phone 2001 on PBX "main" gives
				// "2001@main". The monitorCrossRefID passed with it is what every event handler
				// below uses to find this phone again.
				UserIPPhoneInfo userIPPhoneInfo = userIPPhoneInfoTable
						.setUserIPPhoneInfoUsingSamsungPBX(userIPPhoneNumber + "@" + this.pbxName,
								monitorCrossRefID);
				// A missing entry, or one of another PBX type, is logged as an error. The session
				// entry below is still removed, so the waiting sender is released either way.
				if (userIPPhoneInfo == null
						|| !(userIPPhoneInfo instanceof SamsungPBXUserIPPhoneInfo)) {
					this.logger
							.error("has not ipphone info : " + userIPPhoneNumber);
				} else {
					((SamsungPBXUserIPPhoneInfo) userIPPhoneInfo)
							.setPhoneState(SamsungPBXUserIPPhoneInfo.PhoneState.monitorStart,
									message);
				}

				// Removal comes last because it releases the thread waiting in sendMonitorStart.
				// By then the cross ref ID has already been handed to the table, so events for
				// this phone can be routed.
				this.samsungPBXSession.removeMonitorStart(userIPPhoneNumber);
			} else {
				this.logger.error("sended MonitorStart is null");
			}
		} catch (InterruptedException e) {
			this.logger.error(e);
		}

		this.logger.debug("Samsung PBX Client Recv MonitorStartResponse("
				+ message.getLogString() + ")");
	}

	/**
	 * Finds the phone by the ref ID of the pending MonitorStop, not by any field of the response.
	 * It records the monitorStop state, then frees the session entry so sendMonitorStop can
	 * return.
	 */
	@Override
	public void accept(MonitorStopResponse message) {
		this.logger.trace(this.getClass() + ".accept(MonitorStopResponse message)");

		try {
			MonitorStop sendedMessage = this.samsungPBXSession
					.getLastMonitorStopSessionMessage();

			if (sendedMessage != null) {
				String monitorCrossRefID = sendedMessage
						.getMonitorCrossRefID();

				UserIPPhoneInfoTable userIPPhoneInfoTable = UserIPPhoneInfoTable
						.getInstance();

				UserIPPhoneInfo userIPPhoneInfo = userIPPhoneInfoTable
						.getUserIPPhoneInfoByRefID(monitorCrossRefID);
				if (userIPPhoneInfo == null
						|| !(userIPPhoneInfo instanceof SamsungPBXUserIPPhoneInfo)) {
					// Here a missing entry is only a debug message, unlike the error logged for
					// MonitorStart.
					this.logger.debug("has not ipphone info : "
							+ monitorCrossRefID);
				} else {
					((SamsungPBXUserIPPhoneInfo) userIPPhoneInfo)
							.setPhoneState(
									SamsungPBXUserIPPhoneInfo.PhoneState.monitorStop,
									message);
				}

				this.samsungPBXSession.removeMonitorStop(monitorCrossRefID);
			} else {
				this.logger.error("sended MonitorStop is null");
			}
		} catch (InterruptedException e) {
			this.logger.error(e);
		}

		this.logger.debug("Samsung PBX Client Recv MonitorStopResponse("
				+ message.getLogString() + ")");
	}

	/**
	 * Frees the GetMonitors slot, so the next sendGetMonitors can proceed.
	 */
	@Override
	public void accept(GetMonitorsResponse message) {
		this.logger.trace(this.getClass() + ".accept(GetMonitorsResponse message)");

		try {
			GetMonitors sendedMessage = this.samsungPBXSession
					.getLastGetMonitorsSessionMessage();

			if (sendedMessage == null) {
				this.logger.error("sended GetMonitors is null");
			}

			// Removal happens whether or not a GetMonitors was pending. The response content
			// itself is only logged.
			this.samsungPBXSession.removeGetMonitors();
		} catch (InterruptedException e) {
			this.logger.error(e);
		}

		this.logger.debug("Samsung PBX Client Recv GetMonitorsResponse("
				+ message.getLogString() + ")");
	}

	/**
	 * Responses to the fire-and-forget commands, from here through accept(SetForwardingResponse),
	 * are only traced and logged. No state changes and no sender waits on them.
	 */
	@Override
	public void accept(MakeCallResponse message) {
		this.logger.trace(this.getClass() + ".accept(MakeCallResponse message)");

		this.logger.debug("Samsung PBX Client Recv MakeCallResponse("
				+ message.getLogString() + ")");
	}

	@Override
	public void accept(AnswerCallResponse message) {
		this.logger.trace(this.getClass() + ".accept(AnswerCallResponse message)");
		
		this.logger.debug("Samsung PBX Client Recv AnswerCallResponse("
				+ message.getLogString() + ")");
	}

	@Override
	public void accept(ClearConnectionResponse message) {
		this.logger.trace(this.getClass() + ".accept(ClearConnectionResponse message)");

		this.logger
				.debug("Samsung PBX Client Recv ClearConnectionResponse("
						+ message.getLogString() + ")");
	}

	@Override
	public void accept(HoldCallResponse message) {
		this.logger.trace(this.getClass() + ".accept(HoldCallResponse message)");

		this.logger.debug("Samsung PBX Client Recv HoldCallResponse("
				+ message.getLogString() + ")");
	}

	@Override
	public void accept(DirectedPickupCallResponse message) {
		this.logger.trace(this.getClass() + ".accept(DirectedPickupCallResponse message)");

		this.logger.debug("Samsung PBX Client Recv DirectedPickupCallResponse("
				+ message.getLogString() + ")");
	}

	@Override
	public void accept(RetrieveCallResponse message) {
		this.logger.trace(this.getClass() + ".accept(RetrieveCallResponse message)");

		this.logger.debug("Samsung PBX Client Recv RetrieveCallResponse("
				+ message.getLogString() + ")");
	}

	@Override
	public void accept(SingleStepTransferCallResponse message) {
		this.logger.trace(this.getClass() + ".accept(SingleStepTransferCallResponse message)");

		this.logger
				.debug("Samsung PBX Client Recv SingleStepTransferCallResponse("
						+ message.getLogString() + ")");
	}

	@Override
	public void accept(ConsultationCallResponse message) {
		this.logger.trace(this.getClass() + ".accept(ConsultationCallResponse message)");

		this.logger.debug("Samsung PBX Client Recv ConsultationCallResponse("
				+ message.getLogString() + ")");
	}

	@Override
	public void accept(ReconnectCallResponse message) {
		this.logger.trace(this.getClass() + ".accept(ReconnectCallResponse message)");

		this.logger.debug("Samsung PBX Client Recv ReconnectCallResponse("
				+ message.getLogString() + ")");
	}

	@Override
	public void accept(SetDoNotDisturbResponse message) {
		this.logger.trace(this.getClass() + ".accept(SetDoNotDisturbResponse message)");

		this.logger.debug("Samsung PBX Client Recv SetDoNotDisturbResponse("
				+ message.getLogString() + ")");
	}

	@Override
	public void accept(SetForwardingResponse message) {
		this.logger.trace(this.getClass() + ".accept(SetForwardingResponse message)");

		this.logger.debug("Samsung PBX Client Recv SetForwardingResponse("
				+ message.getLogString() + ")");
	}

	/**
	 * The phone is again taken from the pending request, here its device ID. The entry is looked
	 * up by "number@pbxName" instead of by a ref ID, so it must already exist in the table.
	 */
	@Override
	public void accept(GetDoNotDisturbResponse message) {
		this.logger.trace(this.getClass() + ".accept(GetDoNotDisturbResponse message)");

		try {
			GetDoNotDisturb sendedMessage = this.samsungPBXSession
					.getLastGetDoNotDisturbSessionMessage();

			if (sendedMessage != null) {
				String userIPPhoneNumber = sendedMessage
						.getDeviceID();

				UserIPPhoneInfoTable userIPPhoneInfoTable = UserIPPhoneInfoTable
						.getInstance();

				UserIPPhoneInfo userIPPhoneInfo = userIPPhoneInfoTable
						.getUserIPPhoneInfo(userIPPhoneNumber + "@"
								+ this.pbxName);
				if (userIPPhoneInfo == null
						|| !(userIPPhoneInfo instanceof SamsungPBXUserIPPhoneInfo)) {
					this.logger
							.debug("has not ipphone info : " + userIPPhoneNumber);
				} else {
					((SamsungPBXUserIPPhoneInfo) userIPPhoneInfo)
							.setPhoneState(
									SamsungPBXUserIPPhoneInfo.PhoneState.getDoNotDisturb,
									message);
				}

				// Removal follows setPhoneState so that, by the time the waiting
				// sendGetDoNotDisturb returns, the phone's state already holds this response.
				this.samsungPBXSession
						.removeGetDoNotDisturb(userIPPhoneNumber);
			} else {
				this.logger.error("sended GetDoNotDisturb is null");
			}
		} catch (InterruptedException e) {
			this.logger.error(e);
		}

		this.logger.debug("Samsung PBX Client Recv GetDoNotDisturbResponse("
				+ message.getLogString() + ")");
	}

	/**
	 * Mirror of accept(GetDoNotDisturbResponse) for forwarding. The state is stored first and the
	 * session entry removed after, which releases sendGetForwarding.
	 */
	@Override
	public void accept(GetForwardingResponse message) {
		this.logger.trace(this.getClass() + ".accept(GetForwardingResponse message)");

		try {
			GetForwarding sendedMessage = this.samsungPBXSession
					.getLastGetForwardingSessionMessage();

			if (sendedMessage != null) {
				String userIPPhoneNumber = sendedMessage
						.getDeviceID();

				UserIPPhoneInfoTable userIPPhoneInfoTable = UserIPPhoneInfoTable
						.getInstance();

				UserIPPhoneInfo userIPPhoneInfo = userIPPhoneInfoTable
						.getUserIPPhoneInfo(userIPPhoneNumber + "@"
								+ this.pbxName);
				if (userIPPhoneInfo == null
						|| !(userIPPhoneInfo instanceof SamsungPBXUserIPPhoneInfo)) {
					this.logger
							.debug("has not ipphone info : " + userIPPhoneNumber);
				} else {
					((SamsungPBXUserIPPhoneInfo) userIPPhoneInfo)
							.setPhoneState(
									SamsungPBXUserIPPhoneInfo.PhoneState.getForwarding,
									message);
				}

				this.samsungPBXSession
						.removeGetForwarding(userIPPhoneNumber);
			} else {
				this.logger.error("sended GetForwarding is null");
			}
		} catch (InterruptedException e) {
			this.logger.error(e);
		}

		this.logger.debug("Samsung PBX Client Recv (" + message.getLogString()
				+ ")");
	}

	/**
	 * Events are matched to phones only by their monitorCrossRefID, which exists once
	 * accept(MonitorStartResponse) has given it to the table. Events for a phone without a started
	 * monitor are logged as errors and dropped. Each event handler that follows repeats this
	 * lookup and records its own PhoneState together with the event message.
	 */
	@Override
	public void accept(BridgedEvent message) {
		this.logger.trace(this.getClass() + ".accept(BridgedEvent message)");

		UserIPPhoneInfoTable userIPPhoneInfoTable = UserIPPhoneInfoTable
				.getInstance();

		String monitorCrossRefID = message.getMonitorCrossRefID();
		try {
			UserIPPhoneInfo userIPPhoneInfo = userIPPhoneInfoTable
					.getUserIPPhoneInfoByRefID(monitorCrossRefID);
			if (userIPPhoneInfo == null
					|| !(userIPPhoneInfo instanceof SamsungPBXUserIPPhoneInfo)) {
				// No entry matched the ref ID, so the device ID carried by the event itself is
				// logged.
				this.logger
						.error("has not ipphone info : "
								+ message.getBridgedConnection().getDeviceID());
			} else {
				((SamsungPBXUserIPPhoneInfo) userIPPhoneInfo).setPhoneState(
						SamsungPBXUserIPPhoneInfo.PhoneState.bridged, message);
			}
		} catch (InterruptedException e) {
			this.logger.error(e);
		}

		this.logger.debug("Samsung PBX Client Recv BridgedEvent("
				+ message.getLogString() + ")");
	}

	/**
	 * Same ref-ID lookup. It records callCleared, and when nothing matches it logs the device of
	 * the cleared call.
	 */
	@Override
	public void accept(CallClearedEvent message) {
		this.logger.trace(this.getClass() + ".accept(CallClearedEvent message)");

		UserIPPhoneInfoTable userIPPhoneInfoTable = UserIPPhoneInfoTable
				.getInstance();

		String monitorCrossRefID = message.getMonitorCrossRefID();
		try {
			UserIPPhoneInfo userIPPhoneInfo = userIPPhoneInfoTable
					.getUserIPPhoneInfoByRefID(monitorCrossRefID);
			if (userIPPhoneInfo == null
					|| !(userIPPhoneInfo instanceof SamsungPBXUserIPPhoneInfo)) {
				this.logger.error("has not ipphone info : "
						+ message.getClearedCall().getDeviceID());
			} else {
				((SamsungPBXUserIPPhoneInfo) userIPPhoneInfo).setPhoneState(
						SamsungPBXUserIPPhoneInfo.PhoneState.callCleared,
						message);
			}
		} catch (InterruptedException e) {
			this.logger.error(e);
		}

		this.logger.debug("Samsung PBX Client Recv CallClearedEvent("
				+ message.getLogString() + ")");
	}

	/**
	 * Records conferenced. The device logged when nothing matches is that of the primary old call.
	 */
	@Override
	public void accept(ConferencedEvent message) {
		this.logger.trace(this.getClass() + ".accept(ConferencedEvent message)");

		UserIPPhoneInfoTable userIPPhoneInfoTable = UserIPPhoneInfoTable
				.getInstance();

		String monitorCrossRefID = message.getMonitorCrossRefID();
		try {
			UserIPPhoneInfo userIPPhoneInfo = userIPPhoneInfoTable
					.getUserIPPhoneInfoByRefID(monitorCrossRefID);
			if (userIPPhoneInfo == null
					|| !(userIPPhoneInfo instanceof SamsungPBXUserIPPhoneInfo)) {
				this.logger
						.error("has not ipphone info : "
								+ message.getPrimaryOldCall().getDeviceID());
			} else {
				((SamsungPBXUserIPPhoneInfo) userIPPhoneInfo).setPhoneState(
						SamsungPBXUserIPPhoneInfo.PhoneState.conferenced,
						message);
			}
		} catch (InterruptedException e) {
			this.logger.error(e);
		}

		this.logger.debug("Samsung PBX Client Recv ConferencedEvent("
				+ message.getLogString() + ")");
	}

	/**
	 * Records connectionCleared on the phone found by ref ID. The dropped connection's device is
	 * logged when no entry matches.
	 */
	@Override
	public void accept(ConnectionClearedEvent message) {
		this.logger.trace(this.getClass() + ".accept(ConnectionClearedEvent message)");

		UserIPPhoneInfoTable userIPPhoneInfoTable = UserIPPhoneInfoTable
				.getInstance();

		String monitorCrossRefID = message.getMonitorCrossRefID();
		try {
			UserIPPhoneInfo userIPPhoneInfo = userIPPhoneInfoTable
					.getUserIPPhoneInfoByRefID(monitorCrossRefID);
			if (userIPPhoneInfo == null
					|| !(userIPPhoneInfo instanceof SamsungPBXUserIPPhoneInfo)) {
				this.logger
						.error("has not ipphone info : "
								+ message.getDroppedConnection().getDeviceID());
			} else {
				((SamsungPBXUserIPPhoneInfo) userIPPhoneInfo).setPhoneState(
						SamsungPBXUserIPPhoneInfo.PhoneState.connectionCleared,
						message);
			}
		} catch (InterruptedException e) {
			this.logger.error(e);
		}

		this.logger.debug("Samsung PBX Client Recv ConnectionClearedEvent("
				+ message.getLogString() + ")");
	}

	/**
	 * The stored DeliveredEvent is what pickupCall later reads to get the ringing call's ID. A
	 * pickup for this phone is only sent while delivered is still its latest state.
	 */
	@Override
	public void accept(DeliveredEvent message) {
		this.logger.trace(this.getClass() + ".accept(DeliveredEvent message)");

		UserIPPhoneInfoTable userIPPhoneInfoTable = UserIPPhoneInfoTable
				.getInstance();

		String monitorCrossRefID = message.getMonitorCrossRefID();
		try {
			UserIPPhoneInfo userIPPhoneInfo = userIPPhoneInfoTable
					.getUserIPPhoneInfoByRefID(monitorCrossRefID);
			if (userIPPhoneInfo == null
					|| !(userIPPhoneInfo instanceof SamsungPBXUserIPPhoneInfo)) {
				this.logger
						.error("has not ipphone info : "
								+ message.getConnection().getDeviceID());
			} else {
				((SamsungPBXUserIPPhoneInfo) userIPPhoneInfo).setPhoneState(
						SamsungPBXUserIPPhoneInfo.PhoneState.delivered, message);
			}
		} catch (InterruptedException e) {
			this.logger.error(e);
		}

		this.logger.debug("Samsung PBX Client Recv DeliveredEvent("
				+ message.getLogString() + ")");
	}

	/**
	 * Records digitsDialed. The dialing connection's device appears in the error when no entry
	 * matches.
	 */
	@Override
	public void accept(DigitsDialedEvent message) {
		this.logger.trace(this.getClass() + ".accept(DigitsDialedEvent message)");

		UserIPPhoneInfoTable userIPPhoneInfoTable = UserIPPhoneInfoTable
				.getInstance();

		String monitorCrossRefID = message.getMonitorCrossRefID();
		try {
			UserIPPhoneInfo userIPPhoneInfo = userIPPhoneInfoTable
					.getUserIPPhoneInfoByRefID(monitorCrossRefID);
			if (userIPPhoneInfo == null
					|| !(userIPPhoneInfo instanceof SamsungPBXUserIPPhoneInfo)) {
				this.logger
						.error("has not ipphone info : "
								+ message.getDialingConnection().getDeviceID());
			} else {
				((SamsungPBXUserIPPhoneInfo) userIPPhoneInfo).setPhoneState(
						SamsungPBXUserIPPhoneInfo.PhoneState.digitsDialed,
						message);
			}
		} catch (InterruptedException e) {
			this.logger.error(e);
		}

		this.logger.debug("Samsung PBX Client Recv DigitsDialedEvent("
				+ message.getLogString() + ")");
	}

	/**
	 * Records diverted, keyed by the event's ref ID like the other events.
	 */
	@Override
	public void accept(DivertedEvent message) {
		this.logger.trace(this.getClass() + ".accept(DivertedEvent message)");

		UserIPPhoneInfoTable userIPPhoneInfoTable = UserIPPhoneInfoTable
				.getInstance();

		String monitorCrossRefID = message.getMonitorCrossRefID();
		try {
			UserIPPhoneInfo userIPPhoneInfo = userIPPhoneInfoTable
					.getUserIPPhoneInfoByRefID(monitorCrossRefID);
			if (userIPPhoneInfo == null
					|| !(userIPPhoneInfo instanceof SamsungPBXUserIPPhoneInfo)) {
				this.logger
						.error("has not ipphone info : "
								+ message.getConnection().getDeviceID());
			} else {
				((SamsungPBXUserIPPhoneInfo) userIPPhoneInfo).setPhoneState(
						SamsungPBXUserIPPhoneInfo.PhoneState.diverted, message);
			}
		} catch (InterruptedException e) {
			this.logger.error(e);
		}

		this.logger.debug("Samsung PBX Client Recv DivertedEvent("
				+ message.getLogString() + ")");
	}

	/**
	 * Records established. The established connection's device is logged on a missing entry.
	 */
	@Override
	public void accept(EstablishedEvent message) {
		this.logger.trace(this.getClass() + ".accept(EstablishedEvent message)");

		UserIPPhoneInfoTable userIPPhoneInfoTable = UserIPPhoneInfoTable
				.getInstance();

		String monitorCrossRefID = message.getMonitorCrossRefID();
		try {
			UserIPPhoneInfo userIPPhoneInfo = userIPPhoneInfoTable
					.getUserIPPhoneInfoByRefID(monitorCrossRefID);
			if (userIPPhoneInfo == null
					|| !(userIPPhoneInfo instanceof SamsungPBXUserIPPhoneInfo)) {
				this.logger
						.error("has not ipphone info : "
								+ message.getEstablishedConnection()
										.getDeviceID());
			} else {
				((SamsungPBXUserIPPhoneInfo) userIPPhoneInfo)
						.setPhoneState(
								SamsungPBXUserIPPhoneInfo.PhoneState.established,
								message);
			}
		} catch (InterruptedException e) {
			this.logger.error(e);
		}

		this.logger.debug("Samsung PBX Client Recv EstablishedEvent("
				+ message.getLogString() + ")");
	}

	/**
	 * Records failed. The failed connection's device is logged when no entry matches.
	 */
	@Override
	public void accept(FailedEvent message) {
		this.logger.trace(this.getClass() + ".accept(FailedEvent message)");

		UserIPPhoneInfoTable userIPPhoneInfoTable = UserIPPhoneInfoTable
				.getInstance();

		String monitorCrossRefID = message.getMonitorCrossRefID();
		try {
			UserIPPhoneInfo userIPPhoneInfo = userIPPhoneInfoTable
					.getUserIPPhoneInfoByRefID(monitorCrossRefID);
			if (userIPPhoneInfo == null
					|| !(userIPPhoneInfo instanceof SamsungPBXUserIPPhoneInfo)) {
				this.logger
						.error("has not ipphone info : "
								+ message.getFailedConnection().getDeviceID());
			} else {
				((SamsungPBXUserIPPhoneInfo) userIPPhoneInfo).setPhoneState(
						SamsungPBXUserIPPhoneInfo.PhoneState.failed, message);
			}
		} catch (InterruptedException e) {
			this.logger.error(e);
		}

		this.logger.debug("Samsung PBX Client Recv FailedEvent("
				+ message.getLogString() + ")");
	}

	/**
	 * Records held on the phone found by ref ID, logging the held connection's device if none is
	 * found.
	 */
	@Override
	public void accept(HeldEvent message) {
		this.logger.trace(this.getClass() + ".accept(HeldEvent message)");

		UserIPPhoneInfoTable userIPPhoneInfoTable = UserIPPhoneInfoTable
				.getInstance();

		String monitorCrossRefID = message.getMonitorCrossRefID();
		try {
			UserIPPhoneInfo userIPPhoneInfo = userIPPhoneInfoTable
					.getUserIPPhoneInfoByRefID(monitorCrossRefID);
			if (userIPPhoneInfo == null
					|| !(userIPPhoneInfo instanceof SamsungPBXUserIPPhoneInfo)) {
				this.logger
						.error("has not ipphone info : "
								+ message.getHeldConnection().getDeviceID());
			} else {
				((SamsungPBXUserIPPhoneInfo) userIPPhoneInfo).setPhoneState(
						SamsungPBXUserIPPhoneInfo.PhoneState.held, message);
			}
		} catch (InterruptedException e) {
			this.logger.error(e);
		}

		this.logger.debug("Samsung PBX Client Recv (" + message.getLogString()
				+ ")");
	}

	/**
	 * Records networkCapabilitiesChanged. The missing-entry log uses the outbound connection's
	 * device.
	 */
	@Override
	public void accept(NetworkCapabilitiesChangedEvent message) {
		this.logger.trace(this.getClass() + ".accept(NetworkCapabilitiesChangedEvent message)");

		UserIPPhoneInfoTable userIPPhoneInfoTable = UserIPPhoneInfoTable
				.getInstance();

		String monitorCrossRefID = message.getMonitorCrossRefID();
		try {
			UserIPPhoneInfo userIPPhoneInfo = userIPPhoneInfoTable
					.getUserIPPhoneInfoByRefID(monitorCrossRefID);
			if (userIPPhoneInfo == null
					|| !(userIPPhoneInfo instanceof SamsungPBXUserIPPhoneInfo)) {
				this.logger
						.error("has not ipphone info : "
								+ message.getOutboundConnection().getDeviceID());
			} else {
				((SamsungPBXUserIPPhoneInfo) userIPPhoneInfo)
						.setPhoneState(
								SamsungPBXUserIPPhoneInfo.PhoneState.networkCapabilitiesChanged,
								message);
			}
		} catch (InterruptedException e) {
			this.logger.error(e);
		}

		this.logger.debug("Samsung PBX Client Recv NetworkCapabilitiesChangedEvent("
				+ message.getLogString() + ")");
	}

	/**
	 * Records networkReached, and also uses the outbound connection's device in its missing-entry
	 * log.
	 */
	@Override
	public void accept(NetworkReachedEvent message) {
		this.logger.trace(this.getClass() + ".accept(NetworkReachedEvent message)");

		UserIPPhoneInfoTable userIPPhoneInfoTable = UserIPPhoneInfoTable
				.getInstance();

		String monitorCrossRefID = message.getMonitorCrossRefID();
		try {
			UserIPPhoneInfo userIPPhoneInfo = userIPPhoneInfoTable
					.getUserIPPhoneInfoByRefID(monitorCrossRefID);
			if (userIPPhoneInfo == null
					|| !(userIPPhoneInfo instanceof SamsungPBXUserIPPhoneInfo)) {
				this.logger
						.error("has not ipphone info : "
								+ message.getOutboundConnection().getDeviceID());
			} else {
				((SamsungPBXUserIPPhoneInfo) userIPPhoneInfo)
						.setPhoneState(
								SamsungPBXUserIPPhoneInfo.PhoneState.networkReached,
								message);
			}
		} catch (InterruptedException e) {
			this.logger.error(e);
		}

		this.logger.debug("Samsung PBX Client Recv NetworkReachedEvent("
				+ message.getLogString() + ")");
	}

	/**
	 * Records offered. The offered connection's device is logged when no entry matches.
	 */
	@Override
	public void accept(OfferedEvent message) {
		this.logger.trace(this.getClass() + ".accept(OfferedEvent message)");

		UserIPPhoneInfoTable userIPPhoneInfoTable = UserIPPhoneInfoTable
				.getInstance();

		String monitorCrossRefID = message.getMonitorCrossRefID();
		try {
			UserIPPhoneInfo userIPPhoneInfo = userIPPhoneInfoTable
					.getUserIPPhoneInfoByRefID(monitorCrossRefID);
			if (userIPPhoneInfo == null
					|| !(userIPPhoneInfo instanceof SamsungPBXUserIPPhoneInfo)) {
				this.logger
						.error("has not ipphone info : "
								+ message.getOfferedConnection().getDeviceID());
			} else {
				((SamsungPBXUserIPPhoneInfo) userIPPhoneInfo).setPhoneState(
						SamsungPBXUserIPPhoneInfo.PhoneState.offered, message);
			}
		} catch (InterruptedException e) {
			this.logger.error(e);
		}

		this.logger.debug("Samsung PBX Client Recv OfferedEvent("
				+ message.getLogString() + ")");
	}

	/**
	 * Records originated for the phone found by ref ID.
	 */
	@Override
	public void accept(OriginatedEvent message) {
		this.logger.trace(this.getClass() + ".accept(OriginatedEvent message)");

		UserIPPhoneInfoTable userIPPhoneInfoTable = UserIPPhoneInfoTable
				.getInstance();

		String monitorCrossRefID = message.getMonitorCrossRefID();
		try {
			UserIPPhoneInfo userIPPhoneInfo = userIPPhoneInfoTable
					.getUserIPPhoneInfoByRefID(monitorCrossRefID);
			if (userIPPhoneInfo == null
					|| !(userIPPhoneInfo instanceof SamsungPBXUserIPPhoneInfo)) {
				this.logger.error("has not ipphone info : "
						+ message.getOriginatedConnection().getDeviceID());
			} else {
				((SamsungPBXUserIPPhoneInfo) userIPPhoneInfo).setPhoneState(
						SamsungPBXUserIPPhoneInfo.PhoneState.originated,
						message);
			}
		} catch (InterruptedException e) {
			this.logger.error(e);
		}

		this.logger.debug("Samsung PBX Client Recv OriginatedEvent("
				+ message.getLogString() + ")");
	}

	/**
	 * Records queued. The queued connection's device is logged on a missing entry.
	 */
	@Override
	public void accept(QueuedEvent message) {
		this.logger.trace(this.getClass() + ".accept(QueuedEvent message)");

		UserIPPhoneInfoTable userIPPhoneInfoTable = UserIPPhoneInfoTable
				.getInstance();

		String monitorCrossRefID = message.getMonitorCrossRefID();
		try {
			UserIPPhoneInfo userIPPhoneInfo = userIPPhoneInfoTable
					.getUserIPPhoneInfoByRefID(monitorCrossRefID);
			if (userIPPhoneInfo == null
					|| !(userIPPhoneInfo instanceof SamsungPBXUserIPPhoneInfo)) {
				this.logger
						.error("has not ipphone info : "
								+ message.getQueuedConnection().getDeviceID());
			} else {
				((SamsungPBXUserIPPhoneInfo) userIPPhoneInfo).setPhoneState(
						SamsungPBXUserIPPhoneInfo.PhoneState.queued, message);
			}
		} catch (InterruptedException e) {
			this.logger.error(e);
		}

		this.logger.debug("Samsung PBX Client Recv QueuedEvent("
				+ message.getLogString() + ")");
	}

	/**
	 * Records retrieved on the phone found by ref ID.
	 */
	@Override
	public void accept(RetrievedEvent message) {
		this.logger.trace(this.getClass() + ".accept(RetrievedEvent message)");

		UserIPPhoneInfoTable userIPPhoneInfoTable = UserIPPhoneInfoTable
				.getInstance();

		String monitorCrossRefID = message.getMonitorCrossRefID();
		try {
			UserIPPhoneInfo userIPPhoneInfo = userIPPhoneInfoTable
					.getUserIPPhoneInfoByRefID(monitorCrossRefID);
			if (userIPPhoneInfo == null
					|| !(userIPPhoneInfo instanceof SamsungPBXUserIPPhoneInfo)) {
				this.logger
						.error("has not ipphone info : "
								+ message.getRetrievedConnection().getDeviceID());
			} else {
				((SamsungPBXUserIPPhoneInfo) userIPPhoneInfo).setPhoneState(
						SamsungPBXUserIPPhoneInfo.PhoneState.retrieved, message);
			}
		} catch (InterruptedException e) {
			this.logger
					.error("has not ipphone info : "
							+ message.getRetrievedConnection().getDeviceID());
		}

		this.logger.debug("Samsung PBX Client Recv RetrievedEvent("
				+ message.getLogString() + ")");
	}

	/**
	 * Records serviceInitiated. The initiated connection's device is logged when no entry matches.
	 */
	@Override
	public void accept(ServiceInitiatedEvent message) {
		this.logger.trace(this.getClass() + ".accept(ServiceInitiatedEvent message)");

		UserIPPhoneInfoTable userIPPhoneInfoTable = UserIPPhoneInfoTable
				.getInstance();

		String monitorCrossRefID = message.getMonitorCrossRefID();
		try {
			UserIPPhoneInfo userIPPhoneInfo = userIPPhoneInfoTable
					.getUserIPPhoneInfoByRefID(monitorCrossRefID);
			if (userIPPhoneInfo == null
					|| !(userIPPhoneInfo instanceof SamsungPBXUserIPPhoneInfo)) {
				this.logger
						.error("has not ipphone info : "
								+ message.getInitiatedConnection().getDeviceID());
			} else {
				((SamsungPBXUserIPPhoneInfo) userIPPhoneInfo)
						.setPhoneState(
								SamsungPBXUserIPPhoneInfo.PhoneState.serviceInitiated,
								message);
			}
		} catch (InterruptedException e) {
			this.logger.error(e);
		}

		this.logger
				.debug("Samsung PBX Client Recv ServiceInitiatedEvent("
						+ message.getLogString() + ")");
	}

	/**
	 * Records transferred. Like accept(ConferencedEvent), it logs the primary old call's device on
	 * a missing entry.
	 */
	@Override
	public void accept(TransferredEvent message) {
		this.logger.trace(this.getClass() + ".accept(TransferedEvent message)");

		UserIPPhoneInfoTable userIPPhoneInfoTable = UserIPPhoneInfoTable
				.getInstance();

		String monitorCrossRefID = message.getMonitorCrossRefID();
		try {
			UserIPPhoneInfo userIPPhoneInfo = userIPPhoneInfoTable
					.getUserIPPhoneInfoByRefID(monitorCrossRefID);
			if (userIPPhoneInfo == null
					|| !(userIPPhoneInfo instanceof SamsungPBXUserIPPhoneInfo)) {
				this.logger
						.error("has not ipphone info : "
								+ message.getPrimaryOldCall().getDeviceID());
			} else {
				((SamsungPBXUserIPPhoneInfo) userIPPhoneInfo).setPhoneState(
						SamsungPBXUserIPPhoneInfo.PhoneState.transferred,
						message);
			}
		} catch (InterruptedException e) {
			this.logger.error(e);
		}

		this.logger.debug("Samsung PBX Client Recv TransferedEvent("
				+ message.getLogString() + ")");
	}

	/**
	 * DND changes arrive by ref ID like call events. This handler and accept(ForwardingEvent)
	 * write no debug line for the received message, and their missing-entry log uses
	 * getDevice().getDeviceIdentifier().
	 */
	@Override
	public void accept(DoNotDisturbEvent message) {
		this.logger.trace(this.getClass() + ".accept(DoNotDisturbEvent message)");

		UserIPPhoneInfoTable userIPPhoneInfoTable = UserIPPhoneInfoTable
				.getInstance();

		String monitorCrossRefID = message.getMonitorCrossRefID();
		try {
			UserIPPhoneInfo userIPPhoneInfo = userIPPhoneInfoTable
					.getUserIPPhoneInfoByRefID(monitorCrossRefID);
			if (userIPPhoneInfo == null
					|| !(userIPPhoneInfo instanceof SamsungPBXUserIPPhoneInfo)) {
				this.logger
						.error("has not ipphone info : "
								+ message.getDevice().getDeviceIdentifier());
			} else {
				((SamsungPBXUserIPPhoneInfo) userIPPhoneInfo).setPhoneState(
						SamsungPBXUserIPPhoneInfo.PhoneState.doNotDisturb,
						message);
			}
		} catch (InterruptedException e) {
			this.logger.error(e);
		}
	}

	/**
	 * Records forwarding on the phone found by ref ID, the unsolicited counterpart of
	 * accept(GetForwardingResponse).
	 */
	@Override
	public void accept(ForwardingEvent message) {
		this.logger.trace(this.getClass() + ".accept(ForwardingEvent message)");

		UserIPPhoneInfoTable userIPPhoneInfoTable = UserIPPhoneInfoTable
				.getInstance();

		String monitorCrossRefID = message.getMonitorCrossRefID();
		try {
			UserIPPhoneInfo userIPPhoneInfo = userIPPhoneInfoTable
					.getUserIPPhoneInfoByRefID(monitorCrossRefID);
			if (userIPPhoneInfo == null
					|| !(userIPPhoneInfo instanceof SamsungPBXUserIPPhoneInfo)) {
				this.logger
						.error("has not ipphone info : "
								+ message.getDevice().getDeviceIdentifier());
			} else {
				((SamsungPBXUserIPPhoneInfo) userIPPhoneInfo).setPhoneState(
						SamsungPBXUserIPPhoneInfo.PhoneState.forwarding,
						message);
			}
		} catch (InterruptedException e) {
			this.logger.error(e);
		}
	}

	/**
	 * Received messages of the UnkownedMessage type are only reported as an error; nothing else
	 * happens.
	 */
	@Override
	public void accept(UnkownedMessage message) {
		this.logger.trace(this.getClass() + ".accept(UnkownedMessage message)");

		this.logger.error("unkowned message");
	}

	/**
	 * Returns the same singleton that the constructor gave pbxName to.
	 */
	@Override
	protected SendingThreadTable getSendThreadTable() {
		return SamsungPBXSendingThreadTable.getInstance();
	}

	@Override
	protected void onConnect() {
		this.logger
				.debug("==============Samsung PBX Client Connect==============");
	}

	/**
	 * Reads and parses one message from the TCP stream, then passes this runner to the message so
	 * it can call the accept overload for its type. All receive-side logic therefore lives in the
	 * accept methods. Read and connection exceptions propagate unchanged.
	 */
	@Override
	protected void processMessage(TCPClient tcpClient)
			throws PeerDisconnectedException, ReadTimedOutException,
			NotConnectedException, IndyIOException {
		SamsungPBXRecvMessage recvMessage = SamsungPBXRecvMessage
				.messageParse(tcpClient);
		recvMessage.processMessage(this);
	}

	/**
	 * Empty here; monitoring starts per phone through startMonitor.
	 */
	@Override
	public void startService() throws InterruptedException {
		
	}

	/**
	 * Also empty, so monitors that are open are not stopped here.
	 */
	@Override
	public void stopService() throws InterruptedException {
		
	}

	/**
	 * Blocks until the PBX has answered the MonitorStart, because sendMonitorStart waits for
	 * accept(MonitorStartResponse).
	 */
	@Override
	public void startMonitor(String ipphoneNumber) throws InterruptedException {
		sendMonitorStart(ipphoneNumber);
	}

	/**
	 * The PBX stops a monitor by its cross reference ID. That ID is read from the phone's entry
	 * under "number@pbxName" and then sent, and the call blocks until the response clears it.
	 */
	@Override
	public void stopMonitor(String ipphoneNumber) throws InterruptedException {
		UserIPPhoneInfoTable userIPPhoneInfoTable = UserIPPhoneInfoTable
				.getInstance();
		
		UserIPPhoneInfo userIPPhoneInfo = userIPPhoneInfoTable
				.getUserIPPhoneInfo(ipphoneNumber + "@" + this.pbxName);
		
		String monitorCrossRefID = userIPPhoneInfo.getMonitorCrossRefID();
		
		sendMonitorStop(monitorCrossRefID);
	}

	/**
	 * Example: makeCall("2001", "3005") sends MakeCall with calledDeviceID "3005" and
	 * callingDeviceID "2001". The device number is the calling side.
	 */
	@Override
	public void makeCall(String deviceNumber, String destNumber)
			throws InterruptedException {
		
		sendMakeCall(destNumber, deviceNumber);
	}

	@Override
	public void answerCall(String callID, String ipphoneNumber)
			throws InterruptedException {
		
		sendAnswerCall(callID, ipphoneNumber);
	}

	@Override
	public void clearCall(String callID, String ipphoneNumber)
			throws InterruptedException {
		
		sendClearConnection(callID, ipphoneNumber);
	}

	@Override
	public void holdCall(String callID, String ipphoneNumber)
			throws InterruptedException {
		
		sendHoldCall(callID, ipphoneNumber);
	}

	/**
	 * The ringing call's ID is taken from the stored state of pickupNumber. Only when that state
	 * is delivered is its DeliveredEvent connection's call ID used. With any other state, or no
	 * Samsung entry, nothing is sent and nothing is logged.
	 */
	@Override
	public void pickupCall(String pickupNumber, String ipphoneNumber)
			throws InterruptedException {

		UserIPPhoneInfoTable ipphoneInfoTable = UserIPPhoneInfoTable.getInstance();
		
		UserIPPhoneInfo ipphoneInfo = ipphoneInfoTable.getUserIPPhoneInfo(pickupNumber + "@" + this.pbxName);
		if (ipphoneInfo != null && ipphoneInfo instanceof SamsungPBXUserIPPhoneInfo) {
			SamsungPBXUserIPPhoneInfo.IPPhoneState ipphoneState = ((SamsungPBXUserIPPhoneInfo) ipphoneInfo).getPhoneState();
			
			// Checking for delivered first is what makes the cast to DeliveredEvent valid.
			if (ipphoneState != null && ipphoneState.getPhoneState() == SamsungPBXUserIPPhoneInfo.PhoneState.delivered) {
				String callID = ((DeliveredEvent) ipphoneState.getStateMessage()).getConnection().getCallID();
				
				sendDirectedPickupCall(callID, pickupNumber, ipphoneNumber);
			}
		}
	}

	@Override
	public void retrieveCall(String callID, String ipphoneNumber)
			throws InterruptedException {
		
		sendRetrieveCall(callID, ipphoneNumber);
	}

	@Override
	public void signleStepTransferCall(String callID, String ipphoneNumber,
			String transferredTo) throws InterruptedException {
		
		sendSingleStepTransferCall(callID, ipphoneNumber, transferredTo);
	}

	/**
	 * No Samsung message is sent for this operation. The request is only logged as an error and
	 * its arguments are ignored.
	 */
	@Override
	public void deflectCall(String callID, String ipphoneNumber,
			String newDestNumber) throws InterruptedException {
		
		this.logger.error("samsung pbx client has not deflect call");
	}

	@Override
	public void consultationCall(String callID, String ipphoneNumber,
			String consultedDevice) throws InterruptedException {
		
		sendConsultationCall(callID, ipphoneNumber, consultedDevice);
	}

	/**
	 * ipphoneNumber is passed as both the active and the held device ID. heldCallCallID becomes
	 * the held call ID.
	 */
	@Override
	public void reconnectCall(String callID, String ipphoneNumber,
			String heldCallCallID) throws InterruptedException {
		
		sendReconnectCall(callID, ipphoneNumber, heldCallCallID, ipphoneNumber);
	}

	/**
	 * String.valueOf turns the flag into "true" or "false", the text placed in SetDoNotDisturb.
	 */
	@Override
	public void setDND(String deviceNumber, boolean doNotDistrubOn)
			throws InterruptedException {
		
		sendSetDoNotDisturb(deviceNumber, String.valueOf(doNotDistrubOn));
	}

	/**
	 * Same text conversion for the forwarding flag. forwardDN is passed through unchanged.
	 */
	@Override
	public void setFWD(String deviceNumber, boolean activateForward,
			String forwardDN) throws InterruptedException {
		
		sendSetForwarding(deviceNumber, String.valueOf(activateForward),
				forwardDN);
	}

	/**
	 * Returns nothing. The DND answer has been stored on the phone's entry by the time this
	 * returns.
	 */
	@Override
	public void getDND(String deviceNumber) throws InterruptedException {
		
		sendGetDoNotDisturb(deviceNumber);
	}

	/**
	 * The forwarding answer is likewise stored on the phone's entry before this returns.
	 */
	@Override
	public void getFWD(String deviceNumber) throws InterruptedException {
		
		sendGetForwarding(deviceNumber);
	}

	/**
	 * Base-class hook left empty, so reaching that retry count triggers no Samsung-specific
	 * action.
	 */
	@Override
	protected void retryCountIs5() {
		
	}
}
