/*
 * Reply that holds an int result and a service name. sendMessage writes the header, then the int,
 * then the name bytes, and the constructor's size sums those three parts in the same order.
 */
package belrolia.messager.message.common.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.common.CommonSendMessage;

public class ReloadRepositoryResponse extends CommonSendMessage{
	
	private static final long serialVersionUID = -1108578467792171898L;
	private int result;
	private String serviceName;

	public ReloadRepositoryResponse(int result, String serviceName){
		// For example, a name of 5 ASCII bytes gives a size of headerSize+clientIntSize+5.
		super(reloadRepository, headerSize+clientIntSize+serviceName.getBytes().length);
		this.result = result;
		this.serviceName = serviceName;
	}
	
	public int getResult() {
		return this.result;
	}
	
	public String getServiceName() {
		return this.serviceName;
	}
	
	@Override
	public void sendMessage(TCPServerConnection serverConnection)
			throws NotConnectedException, IndyIOException {
		sendHeader(serverConnection);
		writeInt(serverConnection, this.result);
		writeString(serverConnection, this.serviceName, serviceName.getBytes().length);
	}

}
