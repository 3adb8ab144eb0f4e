/*
 * Reads one reply header of two ints, type then size, passes the size to readSkip so the body is
 * passed over without being parsed, and prints both values to standard output. The constructor
 * only hands the two ints to the parent, and getMessage is static, so no instance is needed to
 * read a reply.
 */
package belrolia.test.fetch.message;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.message.RecvMessage;

public class FetchClientRecvMessage extends RecvMessage{

	private static final long serialVersionUID = -2157661520689508574L;

	public FetchClientRecvMessage(int messageType, int messageSize) {
		super(messageType, messageSize);
	}

	public static void getMessage(TCPClient tcpClient) 
			throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException
	{
		int messageType = readInt(tcpClient);
		int messageSize = readInt(tcpClient);
		
		readSkip(tcpClient, messageSize);
		
		System.out.println(new StringBuilder().append("message Type : ").append(messageType).append(", message Size : ").append(messageSize).toString());
	}
}
