/*
 * Packs an int result and a service name into an addUserUsingXMLResult message; the getters return
 * the stored values, and sendMessage writes the header, the result, then the name, in that order.
 */
package belrolia.messager.message.gateway.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.gateway.GatewaySendMessage;

public class AddUserUsingXMLResultResponse extends GatewaySendMessage {
	private static final long serialVersionUID = 6077804002008141693L;
	
	private int result;
	private String serviceName;
	
	public AddUserUsingXMLResultResponse(int result, String serviceName) {
		super(addUserUsingXMLResult, headerSize + clientIntSize + serviceName.getBytes().length);
		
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
		// The length is recomputed with getBytes(), so it equals the count used in the constructor
		// as long as the default charset stays the same.
		writeString(serverConnection, serviceName, serviceName.getBytes().length);
	}
}
