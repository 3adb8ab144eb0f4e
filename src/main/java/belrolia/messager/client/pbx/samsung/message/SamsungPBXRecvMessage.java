/*
 * Turns one frame from the PBX's TCP stream into a typed message object, and defines the small
 * structures those messages are built from. messageParse reads a 2-byte header, a big-endian
 * 2-byte length and the XML body, then runs a SAX parse with a SamsungResponseXMLHandler and
 * returns the message that handler built. A failed parse or an unrecognised header yields an
 * UnkownedMessage instead. Subclasses supply setValue, which takes a parsed XMLElement,
 * processMessage, which takes a SamsungPBXMessageAcceptor, and getLogString. The nested
 * StructClass types each walk one element's children, keep the text of the child types they know
 * and log the rest.
 */
package belrolia.messager.client.pbx.samsung.message;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import belrolia.messager.client.message.RecvMessage;
import belrolia.messager.client.pbx.samsung.SamsungPBXMessageAcceptor;
import belrolia.messager.client.pbx.samsung.message.recv.UnkownedMessage;
import belrolia.messager.client.pbx.samsung.message.xml.SamsungResponseXMLHandler;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.CallIDElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.ConnectionListItemElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.DeviceIDElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.DeviceIdentifierElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.ForwardDNElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.ForwardListItemElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.ForwardStatusElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.MonitorCrossRefIDElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.MonitorListEntryElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.MonitorObjectElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.NewConnectionElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.NumberDialedElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.ProgressDescriptionElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.ProgressLocationElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.XMLElement;

public abstract class SamsungPBXRecvMessage extends RecvMessage implements SamsungPBXMessage {
	private static final long serialVersionUID = 5078411961643949820L;

	public SamsungPBXRecvMessage() {
		super(-1, -1);
	}
	
	/**
	 * The body is read before the header is checked, so a frame with an unknown header is still
	 * consumed whole and the next call starts at the following frame. Read errors from the TCP
	 * client are not caught here and propagate as the declared Indy exceptions.
	 */
	public static SamsungPBXRecvMessage messageParse(TCPClient tcpClient) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {

		byte[] header = readByte(tcpClient, 2);
		// Read as a signed big-endian short, so a value above 32767 comes back negative and falls
		// into the null branch below. For example, a length of 100 leaves 96 bytes of XML to read.
		short length = readShort(tcpClient);

		// length includes the 2-byte header and the 2-byte length field
		if (length - 4 > 0) {

			String xml = readString(tcpClient, length - 4);

			logger.debug("length : "+length);
			logger.debug("================================");
			logger.debug(xml);
			logger.debug("================================");
			logger.debug("xml length : "+xml.getBytes().length);
			logger.debug("xml trim length : "+xml.trim().getBytes().length);

			SamsungPBXRecvMessage resultMessage = null;

			SamsungResponseXMLHandler xmlHandler = null;
			// Only a header of two zero bytes is treated as an XML response. Any other header
			// becomes an UnkownedMessage without parsing the body just read.
			if (header[0] == 0 && header[1] == 0) {
				xmlHandler = new SamsungResponseXMLHandler();
			} else {
				resultMessage = new UnkownedMessage();
				return resultMessage;
			}

			try {
				// A new SAXParser is made from the shared factory for each frame, so no parser
				// state carries over between messages.
				SAXParser parser = saxParserFactory.newSAXParser();
				XMLReader xmlReader = parser.getXMLReader();
				xmlReader.setContentHandler(xmlHandler);
				// The body string is encoded back to bytes with the platform default charset and
				// parsed from memory.
				InputSource inputSource = new InputSource(new ByteArrayInputStream(xml.getBytes()));
				xmlReader.parse(inputSource);
			} catch (ParserConfigurationException e) {
				// Each of the three failure kinds is logged and turned into an UnkownedMessage, so
				// a malformed body reaches the caller as a message, never as an exception.
				logger.error(e);
				resultMessage = new UnkownedMessage();
				return resultMessage;
			} catch (SAXException e) {
				logger.error(e);
				resultMessage = new UnkownedMessage();
				return resultMessage;
			} catch (IOException e) {
				logger.error(e);
				resultMessage = new UnkownedMessage();
				return resultMessage;
			}

			// The handler decides which concrete message type the XML describes. When it produced
			// none, the frame is reported as an UnkownedMessage.
			resultMessage = xmlHandler.getMessage();
			if (resultMessage != null)
				return resultMessage;
			else
				return new UnkownedMessage();

		} else {
			// A length of 4 or less, or a negative one, leaves no body. This is the one path where
			// the caller gets null instead of a message object.
			logger.error("length is not validate");
			return null;
		}
	}

