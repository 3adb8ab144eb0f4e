package belrolia.messager.client.logger.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.logger.message.LoggerSendMessage;

public class SendLogFileEndRequest extends LoggerSendMessage{

    private static final long serialVersionUID = 7807791813480292680L;

    private int dataSize;
    
    //파일의 바이너리 데이터가 존재한다.
    private byte[] data;

    public SendLogFileEndRequest(int dataSize ,byte[] data) {
    	// The size tracks dataSize: for example, 300 bytes gives headerSize + clientIntSize + 300.
    	super(sendLogFileEnd , headerSize + clientIntSize + dataSize);
        this.dataSize = dataSize;
        this.data = new byte[dataSize];
        // Exactly dataSize bytes are copied. If data is shorter than dataSize, arraycopy throws
        // IndexOutOfBoundsException.
        System.arraycopy(data, 0, this.data, 0, dataSize);        
    }
    
    /**
     * 데이터의 사이즈를 반환한다.
     * @return
     */
    public int getDataSize() {
        return dataSize;
    }

    @Override
    public void sendMessage(TCPClient tcpClient) throws PeerDisconnectedException, NotConnectedException, IndyIOException {
        sendHeader(tcpClient);
        writeInt(tcpClient, dataSize);
        writeByte(tcpClient, data,  dataSize);
    }

}
