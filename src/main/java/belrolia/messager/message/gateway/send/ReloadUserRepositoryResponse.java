/*
 * Sends a reloadUserRepository message that consists only of its header. The declared size is
 * headerSize, and sendMessage writes no field beyond the header.
 */
package belrolia.messager.message.gateway.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.gateway.GatewaySendMessage;

public class ReloadUserRepositoryResponse extends GatewaySendMessage {

	private static final long serialVersionUID = 1600013070862197319L;

	public ReloadUserRepositoryResponse(){
		super(reloadUserRepository, headerSize);
	}
	
	@Override
	public void sendMessage(TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		sendHeader(serverConnection);
	}

}
