/*
 * One data chunk of a dated log file transfer, read in the constructor as a remaining-size count
 * and then a block of bytes.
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

public class SendLogFileDataRequest extends LoggerRecvMessage {

	private static final long serialVersionUID = -296855587732100082L;
	private int remaindDataSize;
	private byte[] data;
	
	public SendLogFileDataRequest(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(LoggerMessage.sendLogFileData, messageSize);
		// remaindDataSize is only kept for the acceptor; the number of bytes read below never
		// depends on it.
		remaindDataSize = readInt(serverConnection);
		// The block is always dataLength bytes long, and getData returns this same array without
		// copying it.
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
