/*
 * Sends a header-only message under the checkServer code. The declared size is just headerSize,
 * and each overload writes the header and nothing after it.
 */
package belrolia.messager.message.notificator.send;

import org.indy.TCPClient;
import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.message.notificator.NotificatorSendMessage;

public class CheckServerResponse extends NotificatorSendMessage {
	private static final long serialVersionUID = -6379271208861297489L;
	
	public CheckServerResponse() {
		// 4060
		super(checkServer, headerSize);
	}
	
	@Override
	public void sendMessage(TCPClient client) throws PeerDisconnectedException, NotConnectedException, IndyIOException {
		this.sendHeader(client);
	}

	/**
	 * Writes the same bytes as the client overload; only the connection type differs, and this one
	 * does not declare PeerDisconnectedException.
	 */
	@Override
	public void sendMessage(TCPServerConnection conn) throws NotConnectedException, IndyIOException {
		this.sendHeader(conn);
	}
}
