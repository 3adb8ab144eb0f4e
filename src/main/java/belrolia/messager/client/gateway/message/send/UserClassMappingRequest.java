/*
 * Sends a userClassMapping message whose body is the XML text as raw default-charset bytes, with
 * the size counted as the header plus those bytes.
 */
package belrolia.messager.client.gateway.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.gateway.message.GatewaySendMessage;

public class UserClassMappingRequest extends GatewaySendMessage {
	private static final long serialVersionUID = -3852963213750908279L;
	private String xml;
	
	public UserClassMappingRequest(String xml){
		// A null xml throws here. This byte count must match the unprefixed, unterminated bytes
		// written in sendMessage.
		super(userClassMapping, headerSize+xml.getBytes().length);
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
