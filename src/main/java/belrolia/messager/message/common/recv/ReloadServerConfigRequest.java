/*
 * Request with no body that carries only the reloadServerConfig code. Processing forwards it to
 * the listener's accept overload.
 */
package belrolia.messager.message.common.recv;

import org.indy.TCPServerConnection;

import belrolia.messager.message.common.CommonRecvMessage;
import belrolia.messager.server.CommonExecuteListener;

public class ReloadServerConfigRequest extends CommonRecvMessage {

	private static final long serialVersionUID = 7200036779521698898L;

	/**
	 * Reads nothing from serverConnection, so this code must arrive as a header-only message for
	 * later reads to stay aligned.
	 */
	public ReloadServerConfigRequest(int messageSize, TCPServerConnection serverConnection) {
		super(belrolia.messager.message.common.CommonMessage.reloadServerConfig, messageSize);
	}

	@Override
	public void processMessage(CommonExecuteListener acceptor, TCPServerConnection serverConnection) {
		
		acceptor.accept(this, serverConnection);
	}
}
