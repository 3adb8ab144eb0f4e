/*
 * Decodes a gateway message whose body is a single int, the login counter, read right after the
 * header, then dispatches itself to a GatewayMessageAcceptor.
 */
package belrolia.messager.client.gateway.message.recv;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.gateway.GatewayMessageAcceptor;
import belrolia.messager.client.gateway.message.GatewayRecvMessage;

public class LoginUserCounterResponse extends GatewayRecvMessage {
    
    private static final long serialVersionUID = -1190691459137840373L;
    /**
     * The constructor always overwrites this value, and any read failure throws out of the
     * constructor, so no caller can obtain an instance still holding -1.
     */
    private int loginCounter = -1;
    
    public LoginUserCounterResponse(int headerType, TCPClient ndcClient)  throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
        
        super(loginUserCounter, headerType);
        this.loginCounter = this.readInt(ndcClient);
        
    }
    
    public int getLoginCounter() {
        return loginCounter;
    }
    
    public void processMessage(GatewayMessageAcceptor gatewayHandler ,TCPClient ndcClient) {
        gatewayHandler.accept(this, ndcClient);
    }
}
