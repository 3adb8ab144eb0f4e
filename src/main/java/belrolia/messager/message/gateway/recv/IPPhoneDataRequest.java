/*
 * Parses an IP-phone data message with the same layout as IPPhoneData2ClientRequest: a
 * fixed-length user ID, then XML taking the remaining bytes. It is built with the ipPhoneData
 * type, and as its own class it reaches the accept overload most specific to it.
 */
package belrolia.messager.message.gateway.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.gateway.GatewayRecvMessage;
import belrolia.messager.server.gateway.GatewayMessageAcceptor;

public class IPPhoneDataRequest extends GatewayRecvMessage
{

    private static final long serialVersionUID = 7212088802978504125L;
    
	private String userID;
	
	private String xml;
	
	public IPPhoneDataRequest(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(ipPhoneData, messageSize);
		
		userID = readString(serverConnection, userIDSize);
		// remainSize is whatever follows the header and the user ID. With messageSize 300,
		// headerSize 10 and userIDSize 20 it is 270.
		int remainSize = messageSize - (headerSize + userIDSize);
		xml = readString(serverConnection, remainSize);
	}

	public String getUserID() {
		return userID;
	}
		
	public String getXML() {
		return xml;
	}
	
	@Override
	public void processMessage(GatewayMessageAcceptor acceptor,	TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		acceptor.accept(this, serverConnection);
	}
}
