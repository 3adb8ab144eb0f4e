/*
 * Decodes a gateway message holding a fixed-width user ID and then a destination ID string that
 * takes up the remainder of the message, and passes the result to a GatewayMessageAcceptor.
 */
package belrolia.messager.client.gateway.message.recv;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.gateway.GatewayMessageAcceptor;
import belrolia.messager.client.gateway.message.GatewayRecvMessage;

public class MakeSendMessageResponse extends GatewayRecvMessage {
	private static final long serialVersionUID = -1326186217645317655L;
	
	private String userID;
	private String destIDs;
	
	public MakeSendMessageResponse(int headerType, TCPClient ndcClient) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(makeSendMessage, headerType);		
		this.userID = this.readString(ndcClient, super.userIDSize);
		// The remaining length is derived from the total rather than sent on the wire; for
		// headerType 50, headerSize 12 and userIDSize 20, the destination IDs get 18.
		this.destIDs = this.readString(ndcClient, headerType - (super.headerSize + super.userIDSize));
	}
	
	public String getUserID() {
		return this.userID;
	}
	
	public String getDestIDs() {
		return this.destIDs;
	}
	
	public void processMessage(GatewayMessageAcceptor gatewayHandler, TCPClient ndcClient) {
		gatewayHandler.accept(this, ndcClient);
	}
}
