/*
 * Sends a supplied XML string as a getClassUser reply: a header sized once at construction, then
 * the string's bytes.
 */
package belrolia.messager.message.presencer.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.presencer.PresencerSendMessage;

public class GetClassUserResponse extends PresencerSendMessage
{
	private static final long serialVersionUID = 1194773719417957319L;
	
	private String xml;

	public GetClassUserResponse(String xml)
	{
		// Both this size and the length passed to writeString come from the same default-charset
		// encoding, so they agree.
		super(getClassUser, headerSize + xml.getBytes().length);
		this.xml = xml;
	}
	
	public String getXML()
	{
		return xml;
	}
	
	@Override
	public void sendMessage(TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException
	{
		sendHeader(serverConnection);
		writeString(serverConnection, xml, xml.getBytes().length);
	}
}
