/*
 * Request with no body that carries only the allServiceCleanNStop code. Processing forwards it to
 * the listener's matching accept overload.
 */
package belrolia.messager.message.common.recv;

import org.indy.TCPServerConnection;

import belrolia.messager.message.common.CommonRecvMessage;
import belrolia.messager.server.CommonExecuteListener;

public class AllServiceCleanNStopRequest extends CommonRecvMessage {

	private static final long serialVersionUID = 1285336671169356891L;

	/**
	 * Reads no bytes, so the sender must send this code as a header-only message for the next read
	 * to line up.
	 */
	public AllServiceCleanNStopRequest(int messageSize, TCPServerConnection serverConnection) {
		super(belrolia.messager.message.common.CommonMessage.allServiceCleanNStop, messageSize);
	}

	@Override
	public void processMessage(CommonExecuteListener acceptor, TCPServerConnection serverConnection) {
		
		acceptor.accept(this, serverConnection);
	}
}
