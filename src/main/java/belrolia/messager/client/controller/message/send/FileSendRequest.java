/*
 * Sends one fixed-size block of dataLength bytes under the fileSend type, copying the caller's
 * array into a buffer allocated in the constructor.
 */
package belrolia.messager.client.controller.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.controller.message.ControllerSendMessage;

public class FileSendRequest extends ControllerSendMessage {
	private static final long serialVersionUID = 3518319221339966136L;
	private byte[] data;

	public FileSendRequest(byte[] data) {
		super(fileSend, headerSize + dataLength);

		this.data = new byte[dataLength];
		// A chunk shorter than dataLength is zero-padded to full length and still sent whole,
		// while one longer makes arraycopy throw before anything is sent.
		System.arraycopy(data, 0, this.data, 0, data.length);
	}

	public byte[] getData() {
		return data;
	}

	@Override
	public void sendMessage(TCPClient tcpClient)
			throws PeerDisconnectedException, NotConnectedException,
			IndyIOException {
		sendHeader(tcpClient);

		writeByte(tcpClient, data, dataLength);
	}

}
