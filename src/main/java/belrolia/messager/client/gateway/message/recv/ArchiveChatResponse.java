/*
 * Parses one chat log record from the gateway. The constructor reads seven fixed-width text fields
 * in wire order, then two length-prefixed fields: an integer size followed by that much text,
 * first for the contents and then for the recipient IDs. Each declared size is bounded by
 * checkSize against what is left of the body before it is used. The parsed record goes to the
 * acceptor through processMessage.
 */
package belrolia.messager.client.gateway.message.recv;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.gateway.GatewayMessageAcceptor;
import belrolia.messager.client.gateway.message.GatewayRecvMessage;

/**
 * @brief 채팅 로그 조회 응답시 사용하는 클래스
 */

public class ArchiveChatResponse extends GatewayRecvMessage {
	private static final long serialVersionUID = 5749296945601531504L;
	private String keyDate;
	private String sendID;
	private String sendName;
	private String roomKey;
	private String obsDate;
	private String sendDate;
	private String encryptKey;
	private int contentsSize;
	private String contents;
	private int recvIDsSize;
	private String recvIDs;
	
	public ArchiveChatResponse(int messageSize, TCPClient tcpClient) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException{
		super(archiveChat, messageSize);
		this.keyDate		= this.readString(tcpClient, dateSize);
		this.sendID			= this.readString(tcpClient, userIDSize);
		this.sendName		= this.readString(tcpClient, userNameSize);
		this.roomKey		= this.readString(tcpClient, roomKeySize);
		this.obsDate		= this.readString(tcpClient, dateSize);
		this.sendDate		= this.readString(tcpClient, dateSize);
		this.encryptKey		= this.readString(tcpClient, encryptSize);
		int bodySize		= messageSize - headerSize;
		// A declared size below zero or above the body length is rejected before any text is read
		// with it.
		this.contentsSize	= checkSize(this.readInt(tcpClient), bodySize);
		this.contents		= this.readString(tcpClient, contentsSize);
		// The recipient size may not exceed what remains after the contents: with a bodySize of
		// 100 and a contentsSize of 30, a size of 71 throws.
		this.recvIDsSize	= checkSize(this.readInt(tcpClient), bodySize - contentsSize);
		this.recvIDs		= this.readString(tcpClient, recvIDsSize);
	}
	
	/**
	 * Returns size unchanged when 0 <= size <= limit; otherwise it throws
	 * IllegalArgumentException, which aborts construction, so no partially parsed record is
	 * returned.
	 */
	private static int checkSize(int size, int limit){
		if (size < 0 || size > limit) {
			throw new IllegalArgumentException("invalid field size: " + size);
		}
		return size;
	}
	
	public String getKeyDate(){
		return this.keyDate;
	}
	
	public String getSendID(){
		return this.sendID;
	}
	
	public String getSendName(){
		return this.sendName;
	}
	
	public String getRoomKey(){
		return this.roomKey;
	}
	
	public String getObsDate(){
		return this.obsDate;
	}
	
	public String getSendDate(){
		return this.sendDate;
	}
	
	public String getEncryptKey(){
		return this.encryptKey;
	}
	
	public int getContentsSize(){
		return this.contentsSize;
	}
	
	public String getContents(){
		return this.contents;
	}
	
	public int getRecvIDsSize(){
		return this.recvIDsSize;
	}
	
	public String getRecvIDs(){
		return this.recvIDs;
	}
	
	@Override
	public void processMessage(GatewayMessageAcceptor acceptor, TCPClient tcpClient ) {
		acceptor.accept(this, tcpClient);
	}
}
