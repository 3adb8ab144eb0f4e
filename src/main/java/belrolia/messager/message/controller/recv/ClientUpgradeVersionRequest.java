/*
 * Receives a clientUpgradeVersion frame whose body is a version string and hands itself to the
 * acceptor. ClientUpgradeVersionResponse frames the same kind of string in the other direction,
 * sizing it as headerSize plus its byte length.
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
 * Controller ClientUpgradeVersionRequest.
 */
public class ClientUpgradeVersionRequest extends ControllerRecvMessage{

	private static final long serialVersionUID = -6675204937339937088L;

	private String version;
	
	public ClientUpgradeVersionRequest(int messageSize,TCPServerConnection serverConnection)
		throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(clientUpgradeVersion, messageSize);
		// This reverses that sizing: subtracting headerSize from the total gives back the string's
		// byte length, so a 5-byte version arrives in a frame of headerSize+5.
		this.version = readString(serverConnection, messageSize - headerSize);
	}
	
	public String getVersion(){
		return this.version;
	}
	
	@Override
	public void processMessage(ControllerMessageAcceptor acceptor, TCPServerConnection serverConnection) 
		throws NotConnectedException, IndyIOException {
		acceptor.accept(this, serverConnection);
	}
}
