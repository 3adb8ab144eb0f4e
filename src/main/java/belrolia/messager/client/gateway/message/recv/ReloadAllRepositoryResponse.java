/*
 * Represents a gateway message with no body beyond the header, built from the reloadAllRepository
 * constant and headerType and dispatched to a GatewayMessageAcceptor.
 */
package belrolia.messager.client.gateway.message.recv;

import org.indy.TCPClient;

import belrolia.messager.client.gateway.GatewayMessageAcceptor;
import belrolia.messager.client.gateway.message.GatewayRecvMessage;

public class ReloadAllRepositoryResponse extends GatewayRecvMessage {
    
    private static final long serialVersionUID = -3765108031690911368L;
    
    public ReloadAllRepositoryResponse(int headerType, TCPClient ndcClient) {
        // Consumes nothing from the stream, so the constructor throws no checked I/O exceptions.
        super(reloadAllRepository, headerType);
    }
    
    public void processMessage(GatewayMessageAcceptor gatewayHandler, TCPClient ndcClient) {
        gatewayHandler.accept(this, ndcClient);
    }
}
