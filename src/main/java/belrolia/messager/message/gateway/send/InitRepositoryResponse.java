/*
 * Sends the init-repository message, which carries one int, the repository type, after the header.
 * The length is headerSize + clientIntSize for every instance.
 */
package belrolia.messager.message.gateway.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.gateway.GatewaySendMessage;

public class InitRepositoryResponse extends GatewaySendMessage {
	/**
	 * <pre>
	 *  Major  	: 1021
	 * 	BODY	: 
	 * 	================================
	 * 	||1||	============================
	 * 			||MSG_HEADER||
	 * 			============================
	 * 			==========================
	 * 	||1||	||REPOSITORY TYPE(4)||
	 * 			==========================
	 *  =================================
	 * </pre>
	 */
	private static final long serialVersionUID = -3714971545035122873L;
	
	private int repositoryType;
	
	public InitRepositoryResponse(int repositoryType) {
		// The body is one int, so the length does not depend on the repository type's value.
		super(initRepository, headerSize + clientIntSize);
		this.repositoryType = repositoryType;
	}

	public int getRepositoryType() {
		return repositoryType;
	}

	@Override
	public void sendMessage(TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		this.sendHeader(serverConnection);
		// The value is written as it is, and no range is checked here.
		this.writeInt(serverConnection, repositoryType);
	}

}
