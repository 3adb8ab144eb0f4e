/*
 * Parses a pushConfig message that begins with four ints: a message kind, then the lengths of the
 * user ID, device ID and room key. The three strings follow in that same order. Each length passes
 * checkLength before its string is read. Getters return both the lengths and the decoded strings,
 * and processMessage sends the object to acceptor.accept.
 */
package belrolia.messager.message.notificator.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.notificator.NotificatorRecvMessage;
import belrolia.messager.server.notificatior.NotificatorMessageAcceptor;

public class PushConfigRequest extends NotificatorRecvMessage
{
	private static final long serialVersionUID = -3535661935650776270L;
	private int msgKind;
	private int userIDSize,deviceIDSize,roomKeySize;
	private String userID,deviceID,roomKey;
	/**
	 * Public int codes 0 to 3 for callers. This class stores msgKind as a raw int and never
	 * compares it with these codes.
	 */
	public static final int clear = 0;
	public static final int on = 1;
	public static final int off = 2;
	public static final int pushSound = 3;
	
	public PushConfigRequest(int messageSize,TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException
	{
		super(pushConfig,messageSize);
		// All four ints must be read before any string, because the string widths depend on them.
		this.msgKind = readInt(serverConnection);
		this.userIDSize = readInt(serverConnection);
		this.deviceIDSize = readInt(serverConnection);
		this.roomKeySize = readInt(serverConnection);
		this.userID = readString(serverConnection, checkLength(userIDSize, messageSize));
		this.deviceID = readString(serverConnection, checkLength(deviceIDSize, messageSize));
		this.roomKey = readString(serverConnection, checkLength(roomKeySize, messageSize));
	}

	/**
	 * Rejects a negative length or one above the whole messageSize with an unchecked
	 * IllegalArgumentException.
	 */
	private static int checkLength(int length, int messageSize)
	{
		if(length < 0 || length > messageSize)
		{
			throw new IllegalArgumentException("invalid length: " + length);
		}
		return length;
	}

	public int getMsgKind()
	{
		return msgKind;
	}

	public int getUserIDSize()
	{
		return userIDSize;
	}

	public int getDeviceIDSize()
	{
		return deviceIDSize;
	}

	public int getRoomKeySize()
	{
		return roomKeySize;
	}

	public String getUserID()
	{
		return userID;
	}

	public String getDeviceID()
	{
		return deviceID;
	}

	public String getRoomKey()
	{
		return roomKey;
	}

	@Override
	public void processMessage(NotificatorMessageAcceptor acceptor,TCPServerConnection serverConnection) throws NotConnectedException,IndyIOException
	{
		acceptor.accept(this,serverConnection);
	}
}
