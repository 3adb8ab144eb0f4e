/*
 * Reads a loading-rule-codes message whose body is one string of user IDs filling everything after
 * the header, then dispatches itself to the acceptor.
 */
package belrolia.messager.client.gateway.message.recv;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.gateway.GatewayMessageAcceptor;
import belrolia.messager.client.gateway.message.GatewayRecvMessage;

public class LoadingRuleCodesResponse extends GatewayRecvMessage{

	private static final long serialVersionUID = 1099774234177248183L;

	/* 사용자 계정들 */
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
	public LoadingRuleCodesResponse(int messageSize, TCPClient tcpClient) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(loadingRuleCodes, messageSize);

		// The byte count is messageSize minus headerSize, so messageSize must include the header.
		// For example, 80 with a 16-byte header reads 64 bytes.
		this.userIDs = this.readString(tcpClient, (messageSize - super.headerSize));

	}

	/**
	 * userIDs멤버 getter
	 */
	public String getUserIDs(){

		return this.userIDs;

	}

	/**
	 * Templuate method
	 */
	@Override
	public void processMessage(GatewayMessageAcceptor gatewayMessageAcceptor, TCPClient tcpClient) {

		// Selects the accept overload for LoadingRuleCodesResponse.
		gatewayMessageAcceptor.accept(this, tcpClient);

	}



}
