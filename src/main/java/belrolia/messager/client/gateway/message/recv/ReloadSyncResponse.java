/*
 * Represents a header-only gateway message of the reloadSync kind that passes itself to a
 * GatewayMessageAcceptor when processed.
 */
package belrolia.messager.client.gateway.message.recv;

import org.indy.TCPClient;

import belrolia.messager.client.gateway.GatewayMessageAcceptor;
import belrolia.messager.client.gateway.message.GatewayRecvMessage;

public class ReloadSyncResponse extends GatewayRecvMessage {
    
    private static final long serialVersionUID = 466074251381122812L;
    
    public ReloadSyncResponse(int headerType, TCPClient ndcClient) {
        // Reads no body from the stream, so construction cannot raise an I/O exception.
        super(reloadSync, headerType);

    }
    
    public void processMessage(GatewayMessageAcceptor gatewayHandler, TCPClient ndcClient) {
        gatewayHandler.accept(this, ndcClient);
    }
}
