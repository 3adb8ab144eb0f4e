/*
 * Echoes a TCP keep-alive request back with the same declared size. A header-only request gets a
 * header-only reply; otherwise the request's sequence, connect type, user ID and send ID are
 * written back and any remaining bytes are padded.
 */
package belrolia.messager.message.dispatcher.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.message.dispatcher.DispatcherSendMessage;
import belrolia.messager.message.dispatcher.recv.TCPKeepAliveRequest;

public class TCPKeepAliveResponse extends DispatcherSendMessage {
	private static final long serialVersionUID = 1044000281768941108L;
	private static final int userIDSize = ConfigFactory.getConfig().getUserIDSize();

	private int svrSeq = -1;
	private int connectType = -1;
	private String userID = null;
	private String sendID = null;

	public TCPKeepAliveResponse(TCPKeepAliveRequest requestMessage) {
		super(tcpKeepAlive, requestMessage.getMessageSize());

		// Header-only request: the fields keep their -1 and null defaults and sendMessage stops
		// after the header.
		if(messageSize == clientIntSize * 2)
			return;

		this.svrSeq = requestMessage.getSvrSeq();
		this.connectType = requestMessage.getConnectType();
		this.userID = requestMessage.getUserID() + "\0";
		this.sendID = requestMessage.getSendID() + "\0";
	}

	@Override
	public void sendMessage(TCPServerConnection tsc)
			throws NotConnectedException, IndyIOException {

		sendHeader(tsc);

		if(messageSize == clientIntSize * 2)
			return;

		writeInt(tsc, svrSeq);
		writeInt(tsc, connectType);
		writeString(tsc, userID, userIDSize);
		writeString(tsc, sendID, userIDSize);
		// Pads out to the request's size, e.g. a size 10 larger than the fixed fields gives 10
		// skipped bytes.
		int skipSize = messageSize - (headerSize + (clientIntSize * 2) + (userIDSize * 2));
		writeSkip(tsc, skipSize);
	}

}
