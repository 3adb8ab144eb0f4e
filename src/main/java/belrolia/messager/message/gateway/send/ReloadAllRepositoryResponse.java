/*
 * Sends a reloadAllRepository message that consists only of its header. The size given to super is
 * headerSize, and sendMessage writes nothing after the header, so the two stay equal.
 */
package belrolia.messager.message.gateway.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.gateway.GatewaySendMessage;

public class ReloadAllRepositoryResponse extends GatewaySendMessage {

	private static final long serialVersionUID = 7867996864044191126L;

	public ReloadAllRepositoryResponse(){
		super(reloadAllRepository, headerSize);
	}
	
	@Override
	public void sendMessage(TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		sendHeader(serverConnection);
	}

}
