/*
 * Reads one framed message from a TCP connection and turns it into a typed receive object that a
 * CommonMessageAcceptor can process. messageParse reads the type code and total size, then picks a
 * subclass by type. That subclass's constructor reads the rest of the frame from the same client.
 * Type codes with no matching case get an UnkownedMessage.
 */
package belrolia.messager.client.common.message;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.common.CommonMessageAcceptor;
import belrolia.messager.client.common.message.recv.AnalysisLogByTodayResponse;
import belrolia.messager.client.common.message.recv.ClientUpgradeVersionResponse;
import belrolia.messager.client.common.message.recv.ReloadRepositoryResponse;
import belrolia.messager.client.common.message.recv.SyncDatabaseResponse;
import belrolia.messager.client.common.message.recv.UnkownedMessage;
import belrolia.messager.client.message.RecvMessage;

public abstract class CommonRecvMessage extends RecvMessage implements CommonMessage
{
	
	private static final long serialVersionUID = 3238961314020755663L;

	/**
	 * Call only at a frame boundary: the first two ints are taken as type and size, so a call made
	 * partway through a body would read payload bytes as a header.
	 */
	public static CommonRecvMessage messageParse(TCPClient client) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException
	{
		// Type must be read before size because that is their order on the wire; both come before
		// any body byte.
		int messageType = readInt(client);
		int messageSize = readInt(client);
		
		switch (messageType)
		{
			/* CommonMessage Response */
			case reloadRepository :
				return new ReloadRepositoryResponse(messageSize, client);
			case clientUpgradeVersion :
				return new ClientUpgradeVersionResponse(messageSize, client);
			
			case syncDatabase:
				return new SyncDatabaseResponse(messageSize, client);
				
			case analysisLogByToday:
				return new AnalysisLogByTodayResponse(messageSize, client);
			// An unmatched type still yields a message, never null, and the size is passed on so
			// UnkownedMessage can move past the body.
			default :
				return new UnkownedMessage(messageType, messageSize, client);
		}
	}

	/**
	 * Subclasses pass their own fixed type code together with the size read in messageParse.
	 */
	public CommonRecvMessage(int messageType, int messageSize)
	{
		super(messageType, messageSize);
	}

	/** Message Listener 를 통해 실제 작업 처리 */
	public abstract void processMessage(CommonMessageAcceptor acceptor, TCPClient tcpClient);
	
}
