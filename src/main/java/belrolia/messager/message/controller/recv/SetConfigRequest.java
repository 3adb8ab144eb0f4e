/*
 * Decodes a request that carries configuration XML for one server. The constructor reads a
 * fixed-width server identifier and then treats every remaining body byte as the XML.
 * processMessage dispatches the request to the acceptor.
 */
package belrolia.messager.message.controller.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.controller.ControllerRecvMessage;
import belrolia.messager.server.controller.ControllerMessageAcceptor;

public class SetConfigRequest extends ControllerRecvMessage {

	private static final long serialVersionUID = -8847131351564731168L;

	private String serverIdent;
	private String configXML;
	
	public SetConfigRequest(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException  {
		
		super(setConfig, messageSize);
		
		serverIdent = readString(serverConnection, serverNameSize);
		// The XML length is what remains after the header and the identifier, so messageSize =
		// headerSize + serverNameSize + 200 gives 200 bytes of XML. The identifier must be read
		// first for this split to line up.
		configXML = readString(serverConnection, messageSize - headerSize - serverNameSize);
	}
	
	public String getConfigXML() {
		return configXML;
	}
	
	public String getServerIdent() {
		return serverIdent;
	}
	
	public void processMessage(ControllerMessageAcceptor acceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		acceptor.accept(this, serverConnection);
	}
}
