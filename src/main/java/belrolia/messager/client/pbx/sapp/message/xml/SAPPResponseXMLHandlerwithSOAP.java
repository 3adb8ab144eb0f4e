/*
 * Turns a SOAP-wrapped CSTA reply or event, delivered as SAX callbacks, into a SAPPRecvMessage.
 * startElement picks an XMLElement subclass by the tag's exact qualified name. It hangs the new
 * element under the element on top of a stack, or makes it the root when no root exists yet, and
 * then pushes it. characters hands text to whatever element is on top, and endElement pops. The
 * stack, the root and the finished message are instance state shared by these callbacks, so the
 * parser must deliver them in document order. When the parser reports endDocument, a
 * MakeSOAPRecvMessage visitor walks the tree from the root, and getMessage returns the result, or
 * null before that point.
 */
package belrolia.messager.client.pbx.sapp.message.xml;

import java.util.Stack;

import org.xml.sax.Attributes;

import belrolia.messager.client.pbx.sapp.message.SAPPRecvMessage;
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
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.XMLElement;

/**
 * The parser callbacks are the only code that writes the three private fields, and getMessage is
 * the only code that reads message. One instance therefore holds the state of one parse, and
 * nothing here synchronizes access to it.
 */
public class SAPPResponseXMLHandlerwithSOAP extends SAPPResponseXMLHandler{
	
	/**
	 * Holds the qualified tag names, prefix included, that startElement and endElement compare
	 * with String.equals. The comparison is on the literal qName, so a tag matches only when the
	 * document uses exactly these prefixes; for example, soap:Body instead of SOAP-ENV:Body falls
	 * through to the unrecognised branch. All values are compile-time String constants, which is
	 * what lets this non-static inner class declare static fields.
	 */
	class ElementName
	{
		/**
		 * Envelope, Header and Body carry the SOAP-ENV prefix. The fault subtree further down also
		 * uses it for Fault, faultcode, faultstring and detail, while the CSTA payload uses csta.
		 */
		final static String envelope ="SOAP-ENV:Envelope";
		final static String header ="SOAP-ENV:Header";
		final static String body ="SOAP-ENV:Body";
		
		/**
		 * These are top-level payload tags for replies to requests, and startElement maps each one
		 * to its own element class.
		 */
		final static String monitorStartResponse = "csta:MonitorStartResponse";
		final static String monitorStopResponse = "csta:MonitorStopResponse";
		
		final static String makeCallResponse = "csta:MakeCallResponse"; 
		final static String answerCallResponse = "csta:AnswerCallResponse"; 
		final static String clearConnectionResponse = "csta:ClearConnectionResponse"; 
		final static String deflectCallResponse = "csta:DeflectCallResponse"; 
		final static String holdCallResponse = "csta:HoldCallResponse"; 
		final static String retrievedCallResponse = "csta:RetrievedCallResponse"; 
		final static String consultationCallResponse = "csta:ConsultationCallResponse";
		final static String singleStepTransferResponse = "csta:SingleStepTransferResponse";
		final static String transferCallResponse = "csta:TransferCallResponse";
		
		
		/**
		 * The constant's name is spelled differently from its value, but only the value matters
		 * for matching: "csta:SetForwardingResponse".
		 */
		final static String setForwordingResponse = "csta:SetForwardingResponse";
		final static String getForwardingResponse = "csta:GetForwardingResponse";
		
		final static String setDoNotDisturbResponse = "csta:SetDoNotDisturbResponse";
		final static String getDoNotDisturbResponse = "csta:GetDoNotDisturbResponse";
		
