/*
 * Decodes a push send message: six ints (push type, badge and four lengths), then sender ID,
 * sender name, sound file name, push key, chat type, chat key and a final string, read in that
 * order from one stream. The sender ID and name use inherited fixed widths, while the others use
 * lengths taken from the int prefix. The result goes to a GatewayMessageAcceptor.
 */
package belrolia.messager.client.gateway.message.recv;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.gateway.GatewayMessageAcceptor;
import belrolia.messager.client.gateway.message.GatewayRecvMessage;

public class PushSendResponse extends GatewayRecvMessage {
    
    private static final long serialVersionUID = 5104765189534746046L;
    private int pushType;
    private int badge;
    private int pushSoundFileNameSize;
    private int pushKeySize;
    private int chatKeySize;
    /**
     * The four length fields are kept only for decoding; no getter exposes them.
     */
    private int connectSize;
    private String sendID;
    private String sendName;
    private String pushSoundFileName;
    private String pushKey;
    private String chatType;
    private String chatKey;
    private String connect;
    
    public PushSendResponse(int headerType, TCPClient ndcClient)  throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
        super(pushSend, headerType);
        
        pushType = this.readInt(ndcClient);
        badge = this.readInt(ndcClient);
        pushSoundFileNameSize = this.readInt(ndcClient);
        pushKeySize = this.readInt(ndcClient);
        chatKeySize = this.readInt(ndcClient);
        connectSize = this.readInt(ndcClient);
        // userIDSize and userNameSize are not declared in this class, so these reads use the
        // inherited widths rather than values from the stream.
        sendID = this.readString(ndcClient, userIDSize);
        sendName = this.readString(ndcClient, userNameSize);
        pushSoundFileName = this.readString(ndcClient, pushSoundFileNameSize);
        pushKey = this.readString(ndcClient, pushKeySize);
        // Chat type always takes a length of 4 and sits between the push key and the chat key.
        chatType = this.readString(ndcClient, 4);
        chatKey = this.readString(ndcClient, chatKeySize);
        connect = this.readString(ndcClient, connectSize);
    }
    
    public int getPushType() {
        return pushType;
    }
    
    public int getBadge() {
        return badge;
    }
    
    public String getSendID() {
        return sendID;
    }
    
    public String getSendName() {
        return sendName;
    }
    
    public String getPushSoundFileName() {
        return pushSoundFileName;
    }
    
    public String getPushKey() {
        return pushKey;
    }
    
    public String getChatType() {
        return chatType;
    }
    
    public String getChatKey() {
        return chatKey;
    }
    
    public String getConnect() {
        return connect;
    }
    
    public void processMessage(GatewayMessageAcceptor gatewayHandler, TCPClient ndcClient) {
        gatewayHandler.accept(this, ndcClient);
    }
    
}
