/*
 * Gives SOAP-framed received messages access to their SOAP header's session and invoke IDs, and
 * defines the nested value types those messages fill from parsed XML. Each nested type's
 * constructor walks the direct children of one XMLElement and recognizes each child by its element
 * class. It copies the child's text through getPCDATA or builds another nested type from it, and
 * logs any other child as an error without stopping. Concrete messages receive elements through
 * setValue and build log text by chaining appendLogString calls on one shared StringBuffer.
 */
package belrolia.messager.client.pbx.sapp.message;

import java.util.Vector;

import belrolia.messager.client.pbx.sapp.message.recv.SOAPHeader;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.CallIDElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.ConnectionListItemElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.DeviceIDElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.DeviceIdentifierElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.ForwardDNElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.ForwardListItemElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.ForwardStatusElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.ForwardingTypeElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.NewConnectionElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.NotRequiredElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.OperationElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.XMLElement;

public abstract class SAPPRecvMessageWithSOAP extends SAPPRecvMessage {

	private static final long serialVersionUID = 2053113802560403083L;
	/**
	 * Set only by the constructor; both ID getters below read straight from it.
	 */
	private SOAPHeader soapHeader = null;

	public SAPPRecvMessageWithSOAP(SOAPHeader soapHeader) {

		this.soapHeader = soapHeader;
	}

	public String getSessionID() {

		return soapHeader.getSessionID();
	}

	public String getInvokeID() {

		return soapHeader.getInvokeID();
	}

	/**
	 * Called by the parsing side with each element to store; each concrete message decides which
	 * element classes it takes.
	 */
	public abstract void setValue(XMLElement element);

	/**
	 * Common base for the nested value types, so nested values can write themselves into a
	 * parent's log text.
	 */
	public abstract static class StructClass {

		public abstract void appendLogString(StringBuffer logBuffer);
	}

	public static class ConnectionID extends StructClass {

		protected String callID = null;
		protected String deviceID = null;

		/**
		 * Unknown children are logged and skipped; if a CallIDElement or DeviceIDElement appears
		 * more than once, the last one wins, and a missing one leaves its field null.
		 */
		public ConnectionID(XMLElement element) {

			for (int idx = 0; idx < element.getChildSize(); ++idx) {
				XMLElement childElement = element.getChild(idx);

				if (childElement instanceof CallIDElement) {
					callID = childElement.getPCDATA();
				} else if (childElement instanceof DeviceIDElement) {
					deviceID = childElement.getPCDATA();
				} else {
					logger.error(
							element.getClass().getName() + " has not " + childElement.getClass().getName());
				}
			}
		}

		public String getDeviceID() {

			return deviceID;
		}

		public String getCallID() {

			return callID;
		}

		public void appendLogString(StringBuffer logBuffer) {

			logBuffer.append("callID : " + callID + ", deviceID : " + deviceID);
		}
	}

	public static class SubjectDeviceID extends StructClass {

		protected String deviceIdentifier = null;

		/**
		 * Keeps only the text of a DeviceIdentifierElement child; the next three types repeat this
		 * exact rule under different names.
		 */
		public SubjectDeviceID(XMLElement element) {

			for (int idx = 0; idx < element.getChildSize(); ++idx) {
				XMLElement childElement = element.getChild(idx);

				if (childElement instanceof DeviceIdentifierElement) {
					deviceIdentifier = childElement.getPCDATA();
				} else {
					logger.error(
							element.getClass().getName() + " has not " + childElement.getClass().getName());
				}
			}
		}

		public String getDeviceIdentifier() {

			return deviceIdentifier;
		}

		public void appendLogString(StringBuffer logBuffer) {

			logBuffer.append("deviceIdentifier : " + deviceIdentifier);
		}
	}

	/**
	 * Also used for the forwardDN of ForwardListItem, where it is built from a ForwardDNElement.
	 */
	public static class DeviceID extends StructClass {

		protected String deviceIdentifier = null;

		public DeviceID(XMLElement element) {

			for (int idx = 0; idx < element.getChildSize(); ++idx) {
				XMLElement childElement = element.getChild(idx);

				if (childElement instanceof DeviceIdentifierElement) {
					deviceIdentifier = childElement.getPCDATA();
				} else {
					logger.error(
							element.getClass().getName() + " has not " + childElement.getClass().getName());
				}
			}
		}

