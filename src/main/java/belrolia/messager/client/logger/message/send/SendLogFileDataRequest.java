package belrolia.messager.client.logger.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.logger.message.LoggerSendMessage;

public class SendLogFileDataRequest extends LoggerSendMessage{

    private static final long serialVersionUID = 7733760927551642019L;

    private int remaindDataSize;
    
    //파일의 바이너리 데이터가 존재한다.
    private byte[] data;


    public SendLogFileDataRequest(int remainDataSize, byte[] data) {
        super(sendLogFileData , headerSize + clientIntSize + dataLength);
        
        this.remaindDataSize = remainDataSize;
        // The buffer is always dataLength long, so shorter input leaves the tail as zeros. Input
        // longer than dataLength makes arraycopy throw IndexOutOfBoundsException.
        this.data = new byte[dataLength];
        System.arraycopy(data, 0, this.data, 0, data.length);
    }
    
    public int getRemaindDataSize() {
        return remaindDataSize;
    }

    @Override
    public void sendMessage(TCPClient tcpClient) throws PeerDisconnectedException, NotConnectedException, IndyIOException {
        sendHeader(tcpClient);
        // The remaining count comes before the chunk, matching the order of the size terms.
        writeInt(tcpClient, this.remaindDataSize);
        writeByte(tcpClient, this.data, dataLength);
    }
}
