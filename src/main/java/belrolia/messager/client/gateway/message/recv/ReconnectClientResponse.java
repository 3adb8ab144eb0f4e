/*
 * Represents a gateway message with no body; it carries only its kind and headerType and hands
 * itself to the acceptor's matching accept overload.
 */
package belrolia.messager.client.gateway.message.recv;

import org.indy.TCPClient;

import belrolia.messager.client.gateway.GatewayMessageAcceptor;
import belrolia.messager.client.gateway.message.GatewayRecvMessage;

public class ReconnectClientResponse extends GatewayRecvMessage {
    
    private static final long serialVersionUID = -4186081401091241506L;
    
    public ReconnectClientResponse(int headerType, TCPClient ndcClient) {
        // No body is read here, which is why this constructor declares none of the I/O exceptions.
        super(reconnectClient, headerType);
    }
    
    public void processMessage(GatewayMessageAcceptor gatewayHandler, TCPClient ndcClient) {
        gatewayHandler.accept(this, ndcClient);
    }
}