		/**
		 * These are tags of unsolicited events, likewise mapped one-to-one to element classes. As
		 * with every name here, the literal spelling is what must appear in the document.
		 */
		final static String serviceInitiatedEvent = "csta:ServiceInitiatedEvent";
		final static String originatedEvent  = "csta:OriginatedEvent";
		final static String deliveredEvent = "csta:DeliveredEvent";
		final static String connectionClearedEvent = "csta:ConnectionClearedEvent";
		final static String establishedEvent = "csta:EstablishedEvent";
		final static String divertedEvent = "csta:DivertedEvent";
		final static String heldEvent = "csta:HeldEvent";
		final static String retrievedEvent = "csta:RetrievedEvent";
		final static String transferedEvent = "csta:TransferedEvent";
		final static String forwardingEvent = "csta:ForwardingEvent";
		final static String doNotDisturbEvent = "csta:DoNotDisturbEvent";
		final static String failedEvent = "csta:FailedEvent";
		
		final static String fault = "SOAP-ENV:Fault";
		
		/**
		 * From here on the names are child tags that carry the fields inside responses, events and
		 * faults. The same element class, such as CallIDElement, is built wherever its tag occurs.
		 */
		final static String monitorCrossRefID = "csta:monitorCrossRefID";
		final static String initiatedConnection = "csta:initiatedConnection";
		
		final static String callID = "csta:callID";
		final static String deviceID = "csta:deviceID";
		final static String initiatingDevice = "csta:initiatingDevice";
		final static String deviceIdentifier="csta:deviceIdentifier";
		final static String localConnectionInfo="csta:localConnectionInfo";
		final static String cause ="csta:cause";
		
		final static String originatedConnection ="csta:originatedConnection";
		final static String calledDevice = "csta:calledDevice";
		final static String callingDevice = "csta:callingDevice";
		
		final static String connection = "csta:connection";
		final static String alertingDevice = "csta:alertingDevice";
		final static String lastRedirectionDevice ="csta:lastRedirectionDevice";
		final static String notRequired = "csta:notRequired";
		final static String droppedConnection = "csta:droppedConnection";
		final static String releasingDevice = "csta:releasingDevice";

		final static String establishedConnection = "csta:establishedConnection";
		final static String answeringDevice = "csta:answeringDevice";
		
		final static String divertingDevice = "csta:divertingDevice";
		final static String newDestination = "csta:newDestination";

		final static String heldConnection = "csta:heldConnection";
		final static String holdingDevice = "csta:holdingDevice";
		final static String retrievedConnection = "csta:retrievedConnection";
		final static String retrievingDevice = "csta:retrievingDevice";
		
		final static String initiatedCall = "csta:initiatedCall";
		final static String transferredCall = "csta:transferredCall";
		final static String primaryOldCall = "csta:primaryOldCall";
		final static String secondaryOldCall = "csta:secondaryOldCall";
		final static String transferringDevice = "csta:transferringDevice";
		final static String transferredToDevice = "csta:transferredToDevice";

		/**
		 * transferredConnections, connectionListItem and newConnection are grouped here. Nesting
		 * in the tree comes only from document order, because startElement never checks that a
		 * child sits under an expected parent.
		 */
		final static String transferredConnections = "csta:transferredConnections";
		final static String connectionListItem = "csta:connectionListItem";
		final static String newConnection = "csta:newConnection";
		
		/**
		 * The forwarding list tags and their field tags are matched without regard to where they
		 * appear, just like every other name.
		 */
		final static String forwardingList = "csta:forwardingList";
		final static String forwardListItem = "csta:forwardListItem";
		final static String forwardingType = "csta:forwardingType";
		final static String forwardStatus = "csta:forwardStatus";
		final static String forwardDN = "csta:forwardDN";
		final static String forwardTo = "csta:forwardTo";
		final static String device = "csta:device";
		/**
		 * Unlike its neighbours, this name has no csta prefix, so only an unprefixed
		 * doNotDisturbOn tag matches it.
		 */
		final static String doNotDisturbOn = "doNotDisturbOn";
		
		final static String failedConnection = "csta:failedConnection";
		final static String failingDevice = "csta:failingDevice";
		
