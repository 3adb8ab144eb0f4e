/*
 * Reply under the updateUserUsingXMLResult code, made of a header, the result int, and then
 * serviceName's bytes. The size handed to the superclass counts one clientIntSize for result plus
 * serviceName's byte length, and sendMessage writes the same three parts in that order.
 * serviceName has no count or terminator of its own.
 */
package belrolia.messager.message.gateway.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.gateway.GatewaySendMessage;

public class UpdateUserUsingXMLResultResponse extends GatewaySendMessage {

	private static final long serialVersionUID = -529812260276870669L;

	private int result;
	private String serviceName;

	public UpdateUserUsingXMLResultResponse(int result, String serviceName) {
		super(updateUserUsingXMLResult,
				headerSize + clientIntSize + serviceName.getBytes().length);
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
		writeString(serverConnection, serviceName, serviceName.getBytes().length);
	}

}
