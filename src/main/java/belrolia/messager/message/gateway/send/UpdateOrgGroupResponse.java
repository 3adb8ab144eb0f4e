/*
 * Reply under the updateOrgGroup code whose body is orgGroupCode's bytes alone, with no length
 * field or terminator. The size passed to the superclass, headerSize plus that byte count in the
 * default charset, is the only record of the body length.
 */
package belrolia.messager.message.gateway.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.gateway.GatewaySendMessage;

public class UpdateOrgGroupResponse extends GatewaySendMessage {

	private static final long serialVersionUID = -8185436281950787809L;

	private String orgGroupCode;

	public UpdateOrgGroupResponse(String orgGroupCode) {
		super(updateOrgGroup, headerSize
				+ orgGroupCode.getBytes().length);
		this.orgGroupCode = orgGroupCode;
	}

	public String getOrgGroupCode() {
		return orgGroupCode;
	}

	@Override
	public void sendMessage(TCPServerConnection serverConnection)
			throws NotConnectedException, IndyIOException {

		sendHeader(serverConnection);
		writeString(serverConnection, orgGroupCode,
				orgGroupCode.getBytes().length);

	}

}
