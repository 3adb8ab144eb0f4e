/*
 * Parses one message from the connection: a type int and a size int, then a subclass chosen by the
 * type reads or skips the body.
 */
package belrolia.test.client.message;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.message.RecvMessage;
import belrolia.test.client.TestMessageAcceptor;
import belrolia.test.client.message.recv.SendEchoResponse;
import belrolia.test.client.message.recv.UnkownedMessage;

public abstract class  TestRecvMessage extends RecvMessage implements TestMessage {

	private static final long serialVersionUID = -6323576391064245092L;
	
	public abstract void processMessage(TestMessageAcceptor connecter);

	public static TestRecvMessage messageParse(TCPClient tcpClient) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		
		int messageType = readInt(tcpClient);
		int messageSize = readInt(tcpClient);

		// Type 10002 is the only one decoded; any other type becomes an UnkownedMessage, so its
		// body is still consumed. The size counts the header: a size of headerSize plus 5 leaves 5
		// body bytes.
		switch(messageType)
		{
		case 10002:			return new SendEchoResponse(messageSize, tcpClient);
		default:			return new UnkownedMessage(messageType, messageSize, tcpClient);
		}
	}

	public TestRecvMessage(int messageType, int messageSize) {
		super(messageType, messageSize);
	}
}
