/*
 * Decodes the result of an addUserUsingXML operation: an int result code followed by a service
 * name. The decoded object then dispatches itself to the acceptor.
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
 * 추가 : 다중추가결과
 * 기능 : 다중추가결과에 관한 정보를 받아오는 데이터 클래스
 * 
 */
public class AddUserUsingXMLResultRequest extends GatewayRecvMessage {
	private static final long serialVersionUID = -825099192191911574L;
	private int result;
	private String serviceName;

	public AddUserUsingXMLResultRequest(int len, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(addUserUsingXMLResult, len);
		// The result must be read first because the name's length subtracts its size,
		// clientIntSize.
		result = readInt(serverConnection);
		// The name length is len minus headerSize and clientIntSize. For example, len 50,
		// headerSize 16 and clientIntSize 4 give 30.
		serviceName = readString(serverConnection, len - (headerSize + clientIntSize));
	}
	
	public int getResult() {
		return result;
	}
	
	public String getServiceName() {
		return serviceName;
	}
	
	/**
	 * Passing this selects the accept overload for this type.
	 */
	@Override
	public void processMessage(GatewayMessageAcceptor gatewayMessageAcceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		gatewayMessageAcceptor.accept(this, serverConnection);
	}
}
