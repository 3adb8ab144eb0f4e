/*
 * Carries already-compressed user-info bytes together with their uncompressed size. It writes the
 * header, the original size as one int, the compressed bytes, and then padding so the message ends
 * on an int boundary. The input array is copied, so the caller's later edits do not change what is
 * sent.
 */
package belrolia.messager.message.presencer.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.presencer.PresencerSendMessage;

public class GetUsersInfoLZ4Response extends PresencerSendMessage
{
    private static final long serialVersionUID = -5738530695936534077L;

    private int originalSize = 0;
    private byte[] byteData;

    /**
     * The number of padding bytes after the data. It stays zero when the data length is a multiple
     * of clientIntSize.
     */
    int skipLength = 0;

    public GetUsersInfoLZ4Response(byte[] byteData_, int osize)
    {
        super(getUsersInfoLZ4, -1);
        byteData = new byte[byteData_.length];
        originalSize = osize;
        System.arraycopy(byteData_, 0, byteData, 0, byteData.length);

        int dataLength = byteData.length;
        skipLength = 0;
        if(dataLength % clientIntSize != 0)
        {
            // 클라이언트에서 위치가 밀리지 않도록 int 단위의 스킵을 수행한다.
            skipLength = clientIntSize - ((headerSize + clientIntSize + dataLength) % clientIntSize);
        }
        // The clientIntSize term accounts for the originalSize int that sendMessage writes before
        // the data.
        messageSize = headerSize + clientIntSize + dataLength+ skipLength;
    }

    public int getOriginalSize()
    {
        return originalSize;
    }

    @Override
    public void sendMessage(TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException
    {
        sendHeader(serverConnection);

        writeInt(serverConnection, originalSize);   // 압축 전 데이터 사이즈
        writeByte(serverConnection, byteData, byteData.length); // 압축 데이터
        if(skipLength != 0)
        {
            writeSkip(serverConnection, skipLength);
        }
    }
}
