package belrolia.messager.client.pbx.sapp;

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

/**
 * Visitor-style callback with one overload per received SAPP message type; each message's
 * processMessage picks the overload, so adding a message type means adding an overload here and
 * implementing it in every acceptor.
 */
public interface SAPPMessageAcceptor {

	/**
	 * StartApplicationSession 응답 메시지를 전달받습니다.
	 * 
	 * @param message StartApplicationSession 응답 메시지
	 */
	public void accept(StartApplicationSessionPosResponse message);

	/**
	 * StopApplicationSession 응답 메시지를 전달받습니다.
	 * 
	 * @param message StopApplicationSession 응답 메시지
	 */
	public void accept(StopApplicationSessionPosResponse message);

	/**
	 * ResetApplicationSessionTimer 성공 응답 메시지를 전달받습니다.
	 * 
	 * @param message ResetApplicationSessionTimer 성공 응답 메시지
	 */
	public void accept(ResetApplicationSessionTimerPosResponse message);

	/**
	 * ResetApplicationSessionTimer 실패 응답 메시지를 전달받습니다.
	 * 
	 * @param message ResetApplicationSessionTimer 실패 응답 메시지
	 */
	public void accept(ResetApplicationSessionTimerNegResponse message);

	/**
	 * MakeCall 응답 메시지를 전달받습니다.
	 *
	 * @param message MakeCall 응답 메시지
	 */
	public void accept(MakeCallResponse message);

	/**
	 * ApplicationSessionTerminated 응답 메시지를 전달받습니다.
	 *
	 * @param message ApplicationSessionTerminated 응답 메시지
	 */
	public void accept(ApplicationSessionTerminated message);

	/**
	 * MonitorStart 응답 메시지를 전달받습니다.
	 * 
	 * @param message MonitorStart 응답 메시지
	 */
	public void accept(MonitorStartResponse message);

	/**
	 * MonitorStop 응답 메시지를 전달받습니다.
	 * 
	 * @param message MonitorStop 응답 메시지
	 */
	public void accept(MonitorStopResponse message);

	/**
	 * AnswerCall 응답 메시지를 전달받습니다.
	 * 
	 * @param message AnswerCall 응답 메시지
	 */
	public void accept(AnswerCallResponse message);

	/**
	 * ClearConnection 응답 메시지를 전달받습니다.
	 * 
	 * @param message ClearConnection 응답 메시지
	 */
	public void accept(ClearConnectionResponse message);

	/**
	 * DeflectCall 응답 메시지를 전달받습니다.
	 * 
	 * @param message DeflectCall 응답 메시지
	 */
	public void accept(DeflectCallResponse message);

	/**
	 * HoldCall 응답 메시지를 전달받습니다.
	 * 
	 * @param message HoldCall 응답 메시지
	 */
	public void accept(HoldCallResponse message);

	/**
	 * RetrieveCall 응답 메시지를 전달받습니다.
	 * 
	 * @param message RetrieveCall 응답 메시지
	 */
	public void accept(RetrievedCallResponse message);

	/**
	 * ConsultationCall 응답 메시지를 전달받습니다.
	 * 
	 * @param message ConsultationCall 응답 메시지
	 */
	public void accept(ConsultationCallResponse message);

	/**
	 * SingleStepTransferCall 응답 메시지를 전달받습니다.
	 * 
	 * @param message SingleStepTransferCall 응답 메시지
	 */
	public void accept(SingleStepTransferResponse message);

	/**
	 * TransferCall 응답 메시지를 전달받습니다.
	 * 
	 * @param message TransferCall 응답 메시지
	 */
	public void accept(TransferCallResponse message);

	/**
	 * SetForwarding 응답 메시지를 전달받습니다.
	 * 
	 * @param message SetForwarding 응답 메시지
	 */
	public void accept(SetForwardingResponse message);

	/**
	 * GetForwarding 응답 메시지를 전달받습니다.
	 * 
	 * @param message GetForwarding 응답 메시지
	 */
	public void accept(GetForwardingResponse message);

