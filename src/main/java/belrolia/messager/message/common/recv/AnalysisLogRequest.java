/*
 * Request whose whole body is one string, stored as statsDate and exposed through getStatsDate.
 * processMessage forwards it to the listener's accept overload.
 */
package belrolia.messager.message.common.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.common.CommonRecvMessage;
import belrolia.messager.server.CommonExecuteListener;

public class AnalysisLogRequest extends CommonRecvMessage {

	private static final long serialVersionUID = 7528273629887295684L;

	private String statsDate;
	
	public AnalysisLogRequest(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		
		super(belrolia.messager.message.common.CommonMessage.analysisLog, messageSize);
		
		// Reads exactly the bytes after the header. For example, a message of size headerSize + 10
		// gives a 10-byte string, which keeps the stream aligned for the next header.
		statsDate = readString(serverConnection, messageSize - headerSize);
	}

	public String getStatsDate() {
		return statsDate; 
	}

	@Override
	public void processMessage(CommonExecuteListener acceptor, TCPServerConnection serverConnection) {
		
		acceptor.accept(this, serverConnection);
	}
}
