/*
 * Receive message for any type code messageParse does not recognise. The constructor keeps the
 * type and consumes the body, and processMessage still hands the message to the acceptor.
 */
package belrolia.messager.client.common.message.recv;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.common.CommonMessageAcceptor;
import belrolia.messager.client.common.message.CommonRecvMessage;

public class UnkownedMessage extends CommonRecvMessage
{
	
	private static final long serialVersionUID = 5692423527778095668L;

	public UnkownedMessage(int messageType, int messageSize, TCPClient client) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException
	{
		// The unrecognised code is kept, so the acceptor can see which type arrived.
		super(messageType, messageSize);
		// The body bytes are consumed so that the next messageParse call starts at the following
		// header. A size equal to headerSize skips zero bytes.
		readSkip(client, messageSize - headerSize);
	}
	
	@Override
	public void processMessage(CommonMessageAcceptor acceptor, TCPClient tcpClient)
	{
		acceptor.accept(this, tcpClient);
	}
	
}
