/*
 * Answers an endLeaveMsg request with a message that is only its header; the declared size equals
 * headerSize, so the receiver reads no body after it.
 */
package belrolia.messager.message.dispatcher.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.dispatcher.DispatcherSendMessage;

public class EndLeaveMsgResponse extends DispatcherSendMessage {
	private static final long serialVersionUID = -6528846918108552100L;

	public EndLeaveMsgResponse() {
		super(endLeaveMsg, headerSize);
	}

	@Override
	public void sendMessage(TCPServerConnection tsc) throws NotConnectedException, IndyIOException {
		sendHeader(tsc);
	}

}
