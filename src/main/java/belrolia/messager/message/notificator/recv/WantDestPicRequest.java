/*
 * Reads a request for a destination's picture using the same layout as the picture upload. That
 * layout is an int, two fixed-width IDs, an extension, padding to an int boundary, and then the
 * two lengths. Here the room key and the picture are both read as text. The lengths are validated
 * against the remaining declared bytes before either is read, and processMessage dispatches the
 * request to the acceptor.
 */
package belrolia.messager.message.notificator.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.notificator.NotificatorRecvMessage;
import belrolia.messager.server.notificatior.NotificatorMessageAcceptor;

/**
 * WantDestPicRequest 를 받을때 사용될 객체
 * Message Type은 5015
 * 
 */
public class WantDestPicRequest extends NotificatorRecvMessage {

	private static final long serialVersionUID = -7047994961599224996L;
	
	private int gubun;
	private String sendID;
	private String destID;
	private String fileExtention;
	private int roomKeySize;
	private int pictureSize;
	private String roomKey;
	private String picture;

	public WantDestPicRequest(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException,
	ReadTimedOutException, NotConnectedException, IndyIOException {

		super(wantDestPic,messageSize);

		gubun = readInt(serverConnection);
		sendID = readString(serverConnection, userIDSize);
		destID = readString(serverConnection, userIDSize);
		fileExtention = readString(serverConnection, extentionSize);
		
		// tempSize is the offset after the fixed fields, header included. It is the base for both
		// the padding and the size check.
		int tempSize = headerSize + clientIntSize + userIDSize*2 + extentionSize;
		int readSize = tempSize;
		
		// Pads only when tempSize is not already a multiple of clientIntSize. An aligned offset
		// would otherwise skip a full clientIntSize of real data.
		if( tempSize % clientIntSize != 0 ){
			int skipLength = clientIntSize - (tempSize % clientIntSize);
			readSkip(serverConnection, skipLength);
			readSize += skipLength;
		}

		roomKeySize = readInt(serverConnection);
		pictureSize = readInt(serverConnection);
		readSize += clientIntSize * 2;
		// Both lengths must be non-negative and fit together in what remains. Long arithmetic
		// keeps a huge pair from wrapping into a small sum. For example, 20 + 50 = 70 against 64
		// bytes left throws IllegalArgumentException.
		if (roomKeySize < 0 || pictureSize < 0
				|| (long) roomKeySize + pictureSize > (long) messageSize - readSize) {
			throw new IllegalArgumentException("invalid size: roomKeySize=" + roomKeySize + ", pictureSize=" + pictureSize);
		}
		roomKey = readString(serverConnection, roomKeySize);
		// Unlike SendPicRequest, the picture payload is read with readString, so getPicture
		// returns text rather than bytes.
		picture = readString(serverConnection, pictureSize);

	}

	public String getDestID() {
		return destID;
	}

	public String getFileExtention() {
		return fileExtention;
	}

	public int getGubun() {
		return gubun;
	}

	public String getPicture() {
		return picture;
	}

	public int getPictureSize() {
		return pictureSize;
	}

	public String getRoomKey() {
		return roomKey;
	}

	public int getRoomKeySize() {
		return roomKeySize;
	}

	public String getSendID() {
		return sendID;
	}
	
	@Override
    public void processMessage(NotificatorMessageAcceptor acceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
    	acceptor.accept(this, serverConnection);
    }
}
