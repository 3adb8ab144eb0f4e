/*
 * Base for outgoing messages that frames the xml text for a TCPClient as a two-byte header, a
 * two-byte big-endian length, then the XML bytes. Subclasses pass the header and the total frame
 * length to the constructor and fill xml. sendMessage then writes the whole frame in one
 * writeBuffer call, while sendHeader writes only the header and the length. While xml is null or
 * length is not positive, nothing is written and an error is logged.
 */
package belrolia.messager.client.pbx.sapp.message;

import java.nio.ByteBuffer;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.message.SendMessage;

public abstract class SAPPSendMessage extends SendMessage implements SAPPMessage {

    private static final long serialVersionUID = 213078877613660836L;
    
    protected static byte[] headerWithSOAP = {(byte)0x00, (byte)0x01};
    protected static byte[] headerWithoutSOAP = {(byte)0x00, (byte)0x00};
    /**
     * The constructor fills this with its own copy of the two bytes, so later changes to the
     * caller's array do not alter what is sent.
     */
    protected byte[] header = new byte[2];
    /**
     * Total frame size in bytes, including the four header and length bytes; as a short it cannot
     * exceed 32767.
     */
    protected short length;
    protected String xml = null;
 
    public SAPPSendMessage(byte[] header, short length)
    {
        super(-1, -1);
        this.header[0] = header[0];
        this.header[1] = header[1];
        this.length = length;
    }
    
    public short getLength()
    {
        return length;
    }
    
    public String getXML()
    {
        return xml;
    }
    
    @Override
    public final void sendMessage(TCPClient tcpClient) throws PeerDisconnectedException, NotConnectedException, IndyIOException
    {
        if(xml != null && length > 0)
        {
        	// Example: header {0x00, 0x01} with length 32 gives 00 01 00 20 followed by up to 28
        	// XML bytes. The XML's default-charset bytes must fit in length - 4, or arraycopy
        	// throws; any unused tail stays zero.
        	byte[] byteBuffer = new byte[length];
        	byteBuffer[0] = header[0];
        	byteBuffer[1] = header[1];
        	// ByteBuffer is big-endian by default, so the high byte of length goes to index 2.
        	ByteBuffer lengthBuffer = ByteBuffer.allocate(Short.SIZE / Byte.SIZE);
        	lengthBuffer.putShort(length);
        	byte[] lengthByte = lengthBuffer.array();
        	System.arraycopy(lengthByte, 0, byteBuffer, 2, 2);
        	System.arraycopy(xml.getBytes(), 0, byteBuffer, 4, xml.getBytes().length);
            
            tcpClient.writeBuffer(byteBuffer);
        }
        else logger.error("xml is null or length is not vailed");
    }

    protected static void writeShort(TCPClient tcpClient, short value) throws PeerDisconnectedException, NotConnectedException, IndyIOException
    {
    	ByteBuffer byteBuffer = ByteBuffer.allocate(Short.SIZE / Byte.SIZE);
        byteBuffer.putShort(value);
        tcpClient.writeBuffer(byteBuffer.array());
    }

    @Override
    protected void sendHeader(TCPClient tcpClient) throws PeerDisconnectedException, NotConnectedException, IndyIOException
    {
        // A zero or negative length writes nothing at all and only logs.
        if( length <= 0 )
        {
            logger.error("client sending message length is : " + length);
            return;
        }

        writeByte(tcpClient, header, 2);
        writeShort(tcpClient, length);
    }

}
