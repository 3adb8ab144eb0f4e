/*
 * Reply under the updateUserExcept code, laid out as header, sqlKey in a fixed sqlKeySize slot, an
 * int holding the byte count of userIDs, the userIDs bytes, and then the exceptFields bytes.
 * exceptFields has no count of its own, so its length follows only from the total size given to
 * the superclass.
 */
package belrolia.messager.message.gateway.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.gateway.GatewaySendMessage;

public class UpdateUserExceptResponse extends GatewaySendMessage {

	private static final long serialVersionUID = -3789977023865860700L;

	private String sqlKey;
	private int userIDsSize;
	private String userIDs;
	private String exceptFields;

	public UpdateUserExceptResponse(String sqlKey, String userIDs,
			String exceptFields) {
		super(updateUserExcept, headerSize
				+ sqlKeySize + clientIntSize + userIDs.getBytes().length
				+ exceptFields.getBytes().length);

		this.sqlKey = sqlKey;
		// Measured once here. userIDs has no setter, so the count written later still matches the
		// bytes that follow it.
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
	public void sendMessage(TCPServerConnection serverConnection)
			throws NotConnectedException, IndyIOException {
		sendHeader(serverConnection);
		writeString(serverConnection, sqlKey, sqlKeySize);
		writeInt(serverConnection, userIDsSize);
		writeString(serverConnection, userIDs, userIDs.getBytes().length);
		writeString(serverConnection, exceptFields,
				exceptFields.getBytes().length);
	}

}
