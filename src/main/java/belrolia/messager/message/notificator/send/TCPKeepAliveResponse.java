/*
 * Echoes a TCPKeepAliveRequest back. It copies the request's server sequence, state, connect type
 * and both IDs, and it keeps the request's messageSize rather than computing one. When that size
 * leaves no room for a body, only the header is sent. Otherwise the fields are written and
 * whatever remains of the declared size is padded.
 */
package belrolia.messager.message.notificator.send;

import org.indy.TCPClient;
import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.message.notificator.NotificatorSendMessage;
import belrolia.messager.message.notificator.recv.TCPKeepAliveRequest;

public class TCPKeepAliveResponse extends NotificatorSendMessage {
    
    private static final long serialVersionUID = 2375741336568170568L;
    private int svrSeq = -1;
    private int state = -1; 
    private int connectType = -1;
    private String userID = null;
    private String sendID = null;

    public TCPKeepAliveResponse(TCPKeepAliveRequest keepAlive) {
        // Reusing the request's size makes the reply the same length as the request.
        super(0x1869f, keepAlive.getMessageSize());
        this.svrSeq = keepAlive.getSvrSeq();
        this.state = keepAlive.getState();
        this.connectType = keepAlive.getConnectType();
        this.userID = keepAlive.getUserID();
        this.sendID = keepAlive.getSendID();
    }
    
    @Override
    public void sendMessage(TCPClient client) throws PeerDisconnectedException, NotConnectedException, IndyIOException {
        sendHeader(client);
        
        if( messageSize <= headerSize ) return; // header-only keep-alive packet
        
        writeInt(client, svrSeq);
        writeInt(client, state);
        writeInt(client, connectType);
        writeString(client, userID, userIDSize);
        writeString(client, sendID, userIDSize);
        // This pads the body out to the echoed messageSize. For example, a size of 64 with
        // headerSize 8, clientIntSize 4 and userIDSize 20 leaves 64 - (8 + 12 + 40) = 4 bytes.
        int skipLength = messageSize - (headerSize + (clientIntSize*3) + (userIDSize * 2));
        writeSkip(client, skipLength);
    }

    @Override
    public void sendMessage(TCPServerConnection connection) throws NotConnectedException, IndyIOException {
        sendHeader(connection);
        if( messageSize <= headerSize ) return; // header-only keep-alive packet
        writeInt(connection, svrSeq);
        writeInt(connection, state);
        writeInt(connection, connectType);
        
        
        writeString(connection, userID, userIDSize);
        writeString(connection, sendID, userIDSize);
        int skipLength = messageSize - (headerSize + (clientIntSize*3) + (userIDSize * 2));
        writeSkip(connection, skipLength);
    }

}
