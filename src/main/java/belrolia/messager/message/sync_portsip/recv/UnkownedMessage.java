/*
 * Represents every message that SyncPortSIPRecvMessage.messageParse returns, holding only the
 * header type and size, and forwards itself to the acceptor when processed.
 */
package belrolia.messager.message.sync_portsip.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.sync_portsip.SyncPortSIPRecvMessage;
import belrolia.messager.server.sync_portsip.SyncPortSIPMessageAcceptor;

public class UnkownedMessage extends SyncPortSIPRecvMessage
{
	private static final long serialVersionUID = -2456703004301042127L;
	
	
	public UnkownedMessage(int messageType, int messageSize)
	{
		super(messageType, messageSize);
	}
	
	/**
	 * Calling accept with this typed as UnkownedMessage selects the acceptor's overload for that
	 * type; nothing is read or written on the connection here.
	 */
	public void processMessage(SyncPortSIPMessageAcceptor messageAcceptor, TCPServerConnection serverConnection)
	 throws NotConnectedException, IndyIOException
	{
		messageAcceptor.accept(this, serverConnection);
	}
}
