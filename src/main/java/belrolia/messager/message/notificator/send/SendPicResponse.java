/*
 * Builds the reply to a SendPicRequest. It copies the request's gubun, sender and destination IDs,
 * file extension, room key and picture bytes, then computes padding and messageSize. Both
 * sendMessage overloads write header, gubun, the two IDs, extension, padding, the room-key and
 * picture lengths, the room key and the picture. These are the same fields and widths the
 * constructor summed, so a change to one must be made to the other.
 */
package belrolia.messager.message.notificator.send;

import org.indy.TCPClient;
import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.message.notificator.NotificatorSendMessage;
import belrolia.messager.message.notificator.recv.SendPicRequest;

public class SendPicResponse extends NotificatorSendMessage {
    private static final long serialVersionUID = 8215519131538857111L;

    private int gubun;
    private String sendID;
    private String destID;
    private String fileExtention;
    
    private int roomKeySize;
    private int pictureSize;
    private String roomKey;
    private byte[] picture;
	private int skipLength;
	
    
    public SendPicResponse(SendPicRequest sendPic) {
        super( 0x1399, -1);
        this.gubun = sendPic.getGubun();
        // The IDs and extension get a NUL terminator. A null value becomes the text "null" through
        // String.valueOf.
        this.sendID = String.valueOf(sendPic.getSendID()).concat("\0");
        this.destID = String.valueOf(sendPic.getDestID()).concat("\0");
        this.fileExtention = String.valueOf(sendPic.getFileExtention()).concat("\0");
        this.roomKey = sendPic.getRoomKey();
        this.pictureSize = sendPic.getPictureSize();
        
        // The array has exactly pictureSize bytes. If the request has no picture it stays
        // zero-filled, and a source shorter than pictureSize makes arraycopy throw.
        picture = new byte[this.pictureSize];
        if( sendPic.getPicture() != null ) {
            System.arraycopy( sendPic.getPicture(), 0, picture, 0, pictureSize );
        }
        
        // This is the byte length in the platform default charset. The same count is sent as the
        // length field and used as the room key's write width. A null room key fails here.
        roomKeySize = roomKey.getBytes().length;

        // This is the offset just past the extension: header, the gubun int, two IDs and the
        // extension. The skip makes the two length ints that follow start on a clientIntSize
        // boundary. For example, 8 + 4 + 2*20 + 5 = 57 with clientIntSize 4 leaves 1, so
        // skipLength is 3.
        int tempSize = headerSize + clientIntSize + (userIDSize * 2) + extentionSize ;
    	if ((tempSize % clientIntSize) != 0) {
    		skipLength = clientIntSize - (tempSize % clientIntSize);
    	}else{
    		skipLength = 0;
    	}
        
        // The three ints are gubun, roomKeySize and pictureSize.
        messageSize = ( headerSize 
                       + (clientIntSize * 3 ) 
                       + (userIDSize  * 2 ) 
                       + extentionSize 
                       + roomKeySize 
                       + pictureSize
                       +skipLength);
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
    public void sendMessage(TCPClient client) throws PeerDisconnectedException, NotConnectedException, IndyIOException {
        sendHeader(client);
        writeInt(client, gubun);
        writeString(client, sendID, userIDSize);
        writeString(client, destID, userIDSize);
        writeString(client, fileExtention, extentionSize);
        writeSkip(client, skipLength);
        writeInt(client, roomKeySize);
        writeInt(client, pictureSize);
        writeString(client, roomKey, roomKeySize);
        writeByte(client, picture, pictureSize);
    }

    @Override
    public void sendMessage(TCPServerConnection connection) throws NotConnectedException, IndyIOException {
        sendHeader(connection);
        writeInt(connection, gubun);
        writeString(connection, sendID, userIDSize);
        writeString(connection, destID, userIDSize);
        writeString(connection, fileExtention, extentionSize);
        writeSkip(connection, skipLength);
        writeInt(connection, roomKeySize);
        writeInt(connection, pictureSize);
        writeString(connection, roomKey, roomKeySize);
        writeByte(connection, picture, pictureSize);
    }
}
