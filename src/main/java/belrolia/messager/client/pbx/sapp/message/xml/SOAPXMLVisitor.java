/*
 * Declares a visitor over the SOAP element classes of the soap_element package, with one visit
 * overload for each element class, 83 in all. An implementation gets type-specific handling for
 * each element through the overload chosen. In Java that choice is made at compile time from the
 * argument's static type, so a caller holding an element by its own class reaches the matching
 * method. Every implementing class that is not abstract must supply all 83 methods, and adding an
 * element class means adding an overload here and in each implementation.
 */
package belrolia.messager.client.pbx.sapp.message.xml;

import belrolia.messager.client.pbx.sapp.message.xml.soap_element.AlertingDeviceElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.AnswerCallResponseElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.AnsweringDeviceElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.BodyElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.CSTAErrorCodeElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.CallIDElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.CalledDeviceElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.CallingDeviceElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.CauseElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.ClearConnectionResponseElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.ConnectionClearedEventElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.ConnectionElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.ConnectionListItemElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.ConsultationCallResponseElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.DeflectCallResponseElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.DeliveredEventElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.DetailElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.DeviceElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.DeviceIDElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.DeviceIdentifierElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.DivertedEventElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.DivertingDeviceElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.DoNotDisturbEventElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.DoNotDisturbOnElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.DroppedConnectionElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.EnvelopeElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.EstablishedConnectionElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.EstablishedEventElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.FailedConnectionElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.FailedEventElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.FailingDeviceElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.FaultElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.FaultcodeElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.FaultstringElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.ForwardDNElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.ForwardListItemElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.ForwardStatusElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.ForwardToElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.ForwardingEventElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.ForwardingListElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.ForwardingTypeElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.GetDoNotDisturbResponseElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.GetForwardingResponseElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.HeaderElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.HeldConnectionElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.HeldEventElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.HoldCallResponseElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.HoldingDeviceElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.InitiatedCallElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.InitiatedConnectionElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.InitiatingDeviceElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.InvokeIDElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.LastRedirectionDeviceElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.LocalConnectionInfoElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.MakeCallResponseElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.MonitorCrossRefIDElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.MonitorStartResponseElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.MonitorStopResponseElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.NewConnectionElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.NewDestinationElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.NotRequiredElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.OperationElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.OriginatedConnectionElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.OriginatedEventElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.PrimaryOldCallElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.ReleasingDeviceElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.RetrievedCallResponseElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.RetrievedConnectionElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.RetrievedEventElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.RetrievingDeviceElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.SecondaryOldCallElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.ServiceInitiatedEventElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.SessionIDElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.SetDoNotDisturbResponseElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.SetForwardingResponseElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.SingleStepTransferResponseElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.TransferCallResponseElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.TransferedEventElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.TransferredCallElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.TransferredConnectionsElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.TransferredToDeviceElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.TransferringDeviceElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.UnkownedElement;

public interface SOAPXMLVisitor {

	/**
	 * Overloads for the envelope frame, in the order of the layout TransferCall writes: Envelope,
	 * Header, sessionID and invokeID inside the header, then Body.
	 */
	public abstract void visit(EnvelopeElement element);

	public abstract void visit(HeaderElement element);

	/**
	 * Header children: TransferCall places the session ID and the invoke ID here, each under its
	 * own ECMA namespace.
	 */
	public abstract void visit(SessionIDElement element);

	public abstract void visit(InvokeIDElement element);

	public abstract void visit(BodyElement element);

	/**
	 * Response element overloads come first, then event overloads, then the fault and the value
	 * elements; the grouping is by declaration order only and has no effect on dispatch.
	 */
	public abstract void visit(MonitorStartResponseElement element);

	public abstract void visit(MonitorStopResponseElement element);

	public abstract void visit(MakeCallResponseElement element);

	public abstract void visit(AnswerCallResponseElement element);

	public abstract void visit(ClearConnectionResponseElement element);

	public abstract void visit(DeflectCallResponseElement element);

	public abstract void visit(HoldCallResponseElement element);

	/**
	 * RetrievedCallResponseElement and RetrievedEventElement below are separate types with
	 * separate overloads, so neither is handled by the other's method.
	 */
	public abstract void visit(RetrievedCallResponseElement element);

	public abstract void visit(ConsultationCallResponseElement element);

	public abstract void visit(SingleStepTransferResponseElement element);

	/**
	 * Overload for the element type named after the TransferCall request that the send package
	 * builds.
	 */
	public abstract void visit(TransferCallResponseElement element);

	public abstract void visit(SetForwardingResponseElement element);

	public abstract void visit(GetForwardingResponseElement element);

	public abstract void visit(SetDoNotDisturbResponseElement element);

	public abstract void visit(GetDoNotDisturbResponseElement element);

	/**
	 * Event element overloads begin here; each event type is distinct, so handling shared by
	 * several events has to be repeated or delegated inside the implementation.
	 */
	public abstract void visit(ServiceInitiatedEventElement element);

	public abstract void visit(OriginatedEventElement element);

