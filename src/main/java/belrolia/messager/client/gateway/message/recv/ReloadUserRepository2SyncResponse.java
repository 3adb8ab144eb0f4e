/*
 * Represents a gateway message with no body, tagged with the reloadUserRepository2Sync constant,
 * which dispatches itself to a GatewayMessageAcceptor.
 */
package belrolia.messager.client.gateway.message.recv;

import org.indy.TCPClient;

import belrolia.messager.client.gateway.GatewayMessageAcceptor;
import belrolia.messager.client.gateway.message.GatewayRecvMessage;

public class ReloadUserRepository2SyncResponse extends GatewayRecvMessage {
    
    private static final long serialVersionUID = -1183446263274742480L;
    
    public ReloadUserRepository2SyncResponse(int headerType, TCPClient ndcClient) {
        // The constructor consumes no bytes from ndcClient, so it declares no I/O exceptions.
        super(reloadUserRepository2Sync, headerType);
    }
    
    public void processMessage(GatewayMessageAcceptor gatewayHandler, TCPClient ndcClient) {
        gatewayHandler.accept(this, ndcClient);
    }
}
