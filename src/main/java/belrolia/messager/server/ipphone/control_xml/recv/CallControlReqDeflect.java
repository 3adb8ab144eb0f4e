/*
 * Message for the deflect element, holding its callid and newdestnum attributes as set by
 * IPPhoneControlXMLHandler; processMessage dispatches it to the matching accept overload.
 */
package belrolia.messager.server.ipphone.control_xml.recv;

public class CallControlReqDeflect extends IPPhoneControlStruct {
	String callID, newDestNum;
	
	CallControlReqDeflect(Header header)
	{
		super(header);
	}
	
	public String getCallID() { return callID; }
	public String getNewDestNum() { return newDestNum; }
	
	public void processMessage(IPPhoneControlMessageAcceptor acceptor) {
		acceptor.accept(this);
	}
}
