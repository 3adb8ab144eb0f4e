/*
 * Writes outgoing message fields to a TCPClient as fixed-size blocks, the counterpart of the
 * readers in RecvMessage. Integers go out little-endian through writeInt, strings and gaps are
 * space-padded to their length, and sendHeader emits the type and then the size. Each write
 * appends to the stream, so the order of calls is the wire layout.
 */
package belrolia.messager.client.message;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

public abstract class SendMessage extends BaseMessage {
  private static final long serialVersionUID = -3271346992407605993L;
  
  /**
   * Value 1 goes out as 01 00 00 00. On a big-endian client nothing is written, and the field is
   * missing from the stream.
   */
  private static void writeIntin32(TCPClient tcpClient, int value) throws PeerDisconnectedException, NotConnectedException, IndyIOException {
    if(isBigEndianinClient) {
      logger.debug("not support bigendian in client");
    } else {
      ByteBuffer buffer = ByteBuffer.allocate(clientIntSize);
      buffer.order(ByteOrder.LITTLE_ENDIAN); 
      buffer.putInt(value);
      tcpClient.writeBuffer(buffer.array());
    }
  }
  
  /**
   * value must hold at least length bytes, or arraycopy throws IndexOutOfBoundsException.
   */
  protected static void writeByte(TCPClient tcpClient, byte[] value, int length) throws PeerDisconnectedException, NotConnectedException, IndyIOException {
    byte[] byteBuffer = new byte[length];

    System.arraycopy(value, 0, byteBuffer, 0, length);

    tcpClient.writeBuffer(byteBuffer);
  }
  
  protected static void writeInt(TCPClient tcpClient, int value) throws PeerDisconnectedException, NotConnectedException, IndyIOException {
    if(serverIntSize == 8) {
      logger.error("not support 64 bit OS in Server");
    } else if(serverIntSize == 4) {
      writeIntin32(tcpClient, value);
    } else {
      logger.error("not support");
    }
  }
  
  protected static void writeSkip(TCPClient tcpClient, int length) throws PeerDisconnectedException, NotConnectedException, IndyIOException {
    byte[] byteBuffer = new byte[length];
    Arrays.fill(byteBuffer, (byte)0x20);
    
    tcpClient.writeBuffer(byteBuffer);
  }
  
  /**
   * Sends exactly length bytes: "abc" with length 5 becomes a, b, c, space, space, and longer text
   * is cut. getBytes uses the platform default charset.
   */
  protected static void writeString(TCPClient tcpClient, String value, int length) throws PeerDisconnectedException, NotConnectedException, IndyIOException {
    byte[] byteBuffer = new byte[length];

    if(value.getBytes().length < length) {
      Arrays.fill(byteBuffer, (byte)0x20);
      System.arraycopy(value.getBytes(), 0, byteBuffer, 0, value.getBytes().length);
    } else {
      System.arraycopy(value.getBytes(), 0, byteBuffer, 0, length);
    }

    tcpClient.writeBuffer(byteBuffer);
  }
  
  public SendMessage(int messageType, int messageSize) {
    super(messageType, messageSize);
  }
  
  public abstract void sendMessage(TCPClient tcpClient) throws PeerDisconnectedException, NotConnectedException, IndyIOException;
  
  /**
   * A size of zero or less is only logged, and no header bytes are written.
   */
  protected void sendHeader(TCPClient tcpClient) throws PeerDisconnectedException, NotConnectedException, IndyIOException {
    if(messageSize <= 0) {
      logger.error("client sending message size is " + messageSize);
    } else {
      writeInt(tcpClient, messageType);
      writeInt(tcpClient, messageSize);
    }
  }
}
