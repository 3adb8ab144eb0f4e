/*
 * Builds and writes a link alert talk message under the type code linkAlertTalk. A received
 * LinkAlertTalkRequest, or thirteen separate strings, becomes ten NUL-terminated fixed fields plus
 * three unterminated strings. messageSize adds padding up to clientIntSize and three length ints.
 * Each sendMessage overload writes header, fixed fields, padding, the three byte lengths, and then
 * url, msg and destID in that order.
 */
package belrolia.messager.message.notificator.send;

import java.util.Date;

import org.indy.TCPClient;
import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.message.notificator.NotificatorSendMessage;
import belrolia.messager.message.notificator.recv.LinkAlertTalkRequest;

public class LinkAlertTalkResponse extends NotificatorSendMessage
{
	private static final long serialVersionUID = -7159721224364938426L;
	
	private String action;		//연동 작업
	private String key;			//식별자
	private String recvTime;		//메시지수신시간
	private String systemName;	//전송시스템
	private String sendID;		//전송자ID
	private String sendName;		//전송자이름
	private String subject;		//메시지종류
	private String option;		//전송옵션
	private String destDomain;	//수신자도메인
	private String destGubun;	//수신방식전송방법
	/**
	 * Padding after the fixed fields, between 0 and clientIntSize - 1, chosen so the three length
	 * ints are aligned to clientIntSize.
	 */
	private int skipSize;			//스킵사이즈
	private String url;             //URL
	private String msg;           //메시지
	private String destID;		//수신자ID
	private Date makeMessageDate;
	
	/**
	 * Appends "\0" to each fixed field; a null getter result turns into "null\0". url, msg and
	 * destID are stored bare, and a null among them fails with NullPointerException when measured
	 * below.
	 */
	public LinkAlertTalkResponse(LinkAlertTalkRequest recvMessage)
	{
		// The size starts as -1 and messageSize is set once the variable-length strings are
		// measured.
		super(linkAlertTalk,-1);
		
		action = new StringBuilder().append(recvMessage.getAction()).append("\0").toString();
		key = new StringBuilder().append(recvMessage.getKey()).append("\0").toString();
		recvTime = new StringBuilder().append(recvMessage.getRecvTime()).append("\0").toString();
		systemName = new StringBuilder().append(recvMessage.getSystemName()).append("\0").toString();
		sendID = new StringBuilder().append(recvMessage.getSendID()).append("\0").toString();
		sendName = new StringBuilder().append(recvMessage.getSendName()).append("\0").toString();
		subject = new StringBuilder().append(recvMessage.getSubject()).append("\0").toString();
		option = new StringBuilder().append(recvMessage.getOption()).append("\0").toString();
		destDomain = new StringBuilder().append(recvMessage.getDestDomain()).append("\0").toString();
		destGubun = new StringBuilder().append(recvMessage.getDestGubun()).append("\0").toString();
		url = recvMessage.getUrl();
		msg = recvMessage.getMsg();
		destID = recvMessage.getDestID();
		
		// Sum of the header and fixed-field widths; sendMessage passes the same constants for
		// those fields.
		int tempSize = headerSize + linkActionSize + linkKeySize + linkRecvTimeSize + 
			linkSystemNameSize + userIDSize + userNameSize + subjectSize +
			linkOptionSize + domainSize + destGubunSize;
		
		// Rounds up to the next multiple of clientIntSize: for example, a sum of 198 with
		// clientIntSize 4 leaves remainder 2, giving 2 skip bytes and a total of 200.
		if(tempSize % clientIntSize != 0)
		{
			skipSize = clientIntSize - (tempSize % clientIntSize);
		}
		else
		{
			skipSize = 0;
		}
		
		// Adds three ints for the byte lengths and the default-charset byte counts of the three
		// strings, which can exceed their character counts for non-ASCII text.
		messageSize = tempSize +
						skipSize +
						clientIntSize + clientIntSize + clientIntSize +
						url.getBytes().length +
						msg.getBytes().length +
						destID.getBytes().length;
		
		makeMessageDate = new Date();
		
	}

