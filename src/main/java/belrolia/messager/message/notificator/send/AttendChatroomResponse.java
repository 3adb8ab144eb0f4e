/*
 * Replies to a chatroom attend request with the owner ID, chat IP, port, attendee count, room key
 * and chat ID, all copied from the request. The constructor NUL-terminates the two fixed-width
 * fields, measures the two variable strings, pads the fixed part to clientIntSize and totals
 * messageSize. Each sendMessage overload writes the same sequence over its own connection type.
 */
package belrolia.messager.message.notificator.send;

import org.indy.TCPClient;
import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.message.notificator.NotificatorSendMessage;
import belrolia.messager.message.notificator.recv.AttendChatroomRequest;

public class AttendChatroomResponse extends NotificatorSendMessage
{
	private static final long serialVersionUID = 3852459705568859372L;

	private String chatOwnerID;
	private String chatIP;
	private int    chatPort;
	private int    attendCount;
	private int    roomkeySize;
	private int    chatIDSize;

	private String roomkey;
	private String chatID;
	
	private int skipLength;
	
	public AttendChatroomResponse(AttendChatroomRequest recvMessage)
	{
		super(attendChatroom, -1);

		// The fixed-width fields get a trailing NUL, while roomkey and chatID are sent at their
		// exact byte length without one.
		this.chatOwnerID = recvMessage.getChatOwnerID() + '\0';
		this.chatIP      = recvMessage.getChatIP() + '\0';
		this.chatPort	 = recvMessage.getChatPort();
		this.attendCount = recvMessage.getAttendCount();
		this.roomkey	 = recvMessage.getRoomkey();
		this.chatID		 = recvMessage.getChatID();

		// Default-charset byte counts; a null roomkey or chatID throws NullPointerException here.
		this.roomkeySize = this.roomkey.getBytes().length;
		this.chatIDSize  = this.chatID.getBytes().length;
		
		// Pads header, owner ID and IP so the four ints start on a clientIntSize boundary. For
		// example, if these total 118 and clientIntSize is 4, then 118 % 4 = 2 and 2 padding bytes
		// are added.
		if( (headerSize + userIDSize + ipSize) % clientIntSize != 0)
			this.skipLength = clientIntSize - ((headerSize + userIDSize + ipSize) % clientIntSize);			    
		else 
			this.skipLength = 0;	
		
		// The four ints are the port, the attend count and the two body sizes; the bodies
		// themselves follow them.
		this.messageSize = headerSize + 
		userIDSize +
		ipSize 	 +
		clientIntSize * 4 + 
		this.roomkeySize +
		this.chatIDSize + 
		this.skipLength;
	}
	
	public int getAttendCount()
	{
		return this.attendCount;
	}
	public String getChatID()
	{
		return this.chatID;
	}
	public int getChatIDSize()
	{
		return this.chatIDSize;
	}
	public String getChatIP()
	{
		return this.chatIP;
	}
	public String getChatOwnerID()
	{
		return this.chatOwnerID;
	}
	public int getChatPort()
	{
		return this.chatPort;
	}
	public String getRoomkey()
	{
		return this.roomkey;
	}
	public int getRoomkeySize()
	{
		return this.roomkeySize;
	}

	@Override
	public void sendMessage(TCPClient tcpClient) throws PeerDisconnectedException, NotConnectedException, IndyIOException
	{
		sendHeader(tcpClient);

		// This order must mirror the messageSize sum in the constructor.
		writeString(tcpClient, this.chatOwnerID, userIDSize);
		writeString(tcpClient, this.chatIP, ipSize);
		writeSkip  (tcpClient, this.skipLength);
		writeInt   (tcpClient, this.chatPort);
		writeInt   (tcpClient, this.attendCount);
		writeInt   (tcpClient, this.roomkeySize);
		writeInt   (tcpClient, this.chatIDSize);
		writeString(tcpClient, this.roomkey, this.roomkeySize);
		writeString(tcpClient, this.chatID,  this.chatIDSize);	    
	}

	@Override
	public void sendMessage(TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException
	{
		sendHeader(serverConnection);

		writeString(serverConnection, this.chatOwnerID, userIDSize);
		writeString(serverConnection, this.chatIP, ipSize);
		writeSkip  (serverConnection, this.skipLength);
		writeInt   (serverConnection, this.chatPort);
		writeInt   (serverConnection, this.attendCount);
		writeInt   (serverConnection, this.roomkeySize);
		writeInt   (serverConnection, this.chatIDSize);
		writeString(serverConnection, this.roomkey, this.roomkeySize);
		writeString(serverConnection, this.chatID,  this.chatIDSize);	    
	}

}
