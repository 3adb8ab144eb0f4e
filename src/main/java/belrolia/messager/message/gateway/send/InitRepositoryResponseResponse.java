/*
 * Sends a result code and a service name under the initRepositoryResponse code. The int is written
 * first and the name follows at its byte width, with no size prefix.
 */
package belrolia.messager.message.gateway.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.gateway.GatewaySendMessage;

public class InitRepositoryResponseResponse extends GatewaySendMessage {
	/**
	 * <pre>
	 *  Major  	: 1022
	 * 	BODY	: 
	 * 	================================
	 * 	||1||	============================
	 * 			||MSG_HEADER||
	 * 			===========================================
	 * 	||1||	||RESULT CODE(4)||SERVICE_NAME||
	 * 			===========================================
	 *  =================================
	 * </pre>
	 */
	private static final long serialVersionUID = 4900405296909525007L;
	
	private int result;
	private String serviceName;
	
	public InitRepositoryResponseResponse(int result, String serviceName) {
		// For example, serviceName "mail" gives headerSize + clientIntSize + 4, and null throws
		// NullPointerException here. The layout is the same as the delete-by-XML result message.
		super(initRepositoryResponse, headerSize + clientIntSize + serviceName.getBytes().length);
		this.result = result;
		this.serviceName = serviceName;
	}

	public int getResult() {
		return result;
	}
	
	public String getServiceName() {
		return serviceName;
	}

	@Override
	public void sendMessage(TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		this.sendHeader(serverConnection);
		this.writeInt(serverConnection, result);
		// The name is last, so its extent follows from the length set in the constructor.
		this.writeString(serverConnection, serviceName, serviceName.getBytes().length);
	}

}
