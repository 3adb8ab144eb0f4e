/*
 * A request that carries no fields and is tagged with reloadUserRepository2Sync; sending it writes
 * only the header.
 */
package belrolia.messager.client.gateway.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.gateway.message.GatewaySendMessage;

public class ReloadUserRepository2SyncRequest extends GatewaySendMessage {
	private static final long serialVersionUID = 3748657241831988709L;

	public ReloadUserRepository2SyncRequest() {
		// The size counts just the header, matching sendMessage, which writes no body; keep the
		// two in step if fields are added.
		super(reloadUserRepository2Sync, headerSize);
	}
	
	@Override
	public void sendMessage(TCPClient tcpClient) throws PeerDisconnectedException, NotConnectedException, IndyIOException{
		sendHeader(tcpClient);
	}
}
