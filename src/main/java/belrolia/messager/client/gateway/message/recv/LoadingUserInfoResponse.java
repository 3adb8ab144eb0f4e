/*
 * Decodes an incoming gateway message whose body is one string of user IDs filling everything
 * after the header, then hands itself to a GatewayMessageAcceptor.
 */
package belrolia.messager.client.gateway.message.recv;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.gateway.GatewayMessageAcceptor;
import belrolia.messager.client.gateway.message.GatewayRecvMessage;

public class LoadingUserInfoResponse extends GatewayRecvMessage {
    
    private static final long serialVersionUID = 5242114226980872090L;
    private String userIDs;
    
    public LoadingUserInfoResponse(int headerType, TCPClient ndcClient)  throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
        
        super(loadingUserInfo, headerType);
        // The body length is headerType minus the header size, so headerType serves as the total
        // message length; with headerType 40 and headerSize 12, a length of 28 is passed to
        // readString.
        this.userIDs = this.readString(ndcClient, headerType - super.headerSize);
        
    }
    
    public String getUserIDs() {
        return userIDs;
    }
    
    public void processMessage(GatewayMessageAcceptor gatewayHandler ,TCPClient ndcClient) {
        gatewayHandler.accept(this, ndcClient);
    }
    
}
