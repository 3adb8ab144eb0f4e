/*
 * Request with no body that carries only the isRunning code. processMessage hands it to the
 * listener.
 */
package belrolia.messager.message.common.recv;

import org.indy.TCPServerConnection;

import belrolia.messager.message.common.CommonRecvMessage;
import belrolia.messager.server.CommonExecuteListener;

public class ISRunningRequest extends CommonRecvMessage {

	private static final long serialVersionUID = -1845796742721429517L;

	/**
	 * Reads nothing from serverConnection, so the sender must send this code as a header-only
	 * message.
	 */
	public ISRunningRequest(int messageSize, TCPServerConnection serverConnection) {
		super(belrolia.messager.message.common.CommonMessage.isRunning, messageSize);
	}

	@Override
	public void processMessage(CommonExecuteListener acceptor, TCPServerConnection serverConnection) {
		
		acceptor.accept(this, serverConnection);
	}
}
