/*
 * Receives an addClass frame whose whole body is one string, kept in xml. processMessage passes
 * this object to the acceptor, where overload resolution on the static type picks the addClass
 * handler.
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
 * Controller AddClassRequest.
 */
public class AddClassRequest extends ControllerRecvMessage{

	private static final long serialVersionUID = -4039551167566954522L;
	private String xml;
	
	public AddClassRequest(int messageSize, TCPServerConnection serverConnection)
			throws PeerDisconnectedException, ReadTimedOutException,
			NotConnectedException, IndyIOException {
		super(addClass, messageSize);
		// The body length is the total size minus the header, so a frame of headerSize+200 yields
		// a 200-byte string; the read must consume exactly that to leave the stream at the next
		// frame.
		this.xml = readString(serverConnection, messageSize-headerSize);
	}

	public String getXML(){
		return this.xml;
	}

	@Override
	public void processMessage(ControllerMessageAcceptor acceptor,
			TCPServerConnection serverConnection) throws NotConnectedException,
			IndyIOException {
		acceptor.accept(this, serverConnection);
	}
}