		/**
		 * These are the fault detail tags. faultcode, faultstring and detail use SOAP-ENV, while
		 * CSTAErrorCode and operation use csta.
		 */
		final static String faultcode = "SOAP-ENV:faultcode";
		final static String faultstring = "SOAP-ENV:faultstring";
		final static String detail = "SOAP-ENV:detail";
		final static String cstaErrorCode = "csta:CSTAErrorCode";
		final static String operation = "csta:operation";
		
		/**
		 * sessionID and invokeID are matched without any prefix, and startElement tests them right
		 * after the Header tag.
		 */
		final static String sessionID ="sessionID";
		final static String invokeID ="invokeID";
	};
	
	/**
	 * Holds the path of open elements from the root down to the innermost one. startElement pushes
	 * and endElement pops exactly one entry per tag, so for well-formed input the top is the
	 * parent of the next start tag and the owner of the next text chunk.
	 */
	private Stack<XMLElement> stack = new Stack<XMLElement>();
	/**
	 * Holds the first element created, normally the SOAP envelope, and endDocument starts the
	 * visitor here. It is assigned only while null, so every later element becomes a descendant of
	 * it.
	 */
	private XMLElement rootElement = null;
	/**
	 * Holds the visitor's output and stays null until endDocument has run.
	 */
	private SAPPRecvMessage message = null;
	
	/**
	 * Leaves stack, rootElement and message untouched. The tree starts from an empty root only on
	 * a newly constructed handler.
	 */
	@Override
	public void startDocument() 
	{ 
	}

	/**
	 * Runs after the last end tag has been reported, when the element tree is complete.
	 */
	@Override
	public void endDocument() 
	{
		// This visitor converts the element tree into a message; calling rootElement.accept hands
		// the whole tree to it.
		MakeSOAPRecvMessage maker = new MakeSOAPRecvMessage();
		
		
		// rootElement is still null here only if no start tag was reported before endDocument.
		if( rootElement != null ) {
			rootElement.accept(maker);
		}
		else {
			// Logged through the logger inherited from the superclass, and execution continues to
			// the next step instead of returning.
			logger.error("rootElement is null");
		}
		
		// The message is taken even when nothing was visited, so in that case it becomes whatever
		// the maker returns for an empty run.
		message = maker.getMessage();
	}

