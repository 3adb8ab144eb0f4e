/*
 * Wraps prepared XML in a success reply: header, the XML byte length as an int, then the XML
 * bytes.
 */
package belrolia.messager.message.dispatcher.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.dispatcher.DispatcherSendMessage;

public class GetServerInfoResponse extends DispatcherSendMessage {
	private static final long serialVersionUID = -5191533153142530926L;
	private int xmlLength;
	private String xml;

	public GetServerInfoResponse(String xml) {
		// Declared size counts header, the length int written in sendMessage and the XML bytes.
		super(success, headerSize + clientIntSize + xml.getBytes().length);
		// Byte length in the platform default charset; no NUL is appended, so the string is
		// written exactly as given, and a null xml fails with a NullPointerException already in
		// the super call.
		xmlLength = xml.getBytes().length;
		this.xml = xml;
	}

	public String getXML(){
		return this.xml;
	}

	@Override
	public void sendMessage(TCPServerConnection tsc) throws NotConnectedException, IndyIOException {
		sendHeader(tsc);
		writeInt(tsc, xmlLength);
		writeString(tsc, xml, xmlLength);
	}
	
	
}
