/*
 * Reads a mobile certification request: two integer lengths, then the user ID at the userIDSize
 * width, followed by the device ID and device type, each read with the length just received.
 */
package belrolia.messager.message.customer.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.customer.CustomerRecvMessage;
import belrolia.messager.server.customer.CustomerMessageAcceptor;

public class MobileCertifyRequest extends CustomerRecvMessage {

	private static final long serialVersionUID = -190389972825864560L;

	private int deviceIDSize, deviceTypeSize;
	private String userID, deviceID, deviceType;
	
	public MobileCertifyRequest(int packetSize, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(mobileCertify, packetSize);
		// The two lengths arrive before the strings they describe, so they must be read first. The
		// user ID read between them uses a fixed width rather than a length sent by the client.
		deviceIDSize = readInt(serverConnection);
		deviceTypeSize = readInt(serverConnection);
		userID = readString(serverConnection, userIDSize);
		deviceID = readString(serverConnection, deviceIDSize);
		deviceType = readString(serverConnection, deviceTypeSize);
		return;
	}

	public String getUserID() {
		return userID;
	}
	
	public String getDeviceID() {
		return deviceID;
	}
	
	public String getDeviceType() {
		return deviceType;
	}
	
	@Override
	public void processMessage(CustomerMessageAcceptor messageAcceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		messageAcceptor.accept(this, serverConnection);
	}
}
