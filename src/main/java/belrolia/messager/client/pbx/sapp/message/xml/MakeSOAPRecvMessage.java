/*
 * Turns a parsed SOAP element tree into one received SAPP message object by visiting the tree
 * depth-first. The Header's SessionID and InvokeID elements fill a SOAPHeader. Each recognised
 * response, event or fault element creates the matching message object and hands it the header
 * built so far. Every other recognised element below it is passed to that message's setValue
 * before its own children are visited. Header and message live in instance fields between calls,
 * so the Header must be visited before the body, and getMessage is read only after the whole
 * envelope has been accepted.
 */
package belrolia.messager.client.pbx.sapp.message.xml;

import org.apache.log4j.Logger;

import belrolia.messager.client.pbx.sapp.message.SAPPRecvMessage;
import belrolia.messager.client.pbx.sapp.message.SAPPRecvMessageWithSOAP;
import belrolia.messager.client.pbx.sapp.message.recv.AnswerCallResponse;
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
import belrolia.messager.client.pbx.sapp.message.recv.RetrievedCallResponse;
import belrolia.messager.client.pbx.sapp.message.recv.RetrievedEvent;
import belrolia.messager.client.pbx.sapp.message.recv.SOAPHeader;
import belrolia.messager.client.pbx.sapp.message.recv.ServiceInitiatedEvent;
import belrolia.messager.client.pbx.sapp.message.recv.SetDoNotDisturbResponse;
import belrolia.messager.client.pbx.sapp.message.recv.SetForwardingResponse;
import belrolia.messager.client.pbx.sapp.message.recv.SingleStepTransferResponse;
import belrolia.messager.client.pbx.sapp.message.recv.TransferCallResponse;
import belrolia.messager.client.pbx.sapp.message.recv.TransferedEvent;
import belrolia.messager.client.pbx.sapp.message.recv.UnkownedMessageWithSOAP;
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

/**
 * Visitor over the element classes: each element's accept calls back into the visit overload for
 * its own type. No method here clears header or message. A second envelope visited by the same
 * instance therefore starts with the first one's values. If that second envelope has no message
 * element, getMessage still returns the earlier message, so a clean result needs a new instance
 * for each document.
 */
public class MakeSOAPRecvMessage implements SOAPXMLVisitor {
	
	/**
	 * One static logger shared by all instances. Every case handled here without stopping the walk
	 * (value before any header, value before any message, unknown element) is reported through it
	 * at error level, and parsing then continues.
	 */
	private static Logger logger = Logger.getLogger("belrolia_log");

	/**
	 * The message being built, null until a response, event or fault element is visited. Each such
	 * element replaces it. With two of them in one body only the later survives, and value
	 * elements that follow go to the later one. Its declared type lets setValue be called the same
	 * way on every concrete message class.
	 */
	private SAPPRecvMessageWithSOAP message = null;
	
	/**
	 * Header collected from the SOAP Header element, null until visit(HeaderElement) runs. Message
	 * constructors receive the reference held at that moment. A Header placed after the body in
	 * document order therefore leaves the message with null, or with whatever header an earlier
	 * envelope left here.
	 */
	private SOAPHeader header = null;
	
	/**
	 * Envelope carries no data of its own. It only forwards the visit to each child in document
	 * order, and that order decides whether the header exists by the time a message is
	 * constructed.
	 */
	@Override
	public void visit(EnvelopeElement element) {
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
		
	}

	/**
	 * The SOAPHeader is created before the children are visited, so SessionID and InvokeID
	 * elements nested here find a non-null header. A second Header element would replace the
	 * first, and any IDs already stored in the first would be lost to later messages.
	 */
	@Override
	public void visit(HeaderElement element) {
		
		header = new SOAPHeader();
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
		
	}

	/**
	 * The element's character data goes to the header only when a Header has already been entered.
	 * A SessionID outside any Header is dropped, leaving just a log line.
	 */
	@Override
	public void visit(SessionIDElement element) {
		if(header != null){
			header.setSessionID(element.getPCDATA());
		}else{
			logger.error("soap header is null");
		}
		// Even text-only elements walk their children, like every visit here, so anything nested
		// inside them is still dispatched to its own visit. With no children the loop runs zero
		// times.
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
	}

