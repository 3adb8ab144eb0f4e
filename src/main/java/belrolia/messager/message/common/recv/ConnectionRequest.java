/*
 * Request with no body that carries only the connection code. Processing hands it to the
 * listener's accept overload.
 */
package belrolia.messager.message.common.recv;

import org.indy.TCPServerConnection;

import belrolia.messager.message.common.CommonRecvMessage;
import belrolia.messager.server.CommonExecuteListener;

public class ConnectionRequest extends CommonRecvMessage {

	private static final long serialVersionUID = 4266963217892380554L;

	/**
	 * Reads nothing from serverConnection, so this code must arrive as a header-only message.
	 */
	public ConnectionRequest(int messageSize, TCPServerConnection serverConnection) {
		super(belrolia.messager.message.common.CommonMessage.connection, messageSize);
	}

	@Override
	public void processMessage(CommonExecuteListener acceptor, TCPServerConnection serverConnection) {
		
		acceptor.accept(this, serverConnection);
	}
}
