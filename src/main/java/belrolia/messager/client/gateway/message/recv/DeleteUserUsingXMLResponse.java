/*
 * Reads a message whose whole body is one XML string and passes itself to the acceptor. The layout
 * matches DeleteUserResponse except for the type code given to the superclass.
 */
package belrolia.messager.client.gateway.message.recv;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.gateway.GatewayMessageAcceptor;
import belrolia.messager.client.gateway.message.GatewayRecvMessage;

public class DeleteUserUsingXMLResponse extends GatewayRecvMessage{
	
	private static final long serialVersionUID = -7414161879862736442L;

	/* DeleteUsers Xml */
	private String xml;

	/**
	 * 생성자
	 * 
	 * @param messageSize
	 * @throws IndyIOException 
	 * @throws NotConnectedException 
	 * @throws ReadTimedOutException 
	 * @throws PeerDisconnectedException 
	 */
	public DeleteUserUsingXMLResponse(int messageSize, TCPClient tcpClient) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(deleteUserUsingXML, messageSize);
		
		// Everything after the header is the XML, so its byte count is messageSize minus
		// headerSize, and no length prefix is read.
		this.xml = this.readString(tcpClient, (messageSize - super.headerSize));

	}
	
	/**
	 * xml 멤버 getter
	 */
	public String getXML(){
		
		return this.xml;
		
	}
	
	/**
	 * Templuate method
	 */
	@Override
	public void processMessage(GatewayMessageAcceptor gatewayMessageAcceptor, TCPClient tcpClient) {
		
		// Selects the acceptor overload for this type.
		gatewayMessageAcceptor.accept(this, tcpClient);
		
	}

}
