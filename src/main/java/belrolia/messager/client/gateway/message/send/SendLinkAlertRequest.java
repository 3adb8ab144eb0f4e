/*
 * Builds a sendLinkAlert message and streams it as a fixed block followed by a variable tail. The
 * fixed block holds ten NUL-terminated fields, each in a slot of a set width, and is padded to a
 * multiple of clientIntSize. The tail holds three int byte counts and then the raw url, msg and
 * destID bytes. The constructor does all the sizing once, and sendMessage must write the same
 * slots in the same order for messageSize to hold.
 */
package belrolia.messager.client.gateway.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.gateway.message.GatewaySendMessage;

public class SendLinkAlertRequest extends GatewaySendMessage {
	private static final long serialVersionUID = -9135560377424685165L;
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
	private int skipSize;
	private String url;
	private String msg;
	private String destID;
	
	public SendLinkAlertRequest(String action,String key,String recvTime,String systemName,String sendID,String sendName, String subject, String option, String destDomain, String destGubun, String url, String msg, String destID){
		super(sendLinkAlert, -1);
		// A null argument becomes "null\0" through string concatenation rather than failing. The
		// NUL ends the text inside its fixed slot.
		this.action = action+"\0";
		this.key = key+"\0";
		this.recvTime = recvTime+"\0";
		this.systemName = systemName+"\0";
		this.sendID = sendID+"\0";
		this.sendName = sendName+"\0";
		
		// Unlike the other fixed fields, the subject is cut to a character count whose estimated
		// byte width stays within subjectSize-2, which leaves room for the NUL. A null subject
		// throws inside getCutLength.
		this.subject = subject.substring(0, getCutLength(subject,subjectSize-2))+"\0";
		this.option = option+"\0";
		this.destDomain = destDomain+"\0";
		this.destGubun = destGubun+"\0";
		// url, msg and destID get no NUL because their byte lengths are sent as ints ahead of
		// them. A null value throws when the size is computed below.
		this.url = url;
		this.msg = msg;
		this.destID = destID;
		
		// Sum of the header and every fixed-width slot that sendMessage writes before the padding.
		int tempSize = headerSize+linkActionSize+linkKeySize+linkRecvTimeSize+linkSystemNameSize
				+userIDSize+userNameSize+subjectSize+linkOptionSize+domainSize+destGubunSize;
		// Pads the fixed block up to the next multiple of clientIntSize. For example, a total of
		// 1030 with an int size of 4 leaves a remainder of 2, so skipSize is 2 and the ints start
		// at 1032.
		if((tempSize%clientIntSize)!=0)
			skipSize = clientIntSize-(tempSize%clientIntSize);
		else
			skipSize=0;
		
		// The total adds the padding, three length ints and the default-charset byte counts of the
		// three tails, which are the same counts sendMessage writes.
		messageSize = tempSize+skipSize+clientIntSize*3
					+url.getBytes().length
					+msg.getBytes().length
					+destID.getBytes().length;
	}

	/**
	 * The fixed-field getters return the stored form with its trailing NUL, while url, msg and
	 * destID come back as given.
	 */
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
	public void sendMessage(TCPClient tcpClient) throws PeerDisconnectedException, NotConnectedException, IndyIOException{
		//데이터 전송
		sendHeader(tcpClient);
		writeString(tcpClient, action, linkActionSize);
		writeString(tcpClient, key, linkKeySize);
		writeString(tcpClient, recvTime, linkRecvTimeSize);
		writeString(tcpClient, systemName, linkSystemNameSize);
		writeString(tcpClient, sendID, userIDSize);
		writeString(tcpClient, sendName, userNameSize);
		writeString(tcpClient, subject, subjectSize);
		writeString(tcpClient, option, linkOptionSize);
		writeString(tcpClient, destDomain, domainSize);
		writeString(tcpClient, destGubun, destGubunSize);
		// The padding must come right after the last fixed slot so the three ints begin on the
		// aligned offset counted in the constructor.
		writeSkip(tcpClient, skipSize);
		// The three lengths come first, in the same order as the three byte strings that follow
		// them.
		writeInt(tcpClient, url.getBytes().length);
		writeInt(tcpClient, msg.getBytes().length);
		writeInt(tcpClient, destID.getBytes().length);
		writeString(tcpClient, url, url.getBytes().length);
		writeString(tcpClient, msg, msg.getBytes().length);
		writeString(tcpClient, destID, destID.getBytes().length);
	}
	
	// Number of characters that fit in byteLength bytes, counting non-ASCII characters as 3 bytes
	private static int getCutLength(String str, int byteLength) { 
	    // Characters above 127 are counted as 3 bytes and the rest as 1.
	    int length = str.length();
	    int retLength = 0;
	    int tempSize = 0;
	    int asc;
	 
	    for (int i = 0; i < length; i++){
	        asc = (int)str.charAt(i);
	        if(asc > 127) {
	            // A character is counted only while the running total is still below the limit
	            // before it is added, and once the limit is reached nothing more is counted. For
	            // example, "ab가나" with a limit of 5 gives a, b and 가 for 5 bytes, then 나 is
	            // refused, so the result is 3.
	            if(byteLength > tempSize) {
	                tempSize += 3;
	                retLength++;
	            }
	        }else {
	            if(byteLength > tempSize){
	                tempSize++;
	                retLength++;
	            }
	        }
	    }
	    return retLength;
	}
}
