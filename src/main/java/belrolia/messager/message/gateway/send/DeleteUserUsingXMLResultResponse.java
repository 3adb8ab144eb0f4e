/*
 * Sends a result code and a service name under the delete-by-XML result code. The int code is
 * written first, then the service name at its exact byte width. The length given to the superclass
 * is headerSize + clientIntSize + the name's byte count.
 */
package belrolia.messager.message.gateway.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.gateway.GatewaySendMessage;

public class DeleteUserUsingXMLResultResponse extends GatewaySendMessage {
	/**
	 * <pre>
	 *  Major  	: 1036
	 * 	BODY	: 
	 * 	||1||	============================
	 * 			||MSG_HEADER||
	 * 			============================
	 * 			==========================
	 * 	||1||	||RESULT CODE(4) || SERVICENAME||
	 * 			==========================
	 * 	===================
	 * </pre>
	 */
	private static final long serialVersionUID = -2070733170227595965L;
	
	private int result;
	private String serviceName;
	
	public DeleteUserUsingXMLResultResponse(int result, String serviceName) {
		// For example, serviceName "im" adds 2 bytes. The name has no size prefix, so it fills the
		// rest of the body. A null name throws NullPointerException.
		super(deleteUserUsingXMLResult, headerSize + clientIntSize + serviceName.getBytes().length);
		this.result = result;
		this.serviceName = serviceName;
	}

	public int getResult() {
		return result;
	}
	
	public String getServiceName() {
		return serviceName;
	}

	@Override
	public void sendMessage(TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		this.sendHeader(serverConnection);
		// Writing the fixed-width code first keeps the variable-width name at the end of the body.
		this.writeInt(serverConnection, result);
		this.writeString(serverConnection, serviceName, serviceName.getBytes().length);
	}

}
