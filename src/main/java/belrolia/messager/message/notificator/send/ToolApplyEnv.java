/*
 * Sends a user ID and an XML document. The ID goes into a fixed field one byte wider than
 * userIDSize, and the XML follows with exactly its byte length and no terminator.
 */
package belrolia.messager.message.notificator.send;

import org.indy.TCPClient;
import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.message.notificator.NotificatorSendMessage;

public class ToolApplyEnv extends NotificatorSendMessage {
	private static final long serialVersionUID = 4426264857670032913L;
	
    private String userID;
    private String xml;

    public ToolApplyEnv(String userID, String xml) {
        // The size is computed inside the super call, so headerSize and userIDSize must be static
        // there. The + 1 matches the wider ID field, and a null xml fails before any field is set.
        super(0xbf1, (headerSize + userIDSize + xml.getBytes().length + 1));
        this.userID = String.valueOf(userID).concat("\0"); 
        this.xml = xml;
    }

    public String getUserID() {
        return userID;
    }
    
    public String getXML() {
        return xml;
    }
    
    @Override
    public void sendMessage(TCPClient client) throws PeerDisconnectedException, NotConnectedException, IndyIOException {
        sendHeader(client);
        writeString(client, userID, (userIDSize+1));
        writeString(client, xml, xml.getBytes().length);
    }

    @Override
    public void sendMessage(TCPServerConnection connection) throws NotConnectedException, IndyIOException {
        sendHeader(connection);
        writeString(connection, userID, (userIDSize+1));
        writeString(connection, xml, xml.getBytes().length);
    }
}
