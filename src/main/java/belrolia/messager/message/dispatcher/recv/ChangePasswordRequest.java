/*
 * Parses a password-change request from the connection into four strings and hands itself to a
 * DispatcherMessageAcceptor. The constructor reads the fixed-width ID, password and gubun fields
 * in wire order, then treats whatever body remains as free-form data. processMessage then routes
 * the parsed object to the acceptor's matching overload.
 */
package belrolia.messager.message.dispatcher.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.dispatcher.DispatcherRecvMessage;
import belrolia.messager.server.dispatcher.DispatcherMessageAcceptor;

public class ChangePasswordRequest extends DispatcherRecvMessage
{
	private static final long serialVersionUID = -8155671365300054592L;

	private String userID;
	private String userPassword;
	private String userGubun;
	private String userData;
	
	public ChangePasswordRequest(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException 
	{
		super(changePassword, messageSize);
		
		userID = readString(serverConnection, userIDSize);
		userPassword = readString(serverConnection, userPasswordSize);
		userGubun = readString(serverConnection, gubunSize);
		// The data field covers the rest of the frame, because messageSize includes the header;
		// e.g. size 120 with header 8 and fields of 20, 20 and 2 leaves 70 bytes.
		userData = readString(serverConnection, messageSize - (headerSize + userIDSize + userPasswordSize + gubunSize));
	}
	
	public String getUserID()
	{
		return userID;
	}
	
	public String getUserPassword()
	{
		return userPassword;
	}
	
	public String getUserGubun()
	{
		return userGubun;
	}
	
	public String getUserData()
	{
		return userData;
	}

	@Override
	public void processMessage(DispatcherMessageAcceptor acceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException
	{
		acceptor.accept(this, serverConnection);
	}

}
