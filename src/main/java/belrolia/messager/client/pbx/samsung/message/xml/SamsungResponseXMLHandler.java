/*
 * Builds a tree of XMLElement objects from a SAX parse of a Samsung PBX response or event message,
 * then turns that tree into a SamsungPBXRecvMessage. For each start tag, startElement picks an
 * element class by the tag's local name, attaches the new element as a child of the element on top
 * of a stack (or makes it the root), and pushes it. characters appends text to the element on top
 * of the stack, and endElement pops it again, so the stack always mirrors the chain of currently
 * open tags. When the document ends, a MakeSamsungPBXRecvMessage visitor is passed to the root's
 * accept method, and its result is kept for getMessage. The stack and root are instance state that
 * nothing resets, so one handler instance serves one parsed document.
 */
package belrolia.messager.client.pbx.samsung.message.xml;

import java.util.Stack;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import belrolia.messager.client.pbx.samsung.message.SamsungPBXRecvMessage;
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
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.TransferredToDeviceElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.TransferringDeviceElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.UnkownedElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.XMLElement;

/**
 * SAX callback handler that overrides only startDocument, endDocument, startElement, endElement
 * and characters. Every other DefaultHandler callback keeps its default behaviour, so a fatalError
 * from the parser still throws, and endDocument, which produces the message, is not reached for
 * malformed input. The only state the callbacks share is the element stack, the root reference and
 * the finished message.
 */
public class SamsungResponseXMLHandler extends DefaultHandler {

	/**
	 * The logger is shared under the name "belrolia_log", so its output goes wherever that logger is
	 * configured.
	 */
	protected static Logger logger = Logger.getLogger("belrolia_log");

	/**
	 * 파싱 중인 Element 들을 저장한다.
	 */
	private Stack<XMLElement> stack = new Stack<XMLElement>();

	/**
	 * root 가 되는 Element 를 저장한다.
	 */
	private XMLElement rootElement = null;

	/**
	 * Element 들의 이름
	 */
	class ElementName {
		/**
		 * Each constant holds the exact, case-sensitive local name compared in startElement and
		 * endElement, so a constant's value must be spelled exactly as the tag arrives, including
		 * names such as "TransferedEvent", or that tag falls through to the unknown-element
		 * branch. This first group holds the response tags, written with a leading capital.
		 */
		final static String monitorStartResponse = "MonitorStartResponse";
		final static String monitorStopResponse = "MonitorStopResponse";
		final static String getMonitorsResponse = "GetMonitorsResponse";
		final static String makeCallResponse = "MakeCallResponse";
		final static String answerCallResponse = "AnswerCallResponse";
		final static String clearConnectionResponse = "ClearConnectionResponse";
		final static String holdCallResponse = "HoldCallResponse";
		final static String directedPickupCallResponse = "DirectedPickupCallResponse";
		final static String retrieveCallResponse = "RetrieveCallResponse";
		final static String singleStepTransferCallResponse = "SingleStepTransferCallResponse";
		final static String consultationCallResponse = "ConsultationCallResponse";
		final static String reconnectCallResponse = "ReconnectCallResponse";
		final static String setDoNotDisturbResponse = "SetDoNotDisturbResponse";
		final static String setForwardingResponse = "SetForwardingResponse";
		final static String getDoNotDisturbResponse = "GetDoNotDisturbResponse";
		final static String getForwardingResponse = "GetForwardingResponse";
		
