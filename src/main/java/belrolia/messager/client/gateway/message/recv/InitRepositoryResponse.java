/*
 * Reads an init-repository message whose body is a single int repository identifier, then
 * dispatches itself to the acceptor. The constructor declares the Indy read exceptions, so a
 * dropped connection or a timeout reaches whoever builds the message.
 */
package belrolia.messager.client.gateway.message.recv;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.gateway.GatewayMessageAcceptor;
import belrolia.messager.client.gateway.message.GatewayRecvMessage;

public class InitRepositoryResponse extends GatewayRecvMessage{

	private static final long serialVersionUID = 8250928768759812998L;

	/* 저장소 식별자 */
	private int repositoryType;

	/**
	 * 생성자
	 * 
	 * @param messageSize
	 * @throws IndyIOException 
	 * @throws NotConnectedException 
	 * @throws ReadTimedOutException 
	 * @throws PeerDisconnectedException 
	 */
	public InitRepositoryResponse(int messageSize, TCPClient tcpClient) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(initRepository, messageSize);

		// Only one int is read, whatever messageSize holds.
		this.repositoryType = this.readInt(tcpClient);

	}

	/**
	 * RepositoryType 멤버 getter
	 */
	public int getRepositoryType(){

		// Returns the raw identifier; this class gives its values no meaning.
		return this.repositoryType;

	}

	/**
	 * Templuate method
	 */
	@Override
	public void processMessage(GatewayMessageAcceptor gatewayMessageAcceptor, TCPClient tcpClient) {

		// Selects the accept overload for InitRepositoryResponse.
		gatewayMessageAcceptor.accept(this, tcpClient);

	}


}
