package belrolia.messager.client.pbx.samsung.message;

import java.nio.ByteBuffer;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.message.SendMessage;

/**
 * PBX로 보내는 메시지
 *
 */
public abstract class SamsungPBXSendMessage extends SendMessage implements SamsungPBXMessage{

	private static final long serialVersionUID = 3726195676980464951L;
	
	/** Header Without SOAP (컨테이너가 빠진) */
	protected static byte[] headerWithoutSOAP = new byte[2];
	
    /** body의 Length */
    protected short length;
    
    /** body의 XML */
    protected String xml = null;

    /**
     * The length is fixed when the message is built and is read by both sendHeader and
     * sendMessage.
     */
    public SamsungPBXSendMessage(short length) {
        super(-1, -1);
        this.length = length;
    }

    /**
     * body Length를 구한다.
     * @return body Length
     */
    public short getLength() {
        return length;
    }
    
    /**
     * body XML을 구한다.
     * @return body XML
     */
    public String getXML() {
        return xml;
    }
    
    /**
     * 메시지 length와 xml를 포함하는 body를 만들어 보낸다.
     */
	@Override
	public final void sendMessage(TCPClient xclient) throws PeerDisconnectedException, NotConnectedException, IndyIOException {

        // Both conditions must hold; a null body or a non-positive length only logs an error and
        // leaves the stream untouched.
        if (xml != null && length > 0) {
            // Layout: bytes 0-1 hold the header, bytes 2-3 hold the length, and the XML bytes
            // start at offset 4.
            byte[] byteBuffer = new byte[length];
            byteBuffer[0] = headerWithoutSOAP[0];
            byteBuffer[1] = headerWithoutSOAP[1];
            
            /* Body 길이 설정 */
            ByteBuffer lenBuf = ByteBuffer.allocate(2);
            // ByteBuffer writes big-endian by default, so a length of 0x0123 becomes the bytes
            // 0x01 then 0x23.
            lenBuf.putShort(length);
            byte[] lengthByte = lenBuf.array();
            System.arraycopy(lengthByte, 0, byteBuffer, 2, 2);
            
            /* xml 설정 */
            System.arraycopy(xml.getBytes(), 0, byteBuffer, 4, xml.getBytes().length);
            xclient.writeBuffer(byteBuffer);
        } else {
            logger.error("xml is null or length is not vailed");
        }
	}

	@Override
	protected void sendHeader(TCPClient xclient) throws PeerDisconnectedException,
			NotConnectedException, IndyIOException {

        // A non-positive length writes nothing and only logs, so no partial header goes out.
        if (length <= 0) {
            logger.error("client sending message length is : " + length);
        } else {
            // The 2 header bytes go first, then the 2-byte length, giving a 4-byte header.
            writeByte(xclient, headerWithoutSOAP, 2);
            writeShort(xclient, length);
        }
	}

	/**
	 * 네트워크 byte오더로 길이 전송
	 * @param   value Network Byte Order로 전송 할 Short 값
	 * @throws 네트워크오류
	 */
    protected static void writeShort(TCPClient xclient, short value) throws PeerDisconnectedException, NotConnectedException, IndyIOException {
        ByteBuffer buffer = ByteBuffer.allocate(2);
        buffer.putShort(value);
        xclient.writeBuffer(buffer.array());
    }
}