	/**
	 * Concrete subclasses must implement this and are handed the acceptor whose accept overloads
	 * cover each message type.
	 */
	public abstract void processMessage(SamsungPBXMessageAcceptor samsungPBXMessageAcceptor);

	public abstract void setValue(XMLElement element);

	public abstract String getLogString();

	/**
	 * Collects every MonitorListEntryElement child, in document order, as a MonitorListEntry.
	 * Other children are logged and skipped, so an element with no matching children gives an
	 * empty list, never null.
	 */
	public static class MonitorList extends StructClass {
		protected Vector<MonitorListEntry> monitorListEntry = new Vector<MonitorListEntry>();

		public MonitorList(XMLElement element) {			
			for (int i = 0;i < element.getChildSize();i++) {
				XMLElement child = element.getChild(i);

				if (child instanceof MonitorListEntryElement) {
					monitorListEntry.addElement(new MonitorListEntry(child));
				} else {
					logger.error(element.getClass().getName()+" has not "+child.getClass().getName());
				}
			}
		}

		public Vector<MonitorListEntry> getMonitorListEntry() {
			return monitorListEntry;
		}

		/**
		 * Writes the entries as an indexed run inside parentheses. For example, two entries give
		 * "monitorListEntry : ([0] monitorCrossRefID : 7, monitorObject : 201[1] monitorCrossRefID
		 * : 8, monitorObject : 202)".
		 */
		public void appendLogString(StringBuffer logBuffer) {
			logBuffer.append("monitorListEntry : (");
			for (int i = 0;i < monitorListEntry.size();i++) {
				logBuffer.append("["+i+"] ");
				monitorListEntry.elementAt(i).appendLogString(logBuffer);
			}
			logBuffer.append(")");
		}
	}

	public static class MonitorListEntry extends StructClass {
		protected String monitorCrossRefID = null;
		protected String monitorObject = null;

		/**
		 * Keeps the text of the MonitorCrossRefIDElement and MonitorObjectElement children. If
		 * either appears more than once the last one wins, and a missing one leaves its field
		 * null. The error log for an unexpected child names the parent element's class first, then
		 * the child's.
		 */
		public MonitorListEntry(XMLElement element) {			
			for (int i = 0;i < element.getChildSize();i++) {
				XMLElement child = element.getChild(i);

				if (child instanceof MonitorCrossRefIDElement) {
					monitorCrossRefID = child.getPCDATA();
				} else if (child instanceof MonitorObjectElement) {
					monitorObject = child.getPCDATA();
				} else {
					logger.error(element.getClass().getName()+" has not "+child.getClass().getName());
				}
			}
		}

		public String getMonitorCrossRefID() {
			return monitorCrossRefID;
		}

		public String getMonitorObject() {
			return monitorObject;
		}


		public void appendLogString(StringBuffer logBuffer) {
			logBuffer.append("monitorCrossRefID : "+monitorCrossRefID+", monitorObject : "+monitorObject);
		}
	}

	public static class ConnectionID extends StructClass {
		protected String callID = null;
		protected String deviceID = null;

		/**
		 * Reads CallIDElement and DeviceIDElement text the same way, last one wins.
		 * ConnectionListItem builds one of these from its NewConnectionElement child.
		 */
		public ConnectionID(XMLElement element) {			
			for (int i = 0;i < element.getChildSize();i++) {
				XMLElement child = element.getChild(i);

				if (child instanceof CallIDElement) {
					callID = child.getPCDATA();
				} else if (child instanceof DeviceIDElement) {
					deviceID = child.getPCDATA();
				} else {
					logger.error(element.getClass().getName()+" has not "+child.getClass().getName());
				}
			}
		}

		public String getCallID() {
			return callID;
		}

		public String getDeviceID() {
			return deviceID;
		}

		public void appendLogString(StringBuffer logBuffer) {
			logBuffer.append("callID : "+callID+", deviceID : "+deviceID);
		}
	}

	public static class ForwardList extends StructClass {
		protected Vector<ForwardListItem> forwardListItem = new Vector<ForwardListItem>();

		/**
		 * Like MonitorList: one ForwardListItem per ForwardListItemElement child, in order, and an
		 * empty list when none match.
		 */
		public ForwardList(XMLElement element) {			
			for (int i = 0;i < element.getChildSize();i++) {
				XMLElement child = element.getChild(i);

				if (child instanceof ForwardListItemElement) {
					forwardListItem.addElement(new ForwardListItem(child));
				} else {
					logger.error(element.getClass().getName()+" has not "+child.getClass().getName());
				}
			}
		}

