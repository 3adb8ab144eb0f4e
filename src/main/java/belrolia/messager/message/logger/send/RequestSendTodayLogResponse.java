/*
 * Logger message with no body: it is built with type requestSendTodayLog and size headerSize, and
 * sending it writes only the header.
 */
package belrolia.messager.message.logger.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.logger.LoggerSendMessage;

public class RequestSendTodayLogResponse extends LoggerSendMessage {

	private static final long serialVersionUID = -4968615960155626724L;

	public RequestSendTodayLogResponse() {
		super(requestSendTodayLog, headerSize);
	}

	@Override
	public void sendMessage(TCPServerConnection tcpClient)
			throws NotConnectedException, IndyIOException {
		
		sendHeader(tcpClient);
	
	}

}
