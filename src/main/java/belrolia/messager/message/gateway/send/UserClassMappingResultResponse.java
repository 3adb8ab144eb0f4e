/*
 * Result reply under the userClassMappingResult code, laid out as header, one int result, and then
 * serviceName's bytes to the end of the message. Its declared size is headerSize plus
 * clientIntSize plus serviceName's byte length, which matches what sendMessage writes. A null
 * serviceName fails with NullPointerException in the constructor.
 */
package belrolia.messager.message.gateway.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.gateway.GatewaySendMessage;

public class UserClassMappingResultResponse extends GatewaySendMessage {

	private static final long serialVersionUID = -6933269807149929891L;

	private int result;
	private String serviceName;

	public UserClassMappingResultResponse(int result, String serviceName) {
		super(userClassMappingResult, headerSize
				+ clientIntSize + serviceName.getBytes().length);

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
	public void sendMessage(TCPServerConnection serverConnection)
			throws NotConnectedException, IndyIOException {

		sendHeader(serverConnection);
		writeInt(serverConnection, result);
		writeString(serverConnection, serviceName,
				serviceName.getBytes().length);
	}

}
