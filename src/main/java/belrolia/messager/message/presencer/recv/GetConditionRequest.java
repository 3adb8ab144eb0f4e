/*
 * Reads a condition request whose whole body after the header is one search command string, then
 * routes it to the acceptor.
 */
package belrolia.messager.message.presencer.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.presencer.PresencerRecvMessage;
import belrolia.messager.server.presencer.PresencerMessageAcceptor;

public class GetConditionRequest extends PresencerRecvMessage{
	private static final long serialVersionUID = 1010539982903779255L;
	private String searchCommand;
	public GetConditionRequest(int messageSize,	TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(getCondition, messageSize);
		// messageSize includes the header, so only the remainder is read. A messageSize equal to
		// headerSize asks for a zero-length string.
		searchCommand = readString(serverConnection, messageSize - headerSize);
	}
	
	public String getSearchCommand() {
		return searchCommand;
	}
	
	/**
	 * Passing this lets the acceptor's overload for condition requests handle it.
	 */
	@Override
	public void processMessage(PresencerMessageAcceptor acceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		acceptor.accept(this, serverConnection);
	}
}
