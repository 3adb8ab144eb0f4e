/*
 * Receives an analysisLogByToday frame whose body is a single string stored as index, then
 * dispatches itself to the acceptor through the overload for this type.
 */
package belrolia.messager.message.controller.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.controller.ControllerRecvMessage;
import belrolia.messager.server.controller.ControllerMessageAcceptor;

public class AnalysisLogByTodayRequest extends ControllerRecvMessage{

	private static final long serialVersionUID = 3534710004910989006L;
	private String index;

	public AnalysisLogByTodayRequest(int messageSize, TCPServerConnection serverConnection) 
		throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(analysisLogByToday, messageSize);
		// The body length comes from the header's total size, so headerSize+4 gives a 4-byte
		// string; reading fewer or more bytes would shift every later frame on the connection.
		this.index = readString(serverConnection, messageSize-headerSize);
	}
	
	public String getIndex(){
		return this.index;
	}

	@Override
	public void processMessage(ControllerMessageAcceptor acceptor, TCPServerConnection serverConnection) 
		throws NotConnectedException, IndyIOException {
		acceptor.accept(this, serverConnection);
	}
}
