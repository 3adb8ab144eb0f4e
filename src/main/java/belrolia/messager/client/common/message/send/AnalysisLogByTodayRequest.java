/*
 * Send message for the analysisLogByToday type that carries one index string. The constructor
 * fixes the frame size from the string's byte length, and sendMessage writes the header followed
 * by that string.
 */
package belrolia.messager.client.common.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.common.message.CommonSendMessage;

public class AnalysisLogByTodayRequest extends CommonSendMessage
{
	
	private static final long serialVersionUID = -5115642541579921583L;
	private String index;

	public AnalysisLogByTodayRequest(String index)
	{
		// getBytes uses the platform default charset, so the size counts bytes, not characters; a
		// multi-byte character adds more than one. A null index throws here.
		super(analysisLogByToday, headerSize + index.getBytes().length);
		this.index = index;
	}
	
	public String getIndex()
	{
		return index;
	}

	@Override
	public void sendMessage(TCPClient tcpClient) throws PeerDisconnectedException, NotConnectedException, IndyIOException
	{
		sendHeader(tcpClient);
		// The same byte length is written as the one declared in the header, so the peer reads
		// exactly this string.
		writeString(tcpClient, index, index.getBytes().length);
	}
	
}
