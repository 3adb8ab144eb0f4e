/*
 * Base for messages received on the keep-alive connection. A static parser builds the message from
 * the stream, and processMessage hands it to an acceptor.
 */
package belrolia.messager.client.keep_alive_client.message;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.keep_alive_client.KeepAlive4SyncMessageAcceptor;
import belrolia.messager.client.keep_alive_client.message.recv.UnkownedMessage;
import belrolia.messager.client.message.RecvMessage;

public abstract class KeepAlive4SyncRecvMessage extends RecvMessage implements KeepAlive4SyncMessage
{
	private static final long serialVersionUID = 3704978523926207232L;
	
	public static KeepAlive4SyncRecvMessage messageParse(TCPClient tcpClient) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException
	{
		// Reads two ints, type first and then size, since Java evaluates arguments left to right.
		// It always wraps them in an UnkownedMessage and reads no body.
		return new UnkownedMessage(readInt(tcpClient), readInt(tcpClient), tcpClient);
	}
	
	
	public KeepAlive4SyncRecvMessage(int messageType, int messageSize)
	{
		super(messageType, messageSize);

	}
	
	/**
	 * 수신메시지 처리
	 * @param 	KeepAlive4SyncMessageAcceptor acceptor
	 * @return	void
	 */
	public abstract void processMessage(KeepAlive4SyncMessageAcceptor acceptor, TCPClient tcpClient);
}
