/*
 * Receive message that holds only a header's type and size; processMessage passes it to the
 * acceptor's accept overload.
 */
package belrolia.messager.client.keep_alive_client.message.recv;

import org.indy.TCPClient;

import belrolia.messager.client.keep_alive_client.KeepAlive4SyncMessageAcceptor;
import belrolia.messager.client.keep_alive_client.message.KeepAlive4SyncRecvMessage;

// 미구현
public class UnkownedMessage extends KeepAlive4SyncRecvMessage
{
	private static final long serialVersionUID = 8458968652989653868L;
	
	public UnkownedMessage(int messageType, int messageSize, TCPClient tcpClient)
	{
		super(messageType, messageSize);

		
	}
	@Override
	public void processMessage(KeepAlive4SyncMessageAcceptor acceptor, TCPClient tcpClient)
	{
		// The compiler picks accept(UnkownedMessage, ...) from the static type of this.
		acceptor.accept(this, tcpClient);
	}
}
