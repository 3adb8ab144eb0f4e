/*
 * Header-only reply for the isRunning id; sendMessage writes the header and nothing else, which
 * matches the headerSize given to the constructor, so the peer reads no body.
 */
package belrolia.messager.message.common.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.common.CommonSendMessage;

public class ISRunningResponse extends CommonSendMessage{

	private static final long serialVersionUID = -2053123750920719115L;

	public ISRunningResponse(){
		super(isRunning, headerSize);
	}
	
	@Override
	public void sendMessage(TCPServerConnection serverConnection)
		throws NotConnectedException, IndyIOException {
		sendHeader(serverConnection);
	}

}
