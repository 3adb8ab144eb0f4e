/*
 * Turns one SAX parse of a non-SOAP session reply into a single received message object.
 * startElement picks the message class from the first recognised message element name and clears
 * the text buffer, and characters collects text. endElement then hands the buffered text of each
 * known child tag to the message through setValue, keyed by that tag's name. getMessage returns
 * the result afterwards, or null if no element was seen. The message is never reset, so one
 * handler instance serves one document.
 */
package belrolia.messager.client.pbx.sapp.message.xml;

import org.xml.sax.Attributes;

import belrolia.messager.client.pbx.sapp.message.SAPPRecvMessage;
import belrolia.messager.client.pbx.sapp.message.SAPPRecvMessageWithoutSOAP;
import belrolia.messager.client.pbx.sapp.message.recv.ApplicationSessionTerminated;
import belrolia.messager.client.pbx.sapp.message.recv.ResetApplicationSessionTimerNegResponse;
import belrolia.messager.client.pbx.sapp.message.recv.ResetApplicationSessionTimerPosResponse;
import belrolia.messager.client.pbx.sapp.message.recv.StartApplicationSessionPosResponse;
import belrolia.messager.client.pbx.sapp.message.recv.StopApplicationSessionPosResponse;
import belrolia.messager.client.pbx.sapp.message.recv.UnkownedMessageWithoutSOAP;

public class SAPPResponseXMLHandlerwithoutSOAP extends SAPPResponseXMLHandler {

	/**
	 * Tag names are compared exactly against qName, so a prefixed name such as a:sessionID matches
	 * none of them.
	 */
	class ElementName {
		static final String startApplicationSessionPosResponse = "StartApplicationSessionPosResponse";
		static final String stopApplicationSessionPositiveResponse = "StopApplicationSessionPosResponse";
		static final String applicationSessionTerminated = "ApplicationSessionTerminated";
		static final String resetApplicationSessionTimerPosResponse = "ResetApplicationSessionTimerPosResponse";
		static final String resetApplicationSessionTimerNegResponse = "ResetApplicationSessionTimerNegResponse";

		static final String sessionID = "sessionID";
		static final String actualProtocolVersion = "actualProtocolVersion";
		static final String actualSessionDuration = "actualSessionDuration";
		static final String sessionTermReason = "SessionTermReason";
		static final String definedTermReason = "definedTermReason";
		static final String errorCode = "errorCode";
	}

	/**
	 * Text of the element being read; it is cleared at every start tag, so at a leaf child's end
	 * tag it holds only that child's text.
	 */
	protected StringBuffer currentPCData = new StringBuffer();

	/**
	 * Stays null until a message element or an unrecognised first element is met; once set it is
	 * never replaced.
	 */
	private SAPPRecvMessageWithoutSOAP message = null;

	public SAPPResponseXMLHandlerwithoutSOAP() {
		super();
	}

	public void startDocument() {
	}

	public void endDocument() {
	}

	public void startElement(String url, String name, String qName,
			Attributes attris) {
		// Only the first message element creates the object; a second one is logged as an error
		// and the first is kept.
		if (qName.equals(ElementName.startApplicationSessionPosResponse)) {
			if (message == null) {
				message = new StartApplicationSessionPosResponse();
			} else {
				logger.error("message is not null");
			}
		} else if (qName.equals(ElementName.stopApplicationSessionPositiveResponse)) {
			if (message == null) {
				message = new StopApplicationSessionPosResponse();
			} else {
				logger.error("message is not null");
			}
		} else if (qName.equals(ElementName.applicationSessionTerminated)) {
			if (message == null) {
				message = new ApplicationSessionTerminated();
			} else {
				logger.error("message is not null");
			}
		} else if (qName.equals(ElementName.resetApplicationSessionTimerPosResponse)) {
			if (message == null) {
				message = new ResetApplicationSessionTimerPosResponse();
			} else {
				logger.error("message is not null");
			}
		} else if (qName.equals(ElementName.resetApplicationSessionTimerNegResponse)) {
			if (message == null) {
				message = new ResetApplicationSessionTimerNegResponse();
			} else {
				logger.error("message is not null");
			}

		}
		// Tag
		else if (qName.equals(ElementName.sessionID)
				|| qName.equals(ElementName.actualProtocolVersion)
				|| qName.equals(ElementName.actualSessionDuration)
				|| qName.equals(ElementName.sessionTermReason)
				|| qName.equals(ElementName.definedTermReason)
				|| qName.equals(ElementName.errorCode)
				) {
			// do nothing
		} else {
			// An unrecognised element met before any message yields UnkownedMessageWithoutSOAP, so
			// getMessage is not null; once a message exists, such elements are only logged.
			if (message == null) {
				logger.error("has not recv message : " + qName);
				message = new UnkownedMessageWithoutSOAP();
			} else {
				logger.error("unkowned element : " + qName);
			}
		}
		// Clearing here rather than in endElement drops whitespace and parent text seen before a
		// child, so <sessionID>abc</sessionID> leaves exactly abc for endElement.
		currentPCData.delete(0, currentPCData.length());

	}

	/**
	 * Parent tags and unknown tags pass through without action; ApplicationSessionTerminated and
	 * ResetApplicationSessionTimerPosResponse reach the final else, which has the same effect.
	 */
	public void endElement(String url, String name, String qName) {
		// parent tag

		if (qName.equals(ElementName.startApplicationSessionPosResponse)) {
			// do nothing
		} else if (qName.equals(ElementName.stopApplicationSessionPositiveResponse)) {
			// do nothing
		} else if (qName.equals(ElementName.resetApplicationSessionTimerNegResponse)) {
			// do nothing



		}
		// child tag
		else if (qName.equals(ElementName.sessionID)) {
			// A child tag met outside any message element has nowhere to be stored, so only an
			// error is logged and its text is dropped.
			if (message != null) {
				message.setValue(ElementName.sessionID, currentPCData
						.toString());
			} else {
				logger.error("message is null");
			}
		} else if (qName.equals(ElementName.actualProtocolVersion)) {
			if (message != null) {
				message.setValue(ElementName.actualProtocolVersion, currentPCData
						.toString());
			} else {
				logger.error("message is null");
			}
		} else if (qName.equals(ElementName.actualSessionDuration)) {
			if (message != null) {
				message.setValue(ElementName.actualSessionDuration, currentPCData
						.toString());
			} else {
				logger.error("message is null");
			}
		} else if (qName.equals(ElementName.sessionTermReason)) {
			if (message != null) {
				message.setValue(ElementName.sessionTermReason, currentPCData
						.toString());
			} else {
				logger.error("message is null");
			}			
		} else if (qName.equals(ElementName.definedTermReason)) {
			if (message != null) {
				message.setValue(ElementName.definedTermReason, currentPCData
						.toString());
			} else {
				logger.error("message is null");
			}
		} else if (qName.equals(ElementName.errorCode)) {
			if (message != null) {
				message.setValue(ElementName.errorCode, currentPCData
						.toString());
			} else {
				logger.error("message is null");
			}

		} else {
			// do nothing
		}
	}

	public void characters(char[] ch, int start, int length) {
		// SAX may split one text node over several calls, so the pieces are appended rather than
		// assigned.
		currentPCData.append(new String(ch, start, length));
	}

	/**
	 * Returns null if parsing has not yet reached a start tag.
	 */
	public SAPPRecvMessage getMessage() {
		return message;
	}
}
