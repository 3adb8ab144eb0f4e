/*
 * Sends a reloadRuleRepository message made of the header alone. The size passed to super equals
 * headerSize because sendMessage adds no field after the header.
 */
package belrolia.messager.message.gateway.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.gateway.GatewaySendMessage;

public class ReloadRuleRepositoryResponse extends GatewaySendMessage {

	private static final long serialVersionUID = -6902800258286460214L;

	public ReloadRuleRepositoryResponse(){
		super(reloadRuleRepository, headerSize);
	}
	
	@Override
	public void sendMessage(TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		sendHeader(serverConnection);
	}

}
