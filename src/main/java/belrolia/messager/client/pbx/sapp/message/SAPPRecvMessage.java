/*
 * Reads one framed SAPP message from a TCP connection and turns it into a received-message object.
 * messageParse consumes a two-byte header, a two-byte length and the XML body, in that order. It
 * picks a SAX content handler by the header, parses the body, and returns the message that handler
 * built. An unknown header, a parse failure or a handler with no message all fall back to
 * UnkownedMessage. Subclasses supply processMessage, which hands the message to a
 * SAPPMessageAcceptor, and getLogString.
 */
package belrolia.messager.client.pbx.sapp.message;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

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
import belrolia.messager.client.pbx.sapp.SAPPMessageAcceptor;
import belrolia.messager.client.pbx.sapp.message.recv.UnkownedMessage;
import belrolia.messager.client.pbx.sapp.message.xml.SAPPResponseXMLHandler;
import belrolia.messager.client.pbx.sapp.message.xml.SAPPResponseXMLHandlerwithSOAP;
import belrolia.messager.client.pbx.sapp.message.xml.SAPPResponseXMLHandlerwithoutSOAP;

public abstract class SAPPRecvMessage extends RecvMessage implements SAPPMessage {

	private static final long serialVersionUID = 8128155782453936794L;
	/**
	 * One factory is shared by all calls, but each parse still asks it for a fresh SAXParser.
	 */
	private static SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();

	public SAPPRecvMessage() {

		super(-1, -1);
	}

	/**
	 * Lets each concrete message route itself to the matching accept overload of the given
	 * acceptor.
	 */
	public abstract void processMessage(SAPPMessageAcceptor acceptor);

	public abstract String getLogString();

	/**
	 * Reads in a fixed order (header, then length, then body) so the stream stays aligned on the
	 * next frame. Returns null rather than UnkownedMessage when the length leaves no body, so
	 * callers must check for null.
	 */
	public static SAPPRecvMessage messageParse(TCPClient tcpClient) throws PeerDisconnectedException,
			ReadTimedOutException, NotConnectedException, IndyIOException {

		byte[] header = readByte(tcpClient, 2);
		// Decoded big-endian by readShort; as a signed short, any value above 0x7FFF comes out
		// negative and also ends in the null return below.
		short length = readShort(tcpClient);

		// 길이 값은 헤더(2바이트)와 길이 필드(2바이트)를 포함합니다.
		if (length - 4 > 0) {

			// For example, a length of 104 reads a 100-byte body. The body is read before the
			// header is checked, so an unknown header still consumes the whole frame.
			String xml = readString(tcpClient, length - 4);

			logger.debug("length : " + length);
			logger.debug("================================");
			logger.debug(xml);
			logger.debug("================================");
			logger.debug("xml length : " + xml.getBytes().length);
			logger.debug("xml trim length : " + xml.trim().getBytes().length);

			SAPPResponseXMLHandler xmlHandler = null;

			// 헤더 0x00 0x00 : SOAP 미포함, 0x00 0x01 : SOAP 포함
			if (header[0] == 0x00 && header[1] == 0x00) {
				xmlHandler = new SAPPResponseXMLHandlerwithoutSOAP();
			} else if (header[0] == 0x00 && header[1] == 0x01) {
				xmlHandler = new SAPPResponseXMLHandlerwithSOAP();
			} else {
				logger.error("response header is unkowned (" + header[0] + "," + header[1] + ")");
				return new UnkownedMessage();
			}

			try {
				SAXParser parser = saxParserFactory.newSAXParser();
				XMLReader xmlReader = parser.getXMLReader();
				try {
					// Turns off DOCTYPE declarations when the parser supports this feature; if the
					// parser rejects it, the parse goes ahead without it.
					xmlReader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				} catch (SAXException e) {
					logger.debug("disallow-doctype-decl is not supported");
				}
				xmlReader.setContentHandler(xmlHandler);
				xmlReader.parse(new InputSource(new ByteArrayInputStream(xml.getBytes())));
			} catch (ParserConfigurationException e) {
				logger.error(e);
				return new UnkownedMessage();
			} catch (SAXException e) {
				logger.error(e);
				return new UnkownedMessage();
			} catch (IOException e) {
				logger.error(e);
				return new UnkownedMessage();
			}

			// A null from the handler is mapped to UnkownedMessage, so this path never returns
			// null.
			SAPPRecvMessage resultMessage = xmlHandler.getMessage();

			if (resultMessage != null) {
				return resultMessage;
			} else {
				return new UnkownedMessage();
			}
		} else {

			logger.error("length is not validate");
			return null;
		}
	}

	/**
	 * Reads exactly two bytes and decodes them in ByteBuffer's default big-endian order, e.g. 0x00
	 * 0x68 gives 104.
	 */
	protected static short readShort(TCPClient tcpClient) throws PeerDisconnectedException, ReadTimedOutException,
			NotConnectedException, IndyIOException {

		byte[] byteBuffer = new byte[2];
		tcpClient.readBuffer(byteBuffer, 2);

		ByteBuffer wrapped = ByteBuffer.wrap(byteBuffer);
		return wrapped.getShort();
	}
}
