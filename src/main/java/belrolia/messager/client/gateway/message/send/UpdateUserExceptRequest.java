/*
 * Sends an updateUserExcept message with a fixed-width sqlKey slot, an int giving the byte length
 * of userIDs, the userIDs bytes, and finally the exceptFields bytes. The size passed to the base
 * class sums those same parts in the same order.
 */
package belrolia.messager.client.gateway.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.gateway.message.GatewaySendMessage;

public class UpdateUserExceptRequest extends GatewaySendMessage {
	private static final long serialVersionUID = 4432793712046169648L;
	private String sqlKey;
	private int userIDsSize;
	private String userIDs;
	private String exceptFields;
	
	public UpdateUserExceptRequest(String sqlKey, String userIDs, String exceptFields){
		// A null userIDs or exceptFields throws here. The sqlKey is not NUL-terminated before it
		// is written into its slot.
		super(updateUserExcept, headerSize+sqlKeySize+clientIntSize+userIDs.getBytes().length+exceptFields.getBytes().length);
		this.sqlKey = sqlKey;
		// The length is cached so the int sent ahead of userIDs lets the receiver split userIDs
		// from exceptFields.
		this.userIDsSize = userIDs.getBytes().length;
		this.userIDs = userIDs;
		this.exceptFields = exceptFields;
	}
	public String getSqlKey() {
		return sqlKey;
	}
	public String getUserIDs() {
		return userIDs;
	}
	public String getExceptFields() {
		return exceptFields;
	}

	@Override
	public void sendMessage(TCPClient tcpClient) throws PeerDisconnectedException, NotConnectedException, IndyIOException{
		sendHeader(tcpClient);
		writeString(tcpClient, sqlKey, sqlKeySize);
		writeInt(tcpClient, userIDsSize);
		writeString(tcpClient, userIDs, userIDs.getBytes().length);
		// exceptFields has no length of its own and comes last, so its extent follows from the
		// total size.
		writeString(tcpClient, exceptFields, exceptFields.getBytes().length);
	}
}
