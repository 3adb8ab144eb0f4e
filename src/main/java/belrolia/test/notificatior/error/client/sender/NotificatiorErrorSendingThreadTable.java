/*
 * An eager singleton SendingThreadTable whose makeThread builds a NotificatiorErrorSendingThead
 * for each TCP client and hash code. The private constructor leaves getInstance as the only way to
 * reach the table.
 */
package belrolia.test.notificatior.error.client.sender;

import org.indy.TCPClient;

import belrolia.messager.client.sender.SendingThread;
import belrolia.messager.client.sender.SendingThreadTable;

public class NotificatiorErrorSendingThreadTable extends SendingThreadTable {
	/**
	 * Created when the class loads, so getInstance never returns null.
	 */
	private static NotificatiorErrorSendingThreadTable instance = new NotificatiorErrorSendingThreadTable();

	public static NotificatiorErrorSendingThreadTable getInstance() {
        return instance;
    }

	/**
	 * 생성자
	 */
	private NotificatiorErrorSendingThreadTable() {}

	/** 스레드를 만듭니다.
	 *
	 * @param tcpClient TCP 클라이언트
	 * @return 스레드
	 */
	@Override
	public SendingThread makeThread(TCPClient tcpClient, int hashCode) {
		return new NotificatiorErrorSendingThead(tcpClient, hashCode);
	}
}
