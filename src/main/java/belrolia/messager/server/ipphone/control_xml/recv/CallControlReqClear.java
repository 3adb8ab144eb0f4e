/*
 * Message for the clear element, holding its callid attribute as set by IPPhoneControlXMLHandler;
 * processMessage dispatches it to the matching accept overload.
 */
package belrolia.messager.server.ipphone.control_xml.recv;

public class CallControlReqClear extends IPPhoneControlStruct {
	String callID;
	
	CallControlReqClear(Header header)
	{
		super(header);
	}
	
	public String getCallID() { return callID; }
	
	public void processMessage(IPPhoneControlMessageAcceptor acceptor) {
		acceptor.accept(this);
	}
}
