/*
 * Repackages a received NotificatorWrappingMessageResponse for delivery over a server connection.
 * It copies the first getByteMessageSize() bytes of the received message and keeps its notificator
 * type, key and push text for callers to read. Sending over a TCPServerConnection writes the
 * copied bytes as they are, with no separate header; the TCPClient overload only logs an error.
 */
package belrolia.messager.message.notificator.send;

import org.indy.TCPClient;
import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.gateway.message.recv.NotificatorWrappingMessageResponse;
import belrolia.messager.message.notificator.NotificatorSendMessage;

public class NotificatorWrappingMessage2Client extends NotificatorSendMessage
{
	private static final long serialVersionUID = -991134415977087499L;

	//이 변수(messageByte)는 별도의 copy해서 만든 변수!!(객체를 참조한 변수가 아님)
	private byte[] messageByte;
	private int notificatorMessageType;
	private String key;
	private String pushMessage;
	
	public NotificatorWrappingMessage2Client(NotificatorWrappingMessageResponse recvMessage)
	{
		// Both type and size are -1; the send length comes from the copied array instead.
		super(-1,-1);
		
		// If getMessageByte() holds fewer bytes than getByteMessageSize(), arraycopy throws
		// IndexOutOfBoundsException; any bytes beyond that size are not copied.
		messageByte = new byte[recvMessage.getByteMessageSize()];
		System.arraycopy(recvMessage.getMessageByte(), 0, messageByte, 0, messageByte.length);
		
		// These three values are read once from the received message and exposed only through the
		// getters below.
		notificatorMessageType = recvMessage.getNotificatorMessageType();
		key = recvMessage.getKey();
		pushMessage = recvMessage.getPushMessage();
		
	}
	
	public int getNotificatorMessageType()
	{
		return notificatorMessageType;
	}
	
	public String getKey()
	{
		return key;
	}
	
	public String getPushMessage()
	{
		return pushMessage;
	}
	
	@Override
	public void sendMessage(TCPClient tcpClient)
		throws PeerDisconnectedException, NotConnectedException, IndyIOException
	{
		logger.error("NotificatorWrappingMessage2Client is never using sendMessage(TCPClient tcpClient)");
	}
	
	@Override
	public void sendMessage(TCPServerConnection serverConnection)
			throws NotConnectedException, IndyIOException 
	{
		// The array length equals getByteMessageSize() as read at construction, so exactly the
		// copied bytes are written.
		writeByte(serverConnection, messageByte, messageByte.length);
		
	}
}
