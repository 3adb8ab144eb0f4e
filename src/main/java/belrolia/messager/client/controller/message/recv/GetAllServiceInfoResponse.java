/*
 * Reply carrying information on all services as one XML string that spans the whole body.
 */
package belrolia.messager.client.controller.message.recv;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.controller.ControllerMessageAcceptor;
import belrolia.messager.client.controller.message.ControllerRecvMessage;

public class GetAllServiceInfoResponse extends ControllerRecvMessage{
	
	private static final long serialVersionUID = 5318834545869207119L;

	private String resultXML;
	
	public GetAllServiceInfoResponse(int messageSize, TCPClient tcpClient) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException{
		
		super(getAllServiceInfo, messageSize);
		
		// No field comes before the XML, so its length is simply messageSize minus headerSize. For
		// example, messageSize = headerSize + 200 yields 200 bytes of XML.
		this.resultXML = readString(tcpClient, messageSize - headerSize);
	}
	
	public String getResultXML() {
		return resultXML;
	}
	
	@Override
	public void processMessage(ControllerMessageAcceptor acceptor) {
		
		acceptor.accept(this);
	}
}
