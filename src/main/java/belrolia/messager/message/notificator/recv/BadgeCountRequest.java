/*
 * Reads a badge-count notification made of a fixed-width user ID, alignment filler and seven
 * counter ints, then hands itself to the acceptor.
 */
package belrolia.messager.message.notificator.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.notificator.NotificatorRecvMessage;
import belrolia.messager.server.notificatior.NotificatorMessageAcceptor;

public class BadgeCountRequest extends NotificatorRecvMessage {
	private static final long serialVersionUID = 5819550210913873280L;

	private String userID;
	private int chatCount;
	private int messageCount;
	private int etc1Count;
	private int etc2Count;
	private int etc3Count;
	private int etc4Count;
	private int etc5Count;

	public BadgeCountRequest(int messageSize, TCPServerConnection serverConnection)
			throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(badgeCount, messageSize);

		this.userID = readString(serverConnection, userIDSize);
		// The pad is measured from the message start, header included. If headerSize + userIDSize
		// were 30 with clientIntSize 4, 30 % 4 = 2 and 2 bytes are skipped so the counters start
		// aligned.
		int tempSize = headerSize + userIDSize;

		if (tempSize % clientIntSize != 0) {
			int skipSize = clientIntSize - (tempSize % clientIntSize);
			readSkip(serverConnection, skipSize);
		}

		// The seven counters are read in fixed order. Since all are plain ints, swapping two reads
		// silently swaps their values.
		this.chatCount = readInt(serverConnection);
		this.messageCount = readInt(serverConnection);
		this.etc1Count = readInt(serverConnection);
		this.etc2Count = readInt(serverConnection);
		this.etc3Count = readInt(serverConnection);
		this.etc4Count = readInt(serverConnection);
		this.etc5Count = readInt(serverConnection);
	}

	public String getUserID() {
		return userID;
	}

	public int getChatCount() {
		return chatCount;
	}

	public int getMessageCount() {
		return messageCount;
	}

	public int getEtc1Count() {
		return etc1Count;
	}

	public int getEtc2Count() {
		return etc2Count;
	}

	public int getEtc3Count() {
		return etc3Count;
	}

	public int getEtc4Count() {
		return etc4Count;
	}

	public int getEtc5Count() {
		return etc5Count;
	}

	/**
	 * Passing this selects the accept overload for this class's static type at compile time.
	 */
	@Override
	public void processMessage(NotificatorMessageAcceptor acceptor, TCPServerConnection serverConnection)
			throws NotConnectedException, IndyIOException {
		acceptor.accept(this, serverConnection);
	}
}
