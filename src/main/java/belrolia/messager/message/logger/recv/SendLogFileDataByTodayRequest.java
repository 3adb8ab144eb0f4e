/*
 * One data chunk of a today's-log transfer, read as a remaining-size count followed by a
 * fixed-length block of bytes.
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

public class SendLogFileDataByTodayRequest extends LoggerRecvMessage {

	private static final long serialVersionUID = 1952824823396331913L;
	private int remaindDataSize;
	private byte[] data;
	
	public SendLogFileDataByTodayRequest(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(LoggerMessage.sendLogFileDataByToday, messageSize);
		// The remaining size is read first and stored as sent; it does not change how many bytes
		// are read next.
		remaindDataSize = readInt(serverConnection);
		// This always reads the inherited dataLength bytes, unlike the End requests, which read
		// only their declared dataSize.
		data = readByte(serverConnection, dataLength);
	}

	public int getRemaindDataSize(){
		return remaindDataSize;
	}
	public byte[] getData(){
		return data;
	}
	
	public void processMessage(LoggerMessageAcceptor acceptor,TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		acceptor.accept(this,serverConnection);
	}	
}
