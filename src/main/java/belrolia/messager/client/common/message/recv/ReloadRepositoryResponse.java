/*
 * Receive message for the reloadRepository type, whose body is an int result followed by a service
 * name string. The constructor reads both in wire order, and processMessage forwards the message
 * to the acceptor.
 */
package belrolia.messager.client.common.message.recv;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.common.CommonMessageAcceptor;
import belrolia.messager.client.common.message.CommonRecvMessage;

public class ReloadRepositoryResponse extends CommonRecvMessage
{
	
	private static final long serialVersionUID = -4308803507195945579L;
	
	private int result;
	
	private String serviceName;
	
	public ReloadRepositoryResponse(int messageSize, TCPClient tcpClient) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException
	{
		super(reloadRepository, messageSize);
		
		// The result int comes first in the body, so it must be read before the string.
		this.result = readInt(tcpClient);
		// The remainder excludes the header and the int just read: a size of headerSize +
		// clientIntSize + 7 leaves 7 bytes for the name.
		this.serviceName = readString(tcpClient, messageSize - headerSize- clientIntSize);
	}

	public int getResult()
	{
		return result;
	}

	public String getServiceName()
	{
		return serviceName;
	}

	@Override
	public void processMessage(CommonMessageAcceptor acceptor, TCPClient tcpClient)
	{
		acceptor.accept(this, tcpClient);
	}
	
}
