/*
 * Stands for any message type that messageParse does not recognise. It keeps the received type and
 * size, discards the body, and hands itself to the acceptor's fallback overload, which only logs
 * it.
 */
package belrolia.test.server.message.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.test.server.TestMessageAcceptor;
import belrolia.test.server.message.TestRecvMessage;

/**
 * Ï£ºÏñ¥ÏßÄÏßÄ ÏïäÏùÄ Í∏∞ÌÉÄ Î©îÏãúÏßÄÏù¥Îã§.
 */

public class UnkownedMessage extends TestRecvMessage {

	private static final long serialVersionUID = -135874069030577242L;

	public UnkownedMessage( int messageType, int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(messageType, messageSize);
		// data skipping ////////////////////////////////////////////////////////////
		int skipLength = messageSize - this.headerSize;
		// Skipping the body keeps the stream aligned, so the next read starts at the next
		// message's header. For example, with an 8-byte header and a messageSize of 50, 42 bytes
		// are dropped.
		readSkip(serverConnection, skipLength);
	}

	@Override
	public void processMessage(TestMessageAcceptor acceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		acceptor.accept(this, serverConnection);		
	}


}
