/*
 * A SendingThread whose keep-alive request is null; the constructor passes the TCP client and hash
 * code to the base class unchanged.
 */
package belrolia.test.notificatior.error.client.sender;

import org.indy.TCPClient;

import belrolia.messager.client.message.SendMessage;
import belrolia.messager.client.sender.SendingThread;

public class NotificatiorErrorSendingThead extends SendingThread {
	/** 생성자
     *
     * @param tcpClient TCP 클라이언트
     */
	public NotificatiorErrorSendingThead(TCPClient tcpClient, int hashCode) {
		super(tcpClient, hashCode);
	}

	@Override
	protected SendMessage getTCPKeepAliveRequest() {
		return null;
	}
}
