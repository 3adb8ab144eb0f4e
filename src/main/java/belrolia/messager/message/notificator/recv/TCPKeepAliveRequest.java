/*
 * Reads a keep-alive message that may be just a header or may carry the same body as a state
 * request. That body is three ints and two fixed-width user IDs, followed by skipped tail bytes.
 * When only the header arrives, the fields keep sentinel values, so callers can tell no body was
 * sent.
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
 * TCPKeepAliveRequest 를 받을때 사용될 객체
 * Message Type은 99999
 * TCP KeepAliveCheck를 하기위해서 사용된다.
 * 
 *
 */
public class TCPKeepAliveRequest extends NotificatorRecvMessage{

	private static final long serialVersionUID = 988982915888079382L;

	private int svrSeq;
	
	private int state;
	private int connectType;
	private String userID;
	private String sendID;
	
	public TCPKeepAliveRequest(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException,
			ReadTimedOutException, NotConnectedException, IndyIOException {
		super(tcpKeepAlive,messageSize);

		// The -1 ints and null IDs mark an empty body, and the getters return them as they are
		// when the early return is taken.
		svrSeq = -1;
		state = -1;
		connectType = -1;
		userID = null;
		sendID = null;

		// A messageSize no larger than headerSize means nothing follows the header, so no reads
		// are attempted.
		if( messageSize <= headerSize) return;

		svrSeq = readInt(serverConnection);
		state = readInt(serverConnection);
		connectType = readInt(serverConnection);
		userID = readString(serverConnection, userIDSize);
		sendID = readString(serverConnection, userIDSize);
		// Same arithmetic as the state request: any declared bytes beyond the known fields are
		// skipped to keep the stream aligned.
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
