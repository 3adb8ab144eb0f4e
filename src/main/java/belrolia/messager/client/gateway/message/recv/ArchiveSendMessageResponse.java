/*
 * Parses one note log record. After eight fixed-width text fields, the layout differs from the
 * chat records: all four integer sizes come first (contents, recipient IDs, recipient names and
 * attachments), and only then the four texts in the same order. Each size is checked against the
 * body space left after the sizes before it, and the record is then passed to the acceptor.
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
 * @brief 쪽지 로그 조회 응답시 사용하는 클래스
 */

public class ArchiveSendMessageResponse extends GatewayRecvMessage {
	private static final long serialVersionUID = 8565899022426215195L;
	private String keyDate;
	private String gubun;
	private String sendID;
	private String sendName;
	private String obsDate;
	private String sendDate;
	private String encryptKey;
	private String subject;
	private int contentsSize;
	/**
	 * These sizes are taken from the wire; each gives the length of the matching text field below.
	 */
	private int recvIDsSize;
	private int recvNamesSize;
	private int attachFilesSize;
	private String contents;
	private String recvIDs;
	private String recvNames;
	private String attachFiles;
	
	
	public ArchiveSendMessageResponse(int messageSize, TCPClient tcpClient) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException{
		super(archiveSendMessage, messageSize);
		this.keyDate		= this.readString(tcpClient, dateSize);
		this.gubun			= this.readString(tcpClient, gubunSize);
		this.sendID			= this.readString(tcpClient, userIDSize);
		this.sendName		= this.readString(tcpClient, userNameSize);
		this.obsDate		= this.readString(tcpClient, dateSize);
		// The send date uses sendDateSize here, not dateSize as for the other dates.
		this.sendDate		= this.readString(tcpClient, sendDateSize);
		this.encryptKey		= this.readString(tcpClient, encryptSize);
		this.subject		= this.readString(tcpClient, subjectSize);
		int bodySize		= messageSize - headerSize;
		// The sizes form a chain of limits: each later size may use only what the earlier sizes
		// left of bodySize.
		this.contentsSize	= checkSize(this.readInt(tcpClient), bodySize);
		this.recvIDsSize	= checkSize(this.readInt(tcpClient), bodySize - contentsSize);
		this.recvNamesSize	= checkSize(this.readInt(tcpClient), bodySize - contentsSize - recvIDsSize);
		// For example, a bodySize of 100 with sizes of 40, 30 and 20 leaves a limit of 10 for
		// attachments; a size of 11 would throw.
		this.attachFilesSize= checkSize(this.readInt(tcpClient), bodySize - contentsSize - recvIDsSize - recvNamesSize);
		// The texts are read only after all four sizes, matching the wire layout; interleaving
		// them as in the chat records would misparse.
		this.contents		= this.readString(tcpClient, contentsSize);
		this.recvIDs		= this.readString(tcpClient, recvIDsSize);
		this.recvNames		= this.readString(tcpClient, recvNamesSize);
		this.attachFiles	= this.readString(tcpClient, attachFilesSize);
	}
	
	/**
	 * Accepts sizes from 0 up to limit inclusive and returns them unchanged; anything else throws
	 * IllegalArgumentException and no object is built.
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
	
	public String getGubun(){
		return this.gubun;
	}
	
	public String getSendID(){
		return this.sendID;
	}
	
	public String getSendName(){
		return this.sendName;						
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
	
	public String getSubject(){
		return this.subject;
	}
	
	public int getContentsSize(){
		return this.contentsSize;
	}
	
	public int getRecvIDsSize(){
		return this.recvIDsSize;
	}
	
	public int getRecvNamesSize(){
		return this.recvNamesSize;
	}
	
	public int getAttachFilesSize(){
		return this.attachFilesSize;
	}
	
	public String getContents(){
		return this.contents;
	}
	
	public String getRecvIDs(){
		return this.recvIDs;
	}
	
	public String getRecvNames(){
		return this.recvNames;
	}
	
	public String getAttachFiles(){
		return this.attachFiles;
	}
	
	@Override
	public void processMessage(GatewayMessageAcceptor acceptor, TCPClient tcpClient ) {
		acceptor.accept(this, tcpClient);
	}
}
