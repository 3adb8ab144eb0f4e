/*
 * Wraps user-info XML as a getCondition reply, appending a '\0' terminator before it is sent after
 * the header.
 */
package belrolia.messager.message.presencer.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.presencer.PresencerSendMessage;

public class GetConditionResponse extends PresencerSendMessage
{
    private static final long serialVersionUID = -2015206890308214832L;

    private String xml;
    public GetConditionResponse(String userInfosXML)
    {
        // super needs a size before xml exists, so this first value leaves out the terminator. It
        // is overwritten two lines below.
        super(getCondition, headerSize + userInfosXML.getBytes().length);
        xml = userInfosXML + '\0';
        // Recount including the terminator. For "abc" in a one-byte-per-char charset, the payload
        // grows from 3 to 4 bytes.
        messageSize = headerSize + xml.getBytes().length;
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
