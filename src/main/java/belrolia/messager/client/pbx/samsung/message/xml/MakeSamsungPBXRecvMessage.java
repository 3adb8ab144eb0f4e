/*
 * Builds one SamsungPBXRecvMessage from a parsed tree of CSTA XML elements by walking the tree as
 * a visitor. A response or event root element picks the concrete message class and stores it in
 * the single message field. Every nested element visited afterwards is handed to that message
 * through setValue. Each visit then calls accept on its children in index order, which gives a
 * depth-first walk where a parent is handled before its children. The root must be visited before
 * any nested element; otherwise those elements are only logged and dropped. getMessage reads the
 * result after the walk and falls back to an UnkownedMessage when no root was recognised.
 */
package belrolia.messager.client.pbx.samsung.message.xml;

import org.apache.log4j.Logger;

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
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.AddedPartyElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.AlertingDeviceElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.AnswerCallResponseElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.AnsweringDeviceElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.BridgedAppearanceElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.BridgedConnectionElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.BridgedEventElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.CallClearedEventElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.CallIDElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.CalledDeviceElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.CallingDeviceElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.CauseElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.ClearConnectionResponseElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.ClearedCallElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.ConferenceConnectionsElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.ConferencedEventElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.ConferencingDeviceElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.ConnectionClearedEventElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.ConnectionElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.ConnectionListItemElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.ConsultationCallResponseElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.CrossRefIDorRegistrationDataElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.DeliveredEventElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.DeviceElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.DeviceIDElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.DeviceIdentifierElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.DialingConnectionElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.DialingDeviceElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.DialingSequenceElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.DigitsDialedEventElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.DirectedPickupCallResponseElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.DivertedEventElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.DivertingDeviceElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.DoNotDisturbEventElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.DoNotDisturbOnElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.DroppedConnectionElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.EstablishedConnectionElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.EstablishedEventElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.FailedConnectionElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.FailedEventElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.FailingDeviceElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.ForwardDNElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.ForwardListItemElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.ForwardStatusElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.ForwardToElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.ForwardingEventElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.ForwardingListElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.GetDoNotDisturbResponseElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.GetForwardingResponseElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.GetMonitorsResponseElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.HeldConnectionElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.HeldEventElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.HoldCallResponseElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.HoldingDeviceElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.InitiatedCallElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.InitiatedConnectionElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.InitiatingDeviceElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.LastRedirectionDeviceElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.MakeCallResponseElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.MonitorCrossRefIDElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.MonitorListElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.MonitorListEntryElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.MonitorObjectElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.MonitorStartResponseElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.MonitorStopResponseElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.NetworkCapabilitiesChangedEventElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.NetworkInterfaceUsedElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.NetworkReachedEventElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.NewConnectionElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.NewDestinationElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.NumberDialedElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.OfferedConnectionElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.OfferedDeviceElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.OfferedEventElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.OldConnectionElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.OriginatedConnectionElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.OriginatedEventElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.OutboundConnectionElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.PrimaryOldCallElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.ProgressDescriptionElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.ProgressIndicatorElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.ProgressLocationElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.QueueElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.QueuedConnectionElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.QueuedEventElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.ReconnectCallResponseElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.ReleasingDeviceElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.RetrieveCallResponseElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.RetrievedConnectionElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.RetrievedEventElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.RetrievingDeviceElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.ServiceCrossRefIDElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.ServiceInitiatedEventElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.SetDoNotDisturbResponseElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.SetForwardingResponseElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.SingleStepTransferCallResponseElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.TransferedEventElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.TransferredCallElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.TransferredConnectionsElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.TransferredDeviceElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.TransferredToDeviceElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.TransferringDeviceElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.UnkownedElement;

/**
 * Implements SamsungCSTAVisitor with one visit overload per element class. Children are reached
 * only through accept(this), so which overload runs for a child depends on that element's accept.
 * An instance carries mutable state for one walk, held in the message field.
 */
public class MakeSamsungPBXRecvMessage implements SamsungCSTAVisitor{
	/**
	 * All instances share one logger named "belrolia_log", so errors from every tree being built go
	 * to the same log category.
	 */
	private static Logger logger = Logger.getLogger("belrolia_log");
	/**
	 * The message under construction. It is null until a root overload creates it, and nothing in
	 * this class replaces or resets it afterwards, so one instance yields at most one message. If
	 * it is still null when getMessage runs, no root overload ran.
	 */
	private SamsungPBXRecvMessage message = null;
	