	/**
	 * Handled like SessionID, and independent of it: the two IDs can arrive in either order under
	 * the Header, and each is taken from its own element's character data.
	 */
	@Override
	public void visit(InvokeIDElement element) {
		if(header != null){
			header.setInvokeID(element.getPCDATA());
		}else{
			logger.error("soap header is null");
		}
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
	}

	/**
	 * Body adds nothing itself. Message creation happens in whichever response, event or fault
	 * visit its descendants reach, however deep that element sits.
	 */
	@Override
	public void visit(BodyElement element) {
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
		
	}

	/**
	 * Each response visit from here on follows one pattern. It constructs the response class that
	 * matches the element, passing the current header, stores it in message, and then visits the
	 * children so their values land in the new object. Swapping the two steps would send the
	 * children's values to the previous message, or to the logging branch when there is none.
	 */
	@Override
	public void visit(MonitorStartResponseElement element) {
		
		// Worked trace: Envelope > Header(SessionID, InvokeID) > Body > MonitorStartResponse >
		// MonitorCrossRefID. The header gets both IDs first; this line builds the response with
		// that header; visit(MonitorCrossRefIDElement) then passes the ID element to this object's
		// setValue.
		message = new MonitorStartResponse(header);
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
		
	}

	@Override
	public void visit(MonitorStopResponseElement element) {
		
		message = new MonitorStopResponse(header);
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
		
	}

	/**
	 * Whatever the response carries is delivered only through setValue calls from the value visits
	 * further down. This method reads no data from the element itself.
	 */
	@Override
	public void visit(MakeCallResponseElement element) {
		
		message = new MakeCallResponse(header);
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
		
	}

	@Override
	public void visit(AnswerCallResponseElement element) {
		
		message = new AnswerCallResponse(header);
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
		
	}

	@Override
	public void visit(ClearConnectionResponseElement element) {
		
		message = new ClearConnectionResponse(header);
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
		
	}

	@Override
	public void visit(DeflectCallResponseElement element) {
		
		message = new DeflectCallResponse(header);
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
		
	}

	@Override
	public void visit(HoldCallResponseElement element) {
		
		message = new HoldCallResponse(header);
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
		
	}

	/**
	 * The element name and the message class pair up one-to-one here as in the other response
	 * visits. Adding a new response type needs a visit method in this shape plus its element and
	 * message classes.
	 */
	@Override
	public void visit(RetrievedCallResponseElement element) {
		
		message = new RetrievedCallResponse(header);
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
		
	}

	@Override
	public void visit(ConsultationCallResponseElement element) {
		
		message = new ConsultationCallResponse(header);
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
		
	}

	@Override
	public void visit(SingleStepTransferResponseElement element) {
		
		message = new SingleStepTransferResponse(header);
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
		
	}

	@Override
	public void visit(TransferCallResponseElement element) {
		
		message = new TransferCallResponse(header);
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
		
	}

	/**
	 * If a forwarding list is nested under this response, the message receives a flat sequence of
	 * calls: the ForwardingList element first, then each ForwardListItem followed by its own
	 * ForwardingType, ForwardStatus, ForwardDN and ForwardTo children in tree order.
	 */
	@Override
	public void visit(SetForwardingResponseElement element) {
		
		message = new SetForwardingResponse(header);
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
		
	}

	/**
	 * The same flattening applies as for SetForwardingResponse. Item boundaries reach the message
	 * only as repeated ForwardListItem calls, since no index or parent is passed along.
	 */
	@Override
	public void visit(GetForwardingResponseElement element) {
		
		message = new GetForwardingResponse(header);
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
		
	}

	@Override
	public void visit(SetDoNotDisturbResponseElement element) {
		
		message = new SetDoNotDisturbResponse(header);
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
		
	}

	@Override
	public void visit(GetDoNotDisturbResponseElement element) {
		
		message = new GetDoNotDisturbResponse(header);
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
		
	}

	/**
	 * Event visits use the same pattern as responses. They differ only in the class constructed,
	 * so the header rule, the replace-on-second-element rule and the child order hold for them
	 * too.
	 */
	@Override
	public void visit(ServiceInitiatedEventElement element) {
		
		message = new ServiceInitiatedEvent(header);
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
		
	}

	@Override
	public void visit(OriginatedEventElement element) {
		
		message = new OriginatedEvent(header);
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
		
	}

