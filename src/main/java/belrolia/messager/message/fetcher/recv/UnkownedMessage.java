/*
 * Represents a fetcher message whose type code matched no case in messageParse. It holds only the
 * type and size and reads no body. processMessage passes it to the acceptor's overload for this
 * class.
 */
package belrolia.messager.message.fetcher.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.fetcher.FetcherRecvMessage;
import belrolia.messager.server.fetcher.FetcherMessageAcceptor;

public class UnkownedMessage extends FetcherRecvMessage{
	
	private static final long serialVersionUID = 910107478454952847L;

	public UnkownedMessage(int messageType, int messageSize){
		super(messageType, messageSize);
	}
	
	@Override
	public void processMessage(FetcherMessageAcceptor acceptor, TCPServerConnection serverConnection)
			throws NotConnectedException, IndyIOException {
		acceptor.accept(this, serverConnection);
	}
	
}
