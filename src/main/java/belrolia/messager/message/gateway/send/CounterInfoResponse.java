/*
 * Carries a system name, a user ID and a count for the counter-info message. They are written
 * after the header as two fixed-width strings and one int. All three widths are constants, so the
 * length given to the superclass does not depend on the values passed in.
 */
package belrolia.messager.message.gateway.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.gateway.GatewaySendMessage;

public class CounterInfoResponse extends GatewaySendMessage {
	/**
	 * <pre>
	 *  Major  	: 1015
	 * 	BODY	: 
	 * 	=====================================
	 * 	||1||	=================================
	 *  		||MSG_HEADER||
	 *  		=================================
	 *   		================================================
	 *  ||1||	||SYSTEM NAME||USER ID||SYSTEM COUNT(4)||
	 *   		================================================
	 * 	======================================================
	 * </pre>
	 */
	private static final long serialVersionUID = -771264259784304274L;
	
	private String systemName;
	private String userID;
	private int systemCount;
	
	public CounterInfoResponse(String systemName, String userID, int systemCount) {
		// Any system name and user ID give the same length: headerSize + countSystemNameSize +
		// userIDSize + clientIntSize.
		super(counterInfo, headerSize + countSystemNameSize + userIDSize + clientIntSize);
		this.systemName = systemName;
		this.userID = userID;
		this.systemCount = systemCount;			
	}

	public String getSystemName() {
		return systemName;
	}

	public String getUserID() {
		return userID;
	}

	public int getSystemCount() {
		return systemCount;
	}

	@Override
	public void sendMessage(TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		this.sendHeader(serverConnection);
		// The width is countSystemNameSize whatever the actual string is, which matches the
		// constant counted in the constructor.
		this.writeString(serverConnection, systemName, countSystemNameSize);
		this.writeString(serverConnection, userID, userIDSize);
		this.writeInt(serverConnection, systemCount);			
	}
}
