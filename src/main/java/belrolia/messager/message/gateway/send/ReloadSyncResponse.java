/*
 * Sends a header-only reloadSync message. Its declared size is headerSize, and sendMessage writes
 * the header and nothing more, so the type alone carries the meaning.
 */
package belrolia.messager.message.gateway.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.gateway.GatewaySendMessage;

public class ReloadSyncResponse extends GatewaySendMessage {

	private static final long serialVersionUID = -5507315280403807396L;

	public ReloadSyncResponse(){
		super(reloadSync, headerSize);
	}
	
	@Override
	public void sendMessage(TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		sendHeader(serverConnection);
	}

}
