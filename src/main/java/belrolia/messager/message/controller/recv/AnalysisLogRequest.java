/*
 * Receives an analysisLog frame, keeps the whole body as the statsDate string and forwards itself
 * to the acceptor, which picks the handler by this class's static type.
 */
package belrolia.messager.message.controller.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.controller.ControllerRecvMessage;
import belrolia.messager.server.controller.ControllerMessageAcceptor;

public class AnalysisLogRequest extends ControllerRecvMessage{

	private static final long serialVersionUID = -4425362443037295519L;
	private String statsDate;

	public AnalysisLogRequest(int messageSize, TCPServerConnection serverConnection)
		throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(analysisLog, messageSize);
		// Reads exactly messageSize-headerSize bytes: a 10-byte body comes in a frame of size
		// headerSize+10, and the stream then starts at the next header.
		this.statsDate = readString(serverConnection, messageSize-headerSize);
	}
	
	public String getStatsDate(){
		return this.statsDate;
	}
	
	@Override
	public void processMessage(ControllerMessageAcceptor acceptor, TCPServerConnection serverConnection)
		throws NotConnectedException, IndyIOException {
		acceptor.accept(this, serverConnection);
	}
}
