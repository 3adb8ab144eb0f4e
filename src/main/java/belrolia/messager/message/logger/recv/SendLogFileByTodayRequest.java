/*
 * Start of a today's-log transfer, read as a service name followed by a load size and then handed
 * to the acceptor.
 */
package belrolia.messager.message.logger.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.logger.LoggerMessage;
import belrolia.messager.message.logger.LoggerRecvMessage;
import belrolia.messager.server.logger.LoggerMessageAcceptor;

public class SendLogFileByTodayRequest extends LoggerRecvMessage {

	private static final long serialVersionUID = -1632322650414770218L;
	private String serviceName;
	/**
	 * Stored as read, with no range check.
	 */
	private int loadSize;
	public SendLogFileByTodayRequest(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(LoggerMessage.sendLogFileByToday, messageSize);
		// This field order is the reverse of SendLogFileRequest, which reads the load size before
		// the name; each read consumes the next bytes on the connection, so each constructor must
		// keep its own order.
		serviceName = readString(serverConnection, serverNameSize);
		loadSize = readInt(serverConnection);
	}	

	public String getServiceName() {
		return serviceName;
	}
	public int getLoadSize(){
		return loadSize;
	}
	
	public void processMessage(LoggerMessageAcceptor acceptor,TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		acceptor.accept(this,serverConnection);
	}	

}
