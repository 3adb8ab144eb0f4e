/*
 * Parses a linkAlertTalk message in three stages. First come ten fixed-width text fields, then
 * padding up to a clientIntSize boundary. Last come three int lengths, followed by the url, msg
 * and destID strings of those lengths. Each length passes checkLength before its string is read,
 * and getters return both the raw lengths and the decoded text. processMessage hands the finished
 * object to acceptor.accept.
 */
package belrolia.messager.message.notificator.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.notificator.NotificatorRecvMessage;
import belrolia.messager.server.notificatior.NotificatorMessageAcceptor;

public class LinkAlertTalkRequest extends NotificatorRecvMessage
{
		
	private static final long serialVersionUID = -2567721679325973267L;
	
	private String action,key,recvTime,systemName,sendID,sendName,subject,option,destDomain,destGubun,url,msg,destID;
	private int urlSize,msgSize,destIDSize;

	public LinkAlertTalkRequest(int messageSize,TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException
	{
		super(linkAlertTalk,messageSize);
		action = readString(serverConnection, linkActionSize);
		key = readString(serverConnection, linkKeySize);
		recvTime = readString(serverConnection, linkRecvTimeSize);
		systemName = readString(serverConnection, linkSystemNameSize);
		sendID = readString(serverConnection, userIDSize);
		sendName = readString(serverConnection, userNameSize);
		subject = readString(serverConnection, subjectSize);
		option = readString(serverConnection, linkOptionSize);
		destDomain = readString(serverConnection, domainSize);
		destGubun = readString(serverConnection, destGubunSize);
		
		// tempSize is the byte offset after the header and the ten fixed fields. It must list the
		// same sizes as the reads above, or the computed padding misaligns every int that follows.
		int tempSize = headerSize + linkActionSize + linkKeySize + linkRecvTimeSize + linkSystemNameSize + userIDSize + userNameSize +
							subjectSize + linkOptionSize + domainSize + destGubunSize;
		
		// Padding is skipped only for a nonzero remainder. For example, with an offset of 150 and
		// clientIntSize 4, 150 % 4 = 2, so 2 bytes are skipped to reach 152; an aligned offset
		// skips none.
		if(tempSize % clientIntSize!= 0)
		{
			int skipSize = clientIntSize - tempSize % clientIntSize;
			readSkip(serverConnection, skipSize);
		}
		
		// The three lengths all come before the three strings, so the strings are read in the same
		// url, msg, destID order.
		urlSize = readInt(serverConnection);
		msgSize = readInt(serverConnection);
		destIDSize = readInt(serverConnection);
		
		url = readString(serverConnection, checkLength(urlSize, messageSize));
		msg = readString(serverConnection, checkLength(msgSize, messageSize));
		destID = readString(serverConnection, checkLength(destIDSize, messageSize));
	}

	/**
	 * Bounds each length by the whole messageSize, not by the remaining bytes. A negative or
	 * oversized value throws the unchecked IllegalArgumentException before any read of that size.
	 */
	private static int checkLength(int length, int messageSize)
	{
		if(length < 0 || length > messageSize)
		{
			throw new IllegalArgumentException("invalid length: " + length);
		}
		return length;
	}

	public String getAction(){return action;}
	public String getDestDomain(){return destDomain;}
	public String getDestGubun(){return destGubun;}
	public String getDestID(){return destID;}
	public int getDestIDSize(){return destIDSize;}
	public String getKey(){return key;}
	public String getMsg(){return msg;}
	public int getMsgSize(){return msgSize;}
	public String getOption(){return option;}
	public String getRecvTime(){return recvTime;}
	public String getSendID(){return sendID;}
	public String getSendName(){return sendName;}
	public String getSubject(){return subject;}
	public String getSystemName(){return systemName;}
	public String getUrl(){return url;}
	public int getUrlSize(){return urlSize;}

	@Override
	public void processMessage(NotificatorMessageAcceptor acceptor,TCPServerConnection serverConnection) throws NotConnectedException,IndyIOException
	{
		acceptor.accept(this,serverConnection);
	}

}
