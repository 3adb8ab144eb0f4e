/*
 * Builds one link-alert reply and writes it over a TCP connection as a header, ten fixed-width
 * text slots, zero to clientIntSize-1 padding bytes, three int byte counts, and then the url, msg
 * and destID bodies. The constructors and setDestID compute messageSize with the same sum that
 * sendMessage writes, so the two must change together. The ten slot fields carry a trailing "\0"
 * added at construction, and the three bodies do not.
 */
package belrolia.messager.message.gateway.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.gateway.GatewaySendMessage;

public class SendLinkAlertResponse extends GatewaySendMessage {

	private static final long serialVersionUID = 3404834685573082542L;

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
	 * Padding that makes the three length ints start on a multiple of clientIntSize. It is always
	 * between 0 and clientIntSize-1.
	 */
	private int skipSize;
	private String url;
	private String msg;
	private String destID;

	public SendLinkAlertResponse(String action, String key, String recvTime,
			String systemName, String sendID, String sendName, String subject,
			String option, String destDomain, String destGubun, String url,
			String msg, String destID) {
		// The superclass gets -1 for the size. messageSize is assigned at the end, once the three
		// bodies have been measured.
		super(sendLinkAlert, -1);
		// Concatenation turns a null argument here into the text "null\0". A null url, msg or
		// destID instead throws NullPointerException at getBytes below.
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
			// Example: tempSize 203 with clientIntSize 4 gives 203 % 4 = 3, so skipSize is 1 and
			// the fixed part ends at 204.
			skipSize = clientIntSize - (tempSize % clientIntSize);
		} else {
			skipSize = 0;
		}
		
		// Body lengths are bytes in the platform default charset, not characters, so a multi-byte
		// character adds more than one. sendMessage measures the same way.
		messageSize = tempSize + skipSize + (clientIntSize*3)
				+ url.getBytes().length + msg.getBytes().length
				+ destID.getBytes().length;

	}

	/**
	 * The copied fields already end in "\0", so nothing is appended again. The size is recomputed
	 * from the copies.
	 */
	private SendLinkAlertResponse(SendLinkAlertResponse instance) {
		super(sendLinkAlert, -1);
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
	public SendLinkAlertResponse clone() {
		return new SendLinkAlertResponse(this);
	}
	
	/**
	 * Recomputes the whole size so messageSize matches the new destID's byte length. Unlike the
	 * slot fields, destID gets no "\0".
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

		// This order must match the constructor's sum: header, fixed slots, padding, the three
		// counts, then each body in the same order as its count.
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
		writeInt(serverConnection, url.getBytes().length);
		writeInt(serverConnection, msg.getBytes().length);
		writeInt(serverConnection, destID.getBytes().length);
		writeString(serverConnection, url, url.getBytes().length);
		writeString(serverConnection, msg, msg.getBytes().length);
		writeString(serverConnection, destID, destID.getBytes().length);

	}

}
