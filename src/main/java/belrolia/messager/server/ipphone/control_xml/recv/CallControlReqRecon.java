/*
 * Message for the recon element, holding its heldcallid and actcallid attributes as set by
 * IPPhoneControlXMLHandler; processMessage dispatches it to the matching accept overload.
 */
package belrolia.messager.server.ipphone.control_xml.recv;

public class CallControlReqRecon extends IPPhoneControlStruct {
	String heldcallid, actcallid;
	
	CallControlReqRecon(Header header)
	{
		super(header);
	}
	
	public String getHeldCallID() { return heldcallid; }
	public String getActCallID() { return actcallid; }
	
	public void processMessage(IPPhoneControlMessageAcceptor acceptor) {
		acceptor.accept(this);
	}
}
