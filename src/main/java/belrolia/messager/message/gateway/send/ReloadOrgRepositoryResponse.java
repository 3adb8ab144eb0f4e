/*
 * Sends a reloadOrgRepository message made of the header alone. The declared size is headerSize,
 * and sendMessage writes only that header, so the message type is the sole content.
 */
package belrolia.messager.message.gateway.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.gateway.GatewaySendMessage;

public class ReloadOrgRepositoryResponse extends GatewaySendMessage{

	private static final long serialVersionUID = 2441061384445206671L;
	
	public ReloadOrgRepositoryResponse(){
		super(reloadOrgRepository, headerSize);
	}

	@Override
	public void sendMessage(TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		sendHeader(serverConnection);
	}

}
