/*
 * Decodes a rules request made of three fixed-width strings (ID, password, connect IP), alignment
 * padding, then two ints. The padding makes the ints start at a multiple of clientIntSize, counted
 * from the start of the body, so the string widths and clientIntSize decide how many bytes are
 * dropped. processMessage passes the parsed request to the acceptor.
 */
package belrolia.messager.message.dispatcher.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.dispatcher.DispatcherRecvMessage;
import belrolia.messager.server.dispatcher.DispatcherMessageAcceptor;

public class GetRulesRequest extends DispatcherRecvMessage
{
	private static final long serialVersionUID = 2922508613228248777L;
	
	private String userID;
	private String userPassword;
	private String connectIP;
	private int serverSize;
	private int ruleSize;
	
	public GetRulesRequest(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException
	{
		super(getRules, messageSize);
		
		userID = readString(serverConnection, userIDSize);
		userPassword = readString(serverConnection, userPasswordSize);
		connectIP = readString(serverConnection, ipSize);

		// skip the padding that aligns the following ints
		if((userIDSize + userPasswordSize + ipSize) % clientIntSize != 0)
		{
			// E.g. strings totalling 50 bytes with clientIntSize 4 leave a remainder of 2, so 4 -
			// 2 = 2 bytes are skipped and the ints begin at offset 52.
			int skipLength = clientIntSize - ((userIDSize + userPasswordSize + ipSize) % clientIntSize);
			
			readSkip(serverConnection, skipLength);
		}
		
		// Server size is read before rule size; swapping these lines would swap the values.
		serverSize = readInt(serverConnection);
		ruleSize = readInt(serverConnection);
	}
	
	public String getConnectIP()
	{
		return connectIP;
	}

	public int getRuleSize() 
	{
		return ruleSize;
	}

	public int getServerSize() 
	{
		return serverSize;
	}

	public String getUserID() 
	{
		return userID;
	}

	public String getUserPassword() 
	{
		return userPassword;
	}
	
	@Override
	public void processMessage(DispatcherMessageAcceptor acceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException
	{
		acceptor.accept(this, serverConnection);
	}
}
