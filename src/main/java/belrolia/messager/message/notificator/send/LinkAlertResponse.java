/*
 * Builds an outgoing link-alert message, either from a received LinkAlertRequest or from thirteen
 * separate strings, and writes it to a TCPClient or a TCPServerConnection. Both constructors
 * follow the same steps: they NUL-terminate the ten fixed-width fields, pad the end of those
 * fields up to a multiple of clientIntSize, and total everything into messageSize. Both
 * sendMessage overloads then write the fields in the same order the size was summed: header, fixed
 * fields, padding, three length ints, then the three variable strings.
 */
package belrolia.messager.message.notificator.send;

import java.util.Date;

import org.indy.TCPClient;
import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.message.notificator.NotificatorSendMessage;
import belrolia.messager.message.notificator.recv.LinkAlertRequest;

public class LinkAlertResponse extends NotificatorSendMessage
{
	private static final long serialVersionUID = 4925596222996385496L;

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
	 * Number of filler bytes written after destGubun so the following ints start on a
	 * clientIntSize boundary; it always lies between 0 and clientIntSize - 1.
	 */
	private int skipSize;			//스킵사이즈
	private String url;             //URL
	private String msg;           //메시지
	private String destID;		//수신자ID
	private Date makeMessageDate;
	
	/**
	 * Copies every request field. The ten fixed fields get a trailing "\0", while url, msg and
	 * destID are kept as they are because their byte lengths are written ahead of them instead. A
	 * null from a fixed-field getter becomes the text "null\0" through StringBuilder, but a null
	 * url, msg or destID throws NullPointerException at getBytes below.
	 */
	public LinkAlertResponse(LinkAlertRequest recvMessage)
	{
		// Passes -1 for the size; messageSize is assigned at the end of the constructor, once the
		// variable fields have been measured.
		super(linkAlert,-1);
		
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
		
		// Bytes taken by the header plus the ten fixed fields, using the same size constants
		// sendMessage passes for those fields.
		int tempSize = headerSize + linkActionSize + linkKeySize + linkRecvTimeSize + 
			linkSystemNameSize + userIDSize + userNameSize + subjectSize +
			linkOptionSize + domainSize + destGubunSize;
		
		// For example, with tempSize 201 and clientIntSize 4, 201 % 4 is 1, so skipSize is 3 and
		// the ints begin at byte 204; with tempSize 200 no padding is added.
		if(tempSize % clientIntSize != 0)
		{
			skipSize = clientIntSize - (tempSize % clientIntSize);
		}
		else
		{
			skipSize = 0;
		}
		
		// getBytes uses the platform default charset, so non-ASCII text counts more bytes than
		// characters; sendMessage measures the same way, so the lengths it writes agree with this
		// total.
		messageSize = tempSize +
						skipSize +
						clientIntSize + clientIntSize + clientIntSize +
						url.getBytes().length +
						msg.getBytes().length +
						destID.getBytes().length;
		
		makeMessageDate = new Date();
		
	}
	
	/**
	 * Same construction as the request-based constructor, taking each field directly; the same
	 * rules for terminators, padding and nulls apply.
	 */
	public LinkAlertResponse(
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
		super(linkAlert,-1);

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
	 * Sets the timestamp only while it is null; otherwise it keeps the existing date and logs an
	 * error. Both constructors already set the field, so a call on a newly built object takes the
	 * logging branch.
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
	
	/**
	 * The fixed-field getters return the stored value with its trailing "\0"; url, msg and destID
	 * have none.
	 */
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
	 * The write order must match the sum in the constructors. Because the fields are assigned only
	 * there, the byte lengths written here equal those counted in messageSize.
	 */
	@Override
    public void sendMessage(TCPClient tcpClient)
		throws PeerDisconnectedException, NotConnectedException, IndyIOException
	{
		sendHeader(tcpClient);
		
		writeString(tcpClient, action, linkActionSize);						//연동 작업
		writeString(tcpClient, key, linkKeySize);							//식별자
		writeString(tcpClient, recvTime, linkRecvTimeSize);				//메시지수신시간
		writeString(tcpClient, systemName, linkSystemNameSize);			//전송시스템
		writeString(tcpClient, sendID, userIDSize);							//전송자ID
		writeString(tcpClient, sendName, userNameSize);			//전송자이름
		writeString(tcpClient, subject, subjectSize);						//메시지종류
		writeString(tcpClient, option, linkOptionSize);					//전송옵션
		writeString(tcpClient, destDomain, domainSize);			//수신자도메인
		writeString(tcpClient, destGubun, destGubunSize);				//수신방식전송방법
		writeSkip(tcpClient, skipSize);		//정렬을 위해
		
		
		// The lengths go out before any variable data, so a reader knows how many bytes of each
		// string follow.
		writeInt(tcpClient, url.getBytes().length);
		writeInt(tcpClient, msg.getBytes().length);
		writeInt(tcpClient, destID.getBytes().length);
		writeString(tcpClient, url, url.getBytes().length);             //URL
		writeString(tcpClient, msg, msg.getBytes().length);           //메시지
		writeString(tcpClient, destID, destID.getBytes().length);		//수신자ID
		
	}

	/**
	 * Writes the same byte sequence as the TCPClient overload, but to a server-side connection;
	 * this overload does not declare PeerDisconnectedException.
	 */
	@Override
	public void sendMessage(TCPServerConnection serverConnection)
			throws NotConnectedException, IndyIOException 
	{
		
		sendHeader(serverConnection);
		
		writeString(serverConnection, action, linkActionSize);						//연동 작업
		writeString(serverConnection, key, linkKeySize);							//식별자
		writeString(serverConnection, recvTime, linkRecvTimeSize);				//메시지수신시간
		writeString(serverConnection, systemName, linkSystemNameSize);			//전송시스템
		writeString(serverConnection, sendID, userIDSize);							//전송자ID
		writeString(serverConnection, sendName, userNameSize);			//전송자이름
		writeString(serverConnection, subject, subjectSize);						//메시지종류
		writeString(serverConnection, option, linkOptionSize);					//전송옵션
		writeString(serverConnection, destDomain, domainSize);			//수신자도메인
		writeString(serverConnection, destGubun, destGubunSize);				//수신방식전송방법
		writeSkip(serverConnection, skipSize);		//정렬을 위해
		
		
		writeInt(serverConnection, url.getBytes().length);
		writeInt(serverConnection, msg.getBytes().length);
		writeInt(serverConnection, destID.getBytes().length);
		writeString(serverConnection, url, url.getBytes().length);             //URL
		writeString(serverConnection, msg, msg.getBytes().length);           //메시지
		writeString(serverConnection, destID, destID.getBytes().length);		//수신자ID
	}
}
