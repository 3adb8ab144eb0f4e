/*
 * Parses an IP-phone add-user message made of four fixed-length strings: host name, user ID,
 * telephone number and phone kind. They are read in that order in the constructor and exposed by
 * getters, and the body length comes from the size constants rather than from messageSize.
 */
package belrolia.messager.message.gateway.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.gateway.GatewayRecvMessage;
import belrolia.messager.server.gateway.GatewayMessageAcceptor;

public class IPPhoneAddUserRequest extends GatewayRecvMessage
{

    private static final long serialVersionUID = -8310617399043310101L;
    
	private String userHostName;
	
	private String userID;
	
	private String userTel;
	
	private String phoneKind;
	
		
	public IPPhoneAddUserRequest(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(ipPhoneAddUser, messageSize);

		// Each read uses its own size constant, so the four fields must be read in exactly this
		// order to stay aligned with the stream.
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
	

	@Override
	public void processMessage(GatewayMessageAcceptor acceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException
	{
		acceptor.accept(this, serverConnection);
	}
	
}
