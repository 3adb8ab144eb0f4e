/*
 * Parses a counter-info message whose body has a fixed layout: a system name of
 * countSystemNameSize, a user ID of userIDSize, then one int count. messageSize is only passed to
 * the superclass, so the constructor reads the same fields whatever size the header gives.
 */
package belrolia.messager.message.gateway.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.gateway.GatewayRecvMessage;
import belrolia.messager.server.gateway.GatewayMessageAcceptor;

public class CounterInfoRequest extends GatewayRecvMessage
{
    private static final long serialVersionUID = 8708429647572004991L;
    
    private String systemName;

    private String userID;
    
    private int systemCount;

	public CounterInfoRequest(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException
	{
		super(counterInfo, messageSize);
		
		// These three reads must stay in this order to match the wire layout, with the int count
		// last.
		systemName = readString(serverConnection, countSystemNameSize);
		userID = readString(serverConnection, userIDSize);
		systemCount = readInt(serverConnection);
	}
	
	public String getSystemName()
	{
		return systemName;
	}

	public String getUserID()
	{
		return userID;
	}
	
	public int getSystemCount()
	{
		return systemCount;
	}
	
	@Override
	public void processMessage(GatewayMessageAcceptor acceptor,	TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException 
	{
		acceptor.accept(this, serverConnection);
	}
		
}
