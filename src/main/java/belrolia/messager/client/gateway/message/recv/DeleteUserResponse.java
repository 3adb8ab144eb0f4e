/*
 * Reads a delete-user message whose entire body is one string of user IDs, then passes itself to
 * the acceptor for handling.
 */
package belrolia.messager.client.gateway.message.recv;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.gateway.GatewayMessageAcceptor;
import belrolia.messager.client.gateway.message.GatewayRecvMessage;

public class DeleteUserResponse extends GatewayRecvMessage{
	
	private static final long serialVersionUID = -7414161879862736442L;

	/* 삭제할 유저명들 */
	private String userIDs;

	/**
	 * 생성자
	 * 
	 * @param messageSize
	 * @throws IndyIOException 
	 * @throws NotConnectedException 
	 * @throws ReadTimedOutException 
	 * @throws PeerDisconnectedException 
	 */
	public DeleteUserResponse(int messageSize, TCPClient tcpClient) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(deleteUser, messageSize);
		
		// The body length is the total size less the header, so messageSize must count the header.
		// For example, 64 with a 16-byte header asks readString for 48 bytes.
		this.userIDs = this.readString(tcpClient, (messageSize - super.headerSize));

	}
	
	/**
	 * userIDs 멤버 getter
	 */
	public String getUserIDs(){
		
		return this.userIDs;
		
	}
	
	
	/**
	 * Templuate method
	 */
	@Override
	public void processMessage(GatewayMessageAcceptor gatewayMessageAcceptor, TCPClient tcpClient) {
		
		// Passing this selects the acceptor overload for DeleteUserResponse.
		gatewayMessageAcceptor.accept(this, tcpClient);
		
	}

}
