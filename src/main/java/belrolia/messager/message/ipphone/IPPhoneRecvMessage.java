/*
 * Reads an IP phone message header from a server connection and turns it into a message object
 * that an acceptor can handle. The switch has only a default branch, so every type code currently
 * yields an UnkownedMessage. Subclasses route themselves to the acceptor through processMessage.
 */
package belrolia.messager.message.ipphone;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.RecvMessage;
import belrolia.messager.message.ipphone.recv.UnkownedMessage;
import belrolia.messager.server.ipphone.IPPhoneMessageAcceptor;

public abstract class IPPhoneRecvMessage extends RecvMessage implements IPPhoneMessage {

	private static final long serialVersionUID = 4544095170039562542L;

	static public IPPhoneRecvMessage messageParse(TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException 
	{
		// The type is read first and the size second; swapping these two calls would swap the two
		// header values.
		int messageType = readInt4Header(serverConnection);
		int messageSize = readInt4Header(serverConnection);
		
		switch (messageType) {
			default:
				return   new UnkownedMessage(messageType, messageSize);
		}
	}
	
	public IPPhoneRecvMessage(int messageType, int messageSize) {
		super(messageType, messageSize);
		
	}
	
	abstract public void processMessage(IPPhoneMessageAcceptor acceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
}
