/*
 * Parses a notice that a user's field1 value changed: a fixed-width user ID followed by the field1
 * text filling the rest of the body, forwarded to the acceptor.
 */
package belrolia.messager.client.gateway.message.recv;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.gateway.GatewayMessageAcceptor;
import belrolia.messager.client.gateway.message.GatewayRecvMessage;

/**
 * @brief 사용자의 field1 변경 응답시 사용하는 클래스
 */

public class ChangeUserField1Response extends GatewayRecvMessage {
	private static final long serialVersionUID = 5714729657222119132L;
	private String userID;
	private String userField1;
	
	public ChangeUserField1Response(int messageSize, TCPClient tcpClient) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException{
		super(changeField1, messageSize);
		this.userID     = readString(tcpClient, userIDSize);
		// The field length is the body minus the ID; with a messageSize of 80, a headerSize of 20
		// and a userIDSize of 20, it would be 40.
		this.userField1	= readString(tcpClient, messageSize - headerSize - userIDSize);
	}
	
	public String getUserField1(){
		return this.userField1;
	}
	
	public String getUserID(){
		return this.userID;
	}
	
	@Override
	public void processMessage(GatewayMessageAcceptor acceptor, TCPClient tcpClient ) {
		// The acceptor's overload for this type receives the notice and the connection.
		acceptor.accept(this, tcpClient);
	}
}
