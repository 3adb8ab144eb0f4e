/*
 * Callback that a keep-alive receive message invokes so its receiver can handle it.
 */
package belrolia.messager.client.keep_alive_client;

import org.indy.TCPClient;

import belrolia.messager.client.keep_alive_client.message.recv.UnkownedMessage;

public interface KeepAlive4SyncMessageAcceptor
{
	public void accept(UnkownedMessage message, TCPClient tcpClient);
}
