/*
 * Forwards an already built byte message unchanged. The constructor keeps its own copy of the
 * array and records the array length as the size. Only the TCPServerConnection overload sends
 * anything, writing those bytes without adding a header; the TCPClient overload only logs an
 * error.
 */
package belrolia.messager.message.notificator.send;

import org.indy.TCPClient;
import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.message.notificator.NotificatorSendMessage;

public class NotificatorWappingMessageResponse extends NotificatorSendMessage
{
	private static final long serialVersionUID = 4197718072358497536L;
	
	//이 변수(messageByte)는 별도의 copy해서 만든 변수!!(객체를 참조한 변수가 아님)
	private byte[] messageByte;	
	
	public NotificatorWappingMessageResponse(byte[] messageByte)
	{
		// Uses -1 as the type and the array length as the size; a null array throws
		// NullPointerException here.
		super(-1,messageByte.length);
		
		// Since the bytes are copied, later changes to the caller's array do not change what is
		// sent.
		this.messageByte = new byte[messageByte.length];

		System.arraycopy(messageByte, 0, this.messageByte, 0, messageByte.length);
	}
		
	@Override
	public void sendMessage(TCPClient tcpClient)
		throws PeerDisconnectedException, NotConnectedException, IndyIOException
	{
		logger.error("NS can not send this message to gateway");
	}

	@Override
	public void sendMessage(TCPServerConnection serverConnection)
			throws NotConnectedException, IndyIOException 
	{
		// Writes exactly messageSize bytes, which equals the copied array's length.
		writeByte(serverConnection, messageByte, messageSize);
	}
}
