/*
 * Sends a raw payload of type putUpgradeData with no gubun field and no fixed block length, so the
 * header is followed by exactly data.length bytes.
 */
package belrolia.messager.message.filer.send;

import org.indy.TCPClient;
import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.message.filer.FilerSendMessage;

public class PutUpgradeDataResponse extends FilerSendMessage{
	private static final long serialVersionUID = -7187399348019839779L;
	private byte[] data;
	
	public PutUpgradeDataResponse(byte[] data) {
		// The declared size and getMessageRealSize are both headerSize plus the payload length,
		// e.g. 512 bytes give headerSize+512. A null array throws here.
		super(putUpgradeData, headerSize+data.length);
		// The caller's array is stored, not copied, so later changes to it change what is sent.
		this.data = data;
	}

	public int getMessageRealSize() {
		return headerSize+data.length;
	}

	public void sendMessage(TCPClient tcpClient) throws PeerDisconnectedException, NotConnectedException, IndyIOException {
		sendHeader(tcpClient);
		writeByte(tcpClient,data, data.length);
	}

	public void sendMessage(TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		sendHeader(serverConnection);
		writeByte(serverConnection, data, data.length);
	}
}