		/**
		 * Event tags, also with a leading capital. Like the responses, each of these normally
		 * opens a message and so becomes the root, but nothing in startElement enforces that; an
		 * event name met deeper in the tree is built the same way and simply becomes a child of
		 * the current element.
		 */
		final static String bridgedEvent = "BridgedEvent";
		final static String callClearedEvent = "CallClearedEvent";
		final static String conferencedEvent = "ConferencedEvent";
		final static String connectionClearedEvent = "ConnectionClearedEvent";
		final static String deliveredEvent = "DeliveredEvent";
		final static String digitsDialedEvent = "DigitsDialedEvent";
		final static String divertedEvent = "DivertedEvent";
		final static String establishedEvent = "EstablishedEvent";
		final static String failedEvent = "FailedEvent";
		final static String heldEvent = "HeldEvent";
		final static String networkCapabilitiesChangedEvent = "NetworkCapabilitiesChangedEvent";
		final static String networkReachedEvent = "NetworkReachedEvent";
		final static String offeredEvent = "OfferedEvent";
		final static String originatedEvent = "OriginatedEvent";
		final static String queuedEvent = "QueuedEvent";
		final static String retrievedEvent = "RetrievedEvent";
		final static String serviceInitiatedEvent = "ServiceInitiatedEvent";
		final static String transferedEvent = "TransferedEvent";
		final static String doNotDisturbEvent = "DoNotDisturbEvent";
		final static String forwardingEvent = "ForwardingEvent";
		
		/**
		 * From here on the names are written in lower camel case and name nested fields. Matching
		 * ignores the parent element, so a name that can appear under several parents always
		 * yields the same class. For example, "deviceID" becomes a DeviceIDElement whether it sits
		 * inside a monitorObject or inside any other element.
		 */
		final static String monitorCrossRefID = "monitorCrossRefID";
		final static String crossRefIDorRegistrationData = "crossRefIDorRegistrationData"; 
		final static String serviceCrossRefID = "serviceCrossRefID"; 
		final static String monitorList = "monitorList";
		final static String monitorListEntry = "monitorListEntry";
		final static String monitorObject = "monitorObject";
		final static String callingDevice = "callingDevice";
		final static String callID = "callID";
		final static String deviceID = "deviceID";
		final static String transferredCall = "transferredCall";
		final static String initiatedCall = "initiatedCall";
		final static String doNotDisturbOn = "doNotDisturbOn";
		final static String forwardingList = "forwardingList";
		/**
		 * The tag value "forwardingListItem" is built as a ForwardListItemElement, so the class
		 * name and the tag name differ here; look the class up by this constant, not by the tag
		 * text.
		 */
		final static String forwardingListItem = "forwardingListItem";
		final static String forwardStatus = "forwardStatus";
		final static String forwardDN = "forwardDN";
		final static String bridgedConnection = "bridgedConnection";
		final static String bridgedAppearance = "bridgedAppearance";
		final static String deviceIdentifier = "deviceIdentifier";
		final static String cause = "cause";
		final static String clearedCall = "clearedCall";
		final static String primaryOldCall = "primaryOldCall";
		final static String conferencingDevice = "conferencingDevice";
		final static String addedParty = "addedParty";
		final static String conferenceConnections = "conferenceConnections";
		final static String connectionListItem = "connectionListItem";
		final static String newConnection = "newConnection";
		final static String oldConnection = "oldConnection";
		final static String droppedConnection = "droppedConnection";
		final static String releasingDevice = "releasingDevice";
		/**
		 * Short generic names such as "connection" here, "cause", "queue" and "device" also match
		 * by exact local name only, so they never match a longer name such as "heldConnection",
		 * which has its own constant.
		 */
		final static String connection = "connection";
		final static String alertingDevice = "alertingDevice";
		final static String calledDevice = "calledDevice";
		final static String lastRedirectionDevice = "lastRedirectionDevice";
		final static String numberDialed = "numberDialed";
		final static String dialingConnection = "dialingConnection";
		final static String dialingDevice = "dialingDevice";
		final static String dialingSequence = "dialingSequence";
		final static String divertingDevice = "divertingDevice";
		final static String newDestination = "newDestination";
		final static String establishedConnection = "establishedConnection";
		final static String answeringDevice = "answeringDevice";
		final static String failedConnection = "failedConnection";
		final static String failingDevice = "failingDevice";
		final static String heldConnection = "heldConnection";
		final static String holdingDevice = "holdingDevice";
		final static String outboundConnection = "outboundConnection";
		final static String networkInterfaceUsed = "networkInterfaceUsed";
		final static String progressIndicator = "progressIndicator";
		final static String progressLocation = "progressLocation";
		final static String progressDescription = "progressDescription";
		final static String offeredConnection = "offeredConnection";
		final static String offeredDevice = "offeredDevice";
		final static String originatedConnection = "originatedConnection";
		final static String queuedConnection = "queuedConnection";
		final static String queue = "queue";
		final static String retrievedConnection = "retrievedConnection";
		final static String retrievingDevice = "retrievingDevice";
		final static String initiatedConnection = "initiatedConnection";
		final static String initiatingDevice = "initiatingDevice";
		final static String transferringDevice = "transferringDevice";
		final static String transferredToDevice = "transferredToDevice";
		final static String transferredConnections = "transferredConnections";
		final static String device = "device";
		final static String forwardTo = "forwardTo";
	}

