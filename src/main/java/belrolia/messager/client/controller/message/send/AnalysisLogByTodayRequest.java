/*
 * Sends an index string as an analysisLogByToday request: the header, then the string's bytes,
 * with the declared length being the header size plus that byte count.
 */
package belrolia.messager.client.controller.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.controller.message.ControllerSendMessage;

public class AnalysisLogByTodayRequest extends ControllerSendMessage {
	private static final long serialVersionUID = -4585755124148919146L;
	private String index;

	public AnalysisLogByTodayRequest(String index) {
		// For an index of "3" the payload adds one byte, so the length is headerSize + 1.
		super(analysisLogByToday, headerSize + index.getBytes().length);
		this.index = index;
	}

	public String getIndex() {
		return index;
	}

	@Override
	public void sendMessage(TCPClient tcpClient) throws PeerDisconnectedException, NotConnectedException, IndyIOException {
		sendHeader(tcpClient);
		
		writeString(tcpClient, index, index.getBytes().length);
	}
}