		public Vector<ForwardListItem> getForwardListItem() {
			return forwardListItem;
		}

		public void appendLogString(StringBuffer logBuffer) {
			logBuffer.append("forwardListItem : (");
			for (int i = 0;i < forwardListItem.size();i++) {
				logBuffer.append("["+i+"]");
				forwardListItem.elementAt(i).appendLogString(logBuffer);
			}
			logBuffer.append(")");
		}
	}

	public static class ForwardListItem extends StructClass {
		protected String forwardStatus;
		protected String forwardDN;

		/**
		 * forwardStatus and forwardDN start as null by default and end with the text of the last
		 * matching child.
		 */
		public ForwardListItem(XMLElement element) {			
			for (int i = 0;i < element.getChildSize();i++) {
				XMLElement child = element.getChild(i);

				if (child instanceof ForwardStatusElement) {
					forwardStatus = child.getPCDATA();
				} else if (child instanceof ForwardDNElement) {
					forwardDN = child.getPCDATA();
				} else {
					logger.error(element.getClass().getName()+" has not "+child.getClass().getName());
				}
			}
		}

		public String getForwardStatus() {
			return forwardStatus;
		}

		public String getForwardDN() {
			return forwardDN;
		}

		public void appendLogString(StringBuffer logBuffer) {
			logBuffer.append("forwardStatus : "+forwardStatus+", forwardDN : "+forwardDN);
		}
	}

	public static class SubjectDeviceID extends StructClass {
		protected String deviceIdentifier;

		/**
		 * Keeps only the text of a DeviceIdentifierElement child. CallingDeviceID and
		 * CalledDeviceID below read the same child type in the same way.
		 */
		public SubjectDeviceID(XMLElement element) {			
			for (int i = 0;i < element.getChildSize();i++) {
				XMLElement child = element.getChild(i);

				if (child instanceof DeviceIdentifierElement) {
					deviceIdentifier = child.getPCDATA();
				} else {
					logger.error(element.getClass().getName()+" has not "+child.getClass().getName());
				}
			}
		}

		public String getDeviceIdentifier() {
			return deviceIdentifier;
		}

		public void appendLogString(StringBuffer logBuffer) {
			logBuffer.append("deviceIdentifier : "+deviceIdentifier);
		}
	}

	public static class ConnectionList extends StructClass {
		protected Vector<ConnectionListItem> connectionListItem = new Vector<ConnectionListItem>();

		/**
		 * Builds one ConnectionListItem per ConnectionListItemElement child, in document order.
		 */
		public ConnectionList(XMLElement element) {			
			for (int i = 0;i < element.getChildSize();i++) {
				XMLElement child = element.getChild(i);

				if (child instanceof ConnectionListItemElement) {
					connectionListItem.addElement(new ConnectionListItem(child));
				} else {
					logger.error(element.getClass().getName()+" has not "+child.getClass().getName());
				}
			}
		}

		public Vector<ConnectionListItem> getConnectionListItem() {
			return connectionListItem;
		}

		public void appendLogString(StringBuffer logBuffer) {
			logBuffer.append("connectionListItem : (");
			for (int i = 0;i < connectionListItem.size();i++) {
				logBuffer.append("["+i+"]");
				connectionListItem.elementAt(i).appendLogString(logBuffer);
			}
			logBuffer.append(")");
		}
	}

	public static class ConnectionListItem extends StructClass {
		/**
		 * Stays null when no NewConnectionElement child is present, and appendLogString then
		 * writes it as null.
		 */
		protected ConnectionID newConnection;

		/**
		 * A second NewConnectionElement child replaces the ConnectionID built from the first.
		 */
		public ConnectionListItem(XMLElement element) {			
			for (int i = 0;i < element.getChildSize();i++) {
				XMLElement child = element.getChild(i);

				if (child instanceof NewConnectionElement) {
					newConnection = new ConnectionID(child);
				} else {
					logger.error(element.getClass().getName()+" has not "+child.getClass().getName());
				}
			}
		}

		public ConnectionID getNewConnection() {
			return newConnection;
		}

		public void appendLogString(StringBuffer logBuffer) {
			logBuffer.append("newConnection : ");
			if (newConnection != null)
				newConnection.appendLogString(logBuffer);
			else
				logBuffer.append("null");
		}
	}

	public static class CallingDeviceID extends StructClass {
		protected String deviceIdentifier;

