/*
 * Parses a mobileDisconnectUpgrade message with an entirely fixed-width layout. Two ints, state
 * and connect type, come first, followed by seven text fields of known size: user ID, group code,
 * three org group codes, connect IP and connect time. Because no length is read from the stream,
 * no bounds check is involved. The getters return the values, and processMessage hands the object
 * to acceptor.accept.
 */
package belrolia.messager.message.notificator.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.notificator.NotificatorRecvMessage;
import belrolia.messager.server.notificatior.NotificatorMessageAcceptor;

public class MobileDisconnectUpgradeRequest extends NotificatorRecvMessage
{
	private static final long serialVersionUID = 958674926876539531L;
	private int state,connectType;
	private String userID,groupCode,orgGroupCode1,orgGroupCode2,orgGroupCode3,connectIP,connectTime;

	public MobileDisconnectUpgradeRequest(int messageSize,TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException
	{
		super(mobileDisconnectUpgrade,messageSize);
		// The two ints come right after the header and before any string, so this constructor
		// reads no padding.
		state = readInt(serverConnection);
		connectType = readInt(serverConnection);
		userID = readString(serverConnection, userIDSize);
		groupCode = readString(serverConnection, groupCodeSize);
		// The three org group codes share one width and differ only by their position on the wire;
		// reordering these reads swaps their values.
		orgGroupCode1 = readString(serverConnection, orgGroupCodeSize);
		orgGroupCode2 = readString(serverConnection, orgGroupCodeSize);
		orgGroupCode3 = readString(serverConnection, orgGroupCodeSize);
		connectIP = readString(serverConnection, ipSize);
		connectTime = readString(serverConnection, connectTimeSize);
	}

	public int getState()
	{
		return state;
	}

	public int getConnectType()
	{
		return connectType;
	}

	public String getUserID()
	{
		return userID;
	}

	public String getGroupCode()
	{
		return groupCode;
	}

	public String getOrgGroupCode1()
	{
		return orgGroupCode1;
	}

	public String getOrgGroupCode2()
	{
		return orgGroupCode2;
	}
	
	public String getOrgGroupCode3()
	{
		return orgGroupCode3;
	}

	public String getConnectIP()
	{
		return connectIP;
	}

	public String getConnectTime()
	{
		return connectTime;
	}

	@Override
	public void processMessage(NotificatorMessageAcceptor acceptor,TCPServerConnection serverConnection) throws NotConnectedException,IndyIOException
	{
		acceptor.accept(this,serverConnection);
	}

}