	/**
	 * Every root overload follows the pattern shown here first. It builds the message only when
	 * none exists. If one does exist, it logs "message is not null", keeps the existing object and
	 * still walks the children, so their values land in the earlier message. Example: visiting a
	 * MakeCallResponseElement after this one leaves the MonitorStartResponse in place and feeds it
	 * the later element's children.
	 */
	public void visit(MonitorStartResponseElement monitorStartResponseElement) {
		if(message == null) {
			message = new MonitorStartResponse();
		}else {
			// No exception is thrown, so a second root never stops the walk; this log line is the
			// only trace that two roots met in one instance.
			logger.error("message is not null");
		}
		// The message is created before this loop so that each child's setValue has a target;
		// reversing the two steps would make every direct child log "message is null". With zero
		// children the loop is skipped and an empty MonitorStartResponse remains.
		for(int i=0;i<monitorStartResponseElement.getChildSize();i++) {
			monitorStartResponseElement.getChild(i).accept(this);
		}
	}
	/**
	 * Creation does not depend on any child being present, so a MonitorStopResponseElement with no
	 * children still yields a MonitorStopResponse.
	 */
	public void visit(MonitorStopResponseElement monitorStopResponseElement) {
		if(message == null) {
			message = new MonitorStopResponse();
		}else {
			logger.error("message is not null");
		}
		for(int i=0;i<monitorStopResponseElement.getChildSize();i++) {
			monitorStopResponseElement.getChild(i).accept(this);
		}
	}
	/**
	 * Whatever element kinds sit beneath a GetMonitorsResponseElement reach the
	 * GetMonitorsResponse through the nested overloads, in the order getChild returns them.
	 */
	public void visit(GetMonitorsResponseElement getMonitorsResponseElement) {
		if(message == null) {
			message = new GetMonitorsResponse();
		}else {
			logger.error("message is not null");
		}
		for(int i=0;i<getMonitorsResponseElement.getChildSize();i++) {
			getMonitorsResponseElement.getChild(i).accept(this);
		}
	}
	/**
	 * The root element itself is never passed to setValue; only its descendants are. Data held
	 * directly on a MakeCallResponseElement is therefore not copied into the MakeCallResponse by
	 * this class.
	 */
	public void visit(MakeCallResponseElement makeCallResponseElement) {
		if(message == null) {
			message = new MakeCallResponse();
		}else {
			logger.error("message is not null");
		}
		for(int i=0;i<makeCallResponseElement.getChildSize();i++) {
			makeCallResponseElement.getChild(i).accept(this);
		}
	}
	/**
	 * The root check reads the shared field, so visiting this after any other root keeps that
	 * other type, and an AnswerCallResponse is never built.
	 */
	public void visit(AnswerCallResponseElement answerCallResponseElement) {
		if(message == null) {
			message = new AnswerCallResponse();
		}else {
			logger.error("message is not null");
		}
		for(int i=0;i<answerCallResponseElement.getChildSize();i++) {
			answerCallResponseElement.getChild(i).accept(this);
		}
	}
	/**
	 * Children are visited with this same visitor instance, which is what lets the nested
	 * overloads see the ClearConnectionResponse created here.
	 */
	public void visit(ClearConnectionResponseElement clearConnectionResponseElement) {
		if(message == null) {
			message = new ClearConnectionResponse();
		}else {
			logger.error("message is not null");
		}
		for(int i=0;i<clearConnectionResponseElement.getChildSize();i++) {
			clearConnectionResponseElement.getChild(i).accept(this);
		}
	}
	/**
	 * The loop index runs from 0 to getChildSize() minus one, so children are handled strictly in
	 * the element's stored order, first child first.
	 */
	public void visit(HoldCallResponseElement holdCallResponseElement) {
		if(message == null) {
			message = new HoldCallResponse();
		}else {
			logger.error("message is not null");
		}
		for(int i=0;i<holdCallResponseElement.getChildSize();i++) {
			holdCallResponseElement.getChild(i).accept(this);
		}
	}
	/**
	 * Recursion goes through accept on each child, so stack depth grows with the nesting depth of
	 * the element tree under a DirectedPickupCallResponseElement.
	 */
	public void visit(DirectedPickupCallResponseElement directedPickupCallResponseElement) {
		if(message == null) {
			message = new DirectedPickupCallResponse();
		}else {
			logger.error("message is not null");
		}
		for(int i=0;i<directedPickupCallResponseElement.getChildSize();i++) {
			directedPickupCallResponseElement.getChild(i).accept(this);
		}
	}
	/**
	 * getChildSize is re-read on each loop test, so the bound is the child count at the moment
	 * each test runs.
	 */
	public void visit(RetrieveCallResponseElement retrieveCallResponseElement) {
		if(message == null) {
			message = new RetrieveCallResponse();
		}else {
			logger.error("message is not null");
		}
		for(int i=0;i<retrieveCallResponseElement.getChildSize();i++) {
			retrieveCallResponseElement.getChild(i).accept(this);
		}
	}
	/**
	 * The same one-message-per-instance rule applies: a SingleStepTransferCallResponse is built
	 * only if this is the first root this instance meets.
	 */
	public void visit(SingleStepTransferCallResponseElement singleStepTransferCallResponseElement) {
		if(message == null) {
			message = new SingleStepTransferCallResponse();
		}else {
			logger.error("message is not null");
		}
		for(int i=0;i<singleStepTransferCallResponseElement.getChildSize();i++) {
			singleStepTransferCallResponseElement.getChild(i).accept(this);
		}
	}
	/**
	 * When two roots arrive, only the first visit's type survives. Turning a later
	 * ConsultationCallResponseElement into its own message needs a fresh visitor.
	 */
	public void visit(ConsultationCallResponseElement consultationCallResponseElement) {
		if(message == null) {
			message = new ConsultationCallResponse();
		}else {
			logger.error("message is not null");
		}
		for(int i=0;i<consultationCallResponseElement.getChildSize();i++) {
			consultationCallResponseElement.getChild(i).accept(this);
		}
	}
	/**
	 * As with every root, nothing is read from the ReconnectCallResponseElement itself beyond its
	 * child count and children.
	 */
	public void visit(ReconnectCallResponseElement reconnectCallResponseElement) {
		if(message == null) {
			message = new ReconnectCallResponse();
		}else {
			logger.error("message is not null");
		}
		for(int i=0;i<reconnectCallResponseElement.getChildSize();i++) {
			reconnectCallResponseElement.getChild(i).accept(this);
		}
	}
	/**
	 * This root creates the message. The DoNotDisturbOnElement overload further down never creates
	 * one; it only feeds a message that already exists.
	 */
	public void visit(SetDoNotDisturbResponseElement setDoNotDisturbResponseElement) {
		if(message == null) {
			message = new SetDoNotDisturbResponse();
		}else {
			logger.error("message is not null");
		}
		for(int i=0;i<setDoNotDisturbResponseElement.getChildSize();i++) {
			setDoNotDisturbResponseElement.getChild(i).accept(this);
		}
	}
	/**
	 * Any forwarding elements beneath a SetForwardingResponseElement rely on the
	 * SetForwardingResponse created here, because their overloads log and skip setValue when the
	 * field is null.
	 */
	public void visit(SetForwardingResponseElement setForwardingResponseElement) {
		if(message == null) {
			message = new SetForwardingResponse();
		}else {
			logger.error("message is not null");
		}
		for(int i=0;i<setForwardingResponseElement.getChildSize();i++) {
			setForwardingResponseElement.getChild(i).accept(this);
		}
	}
	/**
	 * A GetDoNotDisturbResponseElement with nested elements produces one setValue call per visited
	 * descendant, each made on the GetDoNotDisturbResponse stored here.
	 */
	public void visit(GetDoNotDisturbResponseElement getDoNotDisturbResponseElement) {
		if(message == null) {
			message = new GetDoNotDisturbResponse();
		}else {
			logger.error("message is not null");
		}
		for(int i=0;i<getDoNotDisturbResponseElement.getChildSize();i++) {
			getDoNotDisturbResponseElement.getChild(i).accept(this);
		}
	}
	/**
	 * The GetForwardingResponse is created before any nested list or item element is reached,
	 * which is the order those overloads require.
	 */
	public void visit(GetForwardingResponseElement getForwardingResponseElement) {
		if(message == null) {
			message = new GetForwardingResponse();
		}else {
			logger.error("message is not null");
		}
		for(int i=0;i<getForwardingResponseElement.getChildSize();i++) {
			getForwardingResponseElement.getChild(i).accept(this);
		}
	}
	/**
	 * Event roots use the same pattern as response roots; a BridgedEvent is created here only if
	 * the field is still null.
	 */
	public void visit(BridgedEventElement bridgedEventElement) {
		if(message == null) {
			message = new BridgedEvent();
		}else {
			logger.error("message is not null");
		}
		for(int i=0;i<bridgedEventElement.getChildSize();i++) {
			bridgedEventElement.getChild(i).accept(this);
		}
	}
	/**
	 * If a CallClearedEventElement arrives after another root on the same instance, its children
	 * are applied to that earlier message instead of a CallClearedEvent.
	 */
	public void visit(CallClearedEventElement callClearedEventElement) {
		if(message == null) {
			message = new CallClearedEvent();
		}else {
			logger.error("message is not null");
		}
		for(int i=0;i<callClearedEventElement.getChildSize();i++) {
			callClearedEventElement.getChild(i).accept(this);
		}
	}
	/**
	 * The ConferencedEvent is stored before the loop, so the nested conference elements below can
	 * reach it through setValue.
	 */
	public void visit(ConferencedEventElement conferencedEventElement) {
		if(message == null) {
			message = new ConferencedEvent();
		}else {
			logger.error("message is not null");
		}
		for(int i=0;i<conferencedEventElement.getChildSize();i++) {
			conferencedEventElement.getChild(i).accept(this);
		}
	}
	/**
	 * A ConnectionClearedEventElement with no children still leaves a ConnectionClearedEvent in
	 * the field, which getMessage returns as is.
	 */
	public void visit(ConnectionClearedEventElement connectionClearedEventElement) {
		if(message == null) {
			message = new ConnectionClearedEvent();
		}else {
			logger.error("message is not null");
		}
		for(int i=0;i<connectionClearedEventElement.getChildSize();i++) {
			connectionClearedEventElement.getChild(i).accept(this);
		}
	}
	/**
	 * Example: a DeliveredEventElement whose children are a CallingDeviceElement and then a
	 * CalledDeviceElement yields a DeliveredEvent and two setValue calls, made in that order.
	 */
	public void visit(DeliveredEventElement deliveredEventElement) {
		if(message == null) {
			message = new DeliveredEvent();
		}else {
			logger.error("message is not null");
		}
		for(int i=0;i<deliveredEventElement.getChildSize();i++) {
			deliveredEventElement.getChild(i).accept(this);
		}
	}
	/**
	 * A DigitsDialedEvent is created once; later nested dialing elements call setValue on this
	 * same object rather than creating anything.
	 */
	public void visit(DigitsDialedEventElement digitsDialedEventElement) {
		if(message == null) {
			message = new DigitsDialedEvent();
		}else {
			logger.error("message is not null");
		}
		for(int i=0;i<digitsDialedEventElement.getChildSize();i++) {
			digitsDialedEventElement.getChild(i).accept(this);
		}
	}
	/**
	 * The DivertedEvent created here becomes the only target for all setValue calls made during
	 * the rest of the walk.
	 */
	public void visit(DivertedEventElement divertedEventElement) {
		if(message == null) {
			message = new DivertedEvent();
		}else {
			logger.error("message is not null");
		}
		for(int i=0;i<divertedEventElement.getChildSize();i++) {
			divertedEventElement.getChild(i).accept(this);
		}
	}
	/**
	 * An EstablishedEventElement visited second on one instance only logs; the message keeps
	 * whatever type the first root chose.
	 */
	public void visit(EstablishedEventElement establishedEventElement) {
		if(message == null) {
			message = new EstablishedEvent();
		}else {
			logger.error("message is not null");
		}
		for(int i=0;i<establishedEventElement.getChildSize();i++) {
			establishedEventElement.getChild(i).accept(this);
		}
	}
	/**
	 * The FailedEvent must exist before the failing device and connection overloads run, which
	 * this parent-before-children order ensures.
	 */
	public void visit(FailedEventElement failedEventElement) {
		if(message == null) {
			message = new FailedEvent();
		}else {
			logger.error("message is not null");
		}
		for(int i=0;i<failedEventElement.getChildSize();i++) {
			failedEventElement.getChild(i).accept(this);
		}
	}
	/**
	 * The HeldEvent is set before the loop so that the held connection and holding device
	 * overloads reached through the children find a non-null message.
	 */
	public void visit(HeldEventElement heldEventElement) {
		if(message == null) {
			message = new HeldEvent();
		}else {
			logger.error("message is not null");
		}
		for(int i=0;i<heldEventElement.getChildSize();i++) {
			heldEventElement.getChild(i).accept(this);
		}
	}
	/**
	 * The NetworkCapabilitiesChangedEvent is created whether or not the element has children; an
	 * empty element yields an empty message.
	 */
	public void visit(NetworkCapabilitiesChangedEventElement networkCapabilitiesChangedEventElement) {
		if(message == null) {
			message = new NetworkCapabilitiesChangedEvent();
		}else {
			logger.error("message is not null");
		}
		for(int i=0;i<networkCapabilitiesChangedEventElement.getChildSize();i++) {
			networkCapabilitiesChangedEventElement.getChild(i).accept(this);
		}
	}
	/**
	 * The same lazy creation applies; a NetworkReachedEvent replaces nothing that already exists
	 * in the field.
	 */
	public void visit(NetworkReachedEventElement networkReachedEventElement) {
		if(message == null) {
			message = new NetworkReachedEvent();
		}else {
			logger.error("message is not null");
		}
		for(int i=0;i<networkReachedEventElement.getChildSize();i++) {
			networkReachedEventElement.getChild(i).accept(this);
		}
	}
	/**
	 * The OfferedEvent is built here, and the offered connection and device elements beneath it
	 * are applied through setValue in child order.
	 */
	public void visit(OfferedEventElement offeredEventElement) {
		if(message == null) {
			message = new OfferedEvent();
		}else {
			logger.error("message is not null");
		}
		for(int i=0;i<offeredEventElement.getChildSize();i++) {
			offeredEventElement.getChild(i).accept(this);
		}
	}
	/**
	 * The OriginatedEvent is stored first; any originated connection under this root then finds it
	 * through the shared field.
	 */
	public void visit(OriginatedEventElement originatedEventElement) {
		if(message == null) {
			message = new OriginatedEvent();
		}else {
			logger.error("message is not null");
		}
		for(int i=0;i<originatedEventElement.getChildSize();i++) {
			originatedEventElement.getChild(i).accept(this);
		}
	}
	/**
	 * The QueuedEvent is the target for any queue-related nested elements; an earlier root on the
	 * same instance would take its place.
	 */
	public void visit(QueuedEventElement queuedEventElement) {
		if(message == null) {
			message = new QueuedEvent();
		}else {
			logger.error("message is not null");
		}
		for(int i=0;i<queuedEventElement.getChildSize();i++) {
			queuedEventElement.getChild(i).accept(this);
		}
	}
	/**
	 * The RetrievedEvent is stored before children run, so the retrieving device and retrieved
	 * connection overloads reached from here have a target.
	 */
	public void visit(RetrievedEventElement retrievedEventElement) {
		if(message == null) {
			message = new RetrievedEvent();
		}else {
			logger.error("message is not null");
		}
		for(int i=0;i<retrievedEventElement.getChildSize();i++) {
			retrievedEventElement.getChild(i).accept(this);
		}
	}
	/**
	 * The ServiceInitiatedEvent is built lazily; a second ServiceInitiatedEventElement on the same
	 * instance adds its children to the first message.
	 */
	public void visit(ServiceInitiatedEventElement serviceInitiatedEventElement) {
		if(message == null) {
			message = new ServiceInitiatedEvent();
		}else {
			logger.error("message is not null");
		}
		for(int i=0;i<serviceInitiatedEventElement.getChildSize();i++) {
			serviceInitiatedEventElement.getChild(i).accept(this);
		}
	}
	/**
	 * This is the one root whose element class and message class are spelled differently: a
	 * TransferedEventElement yields a TransferredEvent.
	 */
	public void visit(TransferedEventElement transferedEventElement) {
		if(message == null) {
			message = new TransferredEvent();
		}else {
			logger.error("message is not null");
		}
		for(int i=0;i<transferedEventElement.getChildSize();i++) {
			transferedEventElement.getChild(i).accept(this);
		}
	}
	/**
	 * The parameter is named doNotDisturbOnEventElement, but its type is DoNotDisturbEventElement
	 * and it produces a DoNotDisturbEvent. Nested DoNotDisturbOnElement nodes go to a separate
	 * overload.
	 */
	public void visit(DoNotDisturbEventElement doNotDisturbOnEventElement) {
		if(message == null) {
			message = new DoNotDisturbEvent();
		}else {
			logger.error("message is not null");
		}
		for(int i=0;i<doNotDisturbOnEventElement.getChildSize();i++) {
			doNotDisturbOnEventElement.getChild(i).accept(this);
		}
	}
	/**
	 * The ForwardingEvent is created here; any ForwardingListElement or ForwardListItemElement
	 * below it is then passed to it through setValue.
	 */
	public void visit(ForwardingEventElement forwardingEventElement) {
		if(message == null) {
			message = new ForwardingEvent();
		}else {
			logger.error("message is not null");
		}
		for(int i=0;i<forwardingEventElement.getChildSize();i++) {
			forwardingEventElement.getChild(i).accept(this);
		}
	}