	/**
	 * Takes the same fields one by one and applies the same terminating, padding and size steps as
	 * the request-based constructor.
	 */
	public LinkAlertTalkResponse(
			String action,		//연동 작업
			String key,			//식별자
			String recvTime,	//메시지수신시간
			String systemName,	//전송시스템
			String sendID,		//전송자ID
			String sendName,	//전송자이름
			String subject,		//메시지종류
			String option,		//전송옵션
			String destDomain,	//수신자도메인
			String destGubun,	//수신방식전송방법
			String url,			//URL
			String msg,			//메시지
			String destID)		//수신자ID
	{
		super(linkAlertTalk,-1);

		this.action = new StringBuilder().append(action).append("\0").toString();
		this.key = new StringBuilder().append(key).append("\0").toString();
		this.recvTime = new StringBuilder().append(recvTime).append("\0").toString();
		this.systemName = new StringBuilder().append(systemName).append("\0").toString();
		this.sendID = new StringBuilder().append(sendID).append("\0").toString();
		this.sendName = new StringBuilder().append(sendName).append("\0").toString();
		this.subject = new StringBuilder().append(subject).append("\0").toString();
		this.option = new StringBuilder().append(option).append("\0").toString();
		this.destDomain = new StringBuilder().append(destDomain).append("\0").toString();
		this.destGubun = new StringBuilder().append(destGubun).append("\0").toString();
		this.url = url;
		this.msg = msg;
		this.destID = destID;

		int tempSize = headerSize + linkActionSize + linkKeySize + linkRecvTimeSize + 
			linkSystemNameSize + userIDSize + userNameSize + subjectSize +
			linkOptionSize + domainSize + destGubunSize;

		if(tempSize % clientIntSize != 0)
		{
			skipSize = clientIntSize - (tempSize % clientIntSize);
		}
		else
		{
			skipSize = 0;
		}

		messageSize = tempSize +
			skipSize +
			clientIntSize + clientIntSize + clientIntSize +
			url.getBytes().length +
			msg.getBytes().length +
			destID.getBytes().length;

		makeMessageDate = new Date();

	}

	public Date getMakeMessageDate()
	{
		return makeMessageDate;
	}

	/**
	 * Fills the timestamp only when it is null; otherwise it logs an error and leaves the date
	 * unchanged, which is what happens after either constructor.
	 */
	public void createMakeMessageDate()
	{
		if(makeMessageDate == null)
		{
			makeMessageDate = new Date();
		}
		
		else
		{
			logger.error("has makeMessageDate");
		}
	}
	
	public String getAction()
	{
		return action;
	}
	
	public String getDestDomain()
	{
		return destDomain;
	}
	
	public String getDestGubun()
	{
		return destGubun;
	}
	public String getDestID()
	{
		return destID;
	}
	
	public String getKey()
	{
		return key;
	}
	
	public String getMsg()
	{
		return msg;
	}
	
	public String getOption()
	{
		return option;
	}
	
	public String getRecvTime()
	{
		return recvTime;
	}
	
	public String getSendID()
	{
		return sendID;
	}
	
	public String getSendName()
	{
		return sendName;
	}
	
	public String getSubject()
	{
		return subject;
	}
	
	public String getSystemName()
	{
		return systemName;
	}
	
	public String getUrl()
	{
		return url;
	}
	
	/**
	 * The order here must stay in step with the constructors' size sum, or a reader splitting by
	 * messageSize would misread every later field.
	 */
	@Override
    public void sendMessage(TCPClient tcpClient)
		throws PeerDisconnectedException, NotConnectedException, IndyIOException
	{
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
		writeSkip(tcpClient, skipSize);		//정렬을 위해
		
		
		// Each length precedes its string so the receiver can split the three variable parts.
		writeInt(tcpClient, url.getBytes().length);
		writeInt(tcpClient, msg.getBytes().length);
		writeInt(tcpClient, destID.getBytes().length);
		writeString(tcpClient, url, url.getBytes().length);             //URL
		writeString(tcpClient, msg, msg.getBytes().length);           //메시지
		writeString(tcpClient, destID, destID.getBytes().length);		//수신자ID
		
	}
	
	@Override
	public void sendMessage(TCPServerConnection serverConnection)
			throws NotConnectedException, IndyIOException 
	{
		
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
		writeSkip(serverConnection, skipSize);		//정렬을 위해
		
		
		writeInt(serverConnection, url.getBytes().length);
		writeInt(serverConnection, msg.getBytes().length);
		writeInt(serverConnection, destID.getBytes().length);
		writeString(serverConnection, url, url.getBytes().length);             //URL
		writeString(serverConnection, msg, msg.getBytes().length);           //메시지
		writeString(serverConnection, destID, destID.getBytes().length);		//수신자ID
	}
}
