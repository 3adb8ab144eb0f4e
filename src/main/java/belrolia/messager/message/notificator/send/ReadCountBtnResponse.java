/*
 * Builds a reply holding a group code, a version and an opaque byte payload. The constructor
 * NUL-terminates both strings, copies the payload, pads the fixed part to a clientIntSize boundary
 * and totals messageSize. sendMessage writes the fields in that same order and with those widths.
 */
package belrolia.messager.message.notificator.send;

import org.indy.TCPClient;
import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.message.notificator.NotificatorSendMessage;

public class ReadCountBtnResponse extends NotificatorSendMessage {
    private static final long serialVersionUID = 8113716725134543087L;
    
    private String groupCode;
    private String version;
    private int skipSize = 0;
    private byte[] data;
    
    public ReadCountBtnResponse(String groupCode, String version, byte[] data) {
        super( 0xfc4 , -1);
        // String.valueOf turns a null code into the text "null" instead of failing.
        this.groupCode = String.valueOf(groupCode).concat("\0");
        this.version = String.valueOf(version).concat("\0");
        // Copying means later changes to the caller's array do not alter what is sent. A null
        // array fails here on data.length.
        this.data = new byte[data.length];
        System.arraycopy(data, 0, this.data, 0, data.length);
        messageSize = (headerSize + hashCodeSize + versionSize);
        // Padding is added only when the fixed part is not already aligned. For example, a fixed
        // part of 30 bytes with clientIntSize 4 leaves remainder 2, so skipSize is 2 and the
        // payload starts at 32.
        if (((headerSize + hashCodeSize + versionSize) % clientIntSize) != 0) {
    		skipSize = clientIntSize - ((headerSize + hashCodeSize + versionSize) % clientIntSize);
    		messageSize += skipSize;
    	}
        
        messageSize += data.length;
    }

    public byte[] getData() {
        return data;
    }

    
    public String getGroupCode() {
        return groupCode;
    }

    
    public String getVersion() {
        return version;
    }
    
    @Override
    public void sendMessage(TCPClient client) throws PeerDisconnectedException, NotConnectedException, IndyIOException {
        sendHeader(client);
        writeString(client, groupCode, hashCodeSize);
        writeString(client, version, versionSize);
        writeSkip(client, skipSize);
        writeByte(client, data, data.length);
    }

    @Override
    public void sendMessage(TCPServerConnection connection) throws NotConnectedException, IndyIOException {
        sendHeader(connection);
        writeString(connection, groupCode, hashCodeSize);
        writeString(connection, version, versionSize);
        writeSkip(connection, skipSize);
        writeByte(connection, data, data.length);
    }
    
    
    

}
