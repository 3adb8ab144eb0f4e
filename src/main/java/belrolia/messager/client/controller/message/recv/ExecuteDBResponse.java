/*
 * Reply to a database execution request. After the header, the body is read in a fixed order: a
 * result length, an SQL type int, a key of dbExecuteKeySize bytes, then the result XML.
 */
package belrolia.messager.client.controller.message.recv;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.controller.ControllerMessageAcceptor;
import belrolia.messager.client.controller.message.ControllerRecvMessage;

public class ExecuteDBResponse extends ControllerRecvMessage{

	private static final long serialVersionUID = -4994045668356267873L;

	private int resultSize;
	private int sqlType;
	private String key;
	private String resultXML;
	
	public ExecuteDBResponse(int messageSize, TCPClient tcpClient) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException{
		
		super(executeDB, messageSize);
		
		this.resultSize = readInt(tcpClient);
		this.sqlType = readInt(tcpClient);
		this.key = readString(tcpClient, dbExecuteKeySize);
		// The XML length comes from the body's own resultSize field, not from messageSize, so the
		// four reads must stay in this order.
		this.resultXML = readString(tcpClient, resultSize);
	}

	public int getResultSize() {
		return resultSize;
	}

	public String getResultXML() {
		return resultXML;
	}
	
	public int getSqlType() {
		return sqlType;
	}
	
	public String getKey() {
		return key;
	}
	
	@Override
	public void processMessage(ControllerMessageAcceptor acceptor) {
		
		acceptor.accept(this);
	}	
}