	/**
	 * Only qName drives the choice: the namespace URI and the local name are ignored, and the
	 * attributes go to the chosen element's constructor. Example: for
	 * <SOAP-ENV:Envelope><SOAP-ENV:Body><csta:MakeCallResponse><csta:callingDevice>, the envelope
	 * becomes rootElement and the stack is [Envelope]. Body is added as its child and pushed,
	 * giving [Envelope, Body]. MakeCallResponse then goes under Body and callingDevice under
	 * MakeCallResponse, leaving four entries on the stack.
	 */
	@Override
	public void startElement(String url, String name, String qName, Attributes al)
	{	
		// Every branch below assigns this variable, including the final else, so it is never null
		// when it is attached and pushed.
		XMLElement currentElement = null;
			
		// The chain compares qName with each constant in turn and stops at the first match. No two
		// constants are equal, so reordering the tests would not change which class is built.
		if( qName.equals( ElementName.envelope )) {
			currentElement = new EnvelopeElement(al);
		}
		else if( qName.equals( ElementName.header )) {
			currentElement = new HeaderElement(al);
		}
		else if( qName.equals(  ElementName.sessionID )) {
			currentElement = new SessionIDElement(al);
		}
		else if( qName.equals( ElementName.invokeID) ) {
			currentElement = new InvokeIDElement(al);
		}
		
		else if( qName.equals( ElementName.body )) {
			// Body is tested after the header-related names, but its place in the chain has no
			// effect, since matching is exact.
			currentElement = new BodyElement(al);
		}
		else if( qName.equals( ElementName.monitorStartResponse  )) {
			currentElement = new MonitorStartResponseElement(al);
		}
		else if( qName.equals( ElementName.monitorStopResponse )) {
			currentElement = new MonitorStopResponseElement(al);
		}
		else if( qName.equals( ElementName.makeCallResponse ) ) {
			currentElement = new MakeCallResponseElement(al);
		}
		else if( qName.equals( ElementName.answerCallResponse ) ) {
			currentElement = new AnswerCallResponseElement(al);
		}
		else if( qName.equals( ElementName.clearConnectionResponse ) ) {
			currentElement = new ClearConnectionResponseElement(al);
		}
		else if( qName.equals( ElementName.deflectCallResponse   ) ) {
			currentElement = new DeflectCallResponseElement(al);
		}
		else if( qName.equals(  ElementName.holdCallResponse ) ) {
			currentElement = new HoldCallResponseElement(al);
		}
		else if( qName.equals( ElementName.retrievedCallResponse  ) ) {
			currentElement = new RetrievedCallResponseElement(al);
		}
		else if( qName.equals( ElementName.consultationCallResponse ) ) {
			currentElement = new ConsultationCallResponseElement(al);
		}
		else if( qName.equals( ElementName.singleStepTransferResponse  ) ) {
			currentElement = new SingleStepTransferResponseElement(al);
		}
		else if( qName.equals(  ElementName.transferCallResponse ) ) {
			currentElement = new TransferCallResponseElement(al);
		}
		else if( qName.equals( ElementName.setForwordingResponse  ) ) {
			currentElement = new SetForwardingResponseElement(al);
		}
		else if( qName.equals( ElementName.getForwardingResponse  ) ) {
			currentElement = new GetForwardingResponseElement(al);
		}
		else if( qName.equals( ElementName.setDoNotDisturbResponse   ) ) {
			currentElement = new SetDoNotDisturbResponseElement(al);
		}
		else if( qName.equals( ElementName.getDoNotDisturbResponse  ) ) {
			currentElement = new GetDoNotDisturbResponseElement(al);
		}
		else if( qName.equals( ElementName.serviceInitiatedEvent ) ) {
			currentElement = new ServiceInitiatedEventElement(al);
		}
		else if( qName.equals( ElementName.originatedEvent ) ) {
			currentElement = new OriginatedEventElement(al);
		}
		else if( qName.equals( ElementName.deliveredEvent ) ) {
			currentElement = new DeliveredEventElement(al);
		}
		else if( qName.equals( ElementName.connectionClearedEvent  ) ) {
			currentElement = new ConnectionClearedEventElement(al);
		}
		else if( qName.equals( ElementName.establishedEvent  ) ) {
			currentElement = new EstablishedEventElement(al);
		}
		else if( qName.equals( ElementName.divertedEvent) ) {
			currentElement = new DivertedEventElement(al);
		}
		else if( qName.equals( ElementName.heldEvent ) ) {
			currentElement = new HeldEventElement(al);
		}
		else if( qName.equals( ElementName.retrievedEvent ) ) {
			currentElement = new RetrievedEventElement(al);
		}
		else if( qName.equals( ElementName.transferedEvent  ) ) {
			currentElement = new TransferedEventElement(al);
		}
		else if( qName.equals( ElementName.forwardingEvent ) ) {
			currentElement = new ForwardingEventElement(al);
		}
		else if( qName.equals( ElementName.doNotDisturbEvent ) ) {
			currentElement = new DoNotDisturbEventElement(al);
		}
		else if( qName.equals( ElementName.failedEvent) ) {
			currentElement = new FailedEventElement(al);
		}
		else if( qName.equals( ElementName.fault)) {
			currentElement = new FaultElement(al);
		}
		else if( qName.equals( ElementName.monitorCrossRefID   ) ) {
			currentElement = new MonitorCrossRefIDElement(al);
		}
		else if( qName.equals(  ElementName.initiatedConnection) ) {
			currentElement = new InitiatedConnectionElement(al);
		}
		else if( qName.equals( ElementName.callID ) ) {
			currentElement = new CallIDElement(al);
		}
		else if( qName.equals( ElementName.deviceID)) {
			currentElement = new DeviceIDElement(al);
		}
		else if( qName.equals( ElementName.initiatingDevice)) {
			currentElement = new InitiatingDeviceElement(al);
		}
		else if( qName.equals( ElementName.deviceIdentifier)) {
			currentElement = new DeviceIdentifierElement(al);
		}
		else if( qName.equals( ElementName.localConnectionInfo ) ) {
			currentElement = new LocalConnectionInfoElement(al);
		}
		else if(qName.equals( ElementName.cause ) ){
			currentElement = new CauseElement(al);
		}
		else if( qName.equals( ElementName.originatedConnection  ) ) {
			currentElement = new OriginatedConnectionElement(al);
		}
		else if(qName.equals( ElementName.callingDevice ) ){
			currentElement = new CallingDeviceElement(al);
		}
		else if(qName.equals( ElementName.calledDevice) ) {
			currentElement = new CalledDeviceElement(al);
		}	  
		else if( qName.equals( ElementName.connection ) ) {
			currentElement = new ConnectionElement(al);
		}
		else if( qName.equals( ElementName.alertingDevice ) ) {
			currentElement = new AlertingDeviceElement(al);
		}
		else if( qName.equals( ElementName.lastRedirectionDevice   ) ) {
			currentElement = new LastRedirectionDeviceElement(al);
		}
		else if( qName.equals( ElementName.notRequired ) ) {
			currentElement = new NotRequiredElement(al);
		}
		else if( qName.equals( ElementName.droppedConnection ) ) {
			currentElement = new DroppedConnectionElement(al);
		}
		else if( qName.equals( ElementName.releasingDevice  ) ) {
			currentElement = new ReleasingDeviceElement(al);
		}
		else if( qName.equals( ElementName.establishedConnection   ) ) {
			currentElement = new EstablishedConnectionElement(al);
		}
		else if( qName.equals( ElementName.answeringDevice   ) ) {
			currentElement = new AnsweringDeviceElement(al);
		}
		else if( qName.equals( ElementName.divertingDevice ) ) {
			currentElement = new DivertingDeviceElement(al);
		}
		else if( qName.equals( ElementName.newDestination   ) ) {
			currentElement = new NewDestinationElement(al);
		}
		else if( qName.equals( ElementName.heldConnection   ) ) {
			currentElement = new HeldConnectionElement(al);
		}
		else if( qName.equals( ElementName.holdingDevice   ) ) {
			currentElement = new HoldingDeviceElement(al);
		}
		else if( qName.equals( ElementName.retrievedConnection) ) {
			currentElement = new RetrievedConnectionElement(al);
		}
		else if( qName.equals( ElementName.retrievingDevice    ) ) {
			currentElement = new RetrievingDeviceElement(al);
		}
		else if( qName.equals( ElementName.initiatedCall  ) ) {
			currentElement = new InitiatedCallElement(al);
		}
		else if( qName.equals( ElementName.transferredCall ) ){
			currentElement = new TransferredCallElement(al);
		}
		else if( qName.equals( ElementName.primaryOldCall  ) ) {
			currentElement = new PrimaryOldCallElement(al);
		}
		else if( qName.equals( ElementName.secondaryOldCall ) ) {
			currentElement = new SecondaryOldCallElement(al);
		}
		else if( qName.equals( ElementName.transferringDevice ) ) {
			currentElement = new TransferringDeviceElement(al);
		}
		else if( qName.equals( ElementName.transferredToDevice ) ) {
			currentElement = new TransferredToDeviceElement(al);
		}
		else if( qName.equals( ElementName.transferredConnections ) ) {
			currentElement = new TransferredConnectionsElement(al);
		}
		else if( qName.equals( ElementName.connectionListItem ) ) {
			currentElement = new ConnectionListItemElement(al);
		}
		else if( qName.equals( ElementName.newConnection ) ) {
			currentElement = new NewConnectionElement(al);
		}
		else if( qName.equals( ElementName.forwardingList ) ) {
			currentElement = new ForwardingListElement(al);
		}
		else if( qName.equals( ElementName.forwardListItem) ) {
			currentElement = new ForwardListItemElement(al);
		}
		else if( qName.equals( ElementName.forwardingType ) ) {
			currentElement = new ForwardingTypeElement(al);
		}
		else if( qName.equals( ElementName.forwardStatus) ) {
			currentElement = new ForwardStatusElement(al);
		}
		else if( qName.equals( ElementName.forwardDN) ) {
			currentElement = new ForwardDNElement(al);
		}
		else if( qName.equals( ElementName.forwardTo) ) {
			currentElement = new ForwardToElement(al);
		}
		else if( qName.equals( ElementName.device) ) {
			currentElement = new DeviceElement(al);
		}
		else if( qName.equals( ElementName.doNotDisturbOn) ) {
			currentElement = new DoNotDisturbOnElement(al);
		}
		else if( qName.equals( ElementName.failedConnection ) ) {
			currentElement = new FailedConnectionElement(al);
		}
		else if( qName.equals( ElementName.failingDevice ) ) {
			currentElement = new FailingDeviceElement(al);
		}
		else if( qName.equals( ElementName.faultcode   ) ) {
			currentElement = new FaultcodeElement(al);
		}
		else if( qName.equals( ElementName.faultstring) ) {
			currentElement = new FaultstringElement(al);
		}
		else if( qName.equals( ElementName.detail   ) ) {
			currentElement = new DetailElement(al);
		}
		else if( qName.equals( ElementName.cstaErrorCode) ) {
			currentElement = new CSTAErrorCodeElement(al);
		}
		else if( qName.equals( ElementName.operation) ) {
			currentElement = new OperationElement(al);
		}
		else {
			currentElement = new UnkownedElement(al);
			logger.error("unkowned element : "+ qName);
		}
		
		// The first start tag of the document becomes the root. At that point there is no parent
		// to attach it to and the stack is empty.
		if( rootElement == null ) {
			rootElement = currentElement;
		}
		else {
			// Every later element is attached as a child of the innermost element that is still
			// open.
			stack.peek().addChild(currentElement);
		}
		
		// The element is pushed after it is attached, so it becomes the parent of its own children
		// and the target of its text until its end tag arrives.
		stack.push(currentElement);
	 }

