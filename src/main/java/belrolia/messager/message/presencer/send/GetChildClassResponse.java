/*
 * Sends a supplied XML string as a getChildClass reply: a header sized from the string's encoded
 * length, then the string itself.
 */
package belrolia.messager.message.presencer.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.presencer.PresencerSendMessage;

public class GetChildClassResponse extends PresencerSendMessage
{
    private static final long serialVersionUID = 3048668848352049368L;

    private String xml;

    public GetChildClassResponse(String xml)
    {
        // Nothing is appended to xml, so this size matches the byte count later written. A null
        // argument fails here with NullPointerException.
        super(getChildClass, headerSize + xml.getBytes().length);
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
