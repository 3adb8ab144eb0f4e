/*
 * Sends a fixed-size block of dataLength bytes after the header; the caller's bytes are copied
 * into a zero-filled buffer of that size.
 */
package belrolia.messager.client.controller.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.controller.message.ControllerSendMessage;

public class FileEndSendRequest extends ControllerSendMessage {
	private static final long serialVersionUID = -5304285037547116913L;
	private byte[] data = new byte[dataLength];

	public FileEndSendRequest(byte[] data) {
		super(fileEndSend, headerSize + dataLength);

		// Input shorter than dataLength leaves trailing zeros and longer input makes arraycopy
		// throw, so every message carries exactly dataLength bytes.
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
