/*
 * Parses a sendConfirmOK message made of five fixed-width text fields in wire order: key, gubun,
 * receiver ID, sender ID and send date. No length prefix is read, and processMessage passes the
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

public class SendConfirmOKRequest extends NotificatorRecvMessage
{
	private static final long serialVersionUID = -5857797220111442848L;
	private String key,gubun,recvID,sendID,sendDate;


	public SendConfirmOKRequest(int messageSize,TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException
	{
		super(sendConfirmOK,messageSize);

		key = readString(serverConnection,keySize);
		gubun =  readString(serverConnection,gubunSize);
		// recvID and sendID share userIDSize, so read order alone tells them apart; swapping these
		// two reads swaps the IDs.
		recvID = readString(serverConnection,userIDSize);
		sendID = readString(serverConnection,userIDSize);
		sendDate = readString(serverConnection,sendDateSize);
	}

	public String getGubun()
	{
		return gubun;
	}

	public String getKey()
	{
		return key;
	}

	public String getRecvID()
	{
		return recvID;
	}

	public String getSendDate()
	{
		return sendDate;
	}

	public String getSendID()
	{
		return sendID;
	}

	@Override
	public void processMessage(NotificatorMessageAcceptor acceptor,TCPServerConnection serverConnection) throws NotConnectedException,IndyIOException
	{
		acceptor.accept(this,serverConnection);
	}
}
