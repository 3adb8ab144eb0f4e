/*
 * Parses the result reply for an IP-phone add-user: an int result code followed by the same four
 * fixed-length strings as IPPhoneAddUserRequest, namely host name, user ID, telephone number and
 * phone kind. Every field has a fixed size, so messageSize is only handed to the superclass.
 */
package belrolia.messager.message.gateway.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.gateway.GatewayRecvMessage;
import belrolia.messager.server.gateway.GatewayMessageAcceptor;

public class IPPhoneAddUserResultRequest extends GatewayRecvMessage
{

    private static final long serialVersionUID = 2800312215510490455L;
    
	private int result;
    
	private String userHostName;
	
	private String userID;
	
	private String userTel;
	
	private String phoneKind;

	
		
	public IPPhoneAddUserResultRequest(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(ipPhoneAddUserResult, messageSize);

		// The result int is read before the strings. The rest mirrors IPPhoneAddUserRequest field
		// for field through the same size constants, so changing one of those sizes changes both
		// layouts.
		this.result = readInt(serverConnection);
		userHostName = readString(serverConnection, hostNameSize);
		userID = readString(serverConnection, userIDSize);
		userTel = readString(serverConnection, telNumSize);
		phoneKind = readString(serverConnection, phoneKindSize);
	}
	
	public String getUserHostName() {
		return userHostName;
	}
	
	public String getUserID() {
		return userID;
	}

	public String getUserTel() {
		return userTel;
	}
	
	public String getPhoneKind() {
		return phoneKind;
	}
	
	public int getResult()
	{
		return this.result;
	}

	@Override
	public void processMessage(GatewayMessageAcceptor acceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException
	{
		acceptor.accept(this, serverConnection);
	}
	
}