	/**
	 * Worked trace: DeliveredEvent > MonitorCrossRefID, Connection > (CallID, DeviceID),
	 * CallingDevice > DeviceIdentifier. The calls run in this order: create DeliveredEvent, then
	 * setValue with MonitorCrossRefID, Connection, CallID, DeviceID, CallingDevice,
	 * DeviceIdentifier. Each parent is passed just before its children.
	 */
	@Override
	public void visit(DeliveredEventElement element) {
		
		message = new DeliveredEvent(header);
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
		
	}

	@Override
	public void visit(ConnectionClearedEventElement element) {
		
		message = new ConnectionClearedEvent(header);
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
		
	}

	@Override
	public void visit(EstablishedEventElement element) {
		
		message = new EstablishedEvent(header);
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
		
	}

	@Override
	public void visit(DivertedEventElement element) {
		
		message = new DivertedEvent(header);
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
		
	}

	@Override
	public void visit(HeldEventElement element) {
		
		message = new HeldEvent(header);
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
		
	}

	@Override
	public void visit(RetrievedEventElement element) {
		
		message = new RetrievedEvent(header);
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
		
	}

	@Override
	public void visit(TransferedEventElement element) {
		
		message = new TransferedEvent(header);
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
		
	}

	@Override
	public void visit(ForwardingEventElement element) {
		
		message = new ForwardingEvent(header);
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
		
	}

	@Override
	public void visit(DoNotDisturbEventElement element) {
		
		message = new DoNotDisturbEvent(header);
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
		
	}

	/**
	 * A failed event is built the same way as the other events. Its FailedConnection and
	 * FailingDevice children are forwarded by their own visits further down.
	 */
	@Override
	public void visit(FailedEventElement element) {
		
		message = new FailedEvent(header);
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
		
	}

	/**
	 * A SOAP fault is treated like any response. The Fault object takes the header collected
	 * earlier, including any invoke ID, and its faultcode, faultstring and detail children then
	 * arrive through setValue.
	 */
	@Override
	public void visit(FaultElement element) {
		
		message = new Fault(header);
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
		
	}

	/**
	 * Every visit from here through DoNotDisturbOn forwards its element to message.setValue. The
	 * argument's static type is the concrete element class, so Java picks the setValue overload
	 * for that class at compile time. If no message element has been entered yet, the value is
	 * logged and lost, but its children are still walked and each meets the same null check.
	 */
	@Override
	public void visit(MonitorCrossRefIDElement element) {
		if(message != null){
			message.setValue(element);
		}else{
			logger.error("message is null");
		}
		
		// Parent before children: the message sees this element before anything nested in it. That
		// pre-order sequence is the only context this visitor supplies, because it never passes
		// parent information to setValue.
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
		
	}

	/**
	 * A CallID is forwarded the same way wherever it sits in the tree, for example under a
	 * Connection or under a ConnectionListItem. Any difference in meaning has to come from the
	 * preceding setValue calls.
	 */
	@Override
	public void visit(CallIDElement element) {
		if(message != null){
			message.setValue(element);
		}else{
			logger.error("message is null");
		}
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
		
	}

	@Override
	public void visit(CauseElement element) {
		if(message != null){
			message.setValue(element);
		}else{
			logger.error("message is null");
		}
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
		
	}

	@Override
	public void visit(DeviceIDElement element) {
		if(message != null){
			message.setValue(element);
		}else{
			logger.error("message is null");
		}
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
		
	}

	/**
	 * DeviceIdentifier and DeviceID are distinct element classes with separate visits, so they
	 * reach separate setValue overloads even where their text looks alike.
	 */
	@Override
	public void visit(DeviceIdentifierElement element) {
		if(message != null){
			message.setValue(element);
		}else{
			logger.error("message is null");
		}
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
		
	}

	@Override
	public void visit(InitiatedConnectionElement element) {
		if(message != null){
			message.setValue(element);
		}else{
			logger.error("message is null");
		}
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
		
	}

	@Override
	public void visit(InitiatingDeviceElement element) {
		if(message != null){
			message.setValue(element);
		}else{
			logger.error("message is null");
		}
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
		
	}

	@Override
	public void visit(LocalConnectionInfoElement element) {
		if(message != null){
			message.setValue(element);
		}else{
			logger.error("message is null");
		}
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
		
	}

	@Override
	public void visit(OriginatedConnectionElement element) {
		if(message != null){
			message.setValue(element);
		}else{
			logger.error("message is null");
		}
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
		
	}

	@Override
	public void visit(CallingDeviceElement element) {
		if(message != null){
			message.setValue(element);
		}else{
			logger.error("message is null");
		}
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
		
	}

