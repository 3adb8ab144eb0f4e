/*
 * Start of a dated log file transfer, read as a load size, a service name and a date string, in
 * that order, and then routed to the acceptor.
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

public class SendLogFileRequest extends LoggerRecvMessage {

	private static final long serialVersionUID = -8269702764106634244L;
	private String serviceName;
	private String dateString;
	private int loadSize;

	public SendLogFileRequest(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(LoggerMessage.sendLogFile, messageSize);
		// The load size is read before the name here, the reverse of SendLogFileByTodayRequest;
		// reordering these reads would shift every later field.
		loadSize = readInt(serverConnection);
		serviceName = readString(serverConnection, serverNameSize);
		// The date is read as a string bounded by the inherited dateSize and is neither parsed nor
		// checked here.
		dateString = readString(serverConnection, dateSize);
	}
	
	public String getServiceName() {
		return serviceName;
	}
	public String getDateString(){
		return dateString;
	}
	public int getLoadSize(){
		return loadSize;
	}
	
	public void processMessage(LoggerMessageAcceptor acceptor,TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		acceptor.accept(this,serverConnection);
	}	
}
