/*
 * Sends a supplied XML string as a getClassUserNode reply, writing the header first and then the
 * string's encoded bytes.
 */
package belrolia.messager.message.presencer.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.presencer.PresencerSendMessage;

public class GetClassUserNodeResponse extends PresencerSendMessage
{
	private static final long serialVersionUID = -2493305893436115868L;

	private String xml;
	public GetClassUserNodeResponse(String xml)
	{
		// The size is the header plus the default-charset byte length of xml, which is sent
		// unchanged with no terminator.
		super(getClassUserNode, headerSize + xml.getBytes().length);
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
