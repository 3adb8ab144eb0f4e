/*
 * Receives a fileEndSend frame, reads a fixed-size byte chunk into data and passes itself to the
 * acceptor's matching overload.
 */
package belrolia.messager.message.controller.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.controller.ControllerRecvMessage;
import belrolia.messager.server.controller.ControllerMessageAcceptor;

/**
 * Controller FileEndSendRequest.
 */
public class FileEndSendRequest extends ControllerRecvMessage{
	
	private static final long serialVersionUID = 4980341974149056778L;
	private byte[] data;

	public FileEndSendRequest(int messageSize, TCPServerConnection serverConnection)
			throws PeerDisconnectedException, ReadTimedOutException,
			NotConnectedException, IndyIOException {
		super(fileEndSend, messageSize);
		// Reads dataLength bytes regardless of messageSize, so each fileEndSend body must be
		// exactly that length; getData returns this same array, so callers that change it change
		// the stored data.
		this.data = readByte(serverConnection, dataLength );
	}

	public byte[] getData() {
		return this.data;
	}

	@Override
	public void processMessage(ControllerMessageAcceptor acceptor,
			TCPServerConnection serverConnection) throws NotConnectedException,
			IndyIOException {
		acceptor.accept(this, serverConnection);
	}
}
