/*
 * Message for the consult element, holding its existcallid, consultnum and consultopt attributes
 * as set by IPPhoneControlXMLHandler; processMessage dispatches it to the matching accept
 * overload.
 */
package belrolia.messager.server.ipphone.control_xml.recv;

public class CallControlReqConsult extends IPPhoneControlStruct {
	String existcallid, consultnum, consultopt;
	
	CallControlReqConsult(Header header)
	{
		super(header);
	}
	
	public String getExistCallID() { return existcallid; }
	public String getConsultNum() { return consultnum; }
	public String getConsultOpt() { return consultopt; }
	
	public void processMessage(IPPhoneControlMessageAcceptor acceptor) {
		acceptor.accept(this);
	}
}
