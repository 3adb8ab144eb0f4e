/*
 * Sends an xml string under the userClassMapping code as raw bytes right after the header. The
 * body has no length field, so the total size given to the superclass, headerSize plus the xml's
 * default-charset byte count, fixes where it ends.
 */
package belrolia.messager.message.gateway.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.gateway.GatewaySendMessage;

public class UserClassMappingResponse extends GatewaySendMessage {

	private static final long serialVersionUID = 1256498005585571192L;

	private String xml;

	public UserClassMappingResponse(String xml) {
		super(userClassMapping, headerSize
				+ xml.getBytes().length);

		this.xml = xml;
	}

	public String getXML() {
		return xml;
	}

	@Override
	public void sendMessage(TCPServerConnection serverConnection)
			throws NotConnectedException, IndyIOException {

		sendHeader(serverConnection);
		writeString(serverConnection, xml, xml.getBytes().length);
	}

}
