/*
 * Sends an upgradeCount message carrying an int count and then the service name in a fixed
 * serverNameSize slot. Its size is header plus one int plus that slot width, regardless of the
 * name's length.
 */
package belrolia.messager.client.gateway.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.gateway.message.GatewaySendMessage;

public class UpgradeCountRequest extends GatewaySendMessage {
	private static final long serialVersionUID = -3986271646681260224L;
	private String serviceName;
	private int count;
	
	public UpgradeCountRequest(String serviceName, int count){
		// The size uses serverNameSize and not the name's byte count, because sendMessage writes
		// the name into a slot of that width.
		super(upgradeCount, headerSize+clientIntSize+serverNameSize);
		this.serviceName = serviceName;
		this.count = count;
	}

	public String getServiceName() {
		return serviceName;
	}

	public int getCount() {
		return count;
	}
	
	@Override
	public void sendMessage(TCPClient tcpClient) throws PeerDisconnectedException, NotConnectedException, IndyIOException{
		//메시지 전송
		sendHeader(tcpClient);
		// The count is written before the name, the reverse of the constructor's argument order.
		writeInt(tcpClient, this.count);
		writeString(tcpClient, this.serviceName, serverNameSize);
	}

}
