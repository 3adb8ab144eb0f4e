/*
 * Declares one accept overload per Samsung PBX message type: responses to monitor, call-control,
 * do-not-disturb and forwarding requests, call and device events, and UnkownedMessage.
 * SamsungPBXRecvMessage.processMessage takes an implementation of this interface. Java picks an
 * overload from the argument's compile-time type, and there is no overload for the
 * SamsungPBXRecvMessage base type. So a caller holding only that base reference cannot call accept
 * without a cast, and processMessage is the hook for that.
 */
package belrolia.messager.client.pbx.samsung;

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

public interface SamsungPBXMessageAcceptor {

	/**
	 * None of these methods has a default body, so an implementation must supply every overload,
	 * including ones for messages it ignores.
	 */
	public void accept(MonitorStartResponse monitorStartResponse);

	public void accept(MonitorStopResponse monitorStopResponse);

	public void accept(GetMonitorsResponse getMonitorsResponse);

	public void accept(MakeCallResponse makeCallResponse);

	public void accept(AnswerCallResponse answerCallResponse);

	public void accept(ClearConnectionResponse clearConnectionResponse);
	
	public void accept(HoldCallResponse holdCallResponse);
	
	public void accept(DirectedPickupCallResponse directedPickupCallResponse);
	
	public void accept(RetrieveCallResponse retrieveCallResponse);
	
	public void accept(SingleStepTransferCallResponse singleStepTransferCallResponse);
	
	public void accept(ConsultationCallResponse consultationCallResponse);

	public void accept(ReconnectCallResponse reconnectCallResponse);

	/**
	 * Do-not-disturb and forwarding each have a set response and a get response here, and an event
	 * overload near the end of the interface.
	 */
	public void accept(SetDoNotDisturbResponse setDoNotDisturbResponse);

	public void accept(SetForwardingResponse setForwardingResponse);

	public void accept(GetDoNotDisturbResponse getDoNotDisturbResponse);

	public void accept(GetForwardingResponse getForwardingResponse);
	
	public void accept(BridgedEvent brigedEvent);

	public void accept(CallClearedEvent callClearedEvent);

	public void accept(ConferencedEvent conferencedEvent);

	public void accept(ConnectionClearedEvent connectionClearedEvent);

	public void accept(DeliveredEvent deliveredEvent);

	public void accept(DigitsDialedEvent digitsDialedEvent);

	public void accept(DivertedEvent divertedEvent);

	public void accept(EstablishedEvent establishedEvent);

	public void accept(FailedEvent failedEvent);

	public void accept(HeldEvent heldEvent);

	public void accept(NetworkCapabilitiesChangedEvent networkCapabilitiesChangedEvent);

	public void accept(NetworkReachedEvent networkReachedEvent);

	public void accept(OfferedEvent offeredEvent);

	public void accept(OriginatedEvent originatedEvent);

	public void accept(QueuedEvent queuedEvent);

	public void accept(RetrievedEvent retrievedEvent);

	public void accept(ServiceInitiatedEvent serviceInitiatedEvent);

	public void accept(TransferredEvent transferredEvent);

	public void accept(DoNotDisturbEvent doNotDisturbEvent);

	public void accept(ForwardingEvent forwardingEvent);

	/**
	 * Receives what SamsungPBXRecvMessage.messageParse returns in three cases: the header is not
	 * two zero bytes, SAX parsing fails, or the XML handler built no message. The bad-length case
	 * yields null rather than an UnkownedMessage.
	 */
	public void accept(UnkownedMessage unkownedMessage);
}
