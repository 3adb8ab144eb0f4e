/*
 * Base for non-SOAP received messages, filled by tag and text value pairs through setValue.
 */
package belrolia.messager.client.pbx.sapp.message;

public abstract class SAPPRecvMessageWithoutSOAP extends SAPPRecvMessage {

	private static final long serialVersionUID = 6644376331253581677L;
	
	public abstract void setValue(String tag, String value);
}
