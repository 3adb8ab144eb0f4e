/*
 * Decodes a gateway message whose only body field is a fixed-width user ID of the inherited
 * userIDSize, and dispatches itself to a GatewayMessageAcceptor.
 */
package belrolia.messager.client.gateway.message.recv;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.gateway.GatewayMessageAcceptor;
import belrolia.messager.client.gateway.message.GatewayRecvMessage;

public class NSWappingCheckSendResponseResponse extends GatewayRecvMessage {
	private static final long serialVersionUID = -8444891768687590469L;
	
	private String userID;
	
	public NSWappingCheckSendResponseResponse(int headerType, TCPClient ndcClient) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(nsWrappingCheckSend, headerType);
		this.userID = this.readString(ndcClient, super.userIDSize);
	}
	
	public String getUserID() {
		return this.userID;
	}
	
	/**
	 * Passing this selects, at compile time, the accept overload declared for this concrete class,
	 * so each message type reaches its own handler method.
	 */
	public void processMessage(GatewayMessageAcceptor gatewayHandler, TCPClient ndcClient) {
		gatewayHandler.accept(this, ndcClient);
	}
};
