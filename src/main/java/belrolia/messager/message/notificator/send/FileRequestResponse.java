/*
 * Relays a file request by copying the transfer type, sender ID, file info text and recipient ID
 * from a received FileRequestRequest. The sender ID sits in a fixed-width slot after the type int,
 * followed by filler up to the next clientIntSize boundary. Two length ints come next, then the
 * two variable strings whose lengths they give. The constructor derives every size before any
 * write, so the overloads only replay the stored values.
 */
package belrolia.messager.message.notificator.send;

import org.indy.TCPClient;
import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.message.notificator.NotificatorSendMessage;
import belrolia.messager.message.notificator.recv.FileRequestRequest;

/**
 * 파일 전송에 대한 응답
 */
public class FileRequestResponse extends NotificatorSendMessage {
	
	private static final long	serialVersionUID = -1895178348980793448L;
	
	private int		gubun;		//전송타입
	private	String	sendID;		//보내는사람 ID
	private int 	msgSize;	//전송파일 정보의 길이
	private int 	destIDSize;	//파일 받는 사람의 ID 길이
	private String	msg;		//전송파일 정보
	private String	destID;		//파일 받는 사람의 ID
	private int   	skipLength;
	
	public FileRequestResponse(FileRequestRequest recvMessage) {
		// 4046
		super(fileRequest, -1);

		this.gubun			= recvMessage.getGubun();
		this.sendID			= recvMessage.getSendID() + "\0";

		// Filler after the type int and the sender ID; it is zero if they end on a boundary. For
		// example, with clientIntSize 4 and a sum of 54, it is 4 - 2 = 2.
		if(((headerSize + clientIntSize + userIDSize) % this.clientIntSize) != 0) {
			this.skipLength		= this.clientIntSize - ((headerSize + clientIntSize + this.userIDSize) %  this.clientIntSize);
		} else {
			this.skipLength = 0;
		}

		// Both variable strings carry a trailing NUL, and their sizes below include it; for
		// example, msg "abc" gives a msgSize of 4.
		this.msg			= recvMessage.getMsg()	+ "\0";
		this.destID			= recvMessage.getDestID()			+ "\0";
		this.msgSize		= this.msg.getBytes().length;
		this.destIDSize		= this.destID.getBytes().length;
		// Three ints are counted here: gubun, msgSize and destIDSize.
		this.messageSize	= headerSize+ this.clientIntSize * 3 + this.userIDSize + this.msgSize + this.destIDSize + this.skipLength;
	}
	
	public String getDestID() {
		return destID;
	}
	
	public int getDestIDSize() {
		return destIDSize;
	}
	
	public int getGubun() {
		return gubun;
	}
	
	public String getMsg() {
		return msg;
	}
	
	public int getMsgSize() {
		return msgSize;
	}
	
	public String getSendID() {
		return sendID;
	}
	
	@Override
	public void sendMessage(TCPClient client) throws PeerDisconnectedException, NotConnectedException, IndyIOException {
		this.sendHeader(client);
		this.writeInt(client, this.gubun);
		this.writeString(client, this.sendID, this.userIDSize);
		this.writeSkip(client, this.skipLength);
		this.writeInt(client, this.msgSize);
		this.writeInt(client, this.destIDSize);
		this.writeString(client, this.msg, this.msgSize);
		this.writeString(client, this.destID, this.destIDSize);
	}

	@Override
	public void sendMessage(TCPServerConnection conn) throws NotConnectedException, IndyIOException {
		this.sendHeader(conn);
		this.writeInt(conn, this.gubun);
		this.writeString(conn, this.sendID, this.userIDSize);
		this.writeSkip(conn, this.skipLength);
		this.writeInt(conn, this.msgSize);
		this.writeInt(conn, this.destIDSize);
		this.writeString(conn, this.msg, this.msgSize);
		this.writeString(conn, this.destID, this.destIDSize);
	}
}
