/*
 * Builds a phone-state reply holding a gubun text, a state value and a user ID. The constructor
 * works out the padding after the gubun field and sets messageSize. Both sendMessage overloads
 * write header, gubun, padding, state and user ID in the order the size was summed, so the
 * declared size and the bytes written stay in step.
 */
package belrolia.messager.message.notificator.send;

import org.indy.TCPClient;
import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.message.notificator.NotificatorSendMessage;

public class PhoneStateResponse extends NotificatorSendMessage {
    private static final long serialVersionUID = -2159493825394569463L;
    
    private String gubun;
    private int skipLength = 0;
    private int state;
    private String userID;
    
    public PhoneStateResponse(String gubun, int state, String userID) {
        super( 0xFDB , -1);
        this.gubun = gubun;
        // Pads the fixed-width gubun field so the state int starts on a clientIntSize boundary
        // measured from the start of that field. For example, with clientIntSize 4 and
        // stateGubunSize 10 the skip is 4 - 2 = 2.
        skipLength = clientIntSize - (stateGubunSize % clientIntSize);
        this.state = state;
        this.userID = userID;
        // Each term matches one write in sendMessage and has the same width, so changing a field
        // means changing both places.
        messageSize = headerSize + stateGubunSize + skipLength + clientIntSize + userIDSize;
    }

    public String getGubun() {
        return gubun;
    }


    public int getState() {
        return state;
    }

    
    public String getUserID() {
        return userID;
    }
    
    @Override
    public void sendMessage(TCPClient client) throws PeerDisconnectedException, NotConnectedException, IndyIOException {
        sendHeader(client);
        writeString(client, gubun, stateGubunSize);
        writeSkip(client, skipLength);
        writeInt(client, state);
        writeString(client, userID, userIDSize);
    }

    @Override
    public void sendMessage(TCPServerConnection connection) throws NotConnectedException, IndyIOException {
        sendHeader(connection);
        writeString(connection, gubun, stateGubunSize);
        writeSkip(connection, skipLength);
        writeInt(connection, state);
        writeString(connection, userID, userIDSize);
    }
    
    
    

}
