/*
 * Receives each kind of response the common TCP client can parse, with one accept overload per
 * response type and unrecognised messages arriving as UnkownedMessage; the TCPClient the message
 * came on is passed along with it.
 */
package belrolia.messager.client.common;

import org.indy.TCPClient;

import belrolia.messager.client.common.message.recv.AnalysisLogByTodayResponse;
import belrolia.messager.client.common.message.recv.ClientUpgradeVersionResponse;
import belrolia.messager.client.common.message.recv.ReloadRepositoryResponse;
import belrolia.messager.client.common.message.recv.SyncDatabaseResponse;
import belrolia.messager.client.common.message.recv.UnkownedMessage;

public interface CommonMessageAcceptor {
	void accept(ReloadRepositoryResponse message, TCPClient tcpClient);
	void accept(ClientUpgradeVersionResponse message, TCPClient tcpClient);
	void accept(SyncDatabaseResponse message,TCPClient tcpClient);
	void accept(AnalysisLogByTodayResponse message, TCPClient tcpClient);
	void accept(UnkownedMessage message, TCPClient tcpClient);
}
