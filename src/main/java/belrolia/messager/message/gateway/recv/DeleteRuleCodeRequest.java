/*
 * Parses a delete-rule-code message: a user ID of fixed length userIDSize followed by a rule code
 * that fills the rest of the message. processMessage then forwards the parsed object to the
 * acceptor.
 */
package belrolia.messager.message.gateway.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.gateway.GatewayRecvMessage;
import belrolia.messager.server.gateway.GatewayMessageAcceptor;

public class DeleteRuleCodeRequest extends GatewayRecvMessage
{
    private static final long serialVersionUID = -8173830972437049973L;
    
	private String userID;
	
	private String ruleCode;
	
	public DeleteRuleCodeRequest(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException
	{
		super(deleteRuleCode, messageSize);
		
		userID = readString(serverConnection, userIDSize);		
		// The rule code gets whatever the header and user ID leave. For example, messageSize 60
		// with headerSize 10 and userIDSize 20 gives a rule code of length 30.
		ruleCode = readString(serverConnection, messageSize - (headerSize + userIDSize));
	}
	
	public String getUserID()
	{
		return userID;
	}
	
	public String getRuleCode()
	{
		return ruleCode;
	}
	
	@Override
	public void processMessage(GatewayMessageAcceptor acceptor,	TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException 
	{
		acceptor.accept(this, serverConnection);
	}
		
}
