/*
 * Sends the reply to a checkServer request: only the header goes out, declaring a size of two
 * client ints and carrying no body.
 */
package belrolia.messager.message.dispatcher.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.dispatcher.DispatcherSendMessage;

public class CheckServerResponse extends DispatcherSendMessage {
	private static final long serialVersionUID = -8203311539561324877L;
	private static final int messageSize = clientIntSize * 2;
	
	public CheckServerResponse() {
		super(checkServer, messageSize);
	}

	@Override
	public void sendMessage(TCPServerConnection tsc) throws NotConnectedException, IndyIOException {
		sendHeader(tsc);
	}

}
