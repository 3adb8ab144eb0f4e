/*
 * A reply tagged userClassMappingResult that writes an int result and then the service name's raw
 * bytes. The size given to the base class is the header plus one int plus the name's byte count.
 */
package belrolia.messager.client.gateway.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.gateway.message.GatewaySendMessage;

public class UserClassMappingResultRequest extends GatewaySendMessage {
	private static final long serialVersionUID = 1619546184525630004L;
	private int result;
	private String serviceName;
	
	public UserClassMappingResultRequest(int result, String serviceName){
		// A null serviceName throws here. The size and sendMessage both take the name's length
		// from getBytes under the default charset.
		super(userClassMappingResult,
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
		// With no length prefix or NUL, the name is written last and its end is given only by the
		// total size.
		writeString(tcpClient, serviceName, serviceName.getBytes().length);
	}
}
