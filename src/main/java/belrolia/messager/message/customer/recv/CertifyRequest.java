/*
 * Reads a login certification request from a customer connection and holds its fields for the
 * acceptor. The constructor reads, in wire order, three fixed-width strings (user ID, password and
 * connect IP) whose widths come from configuration. It then pads to the client integer size, reads
 * two integers and treats the rest of the packet as an XML document. A nested SAX handler collects
 * the text of the auth_kind, method, otp, pwd and mobile elements. The getters return those
 * values, or empty strings if a tag is absent or parsing failed.
 */
package belrolia.messager.message.customer.recv;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.message.customer.CustomerRecvMessage;
import belrolia.messager.server.customer.CustomerMessageAcceptor;

public class CertifyRequest extends CustomerRecvMessage {
	/**
	 * Keeps the text of the most recently started element in currentPCData: startElement clears
	 * it, characters appends to it, and endElement copies the trimmed text into the matching
	 * field. A repeated tag therefore keeps its last value, and unknown tags are ignored.
	 */
	private class CertifyXML extends DefaultHandler{
		private final static String authKindTag = "auth_kind";
		private final static String methodTag = "method";
		private final static String otpTag = "otp";
		private final static String passwordTag = "pwd";
		private final static String mobileTag = "mobile";
		String authKind = "";
		String method = "";
		String otp = "";
		String password = "";
		String mobile = "";
		private StringBuffer currentPCData = new StringBuffer();
		public void characters (char ch[], int start, int length)
		{
			currentPCData.append(new String(ch, start, length));
		}
		
		public void endElement (String namespaceURI, String localName, String qName)
		{
			if(authKindTag.equals(qName)){
				authKind = currentPCData.toString().trim();
			} else if(methodTag.equals(qName)){
				method = currentPCData.toString().trim();
			} else if(otpTag.equals(qName)){
				otp = currentPCData.toString().trim();
			} else if(passwordTag.equals(qName)){
				password = currentPCData.toString().trim();
			} else if (mobileTag.equals(qName)){
				mobile = currentPCData.toString().trim();
			}
		}
	
		public void startElement (String namespaceURI, String localName, String qName, Attributes attris)
		{
		    currentPCData.delete(0,currentPCData.length());
	    }
	}
	
	private static final long serialVersionUID = -1719608261421971889L;
	/**
	 * Field widths are read from configuration once, when the class is loaded, and must match the
	 * sizes the client uses or every later read in the constructor will be misaligned.
	 */
	private static final int userIDSize = ConfigFactory.getConfig().getUserIDSize();
	private static final int userPasswordSize = ConfigFactory.getConfig().getUserPasswordSize();
	private static final int connectIPSize = ConfigFactory.getConfig().getIPSize();

	private String userID, userPassword, connectIP;
	private int serverSize, ruleSize;
	private CertifyXML certifyXML;

	public CertifyRequest(int packetSize, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(certify, packetSize);
		certifyXML = new CertifyXML();
		userID = readString(serverConnection, userIDSize);
		userPassword = readString(serverConnection, userPasswordSize);
		connectIP = readString(serverConnection, connectIPSize);
		int skipLength = 0;
		// Pads the three strings up to a multiple of clientIntSize before the integers. For
		// example, with widths summing to 50 and clientIntSize 4, the remainder is 2 and 2 bytes
		// are skipped.
		if ((userIDSize + userPasswordSize + connectIPSize) % clientIntSize != 0) {
			skipLength = clientIntSize - (userIDSize + userPasswordSize + connectIPSize) % clientIntSize;
			readSkip(serverConnection, skipLength);			
		}
		
		serverSize = readInt(serverConnection);
		ruleSize = readInt(serverConnection);
		
		// The XML length is whatever remains of packetSize after the header, the three strings,
		// the padding and the two integers.
		int tempXMLLength = packetSize - (headerSize + userIDSize + userPasswordSize + connectIPSize + skipLength + clientIntSize * 2);
		String certifyXMLString = readString(serverConnection, tempXMLLength);
		SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
		try {
			// external entities are not resolved in client supplied XML
			saxParserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxParserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser parser = saxParserFactory.newSAXParser();
			XMLReader xmlReader = parser.getXMLReader();
			xmlReader.setContentHandler(certifyXML);
			// Parse failures are only logged. The constructor still returns normally, leaving the
			// XML-derived fields as empty strings or as set before the failure.
			xmlReader.parse(new InputSource(new ByteArrayInputStream(certifyXMLString.getBytes())));
		} catch (ParserConfigurationException e) {
			logger.error(e);
		} catch (SAXException e) {
			logger.error(e);
		} catch (IOException e) {
			logger.error(e);
		}
		
		return;
	}
	public String getAuthKind() {
		return certifyXML.authKind;
	}

	public String getConnectIP() {
		return connectIP;
	}

	public String getMethod() {
		return certifyXML.method;
	}

	public String getMobile() {
		return certifyXML.mobile;
	}

	public String getOTP() {
		return certifyXML.otp;
	}


	public String getPassword() {
		return certifyXML.password;
	}
	
	public int getRuleSize() {
		return ruleSize;
	}
	
	public int getServerSize() {
		return serverSize;
	}

	public String getUserID() {
		return userID;
	}
	
	public String getUserPassword() {
		return userPassword;
	}

	public void processMessage(CustomerMessageAcceptor messageAcceptor, TCPServerConnection serverConnection)
			throws NotConnectedException, IndyIOException {
		messageAcceptor.accept(this, serverConnection);
	}
}
