/*
 * Parses a linkAlert message in three stages. First come ten fixed-width text fields, then padding
 * so that the next read lands on a clientIntSize boundary. Last come three int lengths, followed
 * by the url, msg and destID strings they describe. Each length passes checkLength before its
 * string is read, and getters return both the raw lengths and the decoded text. processMessage
 * hands the finished object to acceptor.accept.
 */
package belrolia.messager.message.notificator.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.notificator.NotificatorRecvMessage;
import belrolia.messager.server.notificatior.NotificatorMessageAcceptor;

public class LinkAlertRequest extends NotificatorRecvMessage
{
	private static final long serialVersionUID = 3795124787222102669L;
	
	private String action,key,recvTime,systemName,sendID,sendName,subject,option,destDomain,destGubun,url,msg,destID;
	private int urlSize,msgSize,destIDSize;

	public LinkAlertRequest(int messageSize,TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException
	{
		super(linkAlert,messageSize);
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
		
		// tempSize is the byte offset reached after the header and the ten fixed fields. It must
		// add up the same sizes as the reads above, or the padding, and every int after it, will
		// be off.
		int tempSize = headerSize + linkActionSize + linkKeySize + linkRecvTimeSize + linkSystemNameSize + userIDSize + userNameSize +
							subjectSize + linkOptionSize + domainSize + destGubunSize;
		
		// Padding is read only when the offset is unaligned. For example, an offset of 150 with
		// clientIntSize 4 leaves a remainder of 2, so 2 bytes are skipped to reach 152; an offset
		// of 152 skips nothing.
		if(tempSize % clientIntSize!= 0)
		{
			int skipSize = clientIntSize - tempSize % clientIntSize;
			readSkip(serverConnection, skipSize);
		}
		
		// All three lengths precede all three strings, so the strings must be read in the same
		// url, msg, destID order as their lengths.
		urlSize = readInt(serverConnection);
		msgSize = readInt(serverConnection);
		destIDSize = readInt(serverConnection);
		
		url = readString(serverConnection, checkLength(urlSize, messageSize));
		msg = readString(serverConnection, checkLength(msgSize, messageSize));
		destID = readString(serverConnection, checkLength(destIDSize, messageSize));
	}

	/**
	 * Compares each length against the whole messageSize, not the bytes remaining. A negative or
	 * larger value raises an unchecked IllegalArgumentException before any read of that size.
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
