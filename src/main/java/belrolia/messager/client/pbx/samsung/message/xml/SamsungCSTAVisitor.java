/*
 * Declares a visitor over the CSTA XML element types of the Samsung PBX client, with one visit
 * overload per element class and no return values. Java picks the overload at compile time from
 * the argument's static type, so each call must be made where the concrete element class is known.
 * Implementers must supply every method. Because each method returns void, implementers gather
 * their results in their own fields. Adding an element type means adding an overload here, which
 * every implementing class must then implement.
 */
package belrolia.messager.client.pbx.samsung.message.xml;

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

public interface SamsungCSTAVisitor {
	/**
	 * The overloads from here through GetForwardingResponseElement take the types whose names end
	 * in ResponseElement. They are grouped only for readers, since declaration order in an
	 * interface has no effect on dispatch or on implementers.
	 */
	public void visit(MonitorStartResponseElement elem);
	/**
	 * The public modifier is implicit for interface members. Implementing classes must also
	 * declare these methods public, because narrowing access in an implementation is a compile
	 * error.
	 */
	public void visit(MonitorStopResponseElement elem);
	public void visit(GetMonitorsResponseElement elem);
	public void visit(MakeCallResponseElement elem);
	public void visit(AnswerCallResponseElement elem);
	public void visit(ClearConnectionResponseElement elem);
	public void visit(HoldCallResponseElement elem);
	public void visit(DirectedPickupCallResponseElement elem);
	public void visit(RetrieveCallResponseElement elem);
	public void visit(SingleStepTransferCallResponseElement elem);
	public void visit(ConsultationCallResponseElement elem);
	public void visit(ReconnectCallResponseElement elem);
	public void visit(SetDoNotDisturbResponseElement elem);
	/**
	 * SetForwardingResponseElement and GetForwardingResponseElement are separate classes with
	 * separate overloads. An implementer that treats both alike must write the handling in both
	 * methods or route them to a shared helper.
	 */
	public void visit(SetForwardingResponseElement elem);
	public void visit(GetDoNotDisturbResponseElement elem);
	public void visit(GetForwardingResponseElement elem);
	/**
	 * From BridgedEventElement down to ForwardingEventElement the overloads take types named with
	 * EventElement. The rest take element types with other names, such as cross-reference IDs and
	 * nested device and connection elements.
	 */
	public void visit(BridgedEventElement elem);
	public void visit(CallClearedEventElement elem);
	public void visit(ConferencedEventElement elem);
	public void visit(ConnectionClearedEventElement elem);
	public void visit(DeliveredEventElement elem);
	public void visit(DigitsDialedEventElement elem);
	public void visit(DivertedEventElement elem);
	public void visit(EstablishedEventElement elem);
	public void visit(FailedEventElement elem);
	public void visit(HeldEventElement elem);
	public void visit(NetworkCapabilitiesChangedEventElement elem);
	public void visit(NetworkReachedEventElement elem);
	public void visit(OfferedEventElement elem);
	public void visit(OriginatedEventElement elem);
	public void visit(QueuedEventElement elem);
	public void visit(RetrievedEventElement elem);
	public void visit(ServiceInitiatedEventElement elem);
	/**
	 * TransferedEventElement and TransferredCallElement are different classes with their own
	 * overloads. Code written in one method is not run for an argument of the other type.
	 */
	public void visit(TransferedEventElement elem);
	public void visit(DoNotDisturbEventElement elem);
	public void visit(ForwardingEventElement elem);
	/**
	 * MonitorCrossRefIDElement, CrossRefIDorRegistrationDataElement and ServiceCrossRefIDElement
	 * are three unrelated parameter types here. Each needs its own handling, even if an
	 * implementer stores the values in one place.
	 */
	public void visit(MonitorCrossRefIDElement elem);
	public void visit(CrossRefIDorRegistrationDataElement elem);
	public void visit(ServiceCrossRefIDElement elem);	
	/**
	 * The interface only declares per-type entry points and walks no structure itself. Visiting a
	 * MonitorListElement therefore does not by itself reach any MonitorListEntryElement.
	 */
	public void visit(MonitorListElement elem);
	public void visit(MonitorListEntryElement elem);
	public void visit(MonitorObjectElement elem);
	public void visit(CallingDeviceElement elem);
	/**
	 * CallIDElement, DeviceIDElement, DeviceIdentifierElement and DeviceElement are four distinct
	 * types with similar names. An argument of one of them binds to exactly that overload and
	 * never to another of the four.
	 */
	public void visit(CallIDElement elem);
	public void visit(DeviceIDElement elem);
	public void visit(TransferredCallElement elem);
	public void visit(InitiatedCallElement elem);
	public void visit(DoNotDisturbOnElement elem);
	/**
	 * ForwardingListElement and ForwardListItemElement follow the same list-and-item split as the
	 * monitor list. Each item type is visited only through its own overload.
	 */
	public void visit(ForwardingListElement elem);
	public void visit(ForwardListItemElement elem);
	public void visit(ForwardStatusElement elem);
	public void visit(ForwardDNElement elem);
	public void visit(BridgedConnectionElement elem);
	public void visit(BridgedAppearanceElement elem);
	public void visit(DeviceIdentifierElement elem);
	public void visit(CauseElement elem);
	public void visit(ClearedCallElement elem);
	public void visit(PrimaryOldCallElement elem);
	public void visit(ConferencingDeviceElement elem);
	public void visit(AddedPartyElement elem);
	public void visit(ConferenceConnectionsElement elem);
	/**
	 * ConnectionListItemElement has its own entry point, separate from
	 * ConferenceConnectionsElement above it, so handling items and their container needs two
	 * methods.
	 */
	public void visit(ConnectionListItemElement elem);
	public void visit(NewConnectionElement elem);
	public void visit(OldConnectionElement elem);
	public void visit(DroppedConnectionElement elem);
	public void visit(ReleasingDeviceElement elem);
	/**
	 * Each named connection type, such as NewConnectionElement or DroppedConnectionElement, has
	 * its own overload. Only arguments whose static type is ConnectionElement land here.
	 */
	public void visit(ConnectionElement elem);
	public void visit(AlertingDeviceElement elem);
	public void visit(CalledDeviceElement elem);
	public void visit(LastRedirectionDeviceElement elem);
	public void visit(NumberDialedElement elem);
	public void visit(DialingConnectionElement elem);
	public void visit(DialingDeviceElement elem);
	public void visit(DialingSequenceElement elem);
	public void visit(DivertingDeviceElement elem);
	public void visit(NewDestinationElement elem);
	public void visit(EstablishedConnectionElement elem);
	public void visit(AnsweringDeviceElement elem);
	public void visit(FailedConnectionElement elem);
	public void visit(FailingDeviceElement elem);
	public void visit(HeldConnectionElement elem);
	public void visit(HoldingDeviceElement elem);
	public void visit(OutboundConnectionElement elem);
	public void visit(NetworkInterfaceUsedElement elem);
	/**
	 * ProgressIndicatorElement, ProgressLocationElement and ProgressDescriptionElement each have a
	 * separate method. Handling for all three must be written three times or routed to a shared
	 * helper.
	 */
	public void visit(ProgressIndicatorElement elem);
	public void visit(ProgressLocationElement elem);
	public void visit(ProgressDescriptionElement elem);
	public void visit(OfferedConnectionElement elem);
	public void visit(OfferedDeviceElement elem);
	public void visit(OriginatedConnectionElement elem);
	public void visit(QueuedConnectionElement elem);
	/**
	 * QueueElement and QueuedConnectionElement are distinct types. A handler written for one does
	 * not run for the other.
	 */
	public void visit(QueueElement elem);
	public void visit(RetrievedConnectionElement elem);
	public void visit(RetrievingDeviceElement elem);
	public void visit(InitiatedConnectionElement elem);
	public void visit(InitiatingDeviceElement elem);
	/**
	 * TransferringDeviceElement, TransferredDeviceElement, TransferredToDeviceElement and
	 * TransferredConnectionsElement each resolve to their own method. Only the exact static type
	 * decides which one runs.
	 */
	public void visit(TransferringDeviceElement elem);
	public void visit(TransferredDeviceElement elem);
	public void visit(TransferredToDeviceElement elem);
	public void visit(TransferredConnectionsElement elem);
	public void visit(DeviceElement elem);
	/**
	 * ForwardToElement and ForwardDNElement are separate overloads, so an implementer reading a
	 * forwarding target must handle both if both can occur.
	 */
	public void visit(ForwardToElement elem);
	/**
	 * UnkownedElement has its own overload like any other type, so every implementer must define
	 * what happens for it. A literal visit(null) does not compile against this interface, because
	 * more than one overload applies and none is most specific.
	 */
	public void visit(UnkownedElement elem);
}
