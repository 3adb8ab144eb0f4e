/*
 * Request with no body built for both the serviceStop and serviceCleanNStop codes. It always
 * records serviceCleanNStop as its type.
 */
package belrolia.messager.message.common.recv;

import org.indy.TCPServerConnection;

import belrolia.messager.message.common.CommonRecvMessage;
import belrolia.messager.server.CommonExecuteListener;

public class ServiceCleanNStopRequest extends CommonRecvMessage {

	private static final long serialVersionUID = -8140414315308939444L;

	/**
	 * Reads no bytes, so the sender must send either code as a header-only message.
	 */
	public ServiceCleanNStopRequest(int messageSize, TCPServerConnection serverConnection) {
		super(belrolia.messager.message.common.CommonMessage.serviceCleanNStop, messageSize);
	}

	@Override
	public void processMessage(CommonExecuteListener acceptor, TCPServerConnection serverConnection) {
		
		acceptor.accept(this, serverConnection);
	}
}
