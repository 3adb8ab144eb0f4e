/*
 * Sends one int, the login user count, after the header. The length is the constant headerSize +
 * clientIntSize.
 */
package belrolia.messager.message.gateway.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.gateway.GatewaySendMessage;

public class LoginUserCounterResponse extends GatewaySendMessage {
	/**
	 * <pre>
	 * 	Major	: 1046
	 * 	BODY	:
	 *   ===================================
	 *	||1||	===============================
	 *			||MSG_HEADER||
	 *			===============================
	 *			======================================================================
	 *	||1||	||LOGIN USER COUNTER(4)||
	 *			======================================================================
	 *	===================================
	 * </pre>
	 */
	private static final long serialVersionUID = -6816236262177975204L;
		
	/**
	 * The only constructor always replaces the -1 initial value, so getLoginCounter returns the
	 * count that was passed in.
	 */
	private int loginCounter = -1;
	
	public LoginUserCounterResponse(int loginCounter) {
		super(loginUserCounter, headerSize + clientIntSize);
		this.loginCounter = loginCounter;
	}

	public int getLoginCounter() {
		return loginCounter;
	}

	@Override
	public void sendMessage(TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		this.sendHeader(serverConnection);
		// Any int, including a negative one, is written as it is.
		this.writeInt(serverConnection, loginCounter);		
	}
}
