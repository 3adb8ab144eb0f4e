/*
 * Carries a caller-built XML string as a getChildClassGroup reply and writes the header, then the
 * string's bytes, to the connection. The size is fixed once, in the constructor.
 */
package belrolia.messager.message.presencer.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.presencer.PresencerSendMessage;

public class GetChildClassGroupResponse extends PresencerSendMessage
{
    private static final long serialVersionUID = -8739500407998180755L;

    private String xml;

    public GetChildClassGroupResponse(String xml)
    {
        // The size uses the default-charset byte length. No terminator is added, so xml goes out
        // exactly as given.
        super(getChildClassGroup, headerSize + xml.getBytes().length);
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
