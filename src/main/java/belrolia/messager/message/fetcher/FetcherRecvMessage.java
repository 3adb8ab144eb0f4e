/*
 * Reads an incoming fetcher message from a TCP connection and chooses its concrete class by type
 * code. messageParse reads two 4-byte header ints, type first and then size. It returns an
 * SQLRequest, which reads its own body from the same connection, or an UnkownedMessage for any
 * other type. Callers then invoke processMessage, which passes the parsed object back to a
 * FetcherMessageAcceptor overload.
 */
package belrolia.messager.message.fetcher;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.RecvMessage;
import belrolia.messager.message.fetcher.recv.SQLRequest;
import belrolia.messager.message.fetcher.recv.UnkownedMessage;
import belrolia.messager.server.fetcher.FetcherMessageAcceptor;

public abstract class FetcherRecvMessage extends RecvMessage implements FetcherMessage{
	
	private static final long serialVersionUID = -2910393167238556994L;

	public static FetcherRecvMessage messageParse(TCPServerConnection serverConnection) 
			throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException{
		
		// The type must be read before the size, because the header on the wire holds them in that
		// order.
		int messageType = readInt4Header(serverConnection);	
		int messageSize = readInt4Header(serverConnection);
		
		switch(messageType){
		case sqlRequest: // Request
			return new SQLRequest(messageSize, serverConnection);
		}
		
		// Any type code other than sqlRequest reaches this line and keeps only its type and size.
		return new UnkownedMessage(messageType, messageSize);
		
	}

	public FetcherRecvMessage(int messageType, int messageSize) {
		super(messageType, messageSize);
	}
	
    public abstract void processMessage(FetcherMessageAcceptor acceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
	
}
