/*
 * Sends a supplied XML string as a getFriendsUsers reply, writing the header and then the string's
 * default-charset bytes.
 */
package belrolia.messager.message.presencer.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.presencer.PresencerSendMessage;

public class GetFriendsUsersResponse extends PresencerSendMessage
{
    private static final long serialVersionUID = 5918097114024884523L;
    private String xml;

    public GetFriendsUsersResponse(String xml)
    {
        // The size is fixed here and xml is never changed afterward, so the header always matches
        // the bytes sendMessage writes.
        super(getFriendsUsers, headerSize + xml.getBytes().length);
        this.xml = xml;
    }

    public String getXML()
    {
        return xml;
    }

    @Override
    public void sendMessage(TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException
    {
        sendHeader(serverConnection);
        writeString(serverConnection, xml, xml.getBytes().length);
    }
}
