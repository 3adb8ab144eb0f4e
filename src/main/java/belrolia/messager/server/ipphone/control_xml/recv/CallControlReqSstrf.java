/*
 * Message for the sstrf element, holding its actcallid and trftonum attributes as set by
 * IPPhoneControlXMLHandler; processMessage dispatches it to the matching accept overload.
 */
package belrolia.messager.server.ipphone.control_xml.recv;

public class CallControlReqSstrf extends IPPhoneControlStruct {
	String actCallID, trfToNum;
	
	CallControlReqSstrf(Header header)
	{
		super(header);
	}
	
	public String getActCallID() { return actCallID; }
	public String getTrfToNum() { return trfToNum; }
	
	public void processMessage(IPPhoneControlMessageAcceptor acceptor) {
		acceptor.accept(this);
	}
}
