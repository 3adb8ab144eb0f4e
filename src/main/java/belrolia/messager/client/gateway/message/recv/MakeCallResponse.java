/*
 * Decodes a gateway message carrying a user ID and a telephone number, each read as a fixed-width
 * field sized by the inherited userIDSize and telNumSize, then dispatches itself to a
 * GatewayMessageAcceptor.
 */
package belrolia.messager.client.gateway.message.recv;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.gateway.GatewayMessageAcceptor;
import belrolia.messager.client.gateway.message.GatewayRecvMessage;

public class MakeCallResponse extends GatewayRecvMessage {
	private static final long serialVersionUID = 5052165021194519106L;
	
	private String userID;
	private String telNumber;
	
	public MakeCallResponse(int headerType, TCPClient ndcClient) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(makeCall, headerType);
		// Both reads advance the same stream, so the user ID must be consumed before the telephone
		// number; swapping these lines would misalign both fields.
		this.userID = this.readString(ndcClient, super.userIDSize);
		this.telNumber = this.readString(ndcClient, super.telNumSize);
	}
		
	public String getUserID() {
		return this.userID;
	}
	
	public String getTelNumber() {
		return this.telNumber;
	}
		
	public void processMessage(GatewayMessageAcceptor gatewayHandler, TCPClient ndcClient) {
		gatewayHandler.accept(this, ndcClient);
	}

}
