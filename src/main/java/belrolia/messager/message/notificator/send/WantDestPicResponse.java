/*
 * Builds the reply to a WantDestPicRequest: gubun, sender and destination IDs, extension, padding,
 * the room-key and picture lengths, then the room key and picture. The picture arrives as a
 * String, so its length is its encoded byte count and it is written with writeString. The
 * constructor's size sum and the write order in both sendMessage overloads must stay matched.
 */
package belrolia.messager.message.notificator.send;

import org.indy.TCPClient;
import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.message.notificator.NotificatorSendMessage;
import belrolia.messager.message.notificator.recv.WantDestPicRequest;

public class WantDestPicResponse extends NotificatorSendMessage {
    private static final long serialVersionUID = -6885989329331484597L;

    private int gubun;
    private String sendID;
    private String destID;
    private String fileExtention;
    
    private int roomKeySize;
    private int pictureSize;
    private String roomKey;
    private String picture;
	private int skipLength;
	
    
    public WantDestPicResponse(WantDestPicRequest recvMessage) {
        super( 0x1397, -1);
        this.gubun = recvMessage.getGubun();
        // The IDs and extension get a NUL terminator. A null value becomes the text "null" through
        // String.valueOf.
        this.sendID = String.valueOf(recvMessage.getSendID()).concat("\0");
        this.destID = String.valueOf(recvMessage.getDestID()).concat("\0");
        this.fileExtention = String.valueOf(recvMessage.getFileExtention()).concat("\0");
        this.roomKey = recvMessage.getRoomKey();
        this.picture = recvMessage.getPicture();
        
        // Both lengths are byte counts in the platform default charset, not character counts, so a
        // multi-byte character raises the count. A null room key or picture fails here.
        roomKeySize = roomKey.getBytes().length;
        pictureSize = picture.getBytes().length;

        // This is the offset just past the extension, and the skip aligns the two length ints that
        // follow. For example, 8 + 4 + 2*16 + 4 = 48 with clientIntSize 4 is already aligned, so
        // skipLength is 0.
        int tempSize = headerSize + clientIntSize + (userIDSize * 2) + extentionSize ;
    	if ((tempSize % clientIntSize) != 0) {
    		skipLength = clientIntSize - (tempSize % clientIntSize);
    	}else{
    		skipLength = 0;
    	}
        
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
        // The picture text is written at the same width that was added into messageSize.
        writeString(client, picture, pictureSize);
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
        writeString(connection, picture, pictureSize);
    }
}
