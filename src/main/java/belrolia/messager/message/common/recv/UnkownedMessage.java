/*
 * Holds any type code that messageParse does not recognise. It consumes the body so the connection
 * stays usable, then passes itself to the listener.
 */
package belrolia.messager.message.common.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.common.CommonRecvMessage;
import belrolia.messager.server.CommonExecuteListener;

public class UnkownedMessage extends CommonRecvMessage {

	private static final long serialVersionUID = 1424300692204637670L;

	public UnkownedMessage(int messageType, int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		// Keeps the incoming type code as received rather than a fixed constant, so the listener
		// can see which code arrived.
		super(messageType, messageSize);
		
		// discard the body of an unhandled message
		int skipLength = messageSize - headerSize; 
		readSkip(serverConnection, skipLength);
	}

	@Override
	public void processMessage(CommonExecuteListener acceptor, TCPServerConnection serverConnection) {
		
		acceptor.accept(this, serverConnection);
	}
}
