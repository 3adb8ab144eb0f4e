/*
 * A reply tagged updateUserUsingXMLResult that sends an int result and then the service name's raw
 * bytes. The size is header plus one int plus the name's byte count, the same parts sendMessage
 * writes.
 */
package belrolia.messager.client.gateway.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.gateway.message.GatewaySendMessage;

public class UpdateUserUsingXMLResultRequest extends GatewaySendMessage {
	private static final long serialVersionUID = -176259914386580178L;
	private int result;
	private String serviceName;
	
	public UpdateUserUsingXMLResultRequest(int result, String serviceName){
		// A null serviceName throws here. The size and the written bytes both use the
		// default-charset length of the name.
		super(updateUserUsingXMLResult,
				  headerSize
				+ clientIntSize
				+ serviceName.getBytes().length
		);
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
	public void sendMessage(TCPClient tcpClient) throws PeerDisconnectedException, NotConnectedException, IndyIOException{
		sendHeader(tcpClient);
		writeInt(tcpClient, result);
		// The name goes out unterminated and last, so only the total size marks where it ends.
		writeString(tcpClient, serviceName, serviceName.getBytes().length);
	}
}
