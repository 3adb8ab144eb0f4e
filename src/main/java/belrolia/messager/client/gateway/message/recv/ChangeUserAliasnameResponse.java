/*
 * Parses a user alias change notice: a fixed-width user ID, then the alias filling the rest of the
 * body, and passes it to the acceptor.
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
 * @brief 사용자의 별명 변경 응답시 사용하는 클래스
 */

public class ChangeUserAliasnameResponse extends GatewayRecvMessage {
	private static final long serialVersionUID = -3693408448120742719L;
	private String userID;
	private String aliasname;
	
	public ChangeUserAliasnameResponse(int messageSize, TCPClient tcpClient) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException{
		super(changeUserAliasname, messageSize);
		// The ID is read at its fixed width first, so the alias read that follows starts at the
		// right offset.
		this.userID     = readString(tcpClient, userIDSize);
		// The alias length is messageSize less headerSize and userIDSize.
		this.aliasname	= readString(tcpClient, messageSize - headerSize - userIDSize);
	}
	
	public String getAliasname(){
		return this.aliasname;
	}
	
	public String getUserID(){
		return this.userID;
	}
	
	@Override
	public void processMessage(GatewayMessageAcceptor acceptor, TCPClient tcpClient ) {
		acceptor.accept(this, tcpClient);
	}
}
