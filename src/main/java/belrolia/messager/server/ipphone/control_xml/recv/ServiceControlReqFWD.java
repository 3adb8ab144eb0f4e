/*
 * Message for the fwd element, holding its act, type and fwdnum attributes; processMessage
 * dispatches it to the matching accept overload.
 */
package belrolia.messager.server.ipphone.control_xml.recv;

public class ServiceControlReqFWD extends IPPhoneControlStruct {
	String act, type, fwdNum;
	
	ServiceControlReqFWD(Header header)
	{
		super(header);
	}
	
	public String getAct() { return act; }
	public String getType() { return type; }
	public String getFWDNum() { return fwdNum; }
	
	public void processMessage(IPPhoneControlMessageAcceptor acceptor) {
		acceptor.accept(this);
	}
}
