/*
 * Reads the body shared by the data requests: after the header values are stored, the constructor
 * reads an integer type code and then dataLength payload bytes, which subclasses expose.
 */
package belrolia.messager.message.filer.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.filer.FilerRecvMessage;

public abstract class AbstractFilerDataRequest extends FilerRecvMessage
{
	private static final long serialVersionUID = -7994104593841649779L;

	private int gubun;					// 데이터 타입 
	protected byte[] data;				// 데이터

	public int getGubun(){ return gubun; }

	public AbstractFilerDataRequest(int messageType, int messageSize, TCPServerConnection server) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException
	{
		super(messageType, messageSize);

		// gubun precedes the payload in the message, so these two reads must stay in this order.
		gubun = readInt(server);
		data = readByte(server, dataLength);
	}

}
