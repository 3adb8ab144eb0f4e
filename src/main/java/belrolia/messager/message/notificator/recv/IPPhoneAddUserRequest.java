/*
 * Parses one ipphoneAddUser message directly from the TCP connection. The superclass records the
 * kind and size, and then the constructor reads four fixed-width text fields in wire order: host
 * name, user ID, phone number and phone kind. The getters return those fields. processMessage
 * passes the object itself to acceptor.accept, and because `this` has the subclass's static type,
 * Java picks the most specific accept overload available.
 */
package belrolia.messager.message.notificator.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.notificator.NotificatorRecvMessage;
import belrolia.messager.server.notificatior.NotificatorMessageAcceptor;

public class IPPhoneAddUserRequest extends NotificatorRecvMessage
{
	private static final long serialVersionUID = 7516454899075623542L;
	private String userHostName;
	private String userID;
	private String userTel;
	private String phoneKind;

	/**
	 * The fields must be read in exactly this order, because each read consumes its own width;
	 * reading one field out of place shifts every later field.
	 */
	public IPPhoneAddUserRequest(int messageSize,TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException
	{
		super(ipphoneAddUser,messageSize);
		userHostName = readString(serverConnection, hostNameSize);
		userID = readString(serverConnection, userIDSize);
		userTel = readString(serverConnection, telNumSize);
		phoneKind = readString(serverConnection, phoneKindSize);
	}

	public String getUserHostName()
	{
		return userHostName;
	}

	public String getUserID()
	{
		return userID;
	}

	public String getUserTel()
	{
		return userTel;
	}

	public String getPhoneKind()
	{
		return phoneKind;
	}

	@Override
	public void processMessage(NotificatorMessageAcceptor acceptor,TCPServerConnection serverConnection) throws NotConnectedException,IndyIOException
	{
		acceptor.accept(this,serverConnection);
	}
}
