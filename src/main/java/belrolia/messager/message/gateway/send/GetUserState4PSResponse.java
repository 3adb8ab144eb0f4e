/*
 * Sends a header-only message under the getUserState4PS code. Its length is headerSize with
 * nothing after the header.
 */
package belrolia.messager.message.gateway.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.gateway.GatewaySendMessage;

public class GetUserState4PSResponse extends GatewaySendMessage {
	/**
	 * <pre>
	 * 	Major	: 1056
	 * 	BODY	:
	 *   ===================================
	 *	||1||	===============================
	 *			||MSG_HEADER||
	 *			===============================
	 * 	===================================
	 * </pre>
	 * 헤더만 전송하는 패킷
	 */
	private static final long serialVersionUID = -5714724413668420301L;
	
	public GetUserState4PSResponse() {
		// Nothing is measured here. The length is headerSize for every instance.
		super(getUserState4PS, headerSize);
	}

	@Override
	public void sendMessage(TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		// The header is the whole message, so no body writes follow it.
		this.sendHeader(serverConnection);	
	}	
}
