/*
 * Stands for any logger type code that messageParse does not recognize. It keeps only the type and
 * size from the header and passes itself to the acceptor.
 */
package belrolia.messager.message.logger.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.logger.LoggerRecvMessage;
import belrolia.messager.server.logger.LoggerMessageAcceptor;

public class UnkownedMessage extends LoggerRecvMessage{

	private static final long serialVersionUID = 7622767338810040700L;

	public UnkownedMessage(int messageType, int messageSize) {
		super(messageType, messageSize);
	}
	
	public void processMessage(LoggerMessageAcceptor acceptor,TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		// Dispatches to the acceptor overload for unrecognized logger messages.
		acceptor.accept(this,serverConnection);
	}	
}
