/*
 * Parses a homepage change notice for a user: a fixed-width user ID followed by the homepage text,
 * which fills the rest of the body, then forwards it to the acceptor.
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
 * @brief 사용자의 홈페이지 변경 응답시 사용하는 클래스
 */

public class ChangeHomepageResponse extends GatewayRecvMessage {
	private static final long serialVersionUID = 1753502884503445661L;
	private String userID;
	private String homepage;
	
	public ChangeHomepageResponse(int messageSize, TCPClient tcpClient) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException{
		super(changeHomepage, messageSize);
		this.userID     = readString(tcpClient, userIDSize);
		// The homepage length is whatever follows the header and the ID; for example, a
		// messageSize of 100, a headerSize of 20 and a userIDSize of 20 would give 60.
		this.homepage	= readString(tcpClient, messageSize - headerSize - userIDSize);
	}
	
	public String getHomepage(){
		return this.homepage;
	}
	
	public String getUserID(){
		return this.userID;
	}
	
	@Override
	public void processMessage(GatewayMessageAcceptor acceptor, TCPClient tcpClient ) {
		acceptor.accept(this, tcpClient);
	}
}
