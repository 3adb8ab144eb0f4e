/*
 * Builds a variable-length reply whose body is a single user-ID string ended by a carriage return,
 * sized and written by its byte length.
 */
package belrolia.messager.message.notificator.send;

import org.indy.TCPClient;
import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.message.notificator.NotificatorSendMessage;

public class StateListResponse extends NotificatorSendMessage {
	private static final long serialVersionUID = 970658970980653159L;

	private String userIDs;
	
	public StateListResponse(String userIDs) {
		super(0x100e, -1);
		// A null list becomes "null\r". messageSize counts the bytes of the terminated string in
		// the default charset.
		this.userIDs = String.valueOf(userIDs).concat("\r");
		this.messageSize = headerSize + this.userIDs.getBytes().length;
	}
	
	public String getUserIDs() {
		return userIDs;
	}
	
	@Override
	public void sendMessage( TCPClient client ) throws PeerDisconnectedException, NotConnectedException, IndyIOException {
		sendHeader( client );
		
		// The width is recomputed from the stored string, which is never reassigned, so it equals
		// the length counted in messageSize.
		writeString( client, userIDs, this.userIDs.getBytes().length );
	}
	
	@Override
	public void sendMessage( TCPServerConnection connection ) throws NotConnectedException, IndyIOException {
		sendHeader( connection );
		
		writeString( connection, userIDs, this.userIDs.getBytes().length);
	}

}
