/*
 * Reads a picture upload request. The fixed fields come first: an int, sender and destination IDs,
 * and a file extension. Padding to an int boundary follows, then the room-key and picture lengths,
 * then the room key as text and the picture as raw bytes. Both lengths are validated against what
 * remains of messageSize before either payload is read. The parsed fields are exposed through
 * getters, and processMessage routes the request to the acceptor.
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
 * SendPicRequest 를 받을때 사용될 객체
 * Message Type은 5017
 * 
 */
public class SendPicRequest extends NotificatorRecvMessage{
	
	private static final long serialVersionUID = 6618267743110634824L;
	
	private int gubun;
	private String sendID;
	private String destID;
	private String fileExtention;
	private int roomKeySize;
	private int pictureSize;
	private String roomKey;
	private byte[] picture;

	public SendPicRequest(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException,
	ReadTimedOutException, NotConnectedException, IndyIOException {

		super(sendPic,messageSize);

		gubun = readInt(serverConnection);
		sendID = readString(serverConnection, userIDSize);
		destID = readString(serverConnection, userIDSize);
		fileExtention = readString(serverConnection, extentionSize);
		
		// tempSize is the offset after the fixed fields, header included. The padding and the
		// later size check are both measured from the message start.
		int tempSize = headerSize + clientIntSize + userIDSize*2 + extentionSize;
		int readSize = tempSize;
		
		// Skips only when tempSize is unaligned; without this test an aligned offset would skip a
		// whole clientIntSize.
		if( tempSize % clientIntSize != 0 ){
			int skipLength = clientIntSize - (tempSize % clientIntSize);
			readSkip(serverConnection, skipLength);
			readSize += skipLength;
		}

		roomKeySize = readInt(serverConnection);
		pictureSize = readInt(serverConnection);
		readSize += clientIntSize * 2;
		// Both lengths must be non-negative and fit together in the remaining bytes. The sum is
		// taken as long so two large ints cannot wrap to a small value and pass. For example,
		// roomKeySize 10 and pictureSize 100 with 105 bytes left throws.
		if (roomKeySize < 0 || pictureSize < 0
				|| (long) roomKeySize + pictureSize > (long) messageSize - readSize) {
			throw new IllegalArgumentException("invalid size: roomKeySize=" + roomKeySize + ", pictureSize=" + pictureSize);
		}
		roomKey = readString(serverConnection, roomKeySize);
		// The picture is kept as a byte array, unlike the string payload of WantDestPicRequest.
		picture = readByte(serverConnection, pictureSize);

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

	/**
	 * Returns the internal array itself, so writes by a caller change this message's picture.
	 */
	public byte[] getPicture() {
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
