package belrolia.messager.client.logger.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.logger.message.LoggerSendMessage;

public class ConnectionRequest extends LoggerSendMessage{

    private static final long serialVersionUID = 2355327353532922476L;

    private String serviceName;
    
    public ConnectionRequest(String serviceName) {
        // The size is fixed whatever the name length, because the name always occupies a field of
        // serverNameSize.
        super(connection, headerSize + serverNameSize);
        this.serviceName = serviceName;
    }

    /**
     * 서비스 이름을 반환한다.
     * @return
     */
    public String getServiceName() {
        return serviceName;
    }

    @Override
    public void sendMessage(TCPClient tcpClient) throws PeerDisconnectedException, NotConnectedException, IndyIOException {
        // The header goes first so the receiver learns the type and size before the name.
        sendHeader(tcpClient);
        writeString(tcpClient, this.serviceName, serverNameSize);
    }

}
