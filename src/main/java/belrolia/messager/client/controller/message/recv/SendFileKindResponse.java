/*
 * Reply to a send-file-kind request. Its body holds one state int, read in the constructor after
 * the header.
 */
package belrolia.messager.client.controller.message.recv;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.controller.ControllerMessageAcceptor;
import belrolia.messager.client.controller.message.ControllerRecvMessage;

public class SendFileKindResponse extends ControllerRecvMessage{

	private static final long serialVersionUID = 2824461726012442688L;

	private int state;
	
	public SendFileKindResponse(int messageSize, TCPClient tcpClient) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException{
		
		super(sendFileKind, messageSize);
		
		this.state = readInt(tcpClient);
	}
	
	public int getState() {
		return state;
	}
	
	@Override
	public void processMessage(ControllerMessageAcceptor acceptor) {
		
		// Each subclass declares this so that this has the subclass's static type and the matching
		// accept overload is chosen.
		acceptor.accept(this);
	}
}
