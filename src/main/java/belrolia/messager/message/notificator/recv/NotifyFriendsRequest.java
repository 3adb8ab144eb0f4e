/*
 * Parses a notifyFriends message whose entire body after the header is one user ID list string.
 * processMessage hands the object to acceptor.accept.
 */
package belrolia.messager.message.notificator.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.notificator.NotificatorRecvMessage;
import belrolia.messager.server.notificatior.NotificatorMessageAcceptor;

public class NotifyFriendsRequest extends NotificatorRecvMessage
{
	private static final long serialVersionUID = -8005318728007962774L;
	
	private String userIDList;

	public NotifyFriendsRequest(int messageSize,TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException
	{
		super(notifyFriends,messageSize);
		// messageSize includes the header, so subtracting headerSize leaves the body length. For
		// example, a 100-byte message with a 20-byte header yields an 80-byte list.
		userIDList = readString(serverConnection,messageSize-headerSize);
	}

	public String getUserList()
	{
		return userIDList;
	}

	@Override
	public void processMessage(NotificatorMessageAcceptor acceptor,TCPServerConnection serverConnection) throws NotConnectedException,IndyIOException
	{
		acceptor.accept(this,serverConnection);
	}
}
