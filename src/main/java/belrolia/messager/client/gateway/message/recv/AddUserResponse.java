/*
 * Parses an add-user reply: a fixed-length key of sqlKeySize, then a user ID list that fills the
 * rest of the body; processMessage passes the result to the acceptor.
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
 * @brief 커스텀(부서,일반,팀) 생성 응답시 사용하는 클래스
 */

public class AddUserResponse extends GatewayRecvMessage {
	private static final long serialVersionUID = -477476502203358992L;
	private String sqlKey;
	private String userIDs;
	
	public AddUserResponse(int messageSize, TCPClient tcpClient) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException{
		super(addUser, messageSize);
		// The key is read first at its fixed width; reading the IDs first would misalign both
		// fields.
		this.sqlKey = this.readString(tcpClient, sqlKeySize);
		// The IDs length is messageSize less the header and key widths.
		this.userIDs= this.readString(tcpClient, (messageSize-(headerSize+sqlKeySize)));
	}
	
	public String getSqlKey(){
		return this.sqlKey;
	}
	
	public String getUserIDs(){
		return this.userIDs;
	}
	
	@Override
	public void processMessage(GatewayMessageAcceptor acceptor, TCPClient tcpClient ) {
		acceptor.accept(this, tcpClient);
	}
	
}
