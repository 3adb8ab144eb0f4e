package belrolia.messager.client.logger.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.logger.message.LoggerSendMessage;

public class SendLogFileByTodayFinishRequest extends LoggerSendMessage{

    private static final long serialVersionUID = 4009630825798282324L;

    public SendLogFileByTodayFinishRequest() {
        super(sendLogFileByTodayFinish, headerSize);
    }

    @Override
    public void sendMessage(TCPClient tcpClient) throws PeerDisconnectedException, NotConnectedException, IndyIOException {
        // Nothing follows the header, which matches the size passed to the constructor.
        sendHeader(tcpClient);
    }

}
