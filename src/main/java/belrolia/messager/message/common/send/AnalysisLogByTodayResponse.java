/*
 * Header-only reply for the analysisLogByToday id: the constructor sets the size to headerSize
 * alone, and sendMessage writes just that header, so the frame carries no payload.
 */
package belrolia.messager.message.common.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.common.CommonSendMessage;

public class AnalysisLogByTodayResponse extends CommonSendMessage{

	private static final long serialVersionUID = 1143035417318635019L;

	public AnalysisLogByTodayResponse(){
		super(analysisLogByToday, headerSize);
	}
	
	@Override
	public void sendMessage(TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		sendHeader(serverConnection);
	}
}
