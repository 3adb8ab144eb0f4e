/*
 * Sends an XML string under the userClassMapping type, writing the header and then the XML's
 * bytes, with the declared length covering both.
 */
package belrolia.messager.client.controller.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.controller.message.ControllerSendMessage;

public class UserClassMappingRequest extends ControllerSendMessage{
	private static final long serialVersionUID = 5476207871683063255L;
	private String xml;

	public UserClassMappingRequest(String xml) {
		super(userClassMapping, headerSize + xml.getBytes().length);
		this.xml = xml;
	} 

	public String getXML() {
		return xml;
	}

	@Override
	public void sendMessage(TCPClient tcpClient)
			throws PeerDisconnectedException, NotConnectedException,
			IndyIOException {
		sendHeader(tcpClient);

		// No length field precedes the XML, so the byte count here must agree with the one added
		// in the constructor.
		writeString(tcpClient, xml, xml.getBytes().length);
	}
}
