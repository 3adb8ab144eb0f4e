/*
 * Base for incoming messages: subclasses pull fixed-width fields off a TCPServerConnection with
 * readByte, readInt, readSkip, readString and readStringNoTrim, each looping on readBuffer until
 * the requested count has arrived. Each instance method adds the bytes it consumed to readedSize,
 * so a subclass can compare getReadedSize with the declared messageSize. The static readInt4Header
 * decodes an int the same way but, having no instance, updates no counter. Integers decode as
 * little-endian 4-byte values; any other configuration logs an error and yields 0 after the bytes
 * are consumed.
 */
package belrolia.messager.message;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

public abstract class RecvMessage extends BaseMessage
{
	private static final long serialVersionUID = 1069737620044431388L;

    protected static int readInt4Header(TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException
    {
        int readSize = 0;
        int tempReadedSize = 0;
        byte[] tempBuffer = new byte[clientIntSize];
        byte[] byteBuffer = new byte[clientIntSize];
        short[] temp = new short[clientIntSize];

        // Keeps reading until clientIntSize bytes are collected, asking each pass only for what is
        // still missing and appending the count readBuffer reports at offset tempReadedSize.
        while(tempReadedSize < clientIntSize)
        {
			readSize = serverConnection.readBuffer(tempBuffer, (clientIntSize - tempReadedSize));
            
            System.arraycopy(tempBuffer, 0, byteBuffer, tempReadedSize, readSize);
            tempReadedSize += readSize;
        }

		// Reverses the byte order while widening each byte to 0..255, so temp[0] holds the last
		// byte received; received bytes 01 00 00 00 give temp {0,0,0,1}.
		for(int i = 0; i < clientIntSize; i++)
            temp[i] = (short)((short)byteBuffer[((clientIntSize - i) - 1)] & 0xFF);

		if(clientIntSize == 4)
        {
        	if(isBigEndianinClient)
        	{
        		logger.error("not support bigendian in client");
        		return 0;
        	}
        	else
        	{
        		// temp[0] becomes the most significant byte, a little-endian decode: the bytes
        		// above yield 1, and FF FF FF FF yields -1 through int wraparound.
        		return ((temp[0] << 24) + (temp[1] << 16) + (temp[2] << 8) + (temp[3] << 0));
        	}
        }
		else if(clientIntSize == 8)
        {
			logger.error("not support 64 bit OS in client");
    		return 0;
        }
        else
        {
        	logger.error("unkowned word size of client OS");
    		return 0;
        }
    }

	/**
	 * Running count of bytes consumed for this message; it starts at 8, which equals headerSize
	 * when clientIntSize is 4, so counts include the two-int header.
	 */
	protected int readedSize = 8;

	protected int getReadedSize()
	{
		return readedSize;
	}
    protected byte[] readByte(TCPServerConnection serverConnection, int length) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException
    {
        // A non-positive length reads nothing, returns null and leaves readedSize unchanged.
        if(length > 0)
        {
            byte[] tempBuffer = new byte[length];
            byte[] byteBuffer = new byte[length];

            // This local shadows the field; the field is only updated through this.readedSize
            // after the loop.
            int readedSize = 0;
            int readData = 0;
            int tempLength = length;

            while(readedSize < length)
            {
                readData = serverConnection.readBuffer(tempBuffer, tempLength);

                System.arraycopy(tempBuffer, 0, byteBuffer, readedSize, readData);
                readedSize += readData;
                tempLength -= readData;
            }

    		this.readedSize += readedSize;

            return byteBuffer;
        }
        else
        {
            return null;
        }
    }

    protected int readInt(TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException
    {
        int readSize = 0;
        int tempReadedSize = 0;
        byte[] tempBuffer = new byte[clientIntSize];
        byte[] byteBuffer = new byte[clientIntSize];
        short[] temp = new short[clientIntSize];

        while(tempReadedSize < clientIntSize)
        {
			readSize = serverConnection.readBuffer(tempBuffer, (clientIntSize - tempReadedSize));
            
            System.arraycopy(tempBuffer, 0, byteBuffer, tempReadedSize, readSize);
            tempReadedSize += readSize;
        }

        // Unlike readInt4Header, this counts the consumed int toward readedSize, even when the
        // decode below returns 0.
        readedSize += clientIntSize;

		// Same reversal and little-endian decode as readInt4Header.
		for(int i = 0; i < clientIntSize; i++)
            temp[i] = (short)((short)byteBuffer[((clientIntSize - i) - 1)] & 0xFF);

		if(clientIntSize == 4)
        {
        	if(isBigEndianinClient)
        	{
        		logger.error("not support bigendian in client");
        		return 0;
        	}
        	else
        	{
        		return ((temp[0] << 24) + (temp[1] << 16) + (temp[2] << 8) + (temp[3] << 0));
        	}
        }
		else if(clientIntSize == 8)
        {
			logger.error("not support 64 bit OS in client");
    		return 0;
        }
        else
        {
        	logger.error("unkowned word size of client OS");
    		return 0;
        }
    }

    protected void readSkip(TCPServerConnection serverConnection, int length) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException
    {
        if(length > 0)
        {
            // The bytes are read and discarded; each pass writes from the start of byteBuffer,
            // since its content is never used.
            byte[] byteBuffer = new byte[length];

            int readSize = 0;
            int tempReadedSize = 0;

            while(tempReadedSize < length)
            {
                readSize = serverConnection.readBuffer(byteBuffer, length - tempReadedSize);

                tempReadedSize += readSize;
            }
	
            // Adds the requested length; the loop has exited only once the reads reach it.
            readedSize += length;
        }
        else
        {
    		return;
        }
    }

    protected String readString(TCPServerConnection serverConnection, int length) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException
    {
        if(length > 0)
        {
            byte[] tempBuffer = new byte[length];
            byte[] byteBuffer = new byte[length];

            Arrays.fill(byteBuffer, (byte)' ');

            int readedSize = 0;
            int readData = 0;
            int tempLength = length;

            while(readedSize < length)
            {
                readData = serverConnection.readBuffer(tempBuffer, tempLength);

                System.arraycopy(tempBuffer, 0, byteBuffer, readedSize, readData);
                readedSize += readData;
                tempLength -= readData;
            }

    		this.readedSize += readedSize;

            try
			{
				// Decodes as UTF-8 and trims, which strips any space or control-character padding
				// at both ends: a 10-byte field holding "bob" and seven spaces returns "bob".
				return (new String(byteBuffer, 0, length, "UTF-8")).trim();
			}
			catch(UnsupportedEncodingException e)
			{
          		// UTF-8 is a charset every Java platform must support, so this branch is not
          		// expected to run.
          		logger.error(e); 
				return "";
			}
        }
        else
        {
            return "";
        }
    }

    /**
     * Same reading and counting as readString, but the decoded text keeps its padding, so "bob"
     * plus seven spaces comes back as all ten characters.
     */
    protected String readStringNoTrim(TCPServerConnection serverConnection, int length) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException
    {
        if(length > 0)
        {
            byte[] tempBuffer = new byte[length];
            byte[] byteBuffer = new byte[length];

            Arrays.fill(byteBuffer, (byte)' ');

            int readedSize = 0;
            int readData = 0;
            int tempLength = length;

            while(readedSize < length)
            {
                readData = serverConnection.readBuffer(tempBuffer, tempLength);

                System.arraycopy(tempBuffer, 0, byteBuffer, readedSize, readData);
                readedSize += readData;
                tempLength -= readData;
            }

    		this.readedSize += readedSize;

            try
			{
				return (new String(byteBuffer, 0, length, "UTF-8"));
			}
			catch(UnsupportedEncodingException e)
			{
          		logger.error(e); 
				return "";
			}
        }
        else
        {
            return "";
        }
    }

    public RecvMessage(int messageType, int messageSize)
    {
        super(messageType, messageSize);
    }
}
