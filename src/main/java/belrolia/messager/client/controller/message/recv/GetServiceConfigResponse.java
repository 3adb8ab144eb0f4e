/*
 * Decodes an incoming controller message whose body is an XML text. The constructor reads that
 * text from the TCP connection, and processMessage passes the message to the acceptor's overload
 * for this type.
 */
package belrolia.messager.client.controller.message.recv;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.controller.ControllerMessageAcceptor;
import belrolia.messager.client.controller.message.ControllerRecvMessage;

public class GetServiceConfigResponse extends ControllerRecvMessage{
	
	private static final long serialVersionUID = 1L;

	private String xml;
		
	public GetServiceConfigResponse(int messageSize, TCPClient tcpClient) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException{
		
		super(getServiceConfig, messageSize);
		
		// messageSize includes the header, so only the bytes after it form the XML. A size equal
		// to headerSize reads a zero-length body.
		this.xml = readString(tcpClient, messageSize - headerSize);
	}
	
	public String getXML() {
		return xml;
	}
	
	@Override
	public void processMessage(ControllerMessageAcceptor acceptor) {
		
		acceptor.accept(this);
	}
}
