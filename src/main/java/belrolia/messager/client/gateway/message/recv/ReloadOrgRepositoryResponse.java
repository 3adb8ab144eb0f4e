/*
 * Represents a header-only gateway message of the reloadOrgRepository kind that forwards itself to
 * a GatewayMessageAcceptor when processed.
 */
package belrolia.messager.client.gateway.message.recv;

import org.indy.TCPClient;

import belrolia.messager.client.gateway.GatewayMessageAcceptor;
import belrolia.messager.client.gateway.message.GatewayRecvMessage;

public class ReloadOrgRepositoryResponse extends GatewayRecvMessage {
    
    private static final long serialVersionUID = 1803555168339829293L;
    
    public ReloadOrgRepositoryResponse(int headerType, TCPClient ndcClient) {
        // Nothing is read from ndcClient, so no I/O exceptions are declared and no body bytes are
        // consumed.
        super(reloadOrgRepository, headerType);
    }
    
    public void processMessage(GatewayMessageAcceptor gatewayHandler, TCPClient ndcClient) {
        gatewayHandler.accept(this, ndcClient);
    }
}