	/**
	 * 메시지를 저장한다.
	 */
	private SamsungPBXRecvMessage message = null;

	
	/**
	 * Does nothing, and in particular does not clear the stack or rootElement. Reusing an instance
	 * for a second document would leave the old root in place, and the next start tag would then
	 * try to peek at an empty stack, so create a new handler per parse.
	 */
	@Override
	public void startDocument() {
	}

	/**
	 * Called once, after the last endElement, so the element tree is complete and, for well-formed
	 * input, the stack is empty again. The message is built here rather than at the root's end
	 * tag, so getMessage has nothing to return until parsing has finished.
	 */
	@Override
	public void endDocument() {
		// create
		MakeSamsungPBXRecvMessage maker = new MakeSamsungPBXRecvMessage();
		// rootElement stays null only if startElement was never called; otherwise it holds the
		// first element the parser reported, whatever its name.
		if (rootElement != null) {
			// The maker visits the tree through the element's accept method, so how the tree is
			// walked and which fields end up in the message is decided by the element classes and
			// the maker together, not by this handler.
			rootElement.accept(maker);
		} else {
			// The missing root is only logged and no exception is thrown, so the caller still
			// reaches the assignment below and must check the message it receives.
			logger.error("rootElement is null");
		}

		// getMessage is read from the maker in both branches. When there was no root, message is
		// whatever an unvisited maker returns, not the result of any element data.
		message = maker.getMessage();
	}

