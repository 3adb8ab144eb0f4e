/*
 * Parses a push configuration message, then dispatches it to the acceptor. The message holds a
 * kind int and three length ints, then user ID, device ID and room key strings of those lengths,
 * which are checked against the body size before reading.
 */
package belrolia.messager.message.gateway.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.gateway.GatewayRecvMessage;
import belrolia.messager.server.gateway.GatewayMessageAcceptor;

public class PushConfigRequest extends GatewayRecvMessage {

	private static final long serialVersionUID = 6923696872398117761L;
	
	private int msgKind;
	/**
	 * This field hides any userIDSize inherited by the class, so the read of userID below uses the
	 * length sent in the message, not a fixed width.
	 */
	private int userIDSize;
	private int deviceIDSize;
	private int roomKeySize;
	private String userID;
	private String deviceID;
	private String roomKey;
	
	public PushConfigRequest(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(pushConfig, messageSize);
		
		msgKind = readInt(serverConnection);
		userIDSize = readInt(serverConnection);
		deviceIDSize = readInt(serverConnection);
		roomKeySize = readInt(serverConnection);
		// The available space excludes the header and the four ints. The three lengths must each
		// be non-negative and must fit together, or IllegalArgumentException is thrown before any
		// string is read.
		checkSizes(messageSize - (headerSize + clientIntSize * 4), userIDSize, deviceIDSize, roomKeySize);
		userID = readString(serverConnection, userIDSize);
		deviceID = readString(serverConnection, deviceIDSize);
		roomKey = readString(serverConnection, roomKeySize);
	}
	
	private static void checkSizes(int available, int... sizes) {
		for (int size : sizes) {
			if (size < 0 || size > available) {
				throw new IllegalArgumentException("invalid field size: " + size);
			}
			available -= size;
		}
	}

	public int getMsgKind() {
		return msgKind;
	}

	public int getUserIDSize() {
		return userIDSize;
	}

	public int getDeviceIDSize() {
		return deviceIDSize;
	}

	public int getRoomKeySize() {
		return roomKeySize;
	}

	public String getUserID() {
		return userID;
	}

	public String getDeviceID() {
		return deviceID;
	}

	public String getRoomKey() {
		return roomKey;
	}

	@Override
	public void processMessage(GatewayMessageAcceptor acceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		acceptor.accept(this, serverConnection);
	}

}
