/*
 * Sends a reloadRepository request whose payload is a single int naming the repository type,
 * written after the header.
 */
package belrolia.messager.client.controller.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.controller.message.ControllerSendMessage;

public class ReloadRepositoryRequest extends ControllerSendMessage {

	private static final long serialVersionUID = -7858406555420961792L;
	private int repositoryType;

	public ReloadRepositoryRequest(int repositoryType) {
		// One clientIntSize is added for the int that sendMessage writes; the length is the same
		// whatever value repositoryType holds, as no range check is made.
		super(reloadRepository, headerSize + clientIntSize);
		this.repositoryType = repositoryType;
	}

	public int getRepositoryType() {
		return repositoryType;
	}

	@Override
	public void sendMessage(TCPClient tcpClient)
			throws PeerDisconnectedException, NotConnectedException,
			IndyIOException {
		sendHeader(tcpClient);

		writeInt(tcpClient, repositoryType);
	}
}
