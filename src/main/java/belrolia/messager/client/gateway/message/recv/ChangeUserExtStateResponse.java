/*
 * Parses an extended-state change notice for a user: an integer state followed by a fixed-width
 * user ID, then dispatches it to the acceptor.
 */
package belrolia.messager.client.gateway.message.recv;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.gateway.GatewayMessageAcceptor;
import belrolia.messager.client.gateway.message.GatewayRecvMessage;
import belrolia.messager.common.config.ConfigFactory;

/**
 * @brief 확장 상태 변경 응답시 사용하는 클래스
 * 사용자의 확장 상태 값과 해당 사용자 아이디를 필드로 갖는다.
 */

public class ChangeUserExtStateResponse extends GatewayRecvMessage {
	private static final long serialVersionUID = 8704471004314783580L;
	/**
	 * This static field hides the userIDSize name that the other responses use and takes its width
	 * from the configuration when the class is initialized.
	 */
	private static final int userIDSize = ConfigFactory.getConfig().getUserIDSize();
	private int userExtState;
	private String userID;
	
	public ChangeUserExtStateResponse(int messageSize, TCPClient tcpClient) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException{
		// Passes a literal message code where other responses pass a named constant.
		super ( 1003, messageSize);
		
		userExtState	= readInt(tcpClient);
		// Uses the configured width; messageSize does not size this read.
		userID			= readString(tcpClient, userIDSize);
	}
	
	public int getUserExtState(){
		return this.userExtState;
	}
	
	public String getUserID(){
		return this.userID;
	}
	
	
	@Override
	public void processMessage(GatewayMessageAcceptor acceptor, TCPClient tcpClient ) {
		acceptor.accept(this, tcpClient);
	}
}
