/*
 * Wraps a caller-built XML string as a getAllUsers presencer reply, then writes it to the TCP
 * connection as a header followed by the string's bytes.
 */
package belrolia.messager.message.presencer.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.presencer.PresencerSendMessage;

public class GetAllUsersResponse extends PresencerSendMessage
{
    private static final long serialVersionUID = 662694361743895309L;

    private String xml;

    public GetAllUsersResponse(String xml)
    {
        // The size counts bytes in the platform default charset, not chars, so non-ASCII text adds
        // its full encoded length. A null xml throws NullPointerException here.
        super(getAllUsers, headerSize + xml.getBytes().length);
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
