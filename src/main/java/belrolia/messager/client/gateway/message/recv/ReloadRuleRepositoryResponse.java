/*
 * Represents a gateway message with an empty body, identified by the reloadRuleRepository
 * constant, which dispatches itself to a GatewayMessageAcceptor.
 */
package belrolia.messager.client.gateway.message.recv;

import org.indy.TCPClient;

import belrolia.messager.client.gateway.GatewayMessageAcceptor;
import belrolia.messager.client.gateway.message.GatewayRecvMessage;

public class ReloadRuleRepositoryResponse extends GatewayRecvMessage {
    
    private static final long serialVersionUID = -6402247307520940001L;
    
    public ReloadRuleRepositoryResponse(int headerType, TCPClient ndcClient) {
        // Only the header values reach the base class; the stream is left untouched, so no I/O
        // exceptions are declared.
        super(reloadRuleRepository, headerType);
    }
    
    public void processMessage(GatewayMessageAcceptor gatewayHandler, TCPClient ndcClient) {
        gatewayHandler.accept(this, ndcClient);
    }
}
