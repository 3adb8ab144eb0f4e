/*
 * Sends an init-repository request whose body is a single int repository type, so its length is
 * always headerSize + clientIntSize.
 */
package belrolia.messager.client.gateway.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.gateway.message.GatewaySendMessage;

public class InitRepositoryRequest extends GatewaySendMessage {

	private static final long serialVersionUID = -8759557957744844666L;
	private int repositoryType;
	
	public InitRepositoryRequest(int pRepositoryType) {
		super(initRepository,  
				headerSize 							// header size 
				+ clientIntSize						// repositoryType
				);					
		
		repositoryType = pRepositoryType;
	}

	public int getRepositoryType() {
		return repositoryType;
	}

	@Override
	public void sendMessage(TCPClient pTCPClient)
		throws PeerDisconnectedException, NotConnectedException, IndyIOException {
		this.sendHeader(pTCPClient);
		// repositoryType is written as given, with no range check, right after the header.
		this.writeInt(pTCPClient, this.repositoryType);
	}	
}
