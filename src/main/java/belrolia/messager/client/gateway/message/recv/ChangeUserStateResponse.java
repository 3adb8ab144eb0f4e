/*
 * Parses a user state change notice: user state and device state integers, a user ID of configured
 * width, then a connection type filling the rest of the body, dispatched afterwards to the
 * acceptor.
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
 * @brief 사용자의 상태 변경 응답시 사용하는 클래스
 * 사용자 상태 값, 디바이스 상태 값, 사용자 아이디, 접속 타입을 필드로 갖는다.
 */

public class ChangeUserStateResponse extends GatewayRecvMessage {
	private static final long serialVersionUID = -4787153159051144113L;
	/**
	 * This shadows the userIDSize used by the other responses with a width read from configuration
	 * at class initialization.
	 */
	private static final int userIDSize = ConfigFactory.getConfig().getUserIDSize();
	private int userState;
	private int deviceState;
	private String userID;
	private String connectType;

	
	public ChangeUserStateResponse(int messageSize, TCPClient tcpClient) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException{
		// A literal message code is passed instead of a named constant.
		super ( 1002, messageSize);
		
		this.userState		= readInt(tcpClient);
		this.deviceState	= readInt(tcpClient);
		this.userID			= readString(tcpClient, userIDSize);
		// The connection type gets what is left after the header, two integers and the ID; for
		// example, a messageSize of 100, a headerSize of 20, a clientIntSize of 4 and a userIDSize
		// of 20 leave 52.
		int connectTypeLength = messageSize - (headerSize+clientIntSize*2+userIDSize);
		this.connectType	= readString(tcpClient, connectTypeLength);
	}
	
	public String getUserID(){
		return this.userID;
	}
	
	public int getUserState(){
		return this.userState;
	}

	public int getDeviceState(){
		return this.deviceState;
	}
	
	public String getConnectType(){
		return this.connectType;
	}
	
	@Override
	public void processMessage(GatewayMessageAcceptor acceptor, TCPClient tcpClient ) {
		acceptor.accept(this, tcpClient);
	}
}
