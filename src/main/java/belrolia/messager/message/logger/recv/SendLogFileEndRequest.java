/*
 * Last chunk of a dated log file transfer: a declared byte count, checked against dataLength,
 * followed by exactly that many bytes.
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

public class SendLogFileEndRequest extends LoggerRecvMessage {

	private static final long serialVersionUID = 5271417894148286026L;
	private int dataSize;
	private byte[] data;

	public SendLogFileEndRequest(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(LoggerMessage.sendLogFileEnd, messageSize);
		dataSize = readInt(serverConnection);
		// A count outside 0 to dataLength throws before the payload is read. Because the exception
		// is unchecked, it leaves messageParse even though no throws clause names it.
		if (dataSize < 0 || dataSize > dataLength) {
			throw new IllegalArgumentException("Invalid log file data size: " + dataSize);
		}
		// The read length comes from the message itself, unlike SendLogFileDataRequest, whose
		// block is always dataLength bytes.
		data = readByte(serverConnection, dataSize);
	}

	public int getDataSize(){
		return dataSize;
	}
	public byte[] getData(){
		return data;
	}
	
	public void processMessage(LoggerMessageAcceptor acceptor,TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		acceptor.accept(this,serverConnection);
	}	
}