	/**
	 * Every nested-element overload follows this pattern: pass the element to message.setValue,
	 * then walk its children. Java fixes which setValue signature is called at compile time from
	 * the parameter's declared type. If no root has run, setValue is skipped but the walk
	 * continues, so every descendant logs the same error.
	 */
	public void visit(MonitorCrossRefIDElement monitorCrossRefIDElement) {
		if(message != null) {
			message.setValue(monitorCrossRefIDElement);
		}else {
			// An error is logged instead of thrown, so the walk carries on. An element met before
			// its root is lost, and nothing replays it once a message exists.
			logger.error("message is null");
		}
		// Children run after the parent's setValue, so the message always receives a parent before
		// anything nested inside it.
		for(int i=0;i<monitorCrossRefIDElement.getChildSize();i++) {
			monitorCrossRefIDElement.getChild(i).accept(this);
		}
	}
	/**
	 * The parameter name crossRefID differs from its type, but setValue is still chosen for the
	 * declared type CrossRefIDorRegistrationDataElement.
	 */
	public void visit(CrossRefIDorRegistrationDataElement crossRefID) {
		if(message != null) {
			message.setValue(crossRefID);
		}else {
			logger.error("message is null");
		}
		for(int i=0;i<crossRefID.getChildSize();i++) {
			crossRefID.getChild(i).accept(this);
		}
	}
	/**
	 * The whole element is passed to setValue, not a value extracted from it; pulling the data out
	 * is left to the message class.
	 */
	public void visit(ServiceCrossRefIDElement serviceCrossRefIDElement) {
		if(message != null) {
			message.setValue(serviceCrossRefIDElement);
		}else {
			logger.error("message is null");
		}
		for(int i=0;i<serviceCrossRefIDElement.getChildSize();i++) {
			serviceCrossRefIDElement.getChild(i).accept(this);
		}
	}
	/**
	 * The list element goes to setValue as a whole before anything it contains is visited, so the
	 * message sees the list first and its contents afterwards.
	 */
	public void visit(MonitorListElement monitorListElement) {
		if(message != null) {
			message.setValue(monitorListElement);
		}else {
			logger.error("message is null");
		}
		for(int i=0;i<monitorListElement.getChildSize();i++) {
			monitorListElement.getChild(i).accept(this);
		}
	}
	/**
	 * A list holding three MonitorListEntryElement children triggers three calls of this overload,
	 * one per entry, each followed by that entry's own children.
	 */
	public void visit(MonitorListEntryElement monitorListEntryElement) {
		if(message != null) {
			message.setValue(monitorListEntryElement);
		}else {
			logger.error("message is null");
		}
		for(int i=0;i<monitorListEntryElement.getChildSize();i++) {
			monitorListEntryElement.getChild(i).accept(this);
		}
	}
	/**
	 * Each MonitorObjectElement is passed on once per occurrence; this class does nothing to merge
	 * or drop duplicates.
	 */
	public void visit(MonitorObjectElement monitorObjectElement) {
		if(message != null) {
			message.setValue(monitorObjectElement);
		}else {
			logger.error("message is null");
		}
		for(int i=0;i<monitorObjectElement.getChildSize();i++) {
			monitorObjectElement.getChild(i).accept(this);
		}
	}
	/**
	 * Example: if a CallingDeviceElement holds a DeviceIDElement, setValue receives the
	 * CallingDeviceElement first and the DeviceIDElement second, because of the recursion below.
	 */
	public void visit(CallingDeviceElement callingDeviceElement) {
		if(message != null) {
			message.setValue(callingDeviceElement);
		}else {
			logger.error("message is null");
		}
		for(int i=0;i<callingDeviceElement.getChildSize();i++) {
			callingDeviceElement.getChild(i).accept(this);
		}
	}
	/**
	 * This overload does not check which root is in place, so the same setValue call is made
	 * whatever message type was created.
	 */
	public void visit(CallIDElement callIDElement) {
		if(message != null) {
			message.setValue(callIDElement);
		}else {
			logger.error("message is null");
		}
		for(int i=0;i<callIDElement.getChildSize();i++) {
			callIDElement.getChild(i).accept(this);
		}
	}
	/**
	 * A DeviceIDElement reached through several wrapper elements produces one setValue call for
	 * each wrapper and one for itself.
	 */
	public void visit(DeviceIDElement deviceIDElement) {
		if(message != null) {
			message.setValue(deviceIDElement);
		}else {
			logger.error("message is null");
		}
		for(int i=0;i<deviceIDElement.getChildSize();i++) {
			deviceIDElement.getChild(i).accept(this);
		}
	}
	
