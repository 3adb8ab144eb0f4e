/*
 * Sends a header-only message under the getUserState4HTTP code. The length handed to the
 * superclass is just headerSize, with no body bytes.
 */
package belrolia.messager.message.gateway.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.gateway.GatewaySendMessage;

public class GetUserState4HTTPResponse extends GatewaySendMessage {
	/**
	 * <pre>
	 * 	Major	: 1058
	 * 	BODY	:
	 *   ===================================
	 *	||1||	===============================
	 *			||MSG_HEADER||
	 *			===============================
	 * 	===================================
	 * </pre>
	 * 헤더만 전송하는 패킷
	 */
	private static final long serialVersionUID = 2317035924667041684L;
	
	public GetUserState4HTTPResponse() {
		// There are no constructor arguments and no fields, because the message carries no body.
		super(getUserState4HTTP, headerSize);
	}

	@Override
	public void sendMessage(TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		// Only the header is written, which is consistent with the headerSize-only length.
		this.sendHeader(serverConnection);	
	}	

}
