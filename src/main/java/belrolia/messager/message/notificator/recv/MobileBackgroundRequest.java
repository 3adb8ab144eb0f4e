/*
 * Parses a mobileBackground message in this wire order: a fixed-width user ID, padding to a
 * clientIntSize boundary when needed, two ints (connect type and data length), then a data string
 * of that length. checkLength bounds the length before the data is read. processMessage passes the
 * object to acceptor.accept.
 */
package belrolia.messager.message.notificator.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.notificator.NotificatorRecvMessage;
import belrolia.messager.server.notificatior.NotificatorMessageAcceptor;

public class MobileBackgroundRequest extends NotificatorRecvMessage
{
	private static final long serialVersionUID = 7180393912603381703L;
	private String userID;
	private int connectType;
	private int dataSize;
	private String data;
	
	public MobileBackgroundRequest(int messageSize,TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException
	{
		super(mobileBackground,messageSize);
		userID = readString(serverConnection, userIDSize);
		// Padding is read only for a nonzero remainder. For example, an offset of 22 with
		// clientIntSize 4 skips 2 bytes to reach 24, while an offset of 24 skips none.
		if((headerSize + userIDSize) % clientIntSize != 0)
		{
			int skipLength = clientIntSize - (headerSize + userIDSize) % clientIntSize;
			readSkip(serverConnection, skipLength);		//차이만큼 던진다.
		}
		connectType = readInt(serverConnection);
		dataSize = readInt(serverConnection);
		data = readString(serverConnection, checkLength(dataSize, messageSize));
	}

	/**
	 * Throws IllegalArgumentException for a negative length or one above messageSize, so
	 * readString is never asked for such a width.
	 */
	private static int checkLength(int length, int messageSize)
	{
		if(length < 0 || length > messageSize)
		{
			throw new IllegalArgumentException("invalid length: " + length);
		}
		return length;
	}

	public String getUserID()
	{
		return userID;
	}

	public int getConnectType()
	{
		return connectType;
	}

	public int getDataSize()
	{
		return dataSize;
	}

	public String getData()
	{
		return data;
	}

	@Override
	public void processMessage(NotificatorMessageAcceptor acceptor,TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException
	{
		acceptor.accept(this, serverConnection); 
	}
}
