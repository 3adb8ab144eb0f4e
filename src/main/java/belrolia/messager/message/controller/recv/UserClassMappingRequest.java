/*
 * Decodes a request that carries a user-class mapping as XML. The constructor reads the whole
 * message body from the connection as the XML string, and processMessage passes the request to the
 * acceptor's accept overload for this class.
 */
package belrolia.messager.message.controller.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.controller.ControllerRecvMessage;
import belrolia.messager.server.controller.ControllerMessageAcceptor;

public class UserClassMappingRequest extends ControllerRecvMessage {

	private static final long serialVersionUID = 5475030860803886371L;

	private String xml;
	
	public UserClassMappingRequest(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException  {
		
		super(userClassMapping, messageSize);
		
		// The XML length is messageSize minus headerSize, so the body is taken whole; for example,
		// headerSize + 500 reads 500 bytes of XML.
		xml = readString(serverConnection, messageSize - headerSize);
	}
	
	public String getXML() {
		return xml;
	}
	
	public void processMessage(ControllerMessageAcceptor acceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		acceptor.accept(this, serverConnection);
	}
}