	/**
	 * A TransferredCallElement is handled like any nested element. Whether it affects the message
	 * depends only on the setValue overload its declared type selects.
	 */
	public void visit(TransferredCallElement transferredCallElement) {
		if(message != null) {
			message.setValue(transferredCallElement);
		}else {
			logger.error("message is null");
		}
		for(int i=0;i<transferredCallElement.getChildSize();i++) {
			transferredCallElement.getChild(i).accept(this);
		}
	}
	/**
	 * With the field still null, an InitiatedCallElement is logged and skipped, and its children
	 * are still visited and logged in turn.
	 */
	public void visit(InitiatedCallElement initiatedCallElement) {
		if(message != null) {
			message.setValue(initiatedCallElement);
		}else {
			logger.error("message is null");
		}
		for(int i=0;i<initiatedCallElement.getChildSize();i++) {
			initiatedCallElement.getChild(i).accept(this);
		}
	}
	/**
	 * DoNotDisturbOnElement never creates a message, even at the top of a tree. Visited alone, it
	 * leaves getMessage to return an UnkownedMessage.
	 */
	public void visit(DoNotDisturbOnElement doNotDisturbOnElement) {
		if(message != null) {
			message.setValue(doNotDisturbOnElement);
		}else {
			logger.error("message is null");
		}
		for(int i=0;i<doNotDisturbOnElement.getChildSize();i++) {
			doNotDisturbOnElement.getChild(i).accept(this);
		}
	}
	/**
	 * A ForwardingListElement with no items still reaches setValue once; the loop body simply
	 * never runs.
	 */
	public void visit(ForwardingListElement forwardingListElement) {
		if(message != null) {
			message.setValue(forwardingListElement);
		}else {
			logger.error("message is null");
		}
		for(int i=0;i<forwardingListElement.getChildSize();i++) {
			forwardingListElement.getChild(i).accept(this);
		}
	}

