/*
 * Reads an IP phone re-monitor-start message whose body is just a fixed-width user ID, then
 * dispatches itself to the acceptor so the handler for this type receives it.
 */
package belrolia.messager.client.gateway.message.recv;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.gateway.GatewayMessageAcceptor;
import belrolia.messager.client.gateway.message.GatewayRecvMessage;

public class IPPhoneReMonitorStartResponse extends GatewayRecvMessage{

	private static final long serialVersionUID = 4144303041640525300L;

	/* IPPHone을 관리하는 UserID */
	private String userID;

	/**
	 * 생성자
	 * 
	 * @param messageSize
	 * @throws IndyIOException 
	 * @throws NotConnectedException 
	 * @throws ReadTimedOutException 
	 * @throws PeerDisconnectedException 
	 */
	public IPPhoneReMonitorStartResponse(int messageSize, TCPClient tcpClient) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(ipPhoneReMonitorStart, messageSize);
		
		// Only userIDSize bytes are read; messageSize is not used to size the body.
		this.userID = this.readString(tcpClient, userIDSize);			
	}

	/**
	 * userID멤버 getter
	 */
	public String getUserID(){
		return this.userID;
	}

	/**
	 * Templuate method
	 */
	@Override
	public void processMessage(GatewayMessageAcceptor gatewayMessageAcceptor, TCPClient tcpClient) {
		// Selects the accept overload for IPPhoneReMonitorStartResponse.
		gatewayMessageAcceptor.accept(this, tcpClient);
	}

}
