/*
 * Has one accept overload for each parsed control message type. Each struct's processMessage calls
 * accept(this), so Java overload resolution picks the handler without type checks. A new message
 * type needs a new overload here, which every implementer must then supply.
 */
package belrolia.messager.server.ipphone.control_xml.recv;

public interface IPPhoneControlMessageAcceptor {

	public void accept(CallControlReqMakeCall struct);
	
	public void accept(CallControlReqAnswer struct);
	
	public void accept(CallControlReqClear struct);

	public void accept(CallControlReqHold struct);
	
	public void accept(CallControlReqPu struct);
	
	public void accept(CallControlReqRetrieve struct);
		
	public void accept(CallControlReqSstrf struct);
	
	public void accept(CallControlReqDeflect struct);
	
	public void accept(CallControlReqConsult struct);
	
	public void accept(CallControlReqRecon struct);
	
	public void accept(ServiceControlReqDND struct);
	
	public void accept(ServiceControlReqFWD struct);
}
