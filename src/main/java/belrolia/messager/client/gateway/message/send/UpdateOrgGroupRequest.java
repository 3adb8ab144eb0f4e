/*
 * Sends an updateOrgGroup message whose body is the raw bytes of one group code, sized as the
 * header plus the code's default-charset byte count.
 */
package belrolia.messager.client.gateway.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.gateway.message.GatewaySendMessage;

public class UpdateOrgGroupRequest extends GatewaySendMessage {
	private static final long serialVersionUID = 3070681373939629175L;
	private String orgGroupCode;
	
	public UpdateOrgGroupRequest(String orgGroupCode){
		// A null code throws here. The byte count must match the length written in sendMessage.
		super(updateOrgGroup, headerSize+orgGroupCode.getBytes().length);
		this.orgGroupCode = orgGroupCode;
	}
	public String getOrgGroupCode() {
		return orgGroupCode;
	}

	@Override
	public void sendMessage(TCPClient tcpClient) throws PeerDisconnectedException, NotConnectedException, IndyIOException{
		sendHeader(tcpClient);
		// No NUL and no length prefix are written, so the code's length comes only from the total
		// size.
		writeString(tcpClient, orgGroupCode, orgGroupCode.getBytes().length);
	}
}
