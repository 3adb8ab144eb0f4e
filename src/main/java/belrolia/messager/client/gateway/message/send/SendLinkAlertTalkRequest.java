/*
 * Builds a sendLinkAlertTalk message with the same wire layout as the link alert request. Ten
 * NUL-terminated fields go into fixed-width slots, followed by padding to a multiple of
 * clientIntSize, three int byte counts, and then the raw url, msg and destID bytes. The
 * constructor works out the padding and total size, and sendMessage must write exactly those slots
 * in that order.
 */
package belrolia.messager.client.gateway.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.gateway.message.GatewaySendMessage;

public class SendLinkAlertTalkRequest extends GatewaySendMessage {
	private static final long serialVersionUID = -6316589487054837509L;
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
	
	public SendLinkAlertTalkRequest(String action,String key,String recvTime,String systemName,String sendID,String sendName, String subject, String option, String destDomain, String destGubun, String url, String msg, String destID){
		super(sendLinkAlertTalk, -1);
		// A null argument turns into "null\0" by concatenation. The NUL ends each text inside its
		// fixed slot.
		this.action = action+"\0";
		this.key = key+"\0";
		this.recvTime = recvTime+"\0";
		this.systemName = systemName+"\0";
		this.sendID = sendID+"\0";
		this.sendName = sendName+"\0";
		// The subject is only NUL-terminated here and is not cut to fit subjectSize.
		this.subject = subject+"\0";
		this.option = option+"\0";
		this.destDomain = destDomain+"\0";
		this.destGubun = destGubun+"\0";
		// These three are stored without a NUL because their lengths are sent as ints before them.
		// A null value throws during sizing below.
		this.url = url;
		this.msg = msg;
		this.destID = destID;
		
		// Sum of the header and the ten fixed slots written before the padding.
		int tempSize = headerSize+linkActionSize+linkKeySize+linkRecvTimeSize+linkSystemNameSize
				+userIDSize+userNameSize+subjectSize+linkOptionSize+domainSize+destGubunSize;
		// The padding rounds the fixed block up to a clientIntSize boundary. For example, a
		// remainder of 3 with an int size of 4 gives a skip of 1, and an exact multiple gives 0.
		if((tempSize%clientIntSize)!=0)
			skipSize = clientIntSize-(tempSize%clientIntSize);
		else
			skipSize=0;
		
		// The total adds the padding, three length ints and the default-charset byte lengths of
		// the tail strings, matching what sendMessage writes.
		messageSize = tempSize+skipSize+clientIntSize*3
					+url.getBytes().length
					+msg.getBytes().length
					+destID.getBytes().length;
	}

	/**
	 * Fixed-field getters return the value with its appended NUL.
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
		// The padding has to precede the length ints so they land on the aligned offset assumed by
		// messageSize.
		writeSkip(tcpClient, skipSize);
		writeInt(tcpClient, url.getBytes().length);
		writeInt(tcpClient, msg.getBytes().length);
		writeInt(tcpClient, destID.getBytes().length);
		writeString(tcpClient, url, url.getBytes().length);
		writeString(tcpClient, msg, msg.getBytes().length);
		writeString(tcpClient, destID, destID.getBytes().length);
	}
}