		public String getDeviceIdentifier() {

			return deviceIdentifier;
		}

		public void appendLogString(StringBuffer logBuffer) {

			logBuffer.append("deviceIdentifier : " + deviceIdentifier);
		}
	}

	public static class CallingDeviceID extends StructClass {

		protected String deviceIdentifier = null;

		public CallingDeviceID(XMLElement element) {

			for (int idx = 0; idx < element.getChildSize(); ++idx) {
				XMLElement childElement = element.getChild(idx);

				if (childElement instanceof DeviceIdentifierElement) {
					deviceIdentifier = childElement.getPCDATA();
				} else {
					logger.error(
							element.getClass().getName() + " has not " + childElement.getClass().getName());
				}
			}
		}

		public String getDeviceIdentifier() {

			return deviceIdentifier;
		}

		public void appendLogString(StringBuffer logBuffer) {

			logBuffer.append("deviceIdentifier : " + deviceIdentifier);
		}
	}

	public static class CalledDeviceID extends StructClass {

		protected String deviceIdentifier = null;

		public CalledDeviceID(XMLElement element) {

			for (int idx = 0; idx < element.getChildSize(); ++idx) {
				XMLElement childElement = element.getChild(idx);

				if (childElement instanceof DeviceIdentifierElement) {
					deviceIdentifier = childElement.getPCDATA();
				} else {
					logger.error(
							element.getClass().getName() + " has not " + childElement.getClass().getName());
				}
			}
		}

		public String getDeviceIdentifier() {

			return deviceIdentifier;
		}

		public void appendLogString(StringBuffer logBuffer) {

			logBuffer.append("deviceIdentifier : " + deviceIdentifier);
		}
	}

	public static class RedirectionDeviceID extends StructClass {

		public static enum RedirectionType {

			numberDialed, notKnown, notRequired, notSpecified, restricted
		}

		protected RedirectionType redirectionType = null;

		protected String numberDialed = null;

		/**
		 * Only a NotRequiredElement child is recognized; it sets redirectionType to notRequired,
		 * and without one the type stays null.
		 */
		public RedirectionDeviceID(XMLElement element) {

			for (int idx = 0; idx < element.getChildSize(); ++idx) {
				XMLElement childElement = element.getChild(idx);

				if (childElement instanceof NotRequiredElement) {
					redirectionType = RedirectionType.notRequired;
				} else {
					logger.error(
							element.getClass().getName() + " has not " + childElement.getClass().getName());
				}
			}
		}

		public RedirectionType getRedirectionType() {

			return redirectionType;
		}

		public String getNumberDialed() {

			return numberDialed;
		}

		public void appendLogString(StringBuffer logBuffer) {

			// Writes the text "null" instead of calling name() on a missing type.
			logBuffer.append("redirectionType : " + (redirectionType != null ? redirectionType.name() : "null"));
		}
	}

	public static class UniversalFailure extends StructClass {

		protected String operation = null;

		/**
		 * operation holds the text of the last OperationElement child, or stays null if there is
		 * none.
		 */
		public UniversalFailure(XMLElement element) {

			for (int idx = 0; idx < element.getChildSize(); ++idx) {
				XMLElement childElement = element.getChild(idx);

				if (childElement instanceof OperationElement) {
					operation = childElement.getPCDATA();
				} else {
					logger.error(
							element.getClass().getName() + " has not " + childElement.getClass().getName());
				}
			}
		}

		public String getOperation() {

			return operation;
		}

		public void appendLogString(StringBuffer logBuffer) {

			logBuffer.append("operation : " + operation);
		}
	}

	public static class ConnectionListItem extends StructClass {

		protected ConnectionID newConnection = null;

		/**
		 * A NewConnectionElement is handed whole to ConnectionID, which reads that child's own
		 * CallID and DeviceID children.
		 */
		public ConnectionListItem(XMLElement element) {

			for (int idx = 0; idx < element.getChildSize(); ++idx) {
				XMLElement childElement = element.getChild(idx);

				if (childElement instanceof NewConnectionElement) {
					newConnection = new ConnectionID(childElement);
				} else {
					logger.error(
							element.getClass().getName() + " has not " + childElement.getClass().getName());
				}
			}
		}

		public ConnectionID getNewConnection() {

			return newConnection;
		}

