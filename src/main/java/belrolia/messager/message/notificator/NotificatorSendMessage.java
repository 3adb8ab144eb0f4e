/*
 * Base for notificator messages written to a TCPClient: a header of type then size, followed by a
 * body that each subclass writes in sendMessage. The static helpers write fixed-width fields: ints
 * as little-endian values, strings as UTF-8 bytes padded with spaces or cut to a set width, and
 * runs of space filler. Subclasses must call the helpers in the body's field order.
 */
package belrolia.messager.message.notificator;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.message.SendMessage;

public abstract class NotificatorSendMessage extends SendMessage implements NotificatorMessage {
	
	private static final long serialVersionUID = 3735908179995335786L;
	
	/**
	 * When the client is flagged big-endian, nothing is written and only a debug line is logged.
	 * Otherwise the value goes out low byte first: with clientIntSize 4, the value 4010 (0x0FAA)
	 * is sent as AA 0F 00 00.
	 */
	private static void writeIntin32(TCPClient tcpClient, int intVal) throws PeerDisconnectedException, NotConnectedException, IndyIOException{
		if(isBigEndianinClient){
			logger.debug("not support bigendian in client");
		}else{
			ByteBuffer buffer = ByteBuffer.allocate(clientIntSize);
			buffer.order(ByteOrder.LITTLE_ENDIAN);
			buffer.putInt(intVal);
			tcpClient.writeBuffer(buffer.array());
		}
	}

	/**
	 * Sends the first size bytes of byteVal, which must be at least size long or arraycopy throws.
	 * A null array or a size of zero or less writes nothing.
	 */
	protected static void writeByte(TCPClient tcpClient, byte[] byteVal, int size)
			throws PeerDisconnectedException, NotConnectedException,
			IndyIOException {
		if(size > 0 && byteVal != null){
			byte[] bytes = new byte[size];
			System.arraycopy(byteVal, 0, bytes, 0, size);
			tcpClient.writeBuffer(bytes);
		}
	}


	/**
	 * Only a server int size of 4 writes bytes. A size of 8 or any other value logs an error and
	 * sends nothing.
	 */
	protected static void writeInt(TCPClient tcpClient, int intVal) throws PeerDisconnectedException, NotConnectedException, IndyIOException{
		if(serverIntSize == 8){
			logger.error("not support 64 bit OS in Server");
		}else if(serverIntSize == 4){
			writeIntin32(tcpClient, intVal);
		}else{
			logger.error("not support");
		}
	}
	/**
	 * Filler bytes are spaces (32), not zeros. A negative size throws NegativeArraySizeException.
	 */
	protected static void writeSkip(TCPClient tcpClient, int size) throws PeerDisconnectedException, NotConnectedException, IndyIOException {
		byte[] tmpbuf = new byte[size];
		Arrays.fill(tmpbuf, (byte) 32);
		
		tcpClient.writeBuffer(tmpbuf);
	}
	
	
	/**
	 * Always writes exactly size bytes. For example, "ab" with size 5 sends a, b and three spaces,
	 * while size 1 sends only a. Truncation counts bytes, so it can split a multi-byte character,
	 * and a null strVal throws NullPointerException.
	 */
	protected static void writeString(TCPClient tcpClient, String strVal, int size)
			throws PeerDisconnectedException, NotConnectedException,
			IndyIOException {
		byte[] tmpbuf = new byte[size];
		try {
			int strSize = strVal.getBytes("UTF-8").length;
			// A string whose UTF-8 length equals size takes the else branch and is copied whole,
			// with no padding.
			if (strSize < size) {
				Arrays.fill(tmpbuf, (byte) 32);
				System.arraycopy(strVal.getBytes("UTF-8"), 0, tmpbuf,
						0, strVal.getBytes("UTF-8").length);
			} else {
				System.arraycopy(strVal.getBytes("UTF-8"), 0, tmpbuf, 0,
						size);
			}
		} catch (UnsupportedEncodingException e) {
			logger.error(e);
		}
		tcpClient.writeBuffer(tmpbuf);
	}
	
	public NotificatorSendMessage(int messageType, int messageSize) {
		super(messageType, messageSize);
	}
	
	public int getMessageRealSize(){
		return messageSize;
	}
	
	public abstract void sendMessage(TCPClient tcpClient) throws PeerDisconnectedException, NotConnectedException, IndyIOException;
	
	/**
	 * Writes type before size, which is the order messageParse reads them in.
	 */
	protected void sendHeader(TCPClient tcpClient) throws PeerDisconnectedException,
			NotConnectedException, IndyIOException {
		// A size of zero or less logs an error and sends no header, so the caller still goes on to
		// write any body.
		if (messageSize <= 0) {
			logger.error("client sending message size is " + messageSize);
		} else {
			writeInt(tcpClient, messageType);
			writeInt(tcpClient, messageSize);
		}
	}

}
