/*
 * Sends the response to a repository initialization: an int result and then a service name at its
 * byte length. It has the same layout as DeleteUserUsingXMLResultRequest but uses the
 * initRepositoryResponse type.
 */
package belrolia.messager.client.gateway.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.gateway.message.GatewaySendMessage;

public class InitRepositoryResponseRequest extends GatewaySendMessage {

	private static final long serialVersionUID = -4859185312602579040L;
	
	private int result;
	private String serviceName;
	
	public InitRepositoryResponseRequest(int pResultType, String pServiceName) {
		// The service name is the only variable part; e.g. a 6-byte name gives headerSize +
		// clientIntSize + 6.
		super(initRepositoryResponse,  
				headerSize 							// header size 
				+ clientIntSize						// result
				+ pServiceName.getBytes().length);	// serviceName
		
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