	@Override
	public void visit(CalledDeviceElement element) {
		if(message != null){
			message.setValue(element);
		}else{
			logger.error("message is null");
		}
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
		
	}

	@Override
	public void visit(ConnectionElement element) {
		if(message != null){
			message.setValue(element);
		}else{
			logger.error("message is null");
		}
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
		
	}

	@Override
	public void visit(AlertingDeviceElement element) {
		if(message != null){
			message.setValue(element);
		}else{
			logger.error("message is null");
		}
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
		
	}

	@Override
	public void visit(LastRedirectionDeviceElement element) {
		if(message != null){
			message.setValue(element);
		}else{
			logger.error("message is null");
		}
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
		
	}

	/**
	 * NotRequired is forwarded like any other value. Whether the message uses it is decided by
	 * that message's setValue.
	 */
	@Override
	public void visit(NotRequiredElement element) {
		if(message != null){
			message.setValue(element);
		}else{
			logger.error("message is null");
		}
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
		
	}

	@Override
	public void visit(DroppedConnectionElement element) {
		if(message != null){
			message.setValue(element);
		}else{
			logger.error("message is null");
		}
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
		
	}

	@Override
	public void visit(ReleasingDeviceElement element) {
		if(message != null){
			message.setValue(element);
		}else{
			logger.error("message is null");
		}
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
		
	}

	@Override
	public void visit(EstablishedConnectionElement element) {
		if(message != null){
			message.setValue(element);
		}else{
			logger.error("message is null");
		}
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
		
	}

	@Override
	public void visit(AnsweringDeviceElement element) {
		if(message != null){
			message.setValue(element);
		}else{
			logger.error("message is null");
		}
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
		
	}

	@Override
	public void visit(FaultcodeElement element) {
		if(message != null){
			message.setValue(element);
		}else{
			logger.error("message is null");
		}
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
		
	}

	@Override
	public void visit(FaultstringElement element) {
		if(message != null){
			message.setValue(element);
		}else{
			logger.error("message is null");
		}
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
		
	}

	/**
	 * Under a Fault, detail is passed before its nested CSTAErrorCode and Operation elements, if
	 * they sit inside it. The message thus receives the container before the error fields.
	 */
	@Override
	public void visit(DetailElement element) {
		if(message != null){
			message.setValue(element);
		}else{
			logger.error("message is null");
		}
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
		
	}

	/**
	 * An error code is forwarded only to the current message. Before a Fault or response exists it
	 * is logged and dropped like any other value.
	 */
	@Override
	public void visit(CSTAErrorCodeElement element) {
		if(message != null){
			message.setValue(element);
		}else{
			logger.error("message is null");
		}
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
		
	}

	@Override
	public void visit(OperationElement element) {
		if(message != null){
			message.setValue(element);
		}else{
			logger.error("message is null");
		}
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
		
	}

	@Override
	public void visit(DivertingDeviceElement element) {
		if(message != null){
			message.setValue(element);
		}else{
			logger.error("message is null");
		}
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
		
	}

	@Override
	public void visit(NewDestinationElement element) {
		if(message != null){
			message.setValue(element);
		}else{
			logger.error("message is null");
		}
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
		
	}

	@Override
	public void visit(HeldConnectionElement element) {
		if(message != null){
			message.setValue(element);
		}else{
			logger.error("message is null");
		}
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
		
	}

	@Override
	public void visit(HoldingDeviceElement element) {
		if(message != null){
			message.setValue(element);
		}else{
			logger.error("message is null");
		}
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
		
	}

	@Override
	public void visit(RetrievedConnectionElement element) {
		if(message != null){
			message.setValue(element);
		}else{
			logger.error("message is null");
		}
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
		
	}

	@Override
	public void visit(RetrievingDeviceElement element) {
		if(message != null){
			message.setValue(element);
		}else{
			logger.error("message is null");
		}
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
		
	}

	@Override
	public void visit(InitiatedCallElement element) {
		if(message != null){
			message.setValue(element);
		}else{
			logger.error("message is null");
		}
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
		
	}

	@Override
	public void visit(TransferredCallElement element) {
		if(message != null){
			message.setValue(element);
		}else{
			logger.error("message is null");
		}
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
		
	}

	@Override
	public void visit(PrimaryOldCallElement element) {
		if(message != null){
			message.setValue(element);
		}else{
			logger.error("message is null");
		}
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
		
	}

