/*
 * Decodes the reply to an add-class request: an int result code, then a service name that fills
 * the rest of the body. The decoded object then dispatches itself to the acceptor.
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
 * 추가 : 조직도추가결과
 * 기능 : 조직도추가결과 정보를 받아오는 데이터 클래스
 * 
 */
public class AddClassResultRequest extends GatewayRecvMessage {
	private static final long serialVersionUID = -6862136597295222642L;
	private int result;
	private String serviceName;

	public AddClassResultRequest(int len, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(addClassResult, len);
		// The int is read before the name, and the name's length depends on it.
		result = readInt(serverConnection);
		// The name gets whatever follows the header and the int. For example, len 60, headerSize
		// 16 and clientIntSize 4 give 40.
		serviceName = readString(serverConnection, len - (headerSize + clientIntSize));
	}
	
	public int getResult() {
		return result;
	}
	
	public String getServiceName() {
		return serviceName;
	}
	
	/**
	 * Passing this resolves to the acceptor overload for this concrete type.
	 */
	@Override
	public void processMessage(GatewayMessageAcceptor gatewayMessageAcceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		gatewayMessageAcceptor.accept(this, serverConnection);
	}
}