		public CallingDeviceID(XMLElement element) {			
			for (int i = 0;i < element.getChildSize();i++) {
				XMLElement child = element.getChild(i);

				if (child instanceof DeviceIdentifierElement) {
					deviceIdentifier = child.getPCDATA();
				} else {
					logger.error(element.getClass().getName()+" has not "+child.getClass().getName());
				}
			}
		}

		public String getDeviceIdentifier() {
			return deviceIdentifier;
		}

		public void appendLogString(StringBuffer logBuffer) {
			logBuffer.append("deviceIdentifier : "+deviceIdentifier);
		}
	}

	public static class CalledDeviceID extends StructClass {
		protected String deviceIdentifier;

		public CalledDeviceID(XMLElement element) {			
			for (int i = 0;i < element.getChildSize();i++) {
				XMLElement child = element.getChild(i);

				if (child instanceof DeviceIdentifierElement) {
					deviceIdentifier = child.getPCDATA();
				} else {
					logger.error(element.getClass().getName()+" has not "+child.getClass().getName());
				}
			}
		}

		public String getDeviceIdentifier() {
			return deviceIdentifier;
		}

		public void appendLogString(StringBuffer logBuffer) {
			logBuffer.append("deviceIdentifier : "+deviceIdentifier);
		}
	}

	public static class RedirectionDeviceID extends StructClass {
		protected String numberDialed;

		/**
		 * Unlike the device ID structures above, this reads a NumberDialedElement, not a
		 * DeviceIdentifierElement.
		 */
		public RedirectionDeviceID(XMLElement element) {			
			for (int i = 0;i < element.getChildSize();i++) {
				XMLElement child = element.getChild(i);

				if (child instanceof NumberDialedElement) {
					numberDialed = child.getPCDATA();
				} else {
					logger.error(element.getClass().getName()+" has not "+child.getClass().getName());
				}
			}
		}

		public String getNumberDialed() {
			return numberDialed;
		}

		public void appendLogString(StringBuffer logBuffer) {
			logBuffer.append("numberDialed : "+numberDialed);
		}
	}

	public static class ProgressIndicator extends StructClass {
		protected String progressLocation;
		protected String progressDescription;

		/**
		 * Both fields stay null when their child is absent, and appendLogString then prints them
		 * as null.
		 */
		public ProgressIndicator(XMLElement element) {			
			for (int i = 0;i < element.getChildSize();i++) {
				XMLElement child = element.getChild(i);

				if (child instanceof ProgressLocationElement) {
					progressLocation = child.getPCDATA();
				} else if (child instanceof ProgressDescriptionElement) {
					progressDescription = child.getPCDATA();
				} else {
					logger.error(element.getClass().getName()+" has not "+child.getClass().getName());
				}
			}
		}

		public String getProgressLocation() {
			return progressLocation;
		}

		public String getProgressDescription() {
			return progressDescription;
		}

		public void appendLogString(StringBuffer logBuffer) {
			logBuffer.append("progressLocation : "+progressLocation+", progressDescription : "+progressDescription);
		}
	}

	/**
	 * Base of every structure above. Each one appends its fields to a caller-supplied StringBuffer
	 * instead of returning a string, so nested ones such as ConnectionListItem write into the same
	 * buffer.
	 */
	public static abstract class StructClass {
		public abstract void appendLogString(StringBuffer buffer);
	}

	/**
	 * Asks the client for two bytes and combines them big-endian, the ByteBuffer default order.
	 * Bytes 0x01 0x2C give 300, and 0xFF 0xFF give -1, which messageParse rejects.
	 */
	protected static short readShort(TCPClient tcpClient) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		byte[] byteBuffer = new byte[ 2 ];
		tcpClient.readBuffer(byteBuffer, 2);

		ByteBuffer buffer = ByteBuffer.wrap(byteBuffer);
		return buffer.getShort();
	}

	/**
	 * Built once when the class is initialised and shared by every messageParse call; only the
	 * parsers made from it are per call.
	 */
	private static SAXParserFactory saxParserFactory = createSAXParserFactory();

	// external entities and DTDs in the PBX's XML are not resolved
	private static SAXParserFactory createSAXParserFactory() {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Namespace awareness is on, so the content handler receives namespace URIs and local
		// names with each element.
		factory.setNamespaceAware(true);
		// If the parser implementation rejects a feature, the remaining setFeature calls are
		// skipped. The error is logged and the factory is still returned with only the features
		// set before the failure.
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException | SAXException e) {
			logger.error(e);
		}
		return factory;
	}

}
