/*
 * Base for outgoing messages: subclasses implement sendMessage and write their fields through the
 * helpers below in the order of their format. Every helper that emits bytes adds their count to
 * wroteSize, readable through getWroteSize. Integers go out as 4-byte little-endian values;
 * strings and skips are padded with spaces to a fixed width.
 */
package belrolia.messager.message;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

public abstract class SendMessage extends BaseMessage
{
    private static final long serialVersionUID = -1291661350010165767L;

    protected int wroteSize = 0;
	
	public SendMessage(int messageType, int messageSize)
	{
		super(messageType, messageSize);
	}
	
    public abstract void sendMessage(TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;

	/**
	 * Only reached from writeInt when both int sizes are 4, so putInt fills the clientIntSize
	 * buffer exactly; 258 goes out as 02 01 00 00. With a big-endian client nothing is written and
	 * wroteSize stays unchanged.
	 */
	private void writeIntin32(TCPServerConnection serverConnection, int value) throws NotConnectedException, IndyIOException
    {
        if(isBigEndianinClient)
        {
            logger.debug("not support bigendian in client");
			return;
        }
        else
        {
			ByteBuffer buffer = ByteBuffer.allocate(clientIntSize);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
			buffer.putInt(value);

			serverConnection.writeBuffer(buffer.array());
            wroteSize += clientIntSize;
        }
    }

	protected int getWroteSize()
	{
		return wroteSize;
	}

    protected void sendHeader(TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException
    {
        // A header goes out only for a non-negative size and a positive type; otherwise both
        // values are logged and nothing is written, as with the -1, -1 a ByteSendMessage carries.
        if(messageSize >= 0 && messageType > 0)
        {
            ByteBuffer fBuffer = ByteBuffer.allocate(clientIntSize);
            fBuffer.order(ByteOrder.LITTLE_ENDIAN);
			fBuffer.putInt(messageType);

            ByteBuffer sBuffer = ByteBuffer.allocate(clientIntSize);
            sBuffer.order(ByteOrder.LITTLE_ENDIAN);
			sBuffer.putInt(messageSize);

            // Layout is type then size, each little-endian: type 5 with size 12 becomes 05 00 00
            // 00 0C 00 00 00.
            byte[] bufferArray = new byte[clientIntSize * 2];

            Arrays.fill(bufferArray, (byte)' ');
            System.arraycopy(fBuffer.array(), 0, bufferArray, 0, clientIntSize);
            System.arraycopy(sBuffer.array(), 0, bufferArray, clientIntSize, clientIntSize);

            serverConnection.writeBuffer(bufferArray);
            wroteSize += headerSize;
        }
        else
        {
        	logger.error((new StringBuilder()).append("server sending message type is ").append(messageType).toString());
        	logger.error((new StringBuilder()).append("server sending message size is ").append(messageSize).toString());
        }
    }

    protected void writeByte(TCPServerConnection serverConnection, byte[] value, int length) throws NotConnectedException, IndyIOException
    {
        // Writes the first length bytes of value; a null array or non-positive length writes
        // nothing, and a length beyond value.length makes System.arraycopy throw.
        if(length > 0 && value != null)
        {
            byte[] byteBuffer = new byte[length];
            System.arraycopy(value, 0, byteBuffer, 0, length);

            serverConnection.writeBuffer(byteBuffer);
            wroteSize += length;
        }
    }

    protected void writeInt(TCPServerConnection serverConnection, int value) throws NotConnectedException, IndyIOException
    {
		// Only the pairing of 4-byte server and client ints writes anything; any other combination
		// logs and emits no bytes.
		if(serverIntSize == 8)
        {
			logger.error("not support 64 bit OS in Server");
        }
        else if(serverIntSize == 4 && clientIntSize == 4 )
        {
        	writeIntin32(serverConnection, value);
        }
        else
        {
        	logger.error("not support");
        }
    }

    protected void writeSkip(TCPServerConnection serverConnection, int length) throws NotConnectedException, IndyIOException
    {
        // Pads with spaces; a negative length throws NegativeArraySizeException.
        byte[] byteBuffer = new byte[length];
        Arrays.fill(byteBuffer, (byte)' ');

        serverConnection.writeBuffer(byteBuffer);
        wroteSize += length;
    }

    protected void writeString(TCPServerConnection serverConnection, String value, int length) throws NotConnectedException, IndyIOException
    {
        byte[] byteBuffer = new byte[length];

        // getBytes uses the platform default charset. A shorter value is padded with spaces, so
        // "ab" at width 4 sends a, b, space, space; a longer one is cut to length bytes, which can
        // split a multi-byte character.
        if(value.getBytes().length < length)
        {
            Arrays.fill(byteBuffer, (byte)' ');
        	System.arraycopy(value.getBytes(), 0, byteBuffer, 0, value.getBytes().length);
        }
        else
        {
            System.arraycopy(value.getBytes(), 0, byteBuffer, 0, length);
        }

        serverConnection.writeBuffer(byteBuffer);
        wroteSize += length;
    }
}
