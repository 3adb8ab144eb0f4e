/*
 * Callbacks for the two logger receive message kinds; each message calls the overload for its own
 * type, along with the connection.
 */
package belrolia.messager.client.logger;

import org.indy.TCPClient;

import belrolia.messager.client.logger.message.recv.RequestSendTodayLogResponse;
import belrolia.messager.client.logger.message.recv.UnkownedMessage;

public interface LoggerMessageAcceptor
{
	public void accept(RequestSendTodayLogResponse message, TCPClient tcpClient);
	public void accept(UnkownedMessage message, TCPClient tcpClient);
}
