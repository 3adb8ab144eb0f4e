/*
 * Parses an ipphoneData message in this wire order: a fixed-width user ID, padding up to a
 * clientIntSize boundary, an int length, then an XML string of that length. checkLength bounds the
 * length before the XML is read, and processMessage hands the object to acceptor.accept.
 */
package belrolia.messager.message.notificator.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.notificator.NotificatorRecvMessage;
import belrolia.messager.server.notificatior.NotificatorMessageAcceptor;

public class IPPhoneDataRequest extends NotificatorRecvMessage
{
	private static final long serialVersionUID = -8958791021214289287L;
	private String userID;
	private String xml;

	public IPPhoneDataRequest(int messageSize,TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException 
	{
		super(ipphoneData,messageSize);
		userID = readString(serverConnection, userIDSize);
		// Suppose headerSize + userIDSize were 50 and clientIntSize were 4: the remainder is 2, so
		// 2 bytes are skipped to reach 52. A zero remainder yields a full clientIntSize skip.
		int skipLength = clientIntSize - (headerSize + userIDSize) % clientIntSize;
		readSkip(serverConnection, skipLength);		//차이만큼 던진다.
		int xmlSize = readInt(serverConnection);
		xml = readString(serverConnection, checkLength(xmlSize, messageSize));
	}

	/**
	 * Throws the unchecked IllegalArgumentException for a negative length or one above the whole
	 * messageSize.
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

	public String getXML()
	{
		return xml;
	}

	@Override
	public void processMessage(NotificatorMessageAcceptor acceptor,TCPServerConnection serverConnection) throws NotConnectedException,IndyIOException
	{
		acceptor.accept(this, serverConnection);
	}
}