	public abstract void visit(DeliveredEventElement element);

	public abstract void visit(ConnectionClearedEventElement element);

	public abstract void visit(EstablishedEventElement element);

	public abstract void visit(DivertedEventElement element);

	public abstract void visit(HeldEventElement element);

	public abstract void visit(RetrievedEventElement element);

	/**
	 * TransferedEventElement keeps its spelling; renaming the class means changing this signature
	 * and every implementation with it.
	 */
	public abstract void visit(TransferedEventElement element);

	public abstract void visit(ForwardingEventElement element);

	public abstract void visit(DoNotDisturbEventElement element);

	/**
	 * FailedEventElement is an event type; FailedConnectionElement and FailingDeviceElement have
	 * their own overloads further down.
	 */
	public abstract void visit(FailedEventElement element);

	/**
	 * FaultElement is the SOAP 1.1 fault body; its faultcode, faultstring and detail children are
	 * visited through their own overloads below.
	 */
	public abstract void visit(FaultElement element);

	/**
	 * From here on the overloads take child elements such as identifiers, devices and connections
	 * rather than whole messages.
	 */
	public abstract void visit(MonitorCrossRefIDElement element);

	/**
	 * CallIDElement and DeviceIDElement match the callID and deviceID pairs that TransferCall
	 * writes inside heldCall and activeCall.
	 */
	public abstract void visit(CallIDElement element);

	public abstract void visit(CauseElement element);

	public abstract void visit(DeviceIDElement element);

	/**
	 * DeviceIdentifierElement and DeviceIDElement are separate types, so an implementation that
	 * treats them alike must do so in both methods.
	 */
	public abstract void visit(DeviceIdentifierElement element);

	/**
	 * Nothing in the interface links one visit to another, so any state such as the current
	 * connection or device must be kept by the implementation between calls.
	 */
	public abstract void visit(InitiatedConnectionElement element);

	public abstract void visit(InitiatingDeviceElement element);

	public abstract void visit(LocalConnectionInfoElement element);

	public abstract void visit(OriginatedConnectionElement element);

	public abstract void visit(CallingDeviceElement element);

	public abstract void visit(CalledDeviceElement element);

	public abstract void visit(ConnectionElement element);

	public abstract void visit(AlertingDeviceElement element);

	public abstract void visit(LastRedirectionDeviceElement element);

	/**
	 * NotRequiredElement gets an overload like any other; an implementation may leave the body
	 * empty but must still declare it.
	 */
	public abstract void visit(NotRequiredElement element);

	public abstract void visit(DroppedConnectionElement element);

	public abstract void visit(ReleasingDeviceElement element);

	public abstract void visit(EstablishedConnectionElement element);

	public abstract void visit(AnsweringDeviceElement element);

	public abstract void visit(DivertingDeviceElement element);

	public abstract void visit(NewDestinationElement element);

	public abstract void visit(HeldConnectionElement element);

	public abstract void visit(HoldingDeviceElement element);

	public abstract void visit(RetrievedConnectionElement element);

	public abstract void visit(RetrievingDeviceElement element);

	/**
	 * Call element overloads: InitiatedCall, TransferredCall and the primary and secondary old
	 * calls, each a distinct type.
	 */
	public abstract void visit(InitiatedCallElement element);

	public abstract void visit(TransferredCallElement element);

	public abstract void visit(PrimaryOldCallElement element);

	public abstract void visit(SecondaryOldCallElement element);

	public abstract void visit(TransferringDeviceElement element);

	public abstract void visit(TransferredToDeviceElement element);

	/**
	 * List and item element types have separate overloads, and the interface defines no traversal,
	 * so which side walks the items is left to the element classes or the implementation.
	 */
	public abstract void visit(TransferredConnectionsElement element);

	public abstract void visit(ConnectionListItemElement element);

	public abstract void visit(NewConnectionElement element);

	/**
	 * Forwarding overloads: the list, its items, and each item's type, status, DN and target, all
	 * as distinct element types.
	 */
	public abstract void visit(ForwardingListElement element);

	public abstract void visit(ForwardListItemElement element);

	public abstract void visit(ForwardingTypeElement element);

	public abstract void visit(ForwardStatusElement element);

	public abstract void visit(ForwardDNElement element);

	public abstract void visit(ForwardToElement element);

	public abstract void visit(DeviceElement element);

	/**
	 * DoNotDisturbOnElement is separate from the DoNotDisturb event and response overloads above.
	 */
	public abstract void visit(DoNotDisturbOnElement element);

	public abstract void visit(FailedConnectionElement element);

	/**
	 * Declaration order has no effect, so faultcode sitting between the failure overloads changes
	 * nothing.
	 */
	public abstract void visit(FaultcodeElement element);

	public abstract void visit(FailingDeviceElement element);

	public abstract void visit(FaultstringElement element);

	/**
	 * Interface methods are implicitly public and abstract, so the modifiers repeated on every
	 * line here change nothing.
	 */
	public abstract void visit(DetailElement element);

	public abstract void visit(CSTAErrorCodeElement element);

	public abstract void visit(OperationElement element);

	/**
	 * An implementation must handle UnkownedElement too; leaving this body empty skips whatever
	 * that element holds.
	 */
	public abstract void visit(UnkownedElement element);

}
