/*
 * Parses an IP-phone data message addressed to a client: a user ID of userIDSize followed by an
 * XML string filling the rest of the message. The XML is stored as read and exposed through
 * getXML.
 */
package belrolia.messager.message.gateway.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.gateway.GatewayRecvMessage;
import belrolia.messager.server.gateway.GatewayMessageAcceptor;

public class IPPhoneData2ClientRequest extends GatewayRecvMessage {

    private static final long serialVersionUID = 6514883480410831465L;
    
	private String userID;
	
	private String xml;
	
	public IPPhoneData2ClientRequest(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(ipPhoneData2Client, messageSize);
		
		userID = readString(serverConnection, userIDSize);
		// The XML length is messageSize minus the header and the user ID. A message of 40 with
		// headerSize 10 and userIDSize 20 leaves 10 for the XML.
		xml = readString(serverConnection, messageSize - (headerSize + userIDSize));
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
