package belrolia.messager.client.logger.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.logger.message.LoggerSendMessage;

public class SendLogFileByTodayRequest extends LoggerSendMessage{

    private static final long serialVersionUID = -2233076447139078572L;
    
    private String serviceName;
    private int loadSize;   
    
    public SendLogFileByTodayRequest(String serviceName , int loadSize) {
        // The size counts the header, the fixed-width name field and one int for loadSize, so it
        // does not vary with the name.
        super(sendLogFileByToday,  headerSize  + serverNameSize + clientIntSize);
        this.serviceName = serviceName;
        this.loadSize = loadSize;       
    }

    public String getServiceName() {
        return serviceName;
    }

    /**
     * 파일 데이터 크기를 반환한다.
     * @return
     */
    public int getLoadSize() {
        return loadSize;
    }

    @Override
    public void sendMessage(TCPClient tcpClient) throws PeerDisconnectedException, NotConnectedException, IndyIOException {
        // Fields are written in the same order as the size terms: header, then name, then
        // loadSize.
        sendHeader(tcpClient);              
        writeString(tcpClient, this.serviceName, serverNameSize); 
        writeInt(tcpClient, this.loadSize);
    }
}
