/*
 * Looks up XML for a string of user IDs in the user repository, appends '\0', and sends it padded
 * to an int boundary. The size and padding are worked out at send time because the XML is known
 * only after the lookup.
 */
package belrolia.messager.message.presencer.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.common.repository.AbstractRepositoryFactory;
import belrolia.messager.common.repository.user.AbstractUserRepository;
import belrolia.messager.message.presencer.PresencerSendMessage;

public class GetUsersInfoResponse extends PresencerSendMessage
{
    private static final long serialVersionUID = 2420421329120410965L;

    private String userIDs;
    private String xml;

    public GetUsersInfoResponse(String userIDs) throws InterruptedException
    {
        super(getCondition, -1);
        this.userIDs = userIDs;
        AbstractUserRepository users = AbstractRepositoryFactory.getRepositoryFactory().getUserRepository();
        xml = users.getUserInfosXML(userIDs) + "\0";
    }

    public String getUserIDs()
    {
        return userIDs;
    }

    public String getXML()
    {
        return xml;
    }

    @Override
    public void sendMessage(TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException
    {
        // The byte length is computed once and reused for the size, the write and the padding, so
        // all three agree.
        int xmlLength = xml.getBytes().length;
        int skipLength = 0;
        if(xmlLength % clientIntSize != 0)
        {
            // 클라이언트에서 위치가 밀리지 않도록 int 단위의 스킵을 수행한다.
            skipLength = clientIntSize - ((headerSize + xmlLength) % clientIntSize);
        }
        // This replaces the -1 from the constructor and must run before sendHeader.
        messageSize = headerSize + xmlLength + skipLength;

        sendHeader(serverConnection);
        writeString(serverConnection, xml, xmlLength);

        if(skipLength != 0)
        {
            writeSkip(serverConnection, skipLength);
        }
    }
}
