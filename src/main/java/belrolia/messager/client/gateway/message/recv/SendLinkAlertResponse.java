/*
 * Decodes a link alert from the gateway, and the constructor consumes the whole body. Ten
 * fixed-width text fields come first, then padding up to an int boundary. Three ints follow,
 * giving the lengths of the trailing url, message and destination fields. Those lengths are
 * checked against the message size before any variable field is read, and the getters return the
 * decoded values.
 */
package belrolia.messager.client.gateway.message.recv;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.gateway.GatewayMessageAcceptor;
import belrolia.messager.client.gateway.message.GatewayRecvMessage;

/*
{ sSize( sActionType, sKey, sRecvTime, sSysName, sMsgSendIDorNumber, sName, sTitle, sOption, sDomainCode, sDestType, sURLSize(int), sMsgSize(int), sDestSize(int), sURL(sURLSize), sMsg(sMsgSize), sDest(sDestSize) ) }
*/
public class SendLinkAlertResponse extends GatewayRecvMessage
{
	private static final long serialVersionUID = -4482511584941797283L;
	
	private String	action;
	private String	key;
	private String	recvTime;
	private String	systemName;
	private String	sendID;
	private String	sendName;
	private String	subject;
	private String	option;
	private String	destDomain;
	private String	destGubun;

	/**
	 * Length prefixes read from the wire; each gives the byte count of the matching field below.
	 */
	private int		urlSize;
	private int		msgSize;
	private int		destIDSize;
	private String	url;
	private String	msg;
	private String	destID;
	
	public SendLinkAlertResponse(int messageSize, TCPClient connection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException
	{
		super(sendLinkAlert, messageSize);

		// Each call consumes the next bytes of the connection, so the fields must be read in
		// exactly this wire order.
		this.action		= this.readString(connection, linkActionSize);
		this.key 		= this.readString(connection, linkKeySize);
		this.recvTime	= this.readString(connection, linkRecvTimeSize);
		this.systemName = this.readString(connection, linkSystemNameSize);
		this.sendID		= this.readString(connection, userIDSize);
		this.sendName	= this.readString(connection, userNameSize);
		this.subject	= this.readString(connection, subjectSize);
		this.option		= this.readString(connection, linkOptionSize);
		this.destDomain	= this.readString(connection, domainSize);
		this.destGubun	= this.readString(connection, destGubunSize);
		
		// int 필드 정렬을 위한 패딩을 건너뛴다.
		int tempSize = headerSize + linkActionSize + linkKeySize + linkRecvTimeSize + linkSystemNameSize + userIDSize + userNameSize + subjectSize + linkOptionSize + domainSize + destGubunSize;
		if(tempSize % clientIntSize != 0)
		{
			int skipSize = clientIntSize - tempSize % clientIntSize;
			this.readSkip(connection, skipSize);
		}
		
		this.urlSize	= this.readInt(connection);
		this.msgSize	= this.readInt(connection);
		this.destIDSize	= this.readInt(connection);
		
		// This is the number of bytes left for the three variable fields. The outer % keeps the
		// padding term at 0 when tempSize is already aligned, so 1000 gives (4 - 0) % 4 = 0, which
		// matches the skip above.
		long available = (long) messageSize - tempSize - (clientIntSize - tempSize % clientIntSize) % clientIntSize - 3L * clientIntSize;
		// Negative lengths, or a total beyond available, are rejected. The sum is taken in long so
		// that three large ints cannot wrap around to a small, passing value.
		if(this.urlSize < 0 || this.msgSize < 0 || this.destIDSize < 0 || (long) this.urlSize + this.msgSize + this.destIDSize > available)
		{
			throw new IllegalArgumentException("Invalid field size in message " + 1013);
		}
		
		this.url	= this.readString(connection, this.urlSize);
		this.msg	= this.readString(connection, this.msgSize);
		this.destID = this.readString(connection, this.destIDSize);
	}

	public String getAction()
	{
		return this.action;
	}

	public String getDestDomain()
	{
		return this.destDomain;
	}

	public String getDestGubun()
	{
		return this.destGubun;
	}

	public String getDestID()
	{
		return this.destID;
	}

	public String getKey()
	{
		return this.key;
	}

	public String getMsg()
	{
		return this.msg;
	}

	public String getOption()
	{
		return this.option;
	}

	public String getRecvTime()
	{
		return this.recvTime;
	}

	public String getSendID()
	{
		return this.sendID;
	}

	public String getSendName()
	{
		return this.sendName;
	}

	public String getSubject()
	{
		return this.subject;
	}

	public String getSystemName()
	{
		return this.systemName;
	}

	public String getUrl()
	{
		return this.url;
	}

	/**
	 * The static type of this selects which accept method of the acceptor runs.
	 */
	public void processMessage(GatewayMessageAcceptor accepter, TCPClient connection)
	{
		accepter.accept(this, connection);
	}
}
