/*
 * Reads a buddy-change notification made of a fixed-width user ID followed by an XML text that
 * fills the rest of the message, then forwards itself to the acceptor.
 */
package belrolia.messager.message.notificator.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.notificator.NotificatorRecvMessage;
import belrolia.messager.server.notificatior.NotificatorMessageAcceptor;

public class ChangeBuddyRequest extends NotificatorRecvMessage {
	private static final long serialVersionUID = 6362910564747124810L;

	private String userID;
	private String xml;

	public ChangeBuddyRequest(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException,
			ReadTimedOutException, NotConnectedException, IndyIOException {
		super(changeBuddy, messageSize);

		userID = readString(serverConnection, userIDSize);
		// The XML has no length field of its own; its length is whatever messageSize leaves after
		// the header and ID. With messageSize 300, a 20-byte header and a 40-byte ID, that is 240
		// bytes.
		int xmlLength = messageSize - headerSize - userIDSize;
		xml = readString(serverConnection, xmlLength);
	}

	public String getUserID() {
		return userID;
	}

	public String getXML() {
		return xml;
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
