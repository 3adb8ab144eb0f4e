package belrolia.messager.client.pbx.sapp.message.xml;

import org.apache.log4j.Logger;
import org.xml.sax.helpers.DefaultHandler;

import belrolia.messager.client.pbx.sapp.message.SAPPRecvMessage;

/**
 * SAPPMessageÀÇ XMLÀ» handling
 *  
 * 
 */
public abstract class SAPPResponseXMLHandler extends DefaultHandler {
	/**
	 * logger
	 */
	protected static Logger logger = Logger.getLogger("belrolia_log");
	/**
	 * @return  the message
	 * @uml.property  name="message"
	 */
	public abstract SAPPRecvMessage getMessage();
}