	@Override
	public void visit(SecondaryOldCallElement element) {
		if(message != null){
			message.setValue(element);
		}else{
			logger.error("message is null");
		}
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
		
	}

	@Override
	public void visit(TransferringDeviceElement element) {
		if(message != null){
			message.setValue(element);
		}else{
			logger.error("message is null");
		}
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
		
	}

	@Override
	public void visit(TransferredToDeviceElement element) {
		if(message != null){
			message.setValue(element);
		}else{
			logger.error("message is null");
		}
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
		
	}

	/**
	 * The transferred-connection list is flattened the same way as the forwarding list. For two
	 * items the message gets TransferredConnections, then ConnectionListItem, its NewConnection
	 * and other fields, then ConnectionListItem again with the second item's fields.
	 */
	@Override
	public void visit(TransferredConnectionsElement element) {
		if(message != null){
			message.setValue(element);
		}else{
			logger.error("message is null");
		}
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
		
	}

	/**
	 * Each list item reaches the message just before the fields nested in it. Repeated calls of
	 * this overload are the only marker of where one item ends and the next begins.
	 */
	@Override
	public void visit(ConnectionListItemElement element) {
		if(message != null){
			message.setValue(element);
		}else{
			logger.error("message is null");
		}
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
	}

	@Override
	public void visit(NewConnectionElement element) {
		if(message != null){
			message.setValue(element);
		}else{
			logger.error("message is null");
		}
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
	}

	@Override
	public void visit(FailedConnectionElement element) {
		if(message != null){
			message.setValue(element);
		}else{
			logger.error("message is null");
		}
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
	}

	@Override
	public void visit(FailingDeviceElement element) {
		if(message != null){
			message.setValue(element);
		}else{
			logger.error("message is null");
		}
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
	}

	/**
	 * The list container is passed first. An empty list yields this single call and no
	 * ForwardListItem calls.
	 */
	@Override
	public void visit(ForwardingListElement element) {
		if(message != null){
			message.setValue(element);
		}else{
			logger.error("message is null");
		}
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
	}

	@Override
	public void visit(ForwardListItemElement element) {
		if(message != null){
			message.setValue(element);
		}else{
			logger.error("message is null");
		}
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
	}

	@Override
	public void visit(ForwardingTypeElement element) {
		if(message != null){
			message.setValue(element);
		}else{
			logger.error("message is null");
		}
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
	}

	@Override
	public void visit(ForwardStatusElement element) {
		if(message != null){
			message.setValue(element);
		}else{
			logger.error("message is null");
		}
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
	}

	@Override
	public void visit(ForwardDNElement element) {
		if(message != null){
			message.setValue(element);
		}else{
			logger.error("message is null");
		}
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
	}

	@Override
	public void visit(ForwardToElement element) {
		if(message != null){
			message.setValue(element);
		}else{
			logger.error("message is null");
		}
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
	}

	@Override
	public void visit(DeviceElement element) {
		if(message != null){
			message.setValue(element);
		}else{
			logger.error("message is null");
		}
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
	}

	/**
	 * DoNotDisturbOn is forwarded like the other values, typically after the DoNotDisturb event or
	 * response that created the message, if it is nested there.
	 */
	@Override
	public void visit(DoNotDisturbOnElement element) {
		if(message != null){
			message.setValue(element);
		}else{
			logger.error("message is null");
		}
		
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
	}

	/**
	 * Only the element's Java class name is logged, not its tag or text. Children are still
	 * walked, so a recognised element wrapped in an unknown one is still processed normally.
	 */
	@Override
	public void visit(UnkownedElement element) {
		logger.error(element.getClass().getName());
		for(int i = 0; i < element.getChildSize(); i++){
			Element e = element.getChild(i);
			e.accept(this);
		}
	}
	
	/**
	 * Result of the walk, read after the envelope has been accepted. A message built by some
	 * response, event or fault visit is returned as is. Otherwise a fallback
	 * UnkownedMessageWithSOAP is made from the current header, so this method does not return null
	 * even for an unrecognised body.
	 */
	public SAPPRecvMessage getMessage(){
		
		if(message != null){
			return message;
		}
		
		// The fallback still carries the session and invoke IDs when a Header was seen, and a null
		// header when none was. A new fallback object is created on every call, because it is
		// never stored in message.
		return new UnkownedMessageWithSOAP(header);
		
	}
	
}
