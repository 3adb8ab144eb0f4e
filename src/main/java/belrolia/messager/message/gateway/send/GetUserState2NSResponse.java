/*
 * Sends a header-only message under the getUserState2NS code. The length given to the superclass
 * is headerSize alone, because nothing follows the header.
 */
package belrolia.messager.message.gateway.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.gateway.GatewaySendMessage;

public class GetUserState2NSResponse extends GatewaySendMessage {
	/**
	 * <pre>
	 * 	Major	: 1057
	 * 	BODY	:
	 *   ===================================
	 *	||1||	===============================
	 *			||MSG_HEADER||
	 *			===============================
	 * 	===================================
	 * </pre>
	 * 헤더만 전송하는 패킷
	 */
	private static final long serialVersionUID = 5155088701176663424L;

	public GetUserState2NSResponse() {
		// Only the message code and headerSize are passed. No fields are stored, and there is no
		// body to size.
		super(getUserState2NS, headerSize);
	}

	@Override
	public void sendMessage(TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		// Nothing is written after the header, which matches the headerSize length.
		this.sendHeader(serverConnection);	
	}	
}
