/*
 * Sends a date string under the analysisLog type, writing the header and then the string's raw
 * bytes with no separate length field.
 */
package belrolia.messager.client.controller.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.controller.message.ControllerSendMessage;

public class AnalysisLogRequest extends ControllerSendMessage {
	private static final long serialVersionUID = -3218009420215200686L;
	private String statsDate;

	public AnalysisLogRequest(String statsDate) {
		// No length field precedes the string, so this total is the only place its byte count
		// appears; a ten-character ASCII date adds ten.
		super(analysisLog, headerSize + statsDate.getBytes().length);
		this.statsDate = statsDate;
	}

	public String getStatsDate() {
		return statsDate;
	}

	@Override
	public void sendMessage(TCPClient tcpClient) throws PeerDisconnectedException, NotConnectedException, IndyIOException {
		sendHeader(tcpClient);
		
		writeString(tcpClient, statsDate, statsDate.getBytes().length);
	}
}
