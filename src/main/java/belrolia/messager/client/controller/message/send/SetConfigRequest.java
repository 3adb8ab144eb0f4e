/*
 * Sends a server identifier and a configuration XML: the identifier goes in a fixed serverNameSize
 * field, then the XML follows as its raw bytes. The declared length adds both parts to the header
 * size.
 */
package belrolia.messager.client.controller.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.controller.message.ControllerSendMessage;

public class SetConfigRequest extends ControllerSendMessage {
	private static final long serialVersionUID = -7303566431719620511L;
	private String serverIdent;
	private String configXML;

	public SetConfigRequest(String serverIdent, String configXML) {
		super(setConfig, headerSize + serverNameSize + configXML.getBytes().length);
		this.serverIdent = serverIdent;
		this.configXML = configXML;
	}

	public String getConfigXML() {
		return configXML;
	}

	public String getServerIdent() {
		return serverIdent;
	}

	@Override
	public void sendMessage(TCPClient tcpClient)
			throws PeerDisconnectedException, NotConnectedException,
			IndyIOException {
		sendHeader(tcpClient);

		writeString(tcpClient, serverIdent, serverNameSize);
		// The XML comes last with no length field before it, so its extent shows only in the
		// total, while the fixed-width identifier ahead of it needs no count.
		writeString(tcpClient, configXML, configXML.getBytes().length);
	}
}
