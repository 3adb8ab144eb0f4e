/*
 * Marks the end of a today's-log transfer. It carries no body, so the constructor reads nothing
 * beyond the header that messageParse has already consumed.
 */
package belrolia.messager.message.logger.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.logger.LoggerMessage;
import belrolia.messager.message.logger.LoggerRecvMessage;
import belrolia.messager.server.logger.LoggerMessageAcceptor;

public class SendLogFileByTodayFinishRequest extends LoggerRecvMessage {

	private static final long serialVersionUID = -1013411675592284033L;

	public SendLogFileByTodayFinishRequest(int messageSize, TCPServerConnection serverConnection) {
		super(LoggerMessage.sendLogFileByTodayFinish, messageSize);
	}
	
	@Override
	public void processMessage(LoggerMessageAcceptor acceptor,TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		// Passing this picks the acceptor overload for this finish message.
		acceptor.accept(this,serverConnection);
	}
}
