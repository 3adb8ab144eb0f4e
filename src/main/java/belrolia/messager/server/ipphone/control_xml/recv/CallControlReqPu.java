/*
 * Message for the pu element, holding its pucallid attribute as set by IPPhoneControlXMLHandler;
 * processMessage dispatches it to the matching accept overload.
 */
package belrolia.messager.server.ipphone.control_xml.recv;

public class CallControlReqPu extends IPPhoneControlStruct {
	String pucallid;
	
	CallControlReqPu(Header header)
	{
		super(header);
	}
	
	public String getPuCallID() { return pucallid; }
	
	public void processMessage(IPPhoneControlMessageAcceptor acceptor) {
		acceptor.accept(this);
	}
}