	/**
	 * Every branch of the chain is empty and the final else matches anything, so for any tag the
	 * only effect is the single pop at the end. By then the element's text and children are
	 * already stored on it.
	 */
	@Override
	public void endElement(String url, String name, String qName)
	{
		
		// The chain only sorts closing tags into known and unknown ones, and it acts on neither.
		if( qName.equals( ElementName.envelope ) ) {
			//do nothing...
		}
		else if( qName.equals( ElementName.header ) ) {
			//do nothing...
		}
		else if( qName.equals( ElementName.sessionID ) ) {
			//do nothing...
		}
		else if( qName.equals( ElementName.invokeID ) ) {
			//do nothing...
		}
		
		else if( qName.equals( ElementName.body ) ) {
			//do nothing...
		}
		else if( qName.equals( ElementName.monitorStartResponse  )) {
			//do nothing...
		}
		else if( qName.equals( ElementName.monitorStopResponse )) {
			//do nothing...
		}
		else if( qName.equals( ElementName.makeCallResponse ) ) {
			//do nothing...
		}
		else if( qName.equals( ElementName.answerCallResponse ) ) {
			//do nothing...
		}
		else if( qName.equals( ElementName.clearConnectionResponse ) ) {
			//do nothing...
		}
		else if( qName.equals( ElementName.deflectCallResponse   ) ) {
			//do nothing...
		}
		else if( qName.equals(  ElementName.holdCallResponse ) ) {
			//do nothing...
		}
		else if( qName.equals( ElementName.retrievedCallResponse  ) ) {
			//do nothing...
		}
		else if( qName.equals( ElementName.consultationCallResponse ) ) {
			//do nothing...
		}
		else if( qName.equals( ElementName.singleStepTransferResponse  ) ) {
			//do nothing...
		}
		else if( qName.equals(  ElementName.transferCallResponse ) ) {
			//do nothing...
		}
		else if( qName.equals( ElementName.setForwordingResponse  ) ) {
			//do nothing...
		}
		else if( qName.equals( ElementName.getForwardingResponse  ) ) {
			//do nothing...
		}
		else if( qName.equals( ElementName.setDoNotDisturbResponse   ) ) {
			//do nothing...
		}
		else if( qName.equals( ElementName.getDoNotDisturbResponse  ) ) {
			//do nothing...
		}
		else if( qName.equals( ElementName.serviceInitiatedEvent ) ) {
			//do nothing...
		}
		else if( qName.equals( ElementName.originatedEvent ) ) {
			//do nothing...
		}
		else if( qName.equals( ElementName.deliveredEvent ) ) {
			//do nothing...
		}
		else if( qName.equals( ElementName.connectionClearedEvent  ) ) {
			//do nothing...
		}
		else if( qName.equals( ElementName.establishedEvent  ) ) {
			//do nothing...
		}
		else if( qName.equals( ElementName.divertedEvent) ) {
			//do nothing...
		}
		else if( qName.equals( ElementName.heldEvent ) ) {
			//do nothing...
		}
		else if( qName.equals( ElementName.retrievedEvent ) ) {
			//do nothing...
		}
		else if( qName.equals( ElementName.transferedEvent  ) ) {
			//do nothing...
		}
		else if( qName.equals( ElementName.forwardingEvent ) ) {
			//do nothing...
		}
		else if( qName.equals( ElementName.doNotDisturbEvent ) ) {
			//do nothing...
		}
		else if( qName.equals( ElementName.failedEvent) ) {
			//do nothing...
		}
		else if( qName.equals( ElementName.fault)) {
			//do nothing...
		}
		else if( qName.equals( ElementName.monitorCrossRefID   ) ) {
			//do nothing...
		}
		else if( qName.equals(  ElementName.initiatedConnection) ) {
			//do nothing...
		}
		else if( qName.equals( ElementName.callID ) ) {
			//do nothing...
		}
		else if( qName.equals( ElementName.deviceID)) {
			//do nothing...
		}
		else if( qName.equals( ElementName.initiatingDevice)) {
			//do nothing...
		}
		else if( qName.equals( ElementName.deviceIdentifier)) {
			//do nothing...
		}
		else if( qName.equals( ElementName.localConnectionInfo ) ) {
			//do nothing...
		}
		else if(qName.equals( ElementName.cause ) ){
			//do nothing...
		}
		else if( qName.equals( ElementName.originatedConnection  ) ) {
			//do nothing...
		}
		else if( qName.equals( ElementName.callingDevice )) {
			//do nothing...
		}
		else if(qName.equals( ElementName.calledDevice) ) {
			//do nothing...
		}	  
		else if( qName.equals( ElementName.connection ) ) {
			//do nothing...
		}
		else if( qName.equals( ElementName.alertingDevice ) ) {
			//do nothing...
		}
		else if( qName.equals( ElementName.lastRedirectionDevice  ) ) {
			//do nothing...
		}
		else if( qName.equals( ElementName.notRequired ) ) {
			//do nothing...
		}
		else if( qName.equals( ElementName.droppedConnection ) ) {
			//do nothing...
		}
		else if( qName.equals( ElementName.releasingDevice  ) ) {
			//do nothing...
		}
		else if( qName.equals( ElementName.establishedConnection   ) ) {
			//do nothing...
		}
		else if( qName.equals( ElementName.answeringDevice   ) ) {
			//do nothing...
		}
		else if( qName.equals( ElementName.divertingDevice ) ) {
			//do nothing...
		}
		else if( qName.equals( ElementName.newDestination   ) ) {
			//do nothing...
		}
		else if( qName.equals( ElementName.heldConnection   ) ) {
			//do nothing...
		}
		else if( qName.equals( ElementName.holdingDevice   ) ) {
			//do nothing...
		}
		else if( qName.equals( ElementName.retrievedEvent   ) ) {
			//do nothing...
		}
		else if( qName.equals( ElementName.retrievedConnection) ) {
			//do nothing...
		}
		else if( qName.equals( ElementName.retrievingDevice    ) ) {
			//do nothing...
		}
		else if( qName.equals( ElementName.initiatedCall  ) ) {
			//do nothing...
		}
		else if( qName.equals( ElementName.transferredCall ) ){
			//do nothing...
		}
		else if( qName.equals( ElementName.primaryOldCall  ) ) {
			//do nothing...
		}
		else if( qName.equals( ElementName.secondaryOldCall ) ) {
			//do nothing...
		}
		else if( qName.equals( ElementName.transferringDevice ) ) {
			//do nothing...
		}
		else if( qName.equals( ElementName.transferredToDevice ) ) {
			//do nothing...
		}
		else if( qName.equals( ElementName.transferredConnections ) ) {
			//do nothing...
		}
		else if( qName.equals( ElementName.connectionListItem ) ) {
			//do nothing...
		}
		else if( qName.equals( ElementName.newConnection ) ) {
			//do nothing...
		}
		else if( qName.equals( ElementName.forwardingList ) ) {
			//do nothing...
		}
		else if( qName.equals( ElementName.forwardListItem) ) {
			//do nothing...
		}
		else if( qName.equals( ElementName.forwardingType ) ) {
			//do nothing...
		}
		else if( qName.equals( ElementName.forwardStatus) ) {
			//do nothing...
		}
		else if( qName.equals( ElementName.forwardDN) ) {
			//do nothing...
		}
		else if( qName.equals( ElementName.forwardTo) ) {
			//do nothing...
		}
		else if( qName.equals( ElementName.device) ) {
			//do nothing...
		}
		else if( qName.equals( ElementName.doNotDisturbOn) ) {
			//do nothing...
		}
		else if( qName.equals( ElementName.failedConnection ) ) {
			//do nothing...
		}
		else if( qName.equals( ElementName.failingDevice ) ) {
			//do nothing...
		}
		else if( qName.equals( ElementName.faultcode   ) ) {
			//do nothing...
		}
		else if( qName.equals( ElementName.faultstring) ) {
			//do nothing...
		}
		else if( qName.equals( ElementName.detail   ) ) {
			//do nothing...
		}
		else if( qName.equals( ElementName.cstaErrorCode) ) {
			//do nothing...
		}
		else if( qName.equals( ElementName.operation) ) {
			//do nothing...
		}
		else {
			//do nothing...
		}
		
		// Exactly one pop per end tag balances the one push per start tag, including for
		// unrecognised tags. That balance keeps the top of the stack on the correct parent for the
		// next sibling.
		stack.pop();
	}

	/**
	 * SAX may split one run of text into several calls and may also report whitespace between
	 * tags. Every chunk goes to the element currently on top of the stack, so whitespace between
	 * two children lands on their parent.
	 */
	@Override
	public void characters(char[] buf, int offset, int len)
	{
		// Only the len characters starting at offset belong to this call, and the parser may reuse
		// buf afterwards. They are therefore copied into a new String here.
		String data = new String(buf, offset, len);
		// Each chunk is passed on separately, so joining the pieces of one value, for example "12"
		// and then "34", is up to appendPCDATA.
		stack.peek().appendPCDATA( data );
	}

	/**
	 * Returns null until endDocument has run, and after that returns the maker's result.
	 */
	@Override
	public SAPPRecvMessage getMessage() {
		// The field is replaced on each endDocument, and startDocument does not clear it before a
		// new parse begins.
		return message;
	}

}
