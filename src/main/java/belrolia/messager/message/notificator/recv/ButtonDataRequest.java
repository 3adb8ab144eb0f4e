/*
 * Reads a button-data request holding a group code and a version, discards any remaining body
 * bytes, and passes itself to the acceptor.
 */
package belrolia.messager.message.notificator.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.notificator.NotificatorRecvMessage;
import belrolia.messager.server.notificatior.NotificatorMessageAcceptor;

public class ButtonDataRequest extends NotificatorRecvMessage {
	private static final long serialVersionUID = -3475686761161861398L;

	private String groupCode;
	private String version;

	public ButtonDataRequest(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException,
			ReadTimedOutException, NotConnectedException, IndyIOException {
		super(getBtnEnd, messageSize);

		groupCode = readString(serverConnection, hashCodeSize);
		version = readString(serverConnection, versionSize);

		// messageSize counts the header, so whatever is left after the two fixed fields is skipped
		// to leave the stream at the next message. A messageSize of 100 with header plus fields at
		// 90 skips 10; an exact fit skips 0.
		int skipLength = messageSize - (headerSize + hashCodeSize + versionSize);
		readSkip(serverConnection, skipLength);
	}

	public String getGroupCode() {
		return groupCode;
	}

	public String getVersion() {
		return version;
	}

	/**
	 * Passing this selects the accept overload for this request type.
	 */
	@Override
	public void processMessage(NotificatorMessageAcceptor acceptor, TCPServerConnection serverConnection)
			throws NotConnectedException, IndyIOException {
		acceptor.accept(this, serverConnection);
	}
}
