/*
 * Reads a news request body from the connection in field order: a fixed-width kind name, padding
 * up to an int boundary, a change value, a data length, and then that many characters of data. The
 * data length is checked against the bytes the message still declares before the data is read.
 * processMessage passes the result to the acceptor.
 */
package belrolia.messager.message.notificator.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.notificator.NotificatorRecvMessage;
import belrolia.messager.server.notificatior.NotificatorMessageAcceptor;

/**
 * SendNewsRequest 를 받을때 사용될 객체
 *  
 * Message Type은 4150
 *
 */
public class SendNewsRequest extends NotificatorRecvMessage {

	private static final long serialVersionUID = 846855383955300616L;
	
	private String kindName;
	private int change;
	private int dataSize;
	private String data;

	public SendNewsRequest(int messageSize,TCPServerConnection serverConnection) throws PeerDisconnectedException,
	ReadTimedOutException, NotConnectedException, IndyIOException {
		super(sendNews,messageSize);
		
		kindName = readString(serverConnection, newsKindNameSize);
		// readSize starts by counting the header as consumed, because the check below compares it
		// with messageSize, which therefore includes the header.
		int readSize = headerSize + newsKindNameSize;
		
		// Aligns the following ints to a multiple of clientIntSize from the message start. For
		// example, a total of 22 with clientIntSize 4 leaves 22 % 4 = 2, so 4 - 2 = 2 bytes are
		// skipped to reach 24. An aligned total skips nothing.
		if(((headerSize+newsKindNameSize) % clientIntSize) !=0 ){
			int skipLength = clientIntSize - ((headerSize+newsKindNameSize) % clientIntSize);
			readSkip(serverConnection, skipLength);
			readSize += skipLength;
		}
		
		change = readInt(serverConnection);
		dataSize = readInt(serverConnection);
		readSize += clientIntSize * 2;
		// Rejects a negative length or one longer than the bytes left. The long cast stops the
		// remainder from wrapping. The unchecked exception propagates past the declared IO
		// exceptions.
		if (dataSize < 0 || dataSize > (long) messageSize - readSize) {
			throw new IllegalArgumentException("invalid size: dataSize=" + dataSize);
		}
		data = readString(serverConnection, dataSize);
	}

	public String getKindName() {
		return kindName;
	}

	public int getChange() {
		return change;
	}

	public int getDataSize() {
		return dataSize;
	}

	public String getData() {
		return data;
	}

	@Override
    public void processMessage(NotificatorMessageAcceptor acceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
    	acceptor.accept(this, serverConnection);
    }
}