	/**
	 * Repeated forward list items each trigger their own call, in list order, so a list of two
	 * yields two separate setValue calls.
	 */
	public void visit(ForwardListItemElement forwardListItemElement) {
		if(message != null) {
			message.setValue(forwardListItemElement);
		}else {
			logger.error("message is null");
		}
		for(int i=0;i<forwardListItemElement.getChildSize();i++) {
			forwardListItemElement.getChild(i).accept(this);
		}
	}

	/**
	 * A ForwardStatusElement is passed on before any of its children, keeping the walk
	 * parent-first.
	 */
	public void visit(ForwardStatusElement forwardStatusElement) {
		if(message != null) {
			message.setValue(forwardStatusElement);
		}else {
			logger.error("message is null");
		}
		for(int i=0;i<forwardStatusElement.getChildSize();i++) {
			forwardStatusElement.getChild(i).accept(this);
		}
	}

	/**
	 * The ForwardDNElement goes to setValue under its own declared type, separate from any
	 * ForwardToElement in the tree.
	 */
	public void visit(ForwardDNElement forwardDNElement) {
		if(message != null) {
			message.setValue(forwardDNElement);
		}else {
			logger.error("message is null");
		}
		for(int i=0;i<forwardDNElement.getChildSize();i++) {
			forwardDNElement.getChild(i).accept(this);
		}
	}
	/**
	 * A BridgedConnectionElement is passed on whatever root type is in place; a mismatch between
	 * element and message is not checked here.
	 */
	public void visit(BridgedConnectionElement bridgedConnectionElement) {
		if(message != null) {
			message.setValue(bridgedConnectionElement);
		}else {
			logger.error("message is null");
		}
		for(int i=0;i<bridgedConnectionElement.getChildSize();i++) {
			bridgedConnectionElement.getChild(i).accept(this);
		}
	}
	/**
	 * The element is handed over under its declared type BridgedAppearanceElement, whatever the
	 * parameter is named.
	 */
	public void visit(BridgedAppearanceElement bridgedAppearenceElement) {
		if(message != null) {
			message.setValue(bridgedAppearenceElement);
		}else {
			logger.error("message is null");
		}
		for(int i=0;i<bridgedAppearenceElement.getChildSize();i++) {
			bridgedAppearenceElement.getChild(i).accept(this);
		}
	}
	/**
	 * A DeviceIdentifierElement nested at any depth still reaches the same message, because the
	 * field is shared across the whole recursion.
	 */
	public void visit(DeviceIdentifierElement deviceIdentifierElement) {
		if(message != null) {
			message.setValue(deviceIdentifierElement);
		}else {
			logger.error("message is null");
		}
		for(int i=0;i<deviceIdentifierElement.getChildSize();i++) {
			deviceIdentifierElement.getChild(i).accept(this);
		}
	}
	/**
	 * A CauseElement is forwarded to setValue like any other nested element; this visitor does not
	 * interpret its value.
	 */
	public void visit(CauseElement causeElement) {
		if(message != null) {
			message.setValue(causeElement);
		}else {
			logger.error("message is null");
		}
		for(int i=0;i<causeElement.getChildSize();i++) {
			causeElement.getChild(i).accept(this);
		}
	}
	/**
	 * A ClearedCallElement met before any root logs "message is null" and is dropped, though its
	 * children are still walked.
	 */
	public void visit(ClearedCallElement clearedCallElement) {
		if(message != null) {
			message.setValue(clearedCallElement);
		}else {
			logger.error("message is null");
		}
		for(int i=0;i<clearedCallElement.getChildSize();i++) {
			clearedCallElement.getChild(i).accept(this);
		}
	}
	/**
	 * A PrimaryOldCallElement's children are visited only after the element itself has been handed
	 * to setValue.
	 */
	public void visit(PrimaryOldCallElement primaryOldCallElement) {
		if(message != null) {
			message.setValue(primaryOldCallElement);
		}else {
			logger.error("message is null");
		}
		for(int i=0;i<primaryOldCallElement.getChildSize();i++) {
			primaryOldCallElement.getChild(i).accept(this);
		}
	}
	/**
	 * For a ConferencingDeviceElement, the setValue target is whatever message the first root
	 * created, conference-related or not.
	 */
	public void visit(ConferencingDeviceElement conferencingDeviceElement) {
		if(message != null) {
			message.setValue(conferencingDeviceElement);
		}else {
			logger.error("message is null");
		}
		for(int i=0;i<conferencingDeviceElement.getChildSize();i++) {
			conferencingDeviceElement.getChild(i).accept(this);
		}
	}
	/**
	 * Each AddedPartyElement occurrence produces its own setValue call; several added parties mean
	 * several calls in tree order.
	 */
	public void visit(AddedPartyElement addedPartyElement) {
		if(message != null) {
			message.setValue(addedPartyElement);
		}else {
			logger.error("message is null");
		}
		for(int i=0;i<addedPartyElement.getChildSize();i++) {
			addedPartyElement.getChild(i).accept(this);
		}
	}
	/**
	 * The connections container goes to setValue before each ConnectionListItemElement inside it
	 * is visited.
	 */
	public void visit(ConferenceConnectionsElement conferenceConnectionsElement) {
		if(message != null) {
			message.setValue(conferenceConnectionsElement);
		}else {
			logger.error("message is null");
		}
		for(int i=0;i<conferenceConnectionsElement.getChildSize();i++) {
			conferenceConnectionsElement.getChild(i).accept(this);
		}
	}
	/**
	 * For a list of N ConnectionListItemElement children, this overload runs N times, each time
	 * followed by the item's own subtree.
	 */
	public void visit(ConnectionListItemElement connectionListItemElement) {
		if(message != null) {
			message.setValue(connectionListItemElement);
		}else {
			logger.error("message is null");
		}
		for(int i=0;i<connectionListItemElement.getChildSize();i++) {
			connectionListItemElement.getChild(i).accept(this);
		}
	}
	/**
	 * A NewConnectionElement and an OldConnectionElement under the same parent are passed on in
	 * whichever order getChild returns them.
	 */
	public void visit(NewConnectionElement newConnectionElement) {
		if(message != null) {
			message.setValue(newConnectionElement);
		}else {
			logger.error("message is null");
		}
		for(int i=0;i<newConnectionElement.getChildSize();i++) {
			newConnectionElement.getChild(i).accept(this);
		}
	}
	/**
	 * An OldConnectionElement is handled independently of NewConnectionElement; this class keeps
	 * no record pairing the two.
	 */
	public void visit(OldConnectionElement oldConnectionElement) {
		if(message != null) {
			message.setValue(oldConnectionElement);
		}else {
			logger.error("message is null");
		}
		for(int i=0;i<oldConnectionElement.getChildSize();i++) {
			oldConnectionElement.getChild(i).accept(this);
		}
	}
	/**
	 * A DroppedConnectionElement without children stops the recursion on this branch once setValue
	 * returns.
	 */
	public void visit(DroppedConnectionElement droppedConnectionElement) {
		if(message != null) {
			message.setValue(droppedConnectionElement);
		}else {
			logger.error("message is null");
		}
		for(int i=0;i<droppedConnectionElement.getChildSize();i++) {
			droppedConnectionElement.getChild(i).accept(this);
		}
	}
	/**
	 * A ReleasingDeviceElement uses the same null guard; without a root, its setValue call is
	 * skipped and only the error is logged.
	 */
	public void visit(ReleasingDeviceElement releasingDeviceElement) {
		if(message != null) {
			message.setValue(releasingDeviceElement);
		}else {
			logger.error("message is null");
		}
		for(int i=0;i<releasingDeviceElement.getChildSize();i++) {
			releasingDeviceElement.getChild(i).accept(this);
		}
	}
	/**
	 * The parameter is named connectionElemnet; setValue is still chosen for the declared type
	 * ConnectionElement.
	 */
	public void visit(ConnectionElement connectionElemnet) {
		if(message != null) {
			message.setValue(connectionElemnet);
		}else {
			logger.error("message is null");
		}
		for(int i=0;i<connectionElemnet.getChildSize();i++) {
			connectionElemnet.getChild(i).accept(this);
		}
	}
	/**
	 * An AlertingDeviceElement is passed to setValue first and then its subtree is walked, so any
	 * device identifier inside it arrives afterwards.
	 */
	public void visit(AlertingDeviceElement alertingDeviceElement) {
		if(message != null) {
			message.setValue(alertingDeviceElement);
		}else {
			logger.error("message is null");
		}
		for(int i=0;i<alertingDeviceElement.getChildSize();i++) {
			alertingDeviceElement.getChild(i).accept(this);
		}
	}
	/**
	 * A CalledDeviceElement is passed on once per occurrence; two in one tree give two calls on
	 * the same message.
	 */
	public void visit(CalledDeviceElement calledDeviceElement) {
		if(message != null) {
			message.setValue(calledDeviceElement);
		}else {
			logger.error("message is null");
		}
		for(int i=0;i<calledDeviceElement.getChildSize();i++) {
			calledDeviceElement.getChild(i).accept(this);
		}
	}
	/**
	 * The LastRedirectionDeviceElement follows the same null guard and parent-before-children
	 * order as every nested overload.
	 */
	public void visit(LastRedirectionDeviceElement lastRedirectionDeviceElement) {
		if(message != null) {
			message.setValue(lastRedirectionDeviceElement);
		}else {
			logger.error("message is null");
		}
		for(int i=0;i<lastRedirectionDeviceElement.getChildSize();i++) {
			lastRedirectionDeviceElement.getChild(i).accept(this);
		}
	}

	
	/**
	 * The NumberDialedElement goes to the message as an element object; this class does no parsing
	 * of dialed digits.
	 */
	public void visit(NumberDialedElement numberDialedElement) {
		if(message != null) {
			message.setValue(numberDialedElement);
		}else {
			logger.error("message is null");
		}
		for(int i=0;i<numberDialedElement.getChildSize();i++) {
			numberDialedElement.getChild(i).accept(this);
		}
	}
	/**
	 * A DialingConnectionElement under a root is passed on before its nested identifiers, keeping
	 * the parent-first order.
	 */
	public void visit(DialingConnectionElement dialingConnectionElement) {
		if(message != null) {
			message.setValue(dialingConnectionElement);
		}else {
			logger.error("message is null");
		}
		for(int i=0;i<dialingConnectionElement.getChildSize();i++) {
			dialingConnectionElement.getChild(i).accept(this);
		}
	}
	/**
	 * The DialingDeviceElement is handed over under its own type, so the message can tell it apart
	 * from the other device elements.
	 */
	public void visit(DialingDeviceElement dialingDeviceElement) {
		if(message != null) {
			message.setValue(dialingDeviceElement);
		}else {
			logger.error("message is null");
		}
		for(int i=0;i<dialingDeviceElement.getChildSize();i++) {
			dialingDeviceElement.getChild(i).accept(this);
		}
	}
	/**
	 * A DialingSequenceElement reaches setValue like the others; an empty one still causes exactly
	 * one call.
	 */
	public void visit(DialingSequenceElement dialingSequenceElement) {
		if(message != null) {
			message.setValue(dialingSequenceElement);
		}else {
			logger.error("message is null");
		}
		for(int i=0;i<dialingSequenceElement.getChildSize();i++) {
			dialingSequenceElement.getChild(i).accept(this);
		}
	}
	/**
	 * A DivertingDeviceElement nested inside other elements is reached only if every element above
	 * it dispatches to its children.
	 */
	public void visit(DivertingDeviceElement divertingDeviceElement) {
		if(message != null) {
			message.setValue(divertingDeviceElement);
		}else {
			logger.error("message is null");
		}
		for(int i=0;i<divertingDeviceElement.getChildSize();i++) {
			divertingDeviceElement.getChild(i).accept(this);
		}
	}
	/**
	 * The NewDestinationElement is forwarded and then its subtree is walked; this class does
	 * nothing to compare it with other device elements.
	 */
	public void visit(NewDestinationElement newDestinationElement) {
		if(message != null) {
			message.setValue(newDestinationElement);
		}else {
			logger.error("message is null");
		}
		for(int i=0;i<newDestinationElement.getChildSize();i++) {
			newDestinationElement.getChild(i).accept(this);
		}
	}
	/**
	 * An EstablishedConnectionElement met before its root is logged and dropped, and nothing
	 * replays it later.
	 */
	public void visit(EstablishedConnectionElement establishedConnectionElement) {
		if(message != null) {
			message.setValue(establishedConnectionElement);
		}else {
			logger.error("message is null");
		}
		for(int i=0;i<establishedConnectionElement.getChildSize();i++) {
			establishedConnectionElement.getChild(i).accept(this);
		}
	}
	/**
	 * An AnsweringDeviceElement produces one setValue call plus one call for each nested element
	 * that maps to a known overload.
	 */
	public void visit(AnsweringDeviceElement answeringDeviceElement) {
		if(message != null) {
			message.setValue(answeringDeviceElement);
		}else {
			logger.error("message is null");
		}
		for(int i=0;i<answeringDeviceElement.getChildSize();i++) {
			answeringDeviceElement.getChild(i).accept(this);
		}
	}
	/**
	 * The FailedConnectionElement goes to setValue before any of its children, so the parent-first
	 * order is kept on this branch too.
	 */
	public void visit(FailedConnectionElement failedConnectionElement) {
		if(message != null) {
			message.setValue(failedConnectionElement);
		}else {
			logger.error("message is null");
		}
		for(int i=0;i<failedConnectionElement.getChildSize();i++) {
			failedConnectionElement.getChild(i).accept(this);
		}
	}
	/**
	 * A FailingDeviceElement is passed on under its declared type; no check is made that the root
	 * was a FailedEventElement.
	 */
	public void visit(FailingDeviceElement failingDeviceElement) {
		if(message != null) {
			message.setValue(failingDeviceElement);
		}else {
			logger.error("message is null");
		}
		for(int i=0;i<failingDeviceElement.getChildSize();i++) {
			failingDeviceElement.getChild(i).accept(this);
		}
	}
	/**
	 * The HeldConnectionElement is forwarded to whatever message the first root created, as is
	 * every nested element.
	 */
	public void visit(HeldConnectionElement heldConnectionElement) {
		if(message != null) {
			message.setValue(heldConnectionElement);
		}else {
			logger.error("message is null");
		}
		for(int i=0;i<heldConnectionElement.getChildSize();i++) {
			heldConnectionElement.getChild(i).accept(this);
		}
	}
	/**
	 * The HoldingDeviceElement follows the same rule: setValue if a message exists, otherwise an
	 * error, and the children are walked in both cases.
	 */
	public void visit(HoldingDeviceElement holdingDeviceElement) {
		if(message != null) {
			message.setValue(holdingDeviceElement);
		}else {
			logger.error("message is null");
		}
		for(int i=0;i<holdingDeviceElement.getChildSize();i++) {
			holdingDeviceElement.getChild(i).accept(this);
		}
	}
	/**
	 * An OutboundConnectionElement is handed over, and then each child is dispatched through
	 * accept in index order.
	 */
	public void visit(OutboundConnectionElement outboundConnectionElement) {
		if(message != null) {
			message.setValue(outboundConnectionElement);
		}else {
			logger.error("message is null");
		}
		for(int i=0;i<outboundConnectionElement.getChildSize();i++) {
			outboundConnectionElement.getChild(i).accept(this);
		}
	}
	/**
	 * A NetworkInterfaceUsedElement with no children makes one setValue call and returns without
	 * further recursion.
	 */
	public void visit(NetworkInterfaceUsedElement networkInterfaceUsedElement) {
		if(message != null) {
			message.setValue(networkInterfaceUsedElement);
		}else {
			logger.error("message is null");
		}
		for(int i=0;i<networkInterfaceUsedElement.getChildSize();i++) {
			networkInterfaceUsedElement.getChild(i).accept(this);
		}
	}
	/**
	 * The ProgressIndicatorElement is passed on before its own children, so setValue receives the
	 * indicator before its contents.
	 */
	public void visit(ProgressIndicatorElement progressIndicatorElement) {
		if(message != null) {
			message.setValue(progressIndicatorElement);
		}else {
			logger.error("message is null");
		}
		for(int i=0;i<progressIndicatorElement.getChildSize();i++) {
			progressIndicatorElement.getChild(i).accept(this);
		}
	}
	/**
	 * A ProgressLocationElement is forwarded under its own type; several occurrences each produce
	 * their own call.
	 */
	public void visit(ProgressLocationElement progressLocationElement) {
		if(message != null) {
			message.setValue(progressLocationElement);
		}else {
			logger.error("message is null");
		}
		for(int i=0;i<progressLocationElement.getChildSize();i++) {
			progressLocationElement.getChild(i).accept(this);
		}
	}
	/**
	 * The ProgressDescriptionElement is handled like the other progress elements: one setValue per
	 * occurrence, then its children.
	 */
	public void visit(ProgressDescriptionElement progressDescriptionElement) {
		if(message != null) {
			message.setValue(progressDescriptionElement);
		}else {
			logger.error("message is null");
		}
		for(int i=0;i<progressDescriptionElement.getChildSize();i++) {
			progressDescriptionElement.getChild(i).accept(this);
		}
	}
	/**
	 * An OfferedConnectionElement is forwarded regardless of root type; an unrelated root still
	 * receives the call.
	 */
	public void visit(OfferedConnectionElement offeredConnectionElement) {
		if(message != null) {
			message.setValue(offeredConnectionElement);
		}else {
			logger.error("message is null");
		}
		for(int i=0;i<offeredConnectionElement.getChildSize();i++) {
			offeredConnectionElement.getChild(i).accept(this);
		}
	}
	/**
	 * The OfferedDeviceElement goes to setValue, followed by any nested identifiers in child
	 * order.
	 */
	public void visit(OfferedDeviceElement offeredDeviceElement) {
		if(message != null) {
			message.setValue(offeredDeviceElement);
		}else {
			logger.error("message is null");
		}
		for(int i=0;i<offeredDeviceElement.getChildSize();i++) {
			offeredDeviceElement.getChild(i).accept(this);
		}
	}
	/**
	 * An OriginatedConnectionElement met with a null message produces one error line here and one
	 * more for each known descendant.
	 */
	public void visit(OriginatedConnectionElement originatedConnectionElement) {
		if(message != null) {
			message.setValue(originatedConnectionElement);
		}else {
			logger.error("message is null");
		}
		for(int i=0;i<originatedConnectionElement.getChildSize();i++) {
			originatedConnectionElement.getChild(i).accept(this);
		}
	}
	/**
	 * The QueuedConnectionElement is forwarded before its subtree, keeping the parent-first order
	 * on this branch.
	 */
	public void visit(QueuedConnectionElement queuedConnectionElement) {
		if(message != null) {
			message.setValue(queuedConnectionElement);
		}else {
			logger.error("message is null");
		}
		for(int i=0;i<queuedConnectionElement.getChildSize();i++) {
			queuedConnectionElement.getChild(i).accept(this);
		}
	}
	/**
	 * A QueueElement is passed on once per occurrence; nothing here limits how many a tree may
	 * contain.
	 */
	public void visit(QueueElement queueElement) {
		if(message != null) {
			message.setValue(queueElement);
		}else {
			logger.error("message is null");
		}
		for(int i=0;i<queueElement.getChildSize();i++) {
			queueElement.getChild(i).accept(this);
		}
	}
	/**
	 * The RetrievedConnectionElement follows the shared null guard and then walks its children by
	 * index.
	 */
	public void visit(RetrievedConnectionElement retrievedConnectionElement) {
		if(message != null) {
			message.setValue(retrievedConnectionElement);
		}else {
			logger.error("message is null");
		}
		for(int i=0;i<retrievedConnectionElement.getChildSize();i++) {
			retrievedConnectionElement.getChild(i).accept(this);
		}
	}
	/**
	 * A RetrievingDeviceElement is handed to setValue under its declared type, separate from the
	 * other device elements.
	 */
	public void visit(RetrievingDeviceElement retrievingDeviceElement) {
		if(message != null) {
			message.setValue(retrievingDeviceElement);
		}else {
			logger.error("message is null");
		}
		for(int i=0;i<retrievingDeviceElement.getChildSize();i++) {
			retrievingDeviceElement.getChild(i).accept(this);
		}
	}
	/**
	 * An InitiatedConnectionElement reaches setValue like InitiatedCallElement does, but through
	 * its own overload and type.
	 */
	public void visit(InitiatedConnectionElement initiatedConnectionElement) {
		if(message != null) {
			message.setValue(initiatedConnectionElement);
		}else {
			logger.error("message is null");
		}
		for(int i=0;i<initiatedConnectionElement.getChildSize();i++) {
			initiatedConnectionElement.getChild(i).accept(this);
		}
	}
	/**
	 * The InitiatingDeviceElement is forwarded before its children, so nested identifiers arrive
	 * after the device element itself.
	 */
	public void visit(InitiatingDeviceElement initiatingDeviceElement) {
		if(message != null) {
			message.setValue(initiatingDeviceElement);
		}else {
			logger.error("message is null");
		}
		for(int i=0;i<initiatingDeviceElement.getChildSize();i++) {
			initiatingDeviceElement.getChild(i).accept(this);
		}
	}
	/**
	 * A TransferringDeviceElement is forwarded to the single shared message; no per-transfer state
	 * is kept in this class.
	 */
	public void visit(TransferringDeviceElement transferringDeviceElement) {
		if(message != null) {
			message.setValue(transferringDeviceElement);
		}else {
			logger.error("message is null");
		}
		for(int i=0;i<transferringDeviceElement.getChildSize();i++) {
			transferringDeviceElement.getChild(i).accept(this);
		}
	}
	/**
	 * A TransferredDeviceElement and a TransferredToDeviceElement go through separate overloads,
	 * so the message receives them under distinct types.
	 */
	public void visit(TransferredDeviceElement transferredDeviceElement) {
		if(message != null) {
			message.setValue(transferredDeviceElement);
		}else {
			logger.error("message is null");
		}
		for(int i=0;i<transferredDeviceElement.getChildSize();i++) {
			transferredDeviceElement.getChild(i).accept(this);
		}
	}
	/**
	 * A TransferredToDeviceElement is passed on once per occurrence and then its subtree is
	 * walked.
	 */
	public void visit(TransferredToDeviceElement transferredToDeviceElement) {
		if(message != null) {
			message.setValue(transferredToDeviceElement);
		}else {
			logger.error("message is null");
		}
		for(int i=0;i<transferredToDeviceElement.getChildSize();i++) {
			transferredToDeviceElement.getChild(i).accept(this);
		}
	}
	/**
	 * The connections container is forwarded before each item inside it, mirroring
	 * ConferenceConnectionsElement.
	 */
	public void visit(TransferredConnectionsElement transferredConnectionsElement) {
		if(message != null) {
			message.setValue(transferredConnectionsElement);
		}else {
			logger.error("message is null");
		}
		for(int i=0;i<transferredConnectionsElement.getChildSize();i++) {
			transferredConnectionsElement.getChild(i).accept(this);
		}
	}
	/**
	 * DeviceElement is handled like the specific device elements: setValue first, then its
	 * children, with no check on where it sits in the tree.
	 */
	public void visit(DeviceElement deviceElement) {
		if(message != null) {
			message.setValue(deviceElement);
		}else {
			logger.error("message is null");
		}
		for(int i=0;i<deviceElement.getChildSize();i++) {
			deviceElement.getChild(i).accept(this);
		}
	}

