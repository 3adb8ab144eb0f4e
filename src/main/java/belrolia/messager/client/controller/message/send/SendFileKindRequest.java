/*
 * Sends a file kind and file name: after the header come the kind as an int, the name's byte
 * length as an int, then the name's bytes. The name length is computed once in the constructor and
 * stored.
 */
package belrolia.messager.client.controller.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.controller.message.ControllerSendMessage;

public class SendFileKindRequest extends ControllerSendMessage {
	private static final long serialVersionUID = -5919696231662373307L;
	private int fileKind;
	private int fileNameLength;
	private String fileName;

	public SendFileKindRequest(int fileKind, String fileName) {
		super(sendFileKind, headerSize + (clientIntSize * 2)	+ fileName.getBytes().length);
		this.fileKind = fileKind;

		// For "a.txt" in a single-byte charset this is 5, giving a total of headerSize + 2 ×
		// clientIntSize + 5.
		fileNameLength = fileName.getBytes().length;
		this.fileName = fileName;
	}
 
	public int getFileKind() {
		return fileKind;
	}

	public String getFileName() {
		return fileName;
	}

	public int getFileNameLength() {
		return fileNameLength;
	}

	@Override
	public void sendMessage(TCPClient tcpClient)
			throws PeerDisconnectedException, NotConnectedException,
			IndyIOException {
		sendHeader(tcpClient);

		writeInt(tcpClient, fileKind);
		writeInt(tcpClient, fileNameLength);
		writeString(tcpClient, fileName, fileNameLength);
	}
}
