/*
 * Reads fixed-size fields of an incoming message from a TCPClient: raw bytes, space-padded
 * strings, skipped gaps and integers. Every reader loops on readBuffer until the full count has
 * arrived, so a field is never returned half filled. readInt gives a real value only when
 * serverIntSize and clientIntSize are both 4 and the client is little-endian. Any other setting
 * logs an error and returns 0. Each call consumes stream bytes, so calls must follow the message
 * layout in order.
 */
package belrolia.messager.client.message;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

public abstract class RecvMessage extends BaseMessage {
  private static final long serialVersionUID = -4350567785189382342L;
  
  /**
   * Example: received bytes 01 00 00 00 become temp {0,0,0,1} and give 1, while FF FF FF FF give
   * -1 because the top shift overflows into the sign bit.
   */
  private static int readIntin32(TCPClient tcpClient) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
    byte[] byteBuffer = new byte[clientIntSize];

    byte[] tempBuffer = new byte[clientIntSize];
    int readedSize = 0;
    int tempReadedSize = 0;
    while(clientIntSize > readedSize) {
      // readBuffer may return fewer bytes than asked, so each chunk is copied at the running
      // offset.
      tempReadedSize = tcpClient.readBuffer(tempBuffer, clientIntSize - readedSize);
      System.arraycopy(tempBuffer, 0, byteBuffer, readedSize, tempReadedSize);
      readedSize += tempReadedSize;
    }

    // reverse the byte order: the value arrives little-endian
    short temp[] = new short[clientIntSize];
    for(int i = 0; i < clientIntSize; i++) {
      // Masking keeps bytes at or above 0x80 from sign-extending into negative values.
      temp[i] = (short)(byteBuffer[clientIntSize - i - 1] & 0x00FF);
    }

    if(clientIntSize == 4) {
      if(isBigEndianinClient) {
        logger.error("not support bigendian in client");
        return 0;
      }
      return ((temp[0] << 24) + (temp[1] << 16) + (temp[2] << 8) + (temp[3] << 0));
    } else if(clientIntSize == 8) {
      logger.error("not support 64 bit OS in client");
      return 0;
    } else {
      logger.error("unkowned word size of client OS");
      return 0;
    }
  }
  
  /**
   * Returns null, reading nothing, when length is zero or negative.
   */
  protected static byte[] readByte(TCPClient tcpClient, int length) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
    if(length > 0) {
      byte[] byteBuffer = new byte[length];

      byte[] tempBuffer = new byte[length];
      int readedSize = 0;
      int tempReadedSize = 0;
      while(length > readedSize) {
        tempReadedSize = tcpClient.readBuffer(tempBuffer, length - readedSize);
        System.arraycopy(tempBuffer, 0, byteBuffer, readedSize, tempReadedSize);
        readedSize += tempReadedSize;
      }

      return byteBuffer;
    } else {
      return null;
    }
  }
  
  protected static int readInt(TCPClient tcpClient) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
    if(serverIntSize == 8) {
      logger.error("not support 64 bit OS in Server");
      return 0;
    } else if(serverIntSize == 4) {
      return readIntin32(tcpClient);
    } else {
      logger.error("not support");
      return 0;
    }
  }
  
  /**
   * One buffer is reused for every chunk because the skipped bytes are discarded.
   */
  protected static void readSkip(TCPClient tcpClient, int length) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
    logger.debug("read skip : " + length);

    if(length > 0) {
      byte[] byteBuffer = new byte[length];

      int readedSize = 0;
      int tempReadedSize = 0;
      while(length > readedSize) {
        tempReadedSize = tcpClient.readBuffer(byteBuffer, length - readedSize);
        readedSize += tempReadedSize;
      }
    }
  }
  
  /**
   * Trimming removes the sender's space padding, so the bytes a, b, space, space give "ab".
   * Returns an empty string for a non-positive length or a missing charset.
   */
  protected static String readString(TCPClient tcpClient, int length) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
    if(length > 0) {
      byte[] byteBuffer = new byte[length];

      byte[] tempBuffer = new byte[length];
      Arrays.fill(byteBuffer, (byte)0x20);
      
      int readedSize = 0;
      int tempReadedSize = 0;
      while(length > readedSize) {
        tempReadedSize = tcpClient.readBuffer(tempBuffer, length - readedSize);
        System.arraycopy(tempBuffer, 0, byteBuffer, readedSize, tempReadedSize);
        readedSize += tempReadedSize;
      }
      
      try {
        return new String(byteBuffer, 0, length, "utf-8").trim();
      } catch (UnsupportedEncodingException e) {
        logger.error(e);
        return "";
      }
    } else {
      return "";
    }
  }
  
  public RecvMessage(int messageType, int messageSize) {
    super(messageType, messageSize);
  }
}
