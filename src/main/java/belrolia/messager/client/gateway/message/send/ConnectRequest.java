/*
 * Sends a connect request carrying only a service name, whose fixed serverNameSize width is
 * already counted in the length given to the superclass.
 */
package belrolia.messager.client.gateway.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.gateway.message.GatewaySendMessage;

public class ConnectRequest extends GatewaySendMessage {

	private static final long serialVersionUID = -814826272247761771L;
	
	private String serviceName;
	
	public ConnectRequest(String pServiceName) {
		super(connect, headerSize + serverNameSize);
		serviceName = pServiceName;
	}

	public String getServiceName() {
		return serviceName;
	}
	
	@Override
	public void sendMessage(TCPClient pTCPClient) 
		throws PeerDisconnectedException, NotConnectedException, IndyIOException {
		this.sendHeader(pTCPClient);
		// The name is written after the header with serverNameSize as its length argument, the
		// same width used in the constructor.
		this.writeString(pTCPClient, this.serviceName, super.serverNameSize);
	}
}
