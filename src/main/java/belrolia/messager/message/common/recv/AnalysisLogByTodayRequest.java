/*
 * Request whose whole body is one string, stored as index and exposed through getIndex.
 * processMessage forwards it to the listener.
 */
package belrolia.messager.message.common.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.common.CommonRecvMessage;
import belrolia.messager.server.CommonExecuteListener;

public class AnalysisLogByTodayRequest extends CommonRecvMessage {

	private static final long serialVersionUID = -8052585151364982294L;

	private String index;
	
	public AnalysisLogByTodayRequest(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		
		super(belrolia.messager.message.common.CommonMessage.analysisLogByToday, messageSize);
		
		// The body length is the total size minus the header. For example, a message of size
		// headerSize + 8 yields a string read from 8 bytes, and a header-only message yields a
		// zero-length read.
		index = readString(serverConnection, messageSize - headerSize);
	}

	public String getIndex() {
		return index; 
	}

	@Override
	public void processMessage(CommonExecuteListener acceptor, TCPServerConnection serverConnection) {
		
		acceptor.accept(this, serverConnection);
	}
}
