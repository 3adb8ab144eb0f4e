/*
 * Send message for the analysisLog type carrying a statistics date string. The constructor sizes
 * the frame from the string's byte length, and sendMessage writes the header followed by the date.
 */
package belrolia.messager.client.common.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.common.message.CommonSendMessage;

public class AnalysisLogRequest extends CommonSendMessage
{
	
	private static final long serialVersionUID = 7824091564410841382L;
	private String statsDate;

	public AnalysisLogRequest(String statsDate)
	{
		// The size is the header plus the date's byte length in the default charset: a 10-byte
		// date gives headerSize + 10. A null date throws here.
		super(analysisLog, headerSize + statsDate.getBytes().length);
		this.statsDate = statsDate;
	}
	
	public String getStatsDate()
	{
		return statsDate;
	}

	@Override
	public void sendMessage(TCPClient tcpClient) throws PeerDisconnectedException, NotConnectedException, IndyIOException
	{
		sendHeader(tcpClient);
		// Writing the same byte count as declared keeps the frame length equal to the size sent in
		// the header.
		writeString(tcpClient, statsDate, statsDate.getBytes().length);
	}
	
}