	/**
	 * Element names are matched on the SAX local name ("name"), not on qName, so the parser must
	 * be namespace-aware (SamsungPBXRecvMessage makes it so). Matching is exact and
	 * case-sensitive, so a tag that differs only in case falls through to the unknown branch.
	 */
	@Override
	public void startElement(String url, String name, String qName, Attributes attris) {

		// The chain below assigns currentElement in exactly one branch, so it is never null by the
		// time it is attached. attris is passed on as the parser supplied it; the SAX contract
		// lets the parser reuse that Attributes object once this callback returns, so an element
		// needing attribute values has to read them while it is being constructed.
		XMLElement currentElement = null;
		// The first matching comparison wins. The names are all distinct, so the order only
		// affects cost: a tag that matches none of the constants goes through all 101 comparisons
		// before reaching the unknown-element branch.
		if (name.equals(ElementName.monitorStartResponse)) {
			currentElement = new MonitorStartResponseElement(attris);
		} else if (name.equals(ElementName.monitorStopResponse)) {
			currentElement = new MonitorStopResponseElement(attris);
		} else if (name.equals(ElementName.getMonitorsResponse)) {
			currentElement = new GetMonitorsResponseElement(attris);
		} else if (name.equals(ElementName.makeCallResponse)) {
			currentElement = new MakeCallResponseElement(attris);
		} else if (name.equals(ElementName.answerCallResponse)) {
			currentElement = new AnswerCallResponseElement(attris);
		} else if (name.equals(ElementName.clearConnectionResponse)) {
			currentElement = new ClearConnectionResponseElement(attris);
		} else if (name.equals(ElementName.holdCallResponse)) {
			currentElement = new HoldCallResponseElement(attris);
		} else if (name.equals(ElementName.directedPickupCallResponse)) {
			currentElement = new DirectedPickupCallResponseElement(attris);
		} else if (name.equals(ElementName.retrieveCallResponse)) {
			currentElement = new RetrieveCallResponseElement(attris);
		} else if (name.equals(ElementName.singleStepTransferCallResponse)) {
			currentElement = new SingleStepTransferCallResponseElement(attris);
		} else if (name.equals(ElementName.consultationCallResponse)) {
			currentElement = new ConsultationCallResponseElement(attris);
		} else if (name.equals(ElementName.reconnectCallResponse)) {
			currentElement = new ReconnectCallResponseElement(attris);
		} else if (name.equals(ElementName.setDoNotDisturbResponse)) {
			currentElement = new SetDoNotDisturbResponseElement(attris);
		} else if (name.equals(ElementName.setForwardingResponse)) {
			currentElement = new SetForwardingResponseElement(attris);
		} else if (name.equals(ElementName.getDoNotDisturbResponse)) {
			currentElement = new GetDoNotDisturbResponseElement(attris);
		} else if (name.equals(ElementName.getForwardingResponse)) {
			currentElement = new GetForwardingResponseElement(attris);
		} else if (name.equals(ElementName.bridgedEvent)) {
			currentElement = new BridgedEventElement(attris);
		} else if (name.equals(ElementName.callClearedEvent)) {
			currentElement = new CallClearedEventElement(attris);
		} else if (name.equals(ElementName.conferencedEvent)) {
			currentElement = new ConferencedEventElement(attris);
		} else if (name.equals(ElementName.connectionClearedEvent)) {
			currentElement = new ConnectionClearedEventElement(attris);
		} else if (name.equals(ElementName.deliveredEvent)) {
			currentElement = new DeliveredEventElement(attris);
		} else if (name.equals(ElementName.digitsDialedEvent)) {
			currentElement = new DigitsDialedEventElement(attris);
		} else if (name.equals(ElementName.divertedEvent)) {
			currentElement = new DivertedEventElement(attris);
		} else if (name.equals(ElementName.establishedEvent)) {
			currentElement = new EstablishedEventElement(attris);
		} else if (name.equals(ElementName.failedEvent)) {
			currentElement = new FailedEventElement(attris);
		} else if (name.equals(ElementName.heldEvent)) {
			currentElement = new HeldEventElement(attris);
		} else if (name.equals(ElementName.networkCapabilitiesChangedEvent)) {
			currentElement = new NetworkCapabilitiesChangedEventElement(attris);
		} else if (name.equals(ElementName.networkReachedEvent)) {
			currentElement = new NetworkReachedEventElement(attris);
		} else if (name.equals(ElementName.offeredEvent)) {
			currentElement = new OfferedEventElement(attris);
		} else if (name.equals(ElementName.originatedEvent)) {
			currentElement = new OriginatedEventElement(attris);
		} else if (name.equals(ElementName.queuedEvent)) {
			currentElement = new QueuedEventElement(attris);
		} else if (name.equals(ElementName.retrievedEvent)) {
			currentElement = new RetrievedEventElement(attris);
		} else if (name.equals(ElementName.serviceInitiatedEvent)) {
			currentElement = new ServiceInitiatedEventElement(attris);
		} else if (name.equals(ElementName.transferedEvent)) {
			currentElement = new TransferedEventElement(attris);
		} else if (name.equals(ElementName.doNotDisturbEvent)) {
			currentElement = new DoNotDisturbEventElement(attris);
		} else if (name.equals(ElementName.forwardingEvent)) {
			currentElement = new ForwardingEventElement(attris);
		} else if (name.equals(ElementName.monitorCrossRefID)) {
			currentElement = new MonitorCrossRefIDElement(attris);
		} else if (name.equals(ElementName.crossRefIDorRegistrationData)) {
			currentElement = new CrossRefIDorRegistrationDataElement(attris);
		} else if (name.equals(ElementName.serviceCrossRefID)) {
			currentElement = new ServiceCrossRefIDElement(attris);
		} else if (name.equals(ElementName.monitorList)) {
			currentElement = new MonitorListElement(attris);
		} else if (name.equals(ElementName.monitorListEntry)) {
			currentElement = new MonitorListEntryElement(attris);
		} else if (name.equals(ElementName.monitorObject)) {
			currentElement = new MonitorObjectElement(attris);
		} else if (name.equals(ElementName.callingDevice)) {
			currentElement = new CallingDeviceElement(attris);
		} else if (name.equals(ElementName.callID)) {
			currentElement = new CallIDElement(attris);
		} else if (name.equals(ElementName.deviceID)) {
			currentElement = new DeviceIDElement(attris);
		} else if (name.equals(ElementName.transferredCall)) {
			currentElement = new TransferredCallElement(attris);
		} else if (name.equals(ElementName.initiatedCall)) {
			currentElement = new InitiatedCallElement(attris);
		} else if (name.equals(ElementName.doNotDisturbOn)) {
			currentElement = new DoNotDisturbOnElement(attris);
		} else if (name.equals(ElementName.forwardingList)) {
			currentElement = new ForwardingListElement(attris);
		} else if (name.equals(ElementName.forwardingListItem)) {
			currentElement = new ForwardListItemElement(attris);
		} else if (name.equals(ElementName.forwardStatus)) {
			currentElement = new ForwardStatusElement(attris);
		} else if (name.equals(ElementName.forwardDN)) {
			currentElement = new ForwardDNElement(attris);
		} else if (name.equals(ElementName.bridgedConnection)) {
			currentElement = new BridgedConnectionElement(attris);
		} else if (name.equals(ElementName.bridgedAppearance)) {
			currentElement = new BridgedAppearanceElement(attris);
		} else if (name.equals(ElementName.deviceIdentifier)) {
			currentElement = new DeviceIdentifierElement(attris);
		} else if (name.equals(ElementName.cause)) {
			currentElement = new CauseElement(attris);
		} else if (name.equals(ElementName.clearedCall)) {
			currentElement = new ClearedCallElement(attris);
		} else if (name.equals(ElementName.primaryOldCall)) {
			currentElement = new PrimaryOldCallElement(attris);
		} else if (name.equals(ElementName.conferencingDevice)) {
			currentElement = new ConferencingDeviceElement(attris);
		} else if (name.equals(ElementName.addedParty)) {
			currentElement = new AddedPartyElement(attris);
		} else if (name.equals(ElementName.conferenceConnections)) {
			currentElement = new ConferenceConnectionsElement(attris);
		} else if (name.equals(ElementName.connectionListItem)) {
			currentElement = new ConnectionListItemElement(attris);
		} else if (name.equals(ElementName.newConnection)) {
			currentElement = new NewConnectionElement(attris);
		} else if (name.equals(ElementName.oldConnection)) {
			currentElement = new OldConnectionElement(attris);
		} else if (name.equals(ElementName.droppedConnection)) {
			currentElement = new DroppedConnectionElement(attris);
		} else if (name.equals(ElementName.releasingDevice)) {
			currentElement = new ReleasingDeviceElement(attris);
		} else if (name.equals(ElementName.connection)) {
			currentElement = new ConnectionElement(attris);
		} else if (name.equals(ElementName.alertingDevice)) {
			currentElement = new AlertingDeviceElement(attris);
		} else if (name.equals(ElementName.calledDevice)) {
			currentElement = new CalledDeviceElement(attris);
		} else if (name.equals(ElementName.lastRedirectionDevice)) {
			currentElement = new LastRedirectionDeviceElement(attris);
		} else if (name.equals(ElementName.numberDialed)) {
			currentElement = new NumberDialedElement(attris);
		} else if (name.equals(ElementName.dialingConnection)) {
			currentElement = new DialingConnectionElement(attris);
		} else if (name.equals(ElementName.dialingDevice)) {
			currentElement = new DialingDeviceElement(attris);
		} else if (name.equals(ElementName.dialingSequence)) {
			currentElement = new DialingSequenceElement(attris);
		} else if (name.equals(ElementName.divertingDevice)) {
			currentElement = new DivertingDeviceElement(attris);
		} else if (name.equals(ElementName.newDestination)) {
			currentElement = new NewDestinationElement(attris);
		} else if (name.equals(ElementName.establishedConnection)) {
			currentElement = new EstablishedConnectionElement(attris);
		} else if (name.equals(ElementName.answeringDevice)) {
			currentElement = new AnsweringDeviceElement(attris);
		} else if (name.equals(ElementName.failedConnection)) {
			currentElement = new FailedConnectionElement(attris);
		} else if (name.equals(ElementName.failingDevice)) {
			currentElement = new FailingDeviceElement(attris);
		} else if (name.equals(ElementName.heldConnection)) {
			currentElement = new HeldConnectionElement(attris);
		} else if (name.equals(ElementName.holdingDevice)) {
			currentElement = new HoldingDeviceElement(attris);
		} else if (name.equals(ElementName.outboundConnection)) {
			currentElement = new OutboundConnectionElement(attris);
		} else if (name.equals(ElementName.networkInterfaceUsed)) {
			currentElement = new NetworkInterfaceUsedElement(attris);
		} else if (name.equals(ElementName.progressIndicator)) {
			currentElement = new ProgressIndicatorElement(attris);
		} else if (name.equals(ElementName.progressLocation)) {
			currentElement = new ProgressLocationElement(attris);
		} else if (name.equals(ElementName.progressDescription)) {
			currentElement = new ProgressDescriptionElement(attris);
		} else if (name.equals(ElementName.offeredConnection)) {
			currentElement = new OfferedConnectionElement(attris);
		} else if (name.equals(ElementName.offeredDevice)) {
			currentElement = new OfferedDeviceElement(attris);
		} else if (name.equals(ElementName.originatedConnection)) {
			currentElement = new OriginatedConnectionElement(attris);
		} else if (name.equals(ElementName.queuedConnection)) {
			currentElement = new QueuedConnectionElement(attris);
		} else if (name.equals(ElementName.queue)) {
			currentElement = new QueueElement(attris);
		} else if (name.equals(ElementName.retrievedConnection)) {
			currentElement = new RetrievedConnectionElement(attris);
		} else if (name.equals(ElementName.retrievingDevice)) {
			currentElement = new RetrievingDeviceElement(attris);
		} else if (name.equals(ElementName.initiatedConnection)) {
			currentElement = new InitiatedConnectionElement(attris);
		} else if (name.equals(ElementName.initiatingDevice)) {
			currentElement = new InitiatingDeviceElement(attris);
		} else if (name.equals(ElementName.transferringDevice)) {
			currentElement = new TransferringDeviceElement(attris);
		} else if (name.equals(ElementName.transferredToDevice)) {
			currentElement = new TransferredToDeviceElement(attris);
		} else if (name.equals(ElementName.transferredConnections)) {
			currentElement = new TransferredConnectionsElement(attris);
		} else if (name.equals(ElementName.device)) {
			currentElement = new DeviceElement(attris);
		} else if (name.equals(ElementName.forwardTo)) {
			currentElement = new ForwardToElement(attris);
		} 
		else {
			// Tags with any other local name, including a known name in different letter case,
			// still get an element, which is attached and pushed like the others. That keeps every
			// start tag paired with the pop in endElement and the tree shape intact, and any
			// children and text of the unknown tag are attached under it rather than under its
			// parent.
			currentElement = new UnkownedElement(attris);
		}

		// Element 추가
		if (rootElement == null) {
			// The first element of the document has no parent, so it becomes the root instead of a
			// child. It is still pushed below, which makes it the parent of everything that
			// follows until it closes.
			rootElement = currentElement;
		} else {
			// The top of the stack is the innermost element that is still open. For input such as
			// <DeliveredEvent><callingDevice><deviceID>1001</deviceID></callingDevice></DeliveredEvent>,
			// DeliveredEvent becomes the root with stack [DeliveredEvent], callingDevice is added
			// as its child giving [DeliveredEvent, callingDevice], and deviceID is added as a
			// child of callingDevice giving three entries, which is where the text "1001" later
			// lands.
			stack.peek().addChild(currentElement);
		}

		// The push comes after the attachment so that peek in the line above still returns the
		// parent rather than the new element itself; reversing the two steps would make each
		// element its own child.
		stack.push(currentElement);
	}

