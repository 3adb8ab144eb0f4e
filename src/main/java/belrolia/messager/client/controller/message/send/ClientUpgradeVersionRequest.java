/*
 * Builds an outgoing controller message that carries a version string, and writes its header
 * followed by the string's bytes.
 */
package belrolia.messager.client.controller.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.controller.message.ControllerSendMessage;

public class ClientUpgradeVersionRequest extends ControllerSendMessage {

	private static final long serialVersionUID = 1L;

	private String version;

	public ClientUpgradeVersionRequest(String version) {
		// The size counts encoded bytes, not characters, so a non-ASCII version still matches the
		// number of bytes written later.
		super(clientUpgradeVersion, headerSize + version.getBytes().length);
		this.version = version;
	}

	public String getVersion() {
		return version;
	}

	@Override
	public void sendMessage(TCPClient tcpClient) throws PeerDisconnectedException, NotConnectedException, IndyIOException {
		// The header goes out first because it carries the total size the peer needs to read the
		// body.
		sendHeader(tcpClient);
		writeString(tcpClient, version, version.getBytes().length);
	}
}
