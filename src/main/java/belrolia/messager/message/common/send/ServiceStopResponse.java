/*
 * Header-only reply for the serviceCleanNStop id: the size is headerSize alone and sendMessage
 * writes only the header, so adding a field means updating both.
 */
package belrolia.messager.message.common.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.common.CommonSendMessage;

public class ServiceStopResponse extends CommonSendMessage{
	
	private static final long serialVersionUID = 9180166162943440658L;

	public ServiceStopResponse() {
		super(serviceCleanNStop, headerSize);
	}

	@Override
	public void sendMessage(TCPServerConnection serverConnection)
		throws NotConnectedException, IndyIOException {
		sendHeader(serverConnection);
	}
}