	/**
	 * The name comparisons here run no statements, so what this callback does is the pop at the
	 * end, for every end tag whether its name is known or not. Because startElement pushes exactly
	 * once per start tag, each pop removes the element that is closing and leaves its parent on
	 * top, so later siblings and text attach to the right element. After the root's end tag the
	 * stack is empty.
	 */
	@Override
	public void endElement(String url, String name, String qName) {
		if (name.equals(ElementName.monitorStartResponse)) {
		} 
		else if (name.equals(ElementName.monitorStopResponse)) {
		} 
		else if (name.equals(ElementName.getMonitorsResponse)) {
		} 
		else if (name.equals(ElementName.makeCallResponse)) {
		} 
		else if (name.equals(ElementName.answerCallResponse)) {
		} 
		else if (name.equals(ElementName.clearConnectionResponse)) {
		} 
		else if (name.equals(ElementName.holdCallResponse)) {
		} 
		else if (name.equals(ElementName.directedPickupCallResponse)) {
		} 
		else if (name.equals(ElementName.singleStepTransferCallResponse)) {
		} 
		else if (name.equals(ElementName.consultationCallResponse)) {
		} 
		else if (name.equals(ElementName.reconnectCallResponse)) {
		} 
		else if (name.equals(ElementName.setDoNotDisturbResponse)) {
		} 
		else if (name.equals(ElementName.setForwardingResponse)) {
		} 
		else if (name.equals(ElementName.getDoNotDisturbResponse)) {
		} 
		else if (name.equals(ElementName.getForwardingResponse)) {
		} 
		else if (name.equals(ElementName.bridgedEvent)) {
		} 
		else if (name.equals(ElementName.callClearedEvent)) {
		} 
		else if (name.equals(ElementName.conferencedEvent)) {
		} 
		else if (name.equals(ElementName.connectionClearedEvent)) {
		} 
		else if (name.equals(ElementName.deliveredEvent)) {
		} 
		else if (name.equals(ElementName.digitsDialedEvent)) {
		} 
		else if (name.equals(ElementName.divertedEvent)) {
		} 
		else if (name.equals(ElementName.establishedEvent)) {
		} 
		else if (name.equals(ElementName.failedEvent)) {
		} 
		else if (name.equals(ElementName.heldEvent)) {
		} 
		else if (name.equals(ElementName.networkCapabilitiesChangedEvent)) {
		} 
		else if (name.equals(ElementName.networkReachedEvent)) {
		} 
		else if (name.equals(ElementName.offeredEvent)) {
		} 
		else if (name.equals(ElementName.originatedEvent)) {
		} 
		else if (name.equals(ElementName.queuedEvent)) {
		} 
		else if (name.equals(ElementName.retrievedEvent)) {
		} 
		else if (name.equals(ElementName.serviceInitiatedEvent)) {
		} 
		else if (name.equals(ElementName.transferedEvent)) {
		} 
		else if (name.equals(ElementName.doNotDisturbEvent)) {
		} 
		else if (name.equals(ElementName.forwardingEvent)) {
		} 
		else if (name.equals(ElementName.monitorCrossRefID)) {
		} 
		else if (name.equals(ElementName.crossRefIDorRegistrationData)) {
		} 
		else if (name.equals(ElementName.serviceCrossRefID)) {
		} 
		else if (name.equals(ElementName.monitorList)) {
		} 
		else if (name.equals(ElementName.monitorListEntry)) {
		} 
		else if (name.equals(ElementName.monitorObject)) {
		} 
		else if (name.equals(ElementName.callingDevice)) {
		} 
		else if (name.equals(ElementName.callID)) {
		} 
		else if (name.equals(ElementName.deviceID)) {
		} 
		else if (name.equals(ElementName.transferredCall)) {
		}
		else if (name.equals(ElementName.initiatedCall)) {
		} 
		else if (name.equals(ElementName.doNotDisturbOn)) {
		} 
		else if (name.equals(ElementName.forwardingList)) {
		} 
		else if (name.equals(ElementName.forwardingListItem)) {
		} 
		else if (name.equals(ElementName.forwardStatus)) {
		} 
		else if (name.equals(ElementName.forwardDN)) {
		} 
		else if (name.equals(ElementName.bridgedConnection)) {
		} 
		else if (name.equals(ElementName.bridgedAppearance)) {
		} 
		else if (name.equals(ElementName.deviceIdentifier)) {
		} 
		else if (name.equals(ElementName.cause)) {
		} 
		else if (name.equals(ElementName.clearedCall)) {
		} 
		else if (name.equals(ElementName.primaryOldCall)) {
		} 
		else if (name.equals(ElementName.conferencingDevice)) {
		} 
		else if (name.equals(ElementName.addedParty)) {
		} 
		else if (name.equals(ElementName.conferenceConnections)) {
		} 
		else if (name.equals(ElementName.connectionListItem)) {
		} 
		else if (name.equals(ElementName.newConnection)) {
		} 
		else if (name.equals(ElementName.oldConnection)) {
		} 
		else if (name.equals(ElementName.droppedConnection)) {
		} 
		else if (name.equals(ElementName.releasingDevice)) {
		} 
		else if (name.equals(ElementName.connection)) {
		} 
		else if (name.equals(ElementName.alertingDevice)) {
		} 
		else if (name.equals(ElementName.calledDevice)) {
		} 
		else if (name.equals(ElementName.lastRedirectionDevice)) {
		} 
		else if (name.equals(ElementName.numberDialed)) {
		} 
		else if (name.equals(ElementName.dialingConnection)) {
		} 
		else if (name.equals(ElementName.dialingDevice)) {
		} 
		else if (name.equals(ElementName.dialingSequence)) {
		} 
		else if (name.equals(ElementName.divertingDevice)) {
		} 
		else if (name.equals(ElementName.newDestination)) {
		} 
		else if (name.equals(ElementName.establishedConnection)) {
		} 
		else if (name.equals(ElementName.answeringDevice)) {
		} 
		else if (name.equals(ElementName.failedConnection)) {
		} 
		else if (name.equals(ElementName.failingDevice)) {
		} 
		else if (name.equals(ElementName.heldConnection)) {
		} 
		else if (name.equals(ElementName.holdingDevice)) {
		} 
		else if (name.equals(ElementName.outboundConnection)) {
		} 
		else if (name.equals(ElementName.networkInterfaceUsed)) {
		} 
		else if (name.equals(ElementName.progressIndicator)) {
		} 
		else if (name.equals(ElementName.progressLocation)) {
		} 
		else if (name.equals(ElementName.progressDescription)) {
		} 
		else if (name.equals(ElementName.offeredConnection)) {
		} 
		else if (name.equals(ElementName.offeredDevice)) {
		} 
		else if (name.equals(ElementName.originatedConnection)) {
		} 
		else if (name.equals(ElementName.queuedConnection)) {
		} 
		else if (name.equals(ElementName.queue)) {
		} 
		else if (name.equals(ElementName.retrievedConnection)) {
		} 
		else if (name.equals(ElementName.retrievingDevice)) {
		} 
		else if (name.equals(ElementName.initiatedConnection)) {
		} 
		else if (name.equals(ElementName.initiatingDevice)) {
		} 
		else if (name.equals(ElementName.transferringDevice)) {
		} 
		else if (name.equals(ElementName.transferredToDevice)) {
		} 
		else if (name.equals(ElementName.transferredConnections)) {
		} 
		else if (name.equals(ElementName.device)) {
		} 
		else if (name.equals(ElementName.forwardTo)) {
		} 

		// Stack pop
		stack.pop();
	}

	/**
	 * SAX may split one run of text into several calls, and each chunk is appended in turn, so an
	 * element's text is the concatenation of all chunks; for example "10" followed by "01" yields
	 * "1001". Whitespace between child tags is reported here too and is appended to the enclosing
	 * element, so a parent's text can contain indentation and line breaks.
	 */
	@Override
	public void characters(char[] ch, int start, int length) {
		// The text is copied into a new String for just the start-to-length range, because the
		// parser may reuse the ch buffer after this callback and the buffer can hold characters
		// outside that range.
		stack.peek().appendPCDATA(new String(ch, start, length));
	}

	/**
	 * Returns null until endDocument has run, and afterwards returns whatever the maker produced,
	 * which can itself be an unvisited maker's result when the document had no root element.
	 */
	public SamsungPBXRecvMessage getMessage() {
		return message;
	}
}
