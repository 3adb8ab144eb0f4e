/*
 * Carries a result int and a service name under message code changePasswordUsingXMLUserResult.
 * sendMessage writes the header, the int, then the name bytes, which run to the end of the
 * message.
 */
package belrolia.messager.message.gateway.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.gateway.GatewaySendMessage;

public class ChangePasswordUserUsingXMLResultResponse extends GatewaySendMessage {
	private static final long serialVersionUID = 3100900450156990119L;
	
	private int result;
	private String serviceName;
	
	public ChangePasswordUserUsingXMLResultResponse(int result, String serviceName) {
		// clientIntSize accounts for the single writeInt; for example, the name "auth" gives
		// headerSize + clientIntSize + 4.
		super(changePasswordUsingXMLUserResult, headerSize + clientIntSize + serviceName.getBytes().length);
		
		this.result = result;
		this.serviceName = serviceName;
	}
	
	public int getResult() {
		return result;
	}
	
	public String getServiceName() {
		return serviceName;
	}
	
	public void sendMessage(TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		sendHeader(serverConnection);
		
		writeInt(serverConnection, result);
		writeString(serverConnection, serviceName, serviceName.getBytes().length);
	}
}
