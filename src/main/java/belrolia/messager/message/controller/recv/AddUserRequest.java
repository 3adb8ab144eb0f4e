/*
 * Receives an addUser frame and keeps its entire body as one string in xml. processMessage hands
 * the object back to the acceptor, whose accept overload for AddUserRequest is chosen at compile
 * time from this class.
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
 * Controller AddUserRequest.
 */
public class AddUserRequest extends ControllerRecvMessage{
	
	private static final long serialVersionUID = 6223150578335253660L;
	private String xml;
	
	public AddUserRequest(int messageSize, TCPServerConnection serverConnection)
			throws PeerDisconnectedException, ReadTimedOutException,
			NotConnectedException, IndyIOException {
		super(addUser, messageSize);
		// Reads messageSize-headerSize bytes, so a header-only frame requests zero bytes; the read
		// finishes before messageParse returns this object.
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
