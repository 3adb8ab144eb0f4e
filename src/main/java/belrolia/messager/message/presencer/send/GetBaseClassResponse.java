/*
 * Builds a getBaseClass reply. The constructor fetches base-class XML for an org group code from
 * the class-info repository, and the reply is sent as a header plus that string. The size is known
 * only after the lookup, so sendMessage computes it.
 */
package belrolia.messager.message.presencer.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.common.repository.AbstractRepositoryFactory;
import belrolia.messager.common.repository.classInfo.AbstractClassInfoRepository;
import belrolia.messager.message.presencer.PresencerSendMessage;

public class GetBaseClassResponse extends PresencerSendMessage
{
    private static final long serialVersionUID = -4583876725260166240L;

    private String orgGroupCode;
    private int classID = -1;
    private String xml;

    public GetBaseClassResponse(String orgGroupCode, int classID) throws InterruptedException
    {
        super(getBaseClass, -1);
        this.orgGroupCode = orgGroupCode;
        this.classID = classID;
        AbstractClassInfoRepository classInfos = AbstractRepositoryFactory.getRepositoryFactory().getClassInfoRepository();
        // Appending the '\0' terminator here means every later byte count includes one extra byte
        // for it.
        xml = classInfos.getBaseClass(this.orgGroupCode) + "\0";
    }

    public int getClassID()
    {
        return classID;
    }

    public String getOrgGroupCode()
    {
        return orgGroupCode;
    }

    public String getXML()
    {
        return xml;
    }

    @Override
    public void sendMessage(TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException
    {
        // This replaces the -1 given to super and runs before sendHeader, so the header carries
        // headerSize plus the encoded length of the terminated XML.
        messageSize = headerSize + xml.getBytes().length;
        sendHeader(serverConnection);
        writeString(serverConnection, xml, xml.getBytes().length);
    }
}
