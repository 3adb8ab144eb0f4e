/*
 * Base class for outgoing file-server messages: subclasses implement sendMessage using the
 * protected writers here, which put a type-and-size header and then fixed-width fields onto a
 * TCPClient. Integers go out as little-endian 32-bit values, and strings as space-padded byte
 * fields of fixed length. The shared settings serverIntSize, clientIntSize and isBigEndianinClient
 * decide whether an integer is written at all; in the unsupported cases the writers only log.
 */
package belrolia.messager.message.filer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.message.SendMessage;

public abstract class FilerSendMessage extends SendMessage implements FilerMessage
{
	private static final long serialVersionUID = 6882167869872624258L;

	// sending message Size는 이전에 필요한 정보이므로 이를 계산하기 위한 method 제공
	public abstract int getMessageRealSize();

	public abstract void sendMessage(TCPClient client) throws PeerDisconnectedException, NotConnectedException, IndyIOException;

	public FilerSendMessage(int messageType, int messageSize)
	{
		super(messageType, messageSize);
	}

	/**
	 * When messageSize is zero or negative this only logs an error and writes nothing; otherwise
	 * it writes type then size, the order FilerRecvMessage.messageParse reads them.
	 */
	protected void sendHeader(TCPClient client) throws PeerDisconnectedException, NotConnectedException, IndyIOException
	{
		if(messageSize <= 0)
		{
			logger.error("client sending message size is " + messageSize);
		}
		else
		{
			writeInt(client, messageType);
			writeInt(client, messageSize);
		}
	}
	
	/**
	 * Only serverIntSize 4 produces output; 8 and any other value are logged, and the value is
	 * dropped.
	 */
	protected static void writeInt(TCPClient client, int value) throws PeerDisconnectedException, NotConnectedException, IndyIOException
	{
		if(serverIntSize == 8)
		{
			logger.error("not support 64 bit OS in Server");
		}
		else if(serverIntSize == 4)
		{
			writeIntin32(client, value);
		}
		else
		{
			logger.error("not support");
		}
	}

	/**
	 * Write integer in 32bit little endian using ByteBuffer
	 * @param client, value
	 * @throws PeerDisconnectedException, NotConnectedException, IndyIOException
	 */
	private static void writeIntin32(TCPClient client, int value) throws PeerDisconnectedException, NotConnectedException, IndyIOException
	{
		// Output happens only when the client is not flagged big-endian; otherwise the value is
		// skipped with a debug log.
		if(isBigEndianinClient){
			logger.debug("not support bigendian in client");
		} else {
			// The buffer is clientIntSize bytes long; with a size of 4, the value 7002 (0x1B5A)
			// goes out as the bytes 5A 1B 00 00.
			ByteBuffer bf = ByteBuffer.allocate(clientIntSize);
			bf.order(ByteOrder.LITTLE_ENDIAN);
			bf.putInt(value);
			client.writeBuffer(bf.array());
		}
	}

	protected static void writeString(TCPClient client, String value, int valueSize) throws PeerDisconnectedException, NotConnectedException, IndyIOException
	{
		// 문자는 데이터 값이 ""인 경우 무정의 상태이므로 이를 "" space로 변환하기 위하여 공백을 채워둔다.
		byte[] sbuf = new byte[valueSize];

		// Shorter values are space-padded up to valueSize, and equal or longer ones are cut to
		// their first valueSize bytes. With valueSize 5, "ab" becomes a, b and three spaces, while
		// "abcdefg" becomes abcde. getBytes uses the platform default charset, so the byte count
		// decides this, not the character count.
		if(value.getBytes().length < valueSize)
		{
			Arrays.fill(sbuf, (byte)' ');
			System.arraycopy(value.getBytes(), 0, sbuf, 0, value.getBytes().length);
		}
		else
		{
			System.arraycopy(value.getBytes(), 0, sbuf, 0, valueSize);
		}

		client.writeBuffer(sbuf);
	}

	/**
	 * Sends exactly valueSize bytes from the start of value. value must hold at least that many,
	 * or System.arraycopy throws IndexOutOfBoundsException before anything is written.
	 */
	protected static void writeByte(TCPClient client, byte[] value, int valueSize) throws PeerDisconnectedException, NotConnectedException, IndyIOException
	{
		byte[] buffer = new byte[valueSize];
		System.arraycopy(value, 0, buffer, 0, valueSize);
		client.writeBuffer(buffer);
	}

	/**
	 * Fills a field of skipSize bytes with spaces rather than zeros, the same padding byte
	 * writeString uses.
	 */
	protected static void writeSkip(TCPClient client, int skipSize) throws PeerDisconnectedException, NotConnectedException, IndyIOException
	{
		byte[] sbuf = new byte[skipSize];
		Arrays.fill(sbuf, (byte)' ');
		client.writeBuffer(sbuf);
	}
}