		public void appendLogString(StringBuffer logBuffer) {

			logBuffer.append("newConnection : (");

			if (newConnection != null) {
				// Delegates to the nested ConnectionID so its fields appear inside the
				// parentheses, e.g. "newConnection : (callID : c1, deviceID : d1)".
				newConnection.appendLogString(logBuffer);
			} else {
				logBuffer.append("null");
			}

			logBuffer.append(")");
		}
	}

	public static class ConnectionList extends StructClass {

		/**
		 * Starts empty, so a list with no recognized items yields an empty Vector rather than
		 * null.
		 */
		protected Vector<ConnectionListItem> connectionListItem = new Vector<ConnectionListItem>();

		public ConnectionList(XMLElement element) {

			for (int idx = 0; idx < element.getChildSize(); ++idx) {
				XMLElement childElement = element.getChild(idx);

				if (childElement instanceof ConnectionListItemElement) {
					// Items are appended in document order and duplicates are kept, each as its
					// own entry.
					connectionListItem.addElement(new ConnectionListItem(childElement));
				} else {
					logger.error(
							element.getClass().getName() + " has not " + childElement.getClass().getName());
				}
			}
		}

		public Vector<ConnectionListItem> getConnectionListItem() {

			// Returns the stored Vector itself, so changes made by a caller show in this object.
			return connectionListItem;
		}

		public void appendLogString(StringBuffer logBuffer) {

			logBuffer.append("connectionListItem : (");

			for (int idx = 0; idx < connectionListItem.size(); ++idx) {
				// Prefixes each item with its position, e.g. "[0] newConnection : (...)[1] ...".
				logBuffer.append("[" + idx + "] ");
				connectionListItem.elementAt(idx).appendLogString(logBuffer);
			}

			logBuffer.append(")");
		}
	}

	public static class ForwardListItem extends StructClass {

		protected String forwardingType = null;
		protected String forwardStatus = null;
		protected DeviceID forwardDN = null;

		/**
		 * forwardingType and forwardStatus keep raw text, while a ForwardDNElement becomes a
		 * DeviceID built from its own children.
		 */
		public ForwardListItem(XMLElement element) {

			for (int idx = 0; idx < element.getChildSize(); ++idx) {
				XMLElement childElement = element.getChild(idx);

				if (childElement instanceof ForwardingTypeElement) {
					forwardingType = childElement.getPCDATA();
				} else if (childElement instanceof ForwardStatusElement) {
					forwardStatus = childElement.getPCDATA();
				} else if (childElement instanceof ForwardDNElement) {
					forwardDN = new DeviceID(childElement);
				} else {
					logger.error(
							element.getClass().getName() + " has not " + childElement.getClass().getName());
				}
			}
		}

		public String getForwardingType() {

			return forwardingType;
		}

		public String getForwardStatus() {

			return forwardStatus;
		}

		public DeviceID getForwardDN() {

			return forwardDN;
		}

		public void appendLogString(StringBuffer logBuffer) {

			logBuffer.append("forwardingType : " + forwardingType + ", forwardStatus : " + forwardStatus
					+ "forwardDN : (");
			if (forwardDN != null) {
				forwardDN.appendLogString(logBuffer);
			} else {
				logBuffer.append("null");
			}
			logBuffer.append(")");
		}
	}

	public static class ForwardList extends StructClass {

		/**
		 * Filled only from ForwardListItemElement children, one ForwardListItem per child in
		 * document order.
		 */
		protected Vector<ForwardListItem> forwardingList = new Vector<ForwardListItem>();

		public ForwardList(XMLElement element) {

			for (int idx = 0; idx < element.getChildSize(); ++idx) {
				XMLElement childElement = element.getChild(idx);

				if (childElement instanceof ForwardListItemElement) {
					forwardingList.addElement(new ForwardListItem(childElement));
				} else {
					logger.error(
							element.getClass().getName() + " has not " + childElement.getClass().getName());
				}
			}
		}

		public Vector<ForwardListItem> getForwardingList() {
			return forwardingList;
		}

		public void appendLogString(StringBuffer logBuffer) {

			logBuffer.append("forwarding : ( ");

			// Writes every item with its index in order; an empty list leaves only the opening
			// text.
			for (int idx = 0; idx < forwardingList.size(); ++idx) {
				logBuffer.append("[" + idx + "] ");
				forwardingList.elementAt(idx).appendLogString(logBuffer);
			}
		}
	}
}
