/*
 * Base of every message the test server reads. messageParse reads two header ints, type and then
 * size, and picks the concrete subclass by type. That subclass's constructor reads or skips the
 * body, so the stream is left at the next header. processMessage then routes the parsed message to
 * a TestMessageAcceptor.
 */
package belrolia.test.server.message;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.RecvMessage;
import belrolia.test.server.TestMessageAcceptor;
import belrolia.test.server.message.recv.KeepConnectionRequest;
import belrolia.test.server.message.recv.SendEchoRequest;
import belrolia.test.server.message.recv.UnkownedMessage;

public abstract class TestRecvMessage extends RecvMessage implements TestMessage {

	public static TestRecvMessage messageParse(TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		// The wire order is type first, then size. Swapping these two reads would route every
		// message by its size.
		int messageType = TestRecvMessage.readInt4Header(serverConnection);
		int messageSize = TestRecvMessage.readInt4Header(serverConnection);

		switch( messageType ) {
		case(keepConnection):
			return new KeepConnectionRequest(messageSize, serverConnection);
		case(sendEcho):
			return new SendEchoRequest(messageSize, serverConnection);
		}

		// Every type other than keepConnection (10001) and sendEcho (10002) falls through to here.
		// For example, type 42 becomes an UnkownedMessage, which discards its body.
		return new UnkownedMessage(messageType, messageSize, serverConnection);
	}

	private static final long serialVersionUID = -7811736311563543288L;

	public TestRecvMessage( int messageType, int messageSize ) {
		super(messageType, messageSize);
	}
	public abstract void processMessage( TestMessageAcceptor acceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;

}
