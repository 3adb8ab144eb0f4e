/*
 * Sends an updateUserUsingXML message whose body is the XML text as raw default-charset bytes,
 * sized as the header plus that byte count.
 */
package belrolia.messager.client.gateway.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.gateway.message.GatewaySendMessage;

public class UpdateUserUsingXMLRequest extends GatewaySendMessage {
	private static final long serialVersionUID = 2321053881123069693L;
	private String xml;
	
	public UpdateUserUsingXMLRequest(String xml){
		// A null xml throws here. The counted bytes must equal those sendMessage writes, with no
		// terminator or prefix.
		super(updateUserUsingXML, headerSize+xml.getBytes().length);
		this.xml = xml;
	}
	public String getXML() {
		return xml;
	}

	@Override
	public void sendMessage(TCPClient tcpClient) throws PeerDisconnectedException, NotConnectedException, IndyIOException{
		sendHeader(tcpClient);
		writeString(tcpClient, xml, xml.getBytes().length);
	}
}
