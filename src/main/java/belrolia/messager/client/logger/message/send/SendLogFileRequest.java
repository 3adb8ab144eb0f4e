package belrolia.messager.client.logger.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.logger.message.LoggerSendMessage;

public class SendLogFileRequest extends LoggerSendMessage{

    private static final long serialVersionUID = -676791062797765816L;

    private String serviceName; 
    private String dateString;
    private int loadSize;   
    
    public SendLogFileRequest(String serviceName , String dateString, int loadSize) {
        // The size is the header plus one int and the fixed-width name and date fields, so it does
        // not depend on string lengths.
        super(sendLogFile, 
        		
        		headerSize  + 
        		clientIntSize + 
        		serverNameSize  + 
        		dateSize);
        this.serviceName = serviceName;
        this.dateString = dateString;
        this.loadSize = loadSize;    
    }

    /**
     * 서비스 이름을 반환한다.
     * @return
     */
    public String getServiceName() {
        return serviceName;
    }
    
    /**
     * 로그파일의 날짜를 반환한다.
     * @return
     */
    public String getDateString()
    {
        return dateString;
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
        // The wire order is header, loadSize, service name, then date. The by-today request puts
        // the name before the size, so the two layouts are not interchangeable.
        sendHeader(tcpClient);      
        writeInt(tcpClient, this.loadSize);
        writeString(tcpClient, this.serviceName, serverNameSize);
        writeString(tcpClient, this.dateString, dateSize);
    }
}
