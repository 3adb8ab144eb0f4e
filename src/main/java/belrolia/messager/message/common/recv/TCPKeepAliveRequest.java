/*
 * Request with no body that carries only the tcpKeepAlive code. processMessage hands it to the
 * listener's accept overload.
 */
package belrolia.messager.message.common.recv;

import org.indy.TCPServerConnection;

import belrolia.messager.message.common.CommonRecvMessage;
import belrolia.messager.server.CommonExecuteListener;

public class TCPKeepAliveRequest extends CommonRecvMessage {

	private static final long serialVersionUID = -5657825167651355096L;

	/**
	 * Reads no bytes, so keep-alive messages must be header-only for the next header read to line
	 * up.
	 */
	public TCPKeepAliveRequest(int messageSize, TCPServerConnection serverConnection) {
		super(tcpKeepAlive, messageSize);
	}

	@Override
	public void processMessage(CommonExecuteListener acceptor, TCPServerConnection serverConnection) {
		
		acceptor.accept(this, serverConnection);
	}
}
