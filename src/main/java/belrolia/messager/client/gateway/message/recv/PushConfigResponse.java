/*
 * Decodes a push configuration message: a kind int and three length ints, followed by the user ID,
 * device ID and room key sized by those lengths, in that order. The instance exposes both the
 * lengths and the strings and dispatches itself to a GatewayMessageAcceptor.
 */
package belrolia.messager.client.gateway.message.recv;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.gateway.GatewayMessageAcceptor;
import belrolia.messager.client.gateway.message.GatewayRecvMessage;

public class PushConfigResponse extends GatewayRecvMessage {
    
    private static final long serialVersionUID = 3238382838903713811L;
    private int msgKind;
    /**
     * This field hides the inherited userIDSize, so inside this class the name refers to the
     * length read from the stream, not the base class's fixed width.
     */
    private int userIDSize;
    private int deviceIDSize;
    private int roomKeySize;
    private String userID;
    private String deviceID;
    private String roomKey;
    
    public PushConfigResponse(int headerType, TCPClient ndcClient)  throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
        super(pushConfig, headerType);
        
        msgKind = this.readInt(ndcClient);
        userIDSize = this.readInt(ndcClient);
        deviceIDSize = this.readInt(ndcClient);
        roomKeySize = this.readInt(ndcClient);
        // Each string uses the length read above in matching order; swapping any two reads would
        // shift every later field.
        userID = this.readString(ndcClient, userIDSize);
        deviceID = this.readString(ndcClient, deviceIDSize);
        roomKey = this.readString(ndcClient, roomKeySize);
    }
    
    public int getMsgKind() {
        return msgKind;
    }
    
    public int getUserIDSize() {
        return userIDSize;
    }
    
    public int getDeviceIDSize() {
        return deviceIDSize;
    }
    
    public int getRoomKeySize() {
        return roomKeySize;
    }
    
    public String getUserID() {
        return userID;
    }
    
    public String getDeviceID() {
        return deviceID;
    }
    
    public String getRoomKey() {
        return roomKey;
    }
    
    public void processMessage(GatewayMessageAcceptor gatewayHandler, TCPClient ndcClient) {
        gatewayHandler.accept(this, ndcClient);
    }
}
