package belrolia.messager.client.logger.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.logger.message.LoggerSendMessage;

public class SendLogFileDataByTodayRequest extends LoggerSendMessage{

    private static final long serialVersionUID = 1537091622482822310L;
    
    private int remaindDataSize; 
    private byte[] data; 

    public SendLogFileDataByTodayRequest(int remaindDataSize , byte[] data) {
        super(sendLogFileDataByToday,  
                headerSize + clientIntSize + dataLength);

        this.remaindDataSize = remaindDataSize;
        // The copy is always dataLength long, so shorter input leaves the tail as zeros. Input
        // longer than dataLength makes arraycopy throw IndexOutOfBoundsException.
        this.data = new byte[dataLength];
        System.arraycopy(data, 0, this.data, 0, data.length);        
    }

    /**
     * 남은 파일 크기를 반환한다.
     * @return
     */
    public int getRemaindDataSize() {
        return remaindDataSize;
    }

    @Override
    public void sendMessage(TCPClient tcpClient) throws PeerDisconnectedException, NotConnectedException, IndyIOException {
        sendHeader(tcpClient);      
        // The remaining count is written before the fixed-size chunk, matching the order of the
        // size terms.
        writeInt(tcpClient, this.remaindDataSize);
        writeByte(tcpClient, this.data, dataLength);
    }
}
