/*
 * Sends the result of an XML-based user deletion: an int result followed by a service name at its
 * byte length. The constructor total counts the header, one int and those name bytes.
 */
package belrolia.messager.client.gateway.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.gateway.message.GatewaySendMessage;

public class DeleteUserUsingXMLResultRequest extends GatewaySendMessage {

	private static final long serialVersionUID = -1729994150718209149L;
	
	private int result;
	private String serviceName;
	
	public DeleteUserUsingXMLResultRequest(int pResultType, String pServiceName) {
		super(deleteUserUsingXMLResult,  
				headerSize 							// header size 
				+ clientIntSize						// result
				+ pServiceName.getBytes().length);	// serviceName
		
		// The constructor parameter pResultType is kept as result; both it and serviceName are set
		// only here and are only read afterwards.
		result = pResultType;
		serviceName = pServiceName;
	}
	
	public int getResult() {
		return result;
	}

	public String getServiceName() {
		return serviceName;
	}
	
	@Override
	public void sendMessage(TCPClient pTCPClient) 
		throws PeerDisconnectedException, NotConnectedException, IndyIOException {
		
		this.sendHeader(pTCPClient);
		this.writeInt(pTCPClient, this.result);
		this.writeString(pTCPClient, this.serviceName, this.serviceName.getBytes().length);
	}
}
