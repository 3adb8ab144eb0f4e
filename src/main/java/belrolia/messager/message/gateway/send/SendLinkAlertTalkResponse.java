/*
 * Builds the talk variant of the link-alert reply, with the same layout as SendLinkAlertResponse
 * but sent under the sendLinkAlertTalk code. sendMessage writes a header, ten fixed-width slots
 * each ending in an added "\0", zero padding to a clientIntSize boundary, three byte counts, and
 * then the url, msg and destID bodies. Both constructors and setDestID derive messageSize from the
 * same terms, and it must stay equal to the bytes sendMessage emits.
 */
package belrolia.messager.message.gateway.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.gateway.GatewaySendMessage;

public class SendLinkAlertTalkResponse extends GatewaySendMessage {

	private static final long serialVersionUID = -5277440174416200274L;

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
	/**
	 * Bytes of zero padding between the last fixed slot and the first length int, in the range 0
	 * to clientIntSize-1.
	 */
	private int skipSize;
	private String url;
	private String msg;
	private String destID;

	public SendLinkAlertTalkResponse(String action, String key,
			String recvTime, String systemName, String sendID, String sendName,
			String subject, String option, String destDomain, String destGubun,
			String url, String msg, String destID) {
		// The size argument is -1 here. messageSize is assigned at the end of the constructor,
		// once the bodies are measured.
		super(sendLinkAlertTalk, -1);
		// Only the ten slot fields get "\0". Concatenation turns a null argument into "null\0",
		// but a null url, msg or destID fails with NullPointerException when measured.
		this.action = action + "\0";
		this.key = key + "\0";
		this.recvTime = recvTime + "\0";
		this.systemName = systemName + "\0";
		this.sendID = sendID + "\0";
		this.sendName = sendName + "\0";
		this.subject = subject + "\0";
		this.option = option + "\0";
		this.destDomain = destDomain + "\0";
		this.destGubun = destGubun + "\0";
		this.url = url;
		this.msg = msg;
		this.destID = destID;

		int tempSize = headerSize + linkActionSize + linkKeySize
				+ linkRecvTimeSize + linkSystemNameSize + userIDSize
				+ userNameSize + subjectSize + linkOptionSize + domainSize
				+ destGubunSize;

		// pad the fixed-size part up to a multiple of clientIntSize
		if(tempSize % clientIntSize != 0) {
			// For example, if tempSize were 210 and clientIntSize 4, the remainder 2 gives
			// skipSize 2, padding the fixed part to 212.
			skipSize = clientIntSize - (tempSize % clientIntSize);
		} else {
			skipSize = 0;
		}
		
		// Three clientIntSize ints hold the counts. The body terms use getBytes(), so they are
		// byte counts in the default charset and can exceed character counts.
		messageSize = tempSize + skipSize + (clientIntSize*3)
				+ url.getBytes().length + msg.getBytes().length
				+ destID.getBytes().length;

	}

	/**
	 * Fields are taken as stored, already terminated, so no second "\0" is added. messageSize is
	 * recomputed rather than copied.
	 */
	private SendLinkAlertTalkResponse(SendLinkAlertTalkResponse instance) {
		super(sendLinkAlertTalk, -1);
		this.action = instance.action;
		this.key = instance.key;
		this.recvTime = instance.recvTime;
		this.systemName = instance.systemName;
		this.sendID = instance.sendID;
		this.sendName = instance.sendName;
		this.subject = instance.subject;
		this.option = instance.option;
		this.destDomain = instance.destDomain;
		this.destGubun = instance.destGubun;
		this.url = instance.url;
		this.msg = instance.msg;
		this.destID = instance.destID;
		
		int tempSize = headerSize + linkActionSize + linkKeySize
				+ linkRecvTimeSize + linkSystemNameSize + userIDSize
				+ userNameSize + subjectSize + linkOptionSize + domainSize
				+ destGubunSize;
		
		if(tempSize % clientIntSize != 0) {
			skipSize = clientIntSize - (tempSize % clientIntSize);
		} else {
			skipSize = 0;
		}
		
		messageSize = tempSize + skipSize + (clientIntSize*3)
				+ url.getBytes().length + msg.getBytes().length
				+ destID.getBytes().length;
	}

	@Override
	public SendLinkAlertTalkResponse clone() {
		return new SendLinkAlertTalkResponse(this);
	}
	
	/**
	 * A new destID changes the message length, so the full size is recomputed. destID is stored
	 * without a terminator, like the other two bodies.
	 */
	public void setDestID(String destID) {
		this.destID = destID;
		
		int tempSize = headerSize + linkActionSize + linkKeySize
				+ linkRecvTimeSize + linkSystemNameSize + userIDSize
				+ userNameSize + subjectSize + linkOptionSize + domainSize
				+ destGubunSize;

		if(tempSize % clientIntSize != 0) {
			skipSize = clientIntSize - (tempSize % clientIntSize);
		} else {
			skipSize = 0;
		}
		
		messageSize = tempSize + skipSize + (clientIntSize*3)
				+ url.getBytes().length + msg.getBytes().length
				+ destID.getBytes().length;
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
	public void sendMessage(TCPServerConnection serverConnection)
			throws NotConnectedException, IndyIOException {

		// Fields go out in the same order and widths that the constructor summed. Reordering
		// either side makes messageSize disagree with the bytes written.
		sendHeader(serverConnection);
		writeString(serverConnection, action, linkActionSize);
		writeString(serverConnection, key, linkKeySize);
		writeString(serverConnection, recvTime, linkRecvTimeSize);
		writeString(serverConnection, systemName, linkSystemNameSize);
		writeString(serverConnection, sendID, userIDSize);
		writeString(serverConnection, sendName, userNameSize);
		writeString(serverConnection, subject, subjectSize);
		writeString(serverConnection, option, linkOptionSize);
		writeString(serverConnection, destDomain, domainSize);
		writeString(serverConnection, destGubun, destGubunSize);
		writeSkip(serverConnection, skipSize);
		// The counts precede the bodies because url, msg and destID have no terminator. Each count
		// is re-measured with getBytes() and matches the constructor's.
		writeInt(serverConnection, url.getBytes().length);
		writeInt(serverConnection, msg.getBytes().length);
		writeInt(serverConnection, destID.getBytes().length);
		writeString(serverConnection, url, url.getBytes().length);
		writeString(serverConnection, msg, msg.getBytes().length);
		writeString(serverConnection, destID, destID.getBytes().length);

	}

}
