package belrolia.messager.client.logger.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.logger.message.LoggerSendMessage;

public class TCPKeepAliveRequest extends LoggerSendMessage{

    private static final long serialVersionUID = -3192297089931783233L;

    public TCPKeepAliveRequest() {
        super(tcpKeepAlive, headerSize);
    }

    @Override
    public void sendMessage(TCPClient tcpClient) throws PeerDisconnectedException, NotConnectedException, IndyIOException {
        // The bare header is the whole message, matching the size passed to the constructor.
        sendHeader(tcpClient);
    }
}
