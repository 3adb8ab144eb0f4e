/*
 * Message for the make element, holding its destnum attribute as set by IPPhoneControlXMLHandler;
 * processMessage dispatches it to the matching accept overload.
 */
package belrolia.messager.server.ipphone.control_xml.recv;

public class CallControlReqMakeCall extends IPPhoneControlStruct {
	String makeDestNum;
	
	CallControlReqMakeCall(Header header)
	{
		super(header);
	}
	
	public String getMakeDestNum() { return makeDestNum; }
	
	public void processMessage(IPPhoneControlMessageAcceptor acceptor) {
		acceptor.accept(this);
	}
}
