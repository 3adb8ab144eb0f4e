/*
 * Turns one phone-control XML document into a typed IPPhoneControlStruct. messageParse creates a
 * fresh handler and runs a SAX parser from a shared factory, then returns the message the
 * callbacks built. startElement makes a Header at the CallControlReq or ServiceControlReq tag,
 * fills it from trs and user, and at a command tag builds the matching struct from that header and
 * the tag's attributes. endElement acts only for dnd, whose value is text gathered by characters.
 */
package belrolia.messager.server.ipphone.control_xml.recv;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class IPPhoneControlXMLHandler extends DefaultHandler {

	/**
	 * Tag names are compared with equals against qName, so matching is exact and case-sensitive,
	 * and a namespace prefix would make a tag unknown.
	 */
	class ElementName
	{
		final static String callControlReq = "CallControlReq";
		final static String serviceControlReq = "ServiceControlReq";
		
		final static String trs = "trs";
		final static String user = "user";
		final static String make = "make";
		final static String answer = "answer";
		final static String hold = "hold";
		final static String clear = "clear";
		final static String pu = "pu";
		final static String svc = "svc";
		final static String dnd = "dnd";
		final static String fwd = "fwd";
		final static String retrieve = "retrieve";
		final static String sstrf = "sstrf";
		final static String deflect = "deflect";
		final static String consult = "consult";
		final static String recon = "recon";
	}
	
	private static Logger logger = Logger.getLogger("belrolia_log");
	/**
	 * One factory serves every parse and is configured once in the static block below; each parse
	 * asks it for its own SAXParser.
	 */
	private static SAXParserFactory saxParserFactory = 
		SAXParserFactory.newInstance();

	// 외부 엔티티 및 외부 DTD 로딩 차단
	static {
		// setFeature throws for a feature the parser does not support; the first such failure is
		// logged and any later calls in this block are skipped.
		try {
			saxParserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxParserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			saxParserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (Exception e) {
			logger.error(e);
		}
	}

	/**
	 * Created at the root tag and passed by reference to the command struct, so trs and user
	 * values parsed after the command tag still show through that struct's getters.
	 */
	private IPPhoneControlStruct.Header header = null;
	/**
	 * Only the latest command tag is kept, replacing any earlier one; it stays null if no
	 * recognized command appears.
	 */
	private IPPhoneControlStruct message = null;
	
	/**
	 * Text seen since the last start tag; it is emptied at the end of every startElement and read
	 * only when dnd closes.
	 */
	private StringBuffer pcDataBuffer = new StringBuffer();
	
	public IPPhoneControlXMLHandler(){}

	
	/**********************************************************************
	 * Callback method from SAX parser
	 **********************************************************************/
	
	public void startDocument() {}
	public void endDocument() {}
	
	/**
	 * trs and user write into header without a null check, so they need an earlier CallControlReq
	 * or ServiceControlReq start tag. Attributes.getValue gives null for a missing attribute, so
	 * absent attributes leave null fields.
	 */
	public void startElement(String url, String name, String qName, Attributes attris)
	{
		if (qName.equals(ElementName.callControlReq)) {
			header = new IPPhoneControlStruct.Header();
		}
		else if (qName.equals(ElementName.serviceControlReq)) {
			header = new IPPhoneControlStruct.Header();
		}
		else if (qName.equals(ElementName.trs)) {
			header.trsID = attris.getValue("id");
		}		
		else if (qName.equals(ElementName.user)) {
			header.userUid = attris.getValue("uid");
			header.userType = attris.getValue("type");
		}
		else if (qName.equals(ElementName.make)) {
			// A command tag seen before any root tag is only logged, and message keeps its
			// previous value.
			if (header != null) {
				message = new CallControlReqMakeCall(header);
				((CallControlReqMakeCall)message).makeDestNum = attris.getValue("destnum");
			}
			else
				logger.error("header is null");
		}
		else if (qName.equals(ElementName.answer)) {
			if (header != null) {
				message = new CallControlReqAnswer(header);
				((CallControlReqAnswer)message).callID = attris.getValue("callid");
			}
			else
				logger.error("header is null");
		}
		else if (qName.equals(ElementName.clear)) {
			if (header != null) {
				message = new CallControlReqClear(header);
				((CallControlReqClear)message).callID = attris.getValue("callid");
			}
			else
				logger.error("header is null");
		}
		else if (qName.equals(ElementName.hold)) {
			if (header != null) {
				message = new CallControlReqHold(header);
				((CallControlReqHold)message).callID = attris.getValue("callid");
			}
			else
				logger.error("header is null");
		}
		else if (qName.equals(ElementName.pu)) {
			if (header != null) {
				message = new CallControlReqPu(header);
				((CallControlReqPu)message).pucallid = attris.getValue("pucallid");
			}
			else
				logger.error("header is null");
		}
		else if (qName.equals(ElementName.svc)) {
			;
		}
		else if (qName.equals(ElementName.dnd)) {
			// dnd carries no attributes here; its value is read from the element text in
			// endElement.
			if (header != null)
				message = new ServiceControlReqDND(header);
			else
				logger.error("header is null");
		}
		else if (qName.equals(ElementName.fwd)) {
			if (header != null) {
				message = new ServiceControlReqFWD(header);
				((ServiceControlReqFWD)message).act = attris.getValue("act");
				((ServiceControlReqFWD)message).type = attris.getValue("type");
				((ServiceControlReqFWD)message).fwdNum = attris.getValue("fwdnum");
			}
			else
				logger.error("header is null");
		}
		else if (qName.equals(ElementName.retrieve)) {
			if (header != null) {
				message = new CallControlReqRetrieve(header);
				((CallControlReqRetrieve)message).callID = attris.getValue("callid");
			}
			else
				logger.error("header is null");
		}
		else if (qName.equals(ElementName.sstrf)) {
			if (header != null) {
				message = new CallControlReqSstrf(header);
				((CallControlReqSstrf)message).actCallID = attris.getValue("actcallid");
				((CallControlReqSstrf)message).trfToNum = attris.getValue("trftonum");
			}
			else
				logger.error("header is null");
		}
		else if (qName.equals(ElementName.deflect)) {
			if (header != null) {
				message = new CallControlReqDeflect(header);
				((CallControlReqDeflect)message).callID = attris.getValue("callid");
				((CallControlReqDeflect)message).newDestNum = attris.getValue("newdestnum");
			}
			else
				logger.error("header is null");
		}
		else if (qName.equals(ElementName.consult)) {
			if (header != null) {
				message = new CallControlReqConsult(header);
				((CallControlReqConsult)message).existcallid = attris.getValue("existcallid");
				((CallControlReqConsult)message).consultnum = attris.getValue("consultnum");
				((CallControlReqConsult)message).consultopt = attris.getValue("consultopt");
			}
			else
				logger.error("header is null");
		}
		else if (qName.equals(ElementName.recon)) {
			if (header != null) {
				message = new CallControlReqRecon(header);
				((CallControlReqRecon)message).heldcallid = attris.getValue("heldcallid");
				((CallControlReqRecon)message).actcallid = attris.getValue("actcallid");
			}
			else
				logger.error("header is null");
		}
		else
			logger.error("unkowned element (qName : "+qName+")"); 
		
		// Clearing here means dnd sees only the text after its own start tag; for <dnd> on </dnd>
		// the buffer holds " on ", stored as "on" after trim.
		pcDataBuffer.delete(0, pcDataBuffer.length()); 
	}
	
	public void endElement(String uri, String name, String qName)
	{
		// Every known tag except dnd is a no-op on close; dnd stores the trimmed text only if the
		// current message is a ServiceControlReqDND, otherwise it just logs an error.
		if( qName.equals(ElementName.callControlReq) ) {;}		
		else if ( qName.equals(ElementName.serviceControlReq) ) {;}
		else if ( qName.equals(ElementName.trs) ) {;}		
		else if ( qName.equals(ElementName.user) ) {;}
		else if ( qName.equals(ElementName.make) ) {;}
		else if ( qName.equals(ElementName.answer) ) {;}
		else if ( qName.equals(ElementName.clear) ) {;}
		else if ( qName.equals(ElementName.hold) ) {;}
		else if ( qName.equals(ElementName.pu) ) {;}
		else if ( qName.equals(ElementName.svc) ) {;}	
		else if ( qName.equals(ElementName.dnd) ) {
			// dnd 값을 저장
			if (message instanceof ServiceControlReqDND)
				((ServiceControlReqDND)message).dnd = pcDataBuffer.toString().trim();
			else
				logger.error("message is not ServiceControlReq");
		}	
		else if ( qName.equals(ElementName.fwd) ) {;}					
		else if ( qName.equals(ElementName.retrieve) ) {;}
		else if ( qName.equals(ElementName.sstrf) ) {;}
		else if ( qName.equals(ElementName.deflect) ) {;}
		else if ( qName.equals(ElementName.consult) ) {;}
		else if ( qName.equals(ElementName.recon) ) {;}
		else
			logger.error("unkowned element (qName : "+qName+")");
	}
	
	/**
	 * A SAX parser may split one text run over several calls, so chunks are appended and joined
	 * before dnd reads them.
	 */
	public void characters(char[] ch, int start, int length)
	{
		pcDataBuffer.append(new String(ch, start, length));
	}

	public IPPhoneControlStruct getMessage() {
		return message;
	}
	  
	/**********************************************************************
	 * message parsing
	 **********************************************************************/
	public static IPPhoneControlStruct messageParse(String xml)
	{
		// A new handler for each call keeps header, message and text buffer separate between
		// documents.
		IPPhoneControlXMLHandler xmlHandler = new IPPhoneControlXMLHandler();
        // Parser setup errors, malformed XML and read failures are logged and yield null, the same
        // result as a document without a command tag.
        try {
        	SAXParser parser = saxParserFactory.newSAXParser();
            XMLReader xmlReader = parser.getXMLReader();
            xmlReader.setContentHandler(xmlHandler);
            // The string is encoded with the platform default charset before parsing. Example:
            // <CallControlReq><trs id="7"/><user uid="u1" type="a"/><answer
            // callid="c9"/></CallControlReq> returns a CallControlReqAnswer whose getTrsID is 7
            // and getCallID is c9.
            xmlReader.parse(new InputSource(new ByteArrayInputStream(
            		xml.getBytes())));
        } catch (ParserConfigurationException e) {
            logger.error(e);
            return null;
        } catch (SAXException e) {
            logger.error(e);
            return null;
        } catch (IOException e) {
            logger.error(e);
            return null;
        }
        
        return xmlHandler.getMessage();
	}
}
