/*
 * Reads a state request made of three ints and two fixed-width user IDs. It then discards any
 * remaining body bytes so the stream stays at the next message. The fields are set once in the
 * constructor and exposed through getters, and processMessage hands the request to the acceptor.
 */
package belrolia.messager.message.notificator.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.notificator.NotificatorRecvMessage;
import belrolia.messager.server.notificatior.NotificatorMessageAcceptor;

/**
 * StateRequest 를 받을때 사용될 객체
 * Message Type은 4091
 * 
 * 
 */
public class StateRequest extends NotificatorRecvMessage {

	private static final long serialVersionUID = 4271459384655532943L;

	private int svrSeq;	
	private int state;
	private int connectType;
	private String userID;
	private String sendID;
	
	public StateRequest(int messageSize,TCPServerConnection serverConnection) throws PeerDisconnectedException,
			ReadTimedOutException, NotConnectedException, IndyIOException {
		super(checkState, messageSize);
		
		svrSeq = readInt(serverConnection);
		state = readInt(serverConnection);
		connectType = readInt(serverConnection);
		userID = readString(serverConnection, userIDSize);
		sendID = readString(serverConnection, userIDSize);
		
		// The tail length is messageSize minus the header and the fields read above. A message
		// declaring exactly that total skips zero bytes. Skipping lets the sender append data this
		// class does not read without breaking framing.
		int skipLength = messageSize - (headerSize + ((clientIntSize *3)+(userIDSize*2)));
		readSkip(serverConnection, skipLength);
	}

	public int getConnectType() {
		return connectType;
	}

	public String getSendID() {
		return sendID;
	}

	public int getState() {
		return state;
	}

	public int getSvrSeq() {
		return svrSeq;
	}

	public String getUserID() {
		return userID;
	}

	@Override
    public void processMessage(NotificatorMessageAcceptor acceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
    	acceptor.accept(this, serverConnection);
    }	
}
