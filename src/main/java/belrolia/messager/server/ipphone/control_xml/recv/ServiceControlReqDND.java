/*
 * Message for the dnd element; unlike the other types, its value is the element's trimmed text,
 * set when the element closes, not an attribute.
 */
package belrolia.messager.server.ipphone.control_xml.recv;

public class ServiceControlReqDND extends IPPhoneControlStruct {
	String dnd;
	
	ServiceControlReqDND(Header header)
	{
		super(header);
	}
	
	public String getDND() { return dnd; }
	
	public void processMessage(IPPhoneControlMessageAcceptor acceptor) {
		acceptor.accept(this);
	}
}
