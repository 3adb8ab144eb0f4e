/*
 * Decodes the result of a password change done through XML: an int result code, then a service
 * name filling the rest of the body. The object then dispatches itself to the acceptor.
 */
package belrolia.messager.message.gateway.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.gateway.GatewayRecvMessage;
import belrolia.messager.server.gateway.GatewayMessageAcceptor;

/**
 * 기능 : 사용자 패스워드 xml 변경결과를 받아오는 데이터 클래스
 * 
 */
public class ChangePasswordUserUsingXMLResultRequest extends GatewayRecvMessage {
	private static final long serialVersionUID = -1067693701303643926L;
	private int result;
	private String serviceName;
	
	public ChangePasswordUserUsingXMLResultRequest(int len, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		// Registers under the changePasswordUsingXMLUserResult type constant.
		super(changePasswordUsingXMLUserResult, len);
		// Read before the name because the name's length subtracts clientIntSize.
		result = readInt(serverConnection);
		// len minus headerSize and clientIntSize. For example, len 40, headerSize 16 and
		// clientIntSize 4 give 20.
		serviceName = readString(serverConnection, len - (headerSize + clientIntSize));
	}

	public int getResult() {
		return result;
	}
	
	public String getServiceName() {
		return serviceName;
	}
	
	@Override
	public void processMessage(GatewayMessageAcceptor gatewayMessageAcceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		gatewayMessageAcceptor.accept(this, serverConnection);
	}
}
