/*
 * A push message that holds only a parsed header type and size. Processing it hands the message
 * and its connection to the acceptor.
 */
package belrolia.messager.message.push.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.push.PushRecvMessage;
import belrolia.messager.server.push.PushMessageAcceptor;

public class UnkownedMessage extends PushRecvMessage
{
	private static final long serialVersionUID = 4770026801214227756L;
	
	/*
	 * inherited constructor (under PushRecvMessage)
	 */
	public UnkownedMessage(int messageType, int messageSize)
	{
		super(messageType, messageSize);
	}

	@Override
	public void processMessage(PushMessageAcceptor PushMessageAcceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException
	{
		// PushMessageAcceptor here is the parameter, which obscures the class of the same name, so
		// accept is called on the passed instance.
		PushMessageAcceptor.accept(this, serverConnection);
	}
}