	/**
	 * SetDoNotDisturb 응답 메시지를 전달받습니다.
	 * 
	 * @param message SetDoNotDisturb 응답 메시지
	 */
	public void accept(SetDoNotDisturbResponse message);

	/**
	 * GetDoNotDisturb 응답 메시지를 전달받습니다.
	 * 
	 * @param message GetDoNotDisturb 응답 메시지
	 */
	public void accept(GetDoNotDisturbResponse message);

	/**
	 * ServiceInitiatedEvent 이벤트 메시지를 전달받습니다.
	 * 
	 * @param message ServiceInitiatedEvent 이벤트 메시지
	 */
	public void accept(ServiceInitiatedEvent message);

	/**
	 * OriginatedEvent 이벤트 메시지를 전달받습니다.
	 * 
	 * @param message OriginatedEvent 이벤트 메시지
	 */
	public void accept(OriginatedEvent message);

	/**
	 * DeliveredEvent 이벤트 메시지를 전달받습니다.
	 * 
	 * @param message DeliveredEvent 이벤트 메시지
	 */
	public void accept(DeliveredEvent message);

	/**
	 * ConnectionClearedEvent 이벤트 메시지를 전달받습니다.
	 * 
	 * @param message ConnectionClearedEvent 이벤트 메시지
	 */
	public void accept(ConnectionClearedEvent message);

	/**
	 * EstablishedEvent 이벤트 메시지를 전달받습니다.
	 * 
	 * @param message EstablishedEvent 이벤트 메시지
	 */
	public void accept(EstablishedEvent message);

	/**
	 * DivertedEvent 이벤트 메시지를 전달받습니다.
	 * 
	 * @param message DivertedEvent 이벤트 메시지
	 */
	public void accept(DivertedEvent message);

	/**
	 * HeldEvent 이벤트 메시지를 전달받습니다.
	 * 
	 * @param message HeldEvent 이벤트 메시지
	 */
	public void accept(HeldEvent message);

	/**
	 * RetrievedEvent 이벤트 메시지를 전달받습니다.
	 * 
	 * @param message RetrievedEvent 이벤트 메시지
	 */
	public void accept(RetrievedEvent message);

	/**
	 * TransferedEvent 이벤트 메시지를 전달받습니다.
	 * 
	 * @param message TransferedEvent 이벤트 메시지
	 */
	public void accept(TransferedEvent message);

	/**
	 * ForwardingEvent 이벤트 메시지를 전달받습니다.
	 * 
	 * @param message ForwardingEvent 이벤트 메시지
	 */
	public void accept(ForwardingEvent message);

	/**
	 * DoNotDisturbEvent 이벤트 메시지를 전달받습니다.
	 * 
	 * @param message DoNotDisturbEvent 이벤트 메시지
	 */
	public void accept(DoNotDisturbEvent message);

	/**
	 * FailedEvent 이벤트 메시지를 전달받습니다.
	 * 
	 * @param message FailedEvent 이벤트 메시지
	 */
	public void accept(FailedEvent message);

	/**
	 * Fault 메시지를 전달받습니다.
	 * 
	 * @param message Fault 메시지
	 */
	public void accept(Fault message);

	/**
	 * 알수없는 형태의 응답 메시지를 전달받습니다.
	 * 
	 * @param message 알수없는 응답 메시지
	 */
	public void accept(UnkownedMessage message);

	/**
	 * 알수없는 형태의 SOAP을 포함하고 있는 응답 메시지를 전달받습니다.
	 * 
	 * @param message 알수없는 SOAP을 포함하고 있는 응답 메시지
	 */
	public void accept(UnkownedMessageWithSOAP message);

	/**
	 * 알수없는 형태의 SOAP을 포함하고 있지 않은 응답 메시지를 전달받습니다.
	 * 
	 * @param message 알수없는 SOAP을 포함하고 있지 않은 응답 메시지
	 */
	public void accept(UnkownedMessageWithoutSOAP message);
}
