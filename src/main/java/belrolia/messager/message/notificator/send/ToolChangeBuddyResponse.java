/*
 * Sends a single group code in a fixed-width field of orgGroupCodeSize bytes after the header.
 * Every instance therefore has the same size, headerSize + orgGroupCodeSize, which is passed
 * straight to the superclass constructor.
 */
package belrolia.messager.message.notificator.send;

import org.indy.TCPClient;
import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.message.notificator.NotificatorSendMessage;

public class ToolChangeBuddyResponse extends NotificatorSendMessage {
    private static final long serialVersionUID = -4143482127310562936L;

    private String orgGroupCode;
    
    public ToolChangeBuddyResponse(String orgGroupCode) {
        super(0xbd0, ( headerSize + orgGroupCodeSize ) );
        this.orgGroupCode = orgGroupCode;
    }

    public String getOrgGroupCode() {
        return orgGroupCode;
    }
    
    @Override
    public void sendMessage(TCPClient client) throws PeerDisconnectedException, NotConnectedException, IndyIOException {
        sendHeader(client);
        // The width written here must stay equal to the orgGroupCodeSize added into the size given
        // to super.
        writeString(client, orgGroupCode, orgGroupCodeSize);
    }

    @Override
    public void sendMessage(TCPServerConnection connection) throws NotConnectedException, IndyIOException {
        sendHeader(connection);
        writeString(connection, orgGroupCode, orgGroupCodeSize);
    }
}