	/**
	 * A ForwardToElement is forwarded under its own declared type, separate from ForwardDNElement.
	 */
	public void visit(ForwardToElement forwardToElement) {
		if(message != null) {
			message.setValue(forwardToElement);
		}else {
			logger.error("message is null");
		}
		for(int i=0;i<forwardToElement.getChildSize();i++) {
			forwardToElement.getChild(i).accept(this);
		}
	}
	/**
	 * An unrecognised element neither creates a message nor calls setValue. If it is the root, the
	 * field stays null. Example: an UnkownedElement root with a CallIDElement child logs "Unkowned
	 * Element", then "message is null", and getMessage returns an UnkownedMessage.
	 */
	public void visit(UnkownedElement unkownedElement) {
		logger.error("Unkowned Element");
		// Children of an unknown element are still walked, so known elements below it reach
		// setValue if a root was visited earlier on this instance.
		for(int i=0;i<unkownedElement.getChildSize();i++) {
			unkownedElement.getChild(i).accept(this);
		}
	}
	/**
	 * Meant to be called after the walk has finished. It returns the built message, or a fallback
	 * when no root overload ran.
	 */
	public SamsungPBXRecvMessage getMessage() {
	
		if(message != null) {
			return message;
		}else {
			// The fallback is created on each call and never stored in the field, so two calls
			// with no root give two distinct UnkownedMessage objects.
			return new UnkownedMessage();
		}
	}

}
