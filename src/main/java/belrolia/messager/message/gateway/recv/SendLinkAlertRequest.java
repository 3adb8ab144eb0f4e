/*
 * Parses a link alert gateway message inside its constructor and exposes the parsed fields through
 * getters. The body is read in a fixed order: ten fixed-width strings, then padding bytes that
 * bring the offset from the start of the message up to a multiple of clientIntSize, then three int
 * lengths, then three variable-length strings of those lengths. The lengths are checked against
 * messageSize before any variable-length read. processMessage passes the parsed object to the
 * acceptor.
 */
package belrolia.messager.message.gateway.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.gateway.GatewayRecvMessage;
import belrolia.messager.server.gateway.GatewayMessageAcceptor;

public class SendLinkAlertRequest extends GatewayRecvMessage {
	
	private String action;
	private String key;
	private String recvTime;
	private String systemName;
	private String sendID;
	private String sendName;
	private String subject;
	private String option;
	private String destDomain;
	private String destGubun;
	private int urlSize;
	private int msgSize;
	private int destIDSize;
	private String url;
	private String msg;
	private String destID;

	private static final long serialVersionUID = -8733105184272039845L;

	public SendLinkAlertRequest(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(sendLinkAlert, messageSize);
		
		// Each read consumes bytes from the stream, so the calls must follow the wire order
		// exactly; reordering them would shift every later field.
		this.action = readString(serverConnection, linkActionSize);
		this.key = readString(serverConnection, linkKeySize);
		this.recvTime = readString(serverConnection, linkRecvTimeSize);
		this.systemName = readString(serverConnection, linkSystemNameSize);
		this.sendID = readString(serverConnection, userIDSize);
		this.sendName = readString(serverConnection, userNameSize);
		this.subject = readString(serverConnection, subjectSize);
		this.option = readString(serverConnection, linkOptionSize);
		this.destDomain = readString(serverConnection, domainSize);
		this.destGubun = readString(serverConnection, destGubunSize);
		
		// Gives the offset reached so far, counted from the start of the message with the header
		// included.
		int tempSize = headerSize + linkActionSize + linkKeySize + linkRecvTimeSize + linkSystemNameSize + 
				userIDSize + userNameSize + subjectSize + + linkOptionSize + domainSize + destGubunSize;
				
		// Skips to the next int boundary. For example, if tempSize were 250 and clientIntSize were
		// 4, then 250 % 4 = 2, so 4 - 2 = 2 bytes are skipped.
		if (tempSize % clientIntSize != 0) {
			int skipSize = clientIntSize - (tempSize % clientIntSize);
			readSkip(serverConnection, skipSize);
		}
		
		this.urlSize = readInt(serverConnection);
		this.msgSize = readInt(serverConnection);
		this.destIDSize = readInt(serverConnection);
		
		// Repeats the padding computation to find how many bytes come before the three length
		// ints.
		int paddedSize = tempSize;
		if (tempSize % clientIntSize != 0) {
			paddedSize += clientIntSize - (tempSize % clientIntSize);
		}
		// Gives the bytes left for url, msg and destID. It is computed in long so that large sizes
		// cannot wrap. With the example offset padded to 252 and a messageSize of 300, this leaves
		// 300 - 252 - 12 = 36.
		long remainSize = (long) messageSize - paddedSize - (3L * clientIntSize);
		// Rejects negative lengths and any total above the remaining bytes before reading, so a
		// bad length cannot drive the reads below past the end of this message.
		if (urlSize < 0 || msgSize < 0 || destIDSize < 0
				|| (long) urlSize + msgSize + destIDSize > remainSize) {
			throw new IllegalArgumentException("invalid field sizes in message " + 1013);
		}
		
		// Reads the three strings in the same order as their length ints.
		this.url = readString(serverConnection, urlSize);
		this.msg = readString(serverConnection, msgSize);
		this.destID = readString(serverConnection, destIDSize);
	}
	
	public String getAction() {
		return action;
	}

	public String getDestDomain() {
		return destDomain;
	}

	public String getDestGubun() {
		return destGubun;
	}

	public String getDestID() {
		return destID;
	}

	public String getKey() {
		return key;
	}


	public String getMsg() {
		return msg;
	}

	public String getOption() {
		return option;
	}

	public String getRecvTime() {
		return recvTime;
	}

	public String getSendID() {
		return sendID;
	}

	public String getSendName() {
		return sendName;
	}

	public String getSubject() {
		return subject;
	}

	public String getSystemName() {
		return systemName;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public void processMessage(GatewayMessageAcceptor acceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		acceptor.accept(this, serverConnection);
	}
}
