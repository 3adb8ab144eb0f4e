/*
 * Built for any message type that messageParse does not recognise: it keeps the raw type and size
 * and discards the body.
 */
package belrolia.messager.client.controller.message.recv;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.controller.ControllerMessageAcceptor;
import belrolia.messager.client.controller.message.ControllerRecvMessage;

public class UnkownedMessage extends ControllerRecvMessage{

	private static final long serialVersionUID = 3086853002332387666L;

	public UnkownedMessage(int messageType, int messageSize, TCPClient tcpClient) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException{
		
		super(messageType, messageSize);
				
		// Skipping messageSize minus headerSize bytes moves the stream to the next header, so
		// parsing can continue after an unknown type.
		readSkip(tcpClient, messageSize-headerSize);
	}
	
	@Override
	public void processMessage(ControllerMessageAcceptor acceptor) {
		
		acceptor.accept(this);
	}
}
